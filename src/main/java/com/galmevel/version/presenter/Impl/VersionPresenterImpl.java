/*
 * Runs a version check and the download that may follow it. reqVersionUpdate records the local
 * version and passes the request to the model, and the presenter learns the result only through
 * update(), so start() must register it with VersionEvent before a request; stop() unregisters it.
 * On a success event update() stores the returned VersionInfo, and checkVersion() turns it into a
 * state for the view: 0 up to date, 1 normal update, 2 forced update. The download methods then
 * send an intent built from that stored info to the UpdateVersionServer service.
 */
package com.galmevel.version.presenter.Impl;

import android.content.Context;
import android.content.Intent;

import com.galmevel.version.entry.VersionInfo;
import com.galmevel.version.event.VersionEvent;
import com.galmevel.version.model.IVersionModel;
import com.galmevel.version.model.Impl.VersionModelImpl;
import com.galmevel.version.presenter.IVersionPresenter;
import com.galmevel.version.util.InstallUtil;
import com.galmevel.version.util.UpdateUtil;
import com.galmevel.version.view.IVersionView;
import com.fenratia.galmevel.base.error.AppError;
import com.fenratia.galmevel.base.error.ErrConfigure;
import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.SRLog;

import java.util.Observable;
import java.util.Observer;

public class VersionPresenterImpl implements IVersionPresenter, Observer {
    private static final SRLog log = new SRLog(VersionPresenterImpl.class.getName());


    private IVersionModel versionModel = null;
    private IVersionView versionView = null;
    /**
     * Set only by update() on a success event. Until then the download methods return early and
     * the getters return empty strings.
     */
    private VersionInfo versionInfo;
    /**
     * Last state sent to the view by checkVersion: 0, 1 or 2. A force code other than 0 or 1
     * leaves the previous value in place.
     */
    private int updateState = 0;
    private String localVersionNum = "";

    public VersionPresenterImpl(Context context) {
        versionModel = VersionModelImpl.getInstance();
    }

    @Override
    public void start() {
        VersionEvent.getInstance().addObserver(this);
    }

    @Override
    public void stop() {
        VersionEvent.getInstance().deleteObserver(this);
    }

    @Override
    public void reqVersionUpdate(VersionInfo versionInfo, IVersionView versionView) {
        // The view is stored before the null check, so even a null VersionInfo replaces the view
        // that later events report to.
        this.versionView = versionView;
        if (versionInfo == null) return;
        log.E("reqVersionUpdate....getLocalVersion:" + versionInfo.getLocalVersion() + "  getClientType:" + versionInfo.getClientType() + " getHttpUrl:" + versionInfo.getHttpUrl());
        localVersionNum = versionInfo.getLocalVersion();
        // clear() drops the shared model, so the current one is taken for each request.
        versionModel = VersionModelImpl.getInstance();
        versionModel.reqVersionUpdate(versionInfo);
    }

    @Override
    public void downloadVersion(Context context, String authorities, boolean isShowNotification, String appName, int appIcon) {
        // No success event has arrived yet, so there is nothing to download.
        if (versionInfo == null) {
            log.E("downloadVersion...versionInfo is null!!!:");
            return;
        }
        log.E("downloadVersion...durl:" + versionInfo.getDownloadUrl() + "  getPackageName:" + context.getPackageName() + " : " + versionInfo.getRelativePath());
        String downLoadUrl = UpdateUtil.downUrl(versionInfo, context);
        log.E("downloadVersion。。。。downLoadUrl; " + downLoadUrl);
        // An empty URL is reported to the view as an error and the method returns. With no view
        // set, execution continues and the intent carries the empty URL.
        if (CommonUtils.isEmpty(downLoadUrl)) {
            if (versionView != null) {
                versionView.showError(ErrConfigure.onError(15806473, 107));
                return;
            }
        }
        Intent intent = new Intent();
        // The action plus setPackage limit the intent to this app's own package. The extra keys
        // must match those read in UpdateVersionServer.doCommand.
        intent.setAction("com.galmevel.version.service.UpdateVersionServer");
        intent.putExtra("version_url", downLoadUrl);
        intent.putExtra("authorities", authorities);
        intent.putExtra("is_show_notification", isShowNotification);
        intent.putExtra("appName", appName);
        intent.putExtra("appIcon", appIcon);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    @Override
    public void downloadVersion(Context context, String authorities, boolean isShowNotification) {
        // Unlike the five-argument form, this one has no empty-URL check and sends no app name or
        // icon.
        if (versionInfo == null) return;
        log.E("downloadVersion...durl:" + versionInfo.getDownloadUrl() + "  getPackageName:" + context.getPackageName() + " authorities:" + authorities);
        String downLoadUrl = UpdateUtil.downUrl(versionInfo, context);
        log.E("downloadVersion。开始下载。。。downLoadUrl; " + downLoadUrl);
        Intent intent = new Intent();
        intent.setAction("com.galmevel.version.service.UpdateVersionServer");
        intent.putExtra("version_url", downLoadUrl);
        intent.putExtra("authorities", authorities);
        intent.putExtra("is_show_notification", isShowNotification);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    @Override
    public void clear() {
        versionModel.clear();
    }

    @Override
    public String getServerVersion() {
        if (versionInfo == null) {
            return "";
        }
        return versionInfo.getServerVersion();
    }

    @Override
    public String getLocalVersion() {
        return localVersionNum;
    }

    @Override
    public String getUpdateLog() {
        if (versionInfo == null) {
            return "";
        }
        return versionInfo.getUpdateLog();
    }

    /**
     * Kept between getVersionStatus calls. With no stored VersionInfo, the last values are reused,
     * starting at 0 and an empty string.
     */
    int forceCode;
    String server_version_number = "";

    /**
     * Mirrors checkVersion but returns the state instead of sending it. For example, with both
     * versions set and compareVersion true, isForce "1" gives 2 and "0" gives 1. Any other number
     * gives 0, as does a false comparison or an empty version.
     */
    @Override
    public int getVersionStatus() {
        VersionInfo versionInfo = this.versionInfo;
        if (versionInfo != null) {
            VersionInfo versionInfo1 = this.versionInfo;
            server_version_number = versionInfo1.getServerVersion();
            // getIsForce must hold an integer string; otherwise parseInt throws
            // NumberFormatException.
            forceCode = Integer.parseInt(versionInfo1.getIsForce());
        }
        log.E("getUpdateStatus...local_version_number:" + localVersionNum + "  server_version_number:" + server_version_number + "  forceCode：" + forceCode);
        // A missing version on either side counts as up to date rather than as an error.
        if (CommonUtils.isEmpty(server_version_number) || CommonUtils.isEmpty(localVersionNum)) {
            log.E("getUpdateStatus..已经是最新版本");
            return 0;
        }
        // Only a true result from compareVersion(local, server) leads to the update branches.
        boolean compare_result = CommonUtils.compareVersion(localVersionNum, server_version_number);
        if (compare_result) {
            switch (forceCode) {
                case 0:
                    log.E("getUpdateStatus..正常更新");
                    return 1;
                case 1:
                    log.E("getUpdateStatus..强制更新");
                    return 2;
                default:
                    return 0;
            }
        } else {
            log.E("getUpdateStatus..已经是最新版本");
            return 0;
        }
    }

    @Override
    public boolean checkInstallPermission(Context context) {
        return InstallUtil.checkInstallPermission(context);
    }

    /**
     * Runs on whatever thread notifies VersionEvent. The argument must be a NotifyCmd whose data
     * matches its type: a VersionInfo on success, an AppError on error. Other command types are
     * ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof VersionEvent) {
            VersionEvent.NotifyCmd cmd = (VersionEvent.NotifyCmd) arg;
            switch (cmd.type) {
                case http_version_success:
                    versionInfo = (VersionInfo) cmd.data;
                    checkVersion(versionInfo);
                    break;
                case e_version_error:
                    AppError error = (AppError) cmd.data;
                    versionView.showError(error);
                    break;
            }
        }
    }


    /**
     * Computes updateState by the same rules as getVersionStatus and pushes it to the view set by
     * the last reqVersionUpdate.
     */
    private void checkVersion(VersionInfo versionInfo) {
        if (versionInfo == null) return;
        String server_version_number = versionInfo.getServerVersion();
        int forceCode = Integer.parseInt(versionInfo.getIsForce());
        log.E("VersionEvent...local_version_number:" + localVersionNum + "  server_version_number:" + server_version_number + "  forceCode：" + forceCode);
        if (CommonUtils.isEmpty(server_version_number) || CommonUtils.isEmpty(localVersionNum)) {
            log.E("VersionEvent..已经是最新版本");
            updateState = 0;
        } else {
            boolean compare_result = CommonUtils.compareVersion(localVersionNum, server_version_number);
            if (compare_result) {
                // A force code other than 0 or 1 matches neither case, so updateState, and the
                // state sent to the view, keep their previous value.
                switch (forceCode) {
                    case 0:
                        log.E("VersionEvent..正常更新");
                        updateState = 1;
                        break;
                    case 1:
                        log.E("VersionEvent..强制更新");
                        updateState = 2;
                        break;
                }
            } else {
                log.E("VersionEvent..已经是最新版本");
                updateState = 0;
            }
        }
        // Reached for every non-null info, including the up-to-date case, so the view receives a
        // state after each successful check.
        versionView.showMsgState(updateState);
    }
}
