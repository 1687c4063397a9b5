/*
 * Drives the app-update check from request to download. doAppUpdate asks the version service for
 * the server version and passes this object as the view; the service answers through showError or
 * showMsgState. In native mode showMsgState opens a CustomDialog, and in HTML mode it hands a
 * VersionInfo to the registered listener. Choosing update checks the storage write permission: if
 * it is granted the listener's doDownloadVersion runs at once; if it is missing a request with
 * code 100 is sent, and the host must pass the result to onWritePermission. doDownloadVersion
 * starts the download only when install permission is held. Download events arrive through the
 * Observer update method.
 */
package com.galmevel.version.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galmevel.version.R;
import com.galmevel.version.contant.VersionConfigure;
import com.galmevel.version.entry.VersionInfo;
import com.galmevel.version.event.DownloadEvent;
import com.galmevel.version.service.VSRClient;
import com.galmevel.version.view.CustomDialog;
import com.galmevel.version.view.IVersionView;
import com.fenratia.galmevel.base.error.AppError;
import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.common.permission.AndPermission;
import com.fenratia.galmevel.common.permission.Rationale;
import com.fenratia.galmevel.common.permission.RationaleListener;

import java.util.Observable;
import java.util.Observer;

import org.fenratia.pub.PubErrorUtil;
import org.fenratia.pub.PubLogUtil;
import org.fenratia.pub.PubShareUtil;

public class VersionUpdateUtil implements IVersionView, Observer {
    /**
     * TAG is static, so it is already set when this instance field is initialised, despite being
     * declared below it.
     */
    SRLog log = new SRLog(TAG);
    private static final String TAG = VersionUpdateUtil.class.getName();
    private static VersionUpdateUtil instance;
    private CheckVersionListener versionListener;
    private Context mContext;
    /**
     * Guards against a second update dialog: set once a dialog is shown, and cleared only when the
     * user cancels it.
     */
    private boolean isExit = false;
    /**
     * Selects how showMsgState reports a result: false opens the built-in dialog, true passes the
     * data to the listener.
     */
    private boolean isHtml = false;

    /**
     * Every instance registers itself as a DownloadEvent observer as soon as it is constructed.
     */
    public VersionUpdateUtil() {
        DownloadEvent.getInstance().addObserver(this);
    }

    public synchronized static VersionUpdateUtil getInstance() {
        if (instance == null) {
            instance = new VersionUpdateUtil();
        }
        return instance;
    }

    public void addCheckPermissionListener(CheckVersionListener versionListener) {
        this.versionListener = versionListener;
    }


    /** Removes the listener only if it is still the one set, so a newer screen's stays. */
    public void removeCheckPermissionListener(CheckVersionListener versionListener) {
        if (this.versionListener == versionListener) {
            this.versionListener = null;
        }
    }

    /**
     * 下载新版本
     * @param mContext
     */
    public void doDownloadVersion(Context mContext, String authorities, boolean isShowNotification, String appName, int appIcon) {
        // Without install permission nothing is started and nothing is reported back.
        boolean haveInstallPermission = VSRClient.getVersionService().checkInstallPermission(mContext);
        log.E("VersionUpdateUtil..检查版本更新......checkWritePermission..haveInstallPermission:" + haveInstallPermission);
        if (haveInstallPermission) {
            // Stored in the shared VersionConfigure field so the progress notification's tap
            // intent opens this class.
            VersionConfigure.skipClassName = PubShareUtil.getDownloadApkSkipClassName(mContext);
            log.E("VersionUpdateUtil..检查版本更新........authorities:"+authorities+" isShowNotification:"+isShowNotification+"  appName:"+appName+"   appIcon:"+appIcon+"  skipClassName:" + VersionConfigure.skipClassName);
            VSRClient.getVersionService().downloadVersion(mContext, authorities, isShowNotification, appName, appIcon);
        }
    }

    /**
     * A null context is ignored; otherwise either a permission request is sent or the listener's
     * download runs at once.
     */
    public void checkWritePermission(Context mContext) {
        if (mContext == null) {
            return;
        }
        log.E("VersionUpdateUtil........checkWritePermission..00.");
        if (!AndPermission.hasPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            log.E("VersionUpdateUtil........checkWritePermission..11.");
            // The context must be an Activity here, because the cast is not guarded; request code
            // 100 is the one onWritePermission checks.
            AndPermission.with((Activity) mContext)
                    .requestCode(100)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            AndPermission.rationaleDialog((Activity) mContext, rationale).show();
                        }
                    })
                    .send();
        } else {
            log.E("VersionUpdateUtil........checkWritePermission..22....");
            if (versionListener != null) {
                versionListener.doDownloadVersion();
            }
        }
    }


    /**
     * 检查版本更新API
     *
     * @param mContext  上下文
     * @param isHtml    布局类型
     * @param appVer    当前版本
     * @param clientType 客户端类型
     * @param serverUrl
     * @param RestApiRequestHeader       Rest API地址
     */
    public void doAppUpdate(Context mContext, boolean isHtml, String appVer, String clientType, String serverUrl, String RestApiRequestHeader) {
        // An empty server URL returns before the context or mode is stored, so later callbacks
        // keep using the values from the previous call.
        if (TextUtils.isEmpty(serverUrl)) {
            return;
        }
        this.mContext = mContext;
        this.isHtml = isHtml;
        VSRClient.init(mContext);
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.setLocalVersion(appVer);
        versionInfo.setClientType(clientType);
        // The request header is appended with no separator, so serverUrl "S" with header "/v"
        // gives "S/v".
        String restULr = serverUrl + RestApiRequestHeader;
        versionInfo.setHttpUrl(restULr);
        log.E("检查版本更新. doAppUpdate..doMain:" + restULr);
        // Passing this as the view means the answer arrives through showError or showMsgState.
        VSRClient.getVersionService().reqVersionUpdate(versionInfo, this);
    }

    @Override
    public void showError(AppError error) {
        if (error == null) return;
        // A non-zero error code is reported through PubErrorUtil; with a zero code only the
        // secondary code is written to the log file.
        if (error.getErrCode() != 0) {
            PubErrorUtil.onError(mContext, TAG, error.getErrCode(), "", error.getPlatformType());
        } else {
            PubLogUtil.writeToFile(TAG, "版本更新....getCode=" + error.getCode());
        }
    }

    /**
     * 检查完版本更新回调
     *
     * @param isForceUpdate
     */
    @Override
    public void showMsgState(int isForceUpdate) {
        log.E("VersionUpdateUtil....showMsgState:" + isForceUpdate + " isHtml:" + isHtml);
        if (!isHtml) {
            // Values other than 0, 1 and 2 fall through the switch with no effect.
            switch (isForceUpdate) {
                case 0:
                    //已经是最新版本
                    log.E("VersionUpdateUtil....已经是最新版本");
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.sr_latest_version), Toast.LENGTH_SHORT).show();
                    break;
                //可选择强制更新
                case 1:
                    // Result 1 opens the dialog with flag 0 and result 2 with flag 1; the download
                    // event path uses flag 2.
                    openCustomDowmLoad(0);
                    break;
                //强制更新
                case 2:
                    openCustomDowmLoad(1);
                    break;
            }
        } else {
            // In HTML mode nothing is shown when no listener is registered.
            if (versionListener != null) {
                VersionInfo versionInfo = new VersionInfo();
                // The force value is sent as text, so 2 becomes "2".
                versionInfo.setIsForce(String.valueOf(isForceUpdate));
                String serverVersion = VSRClient.getVersionService().getServerVersion();
                String localVersion = VSRClient.getVersionService().getLocalVersion();
                String updateInfo = VSRClient.getVersionService().getUpdateLog();
                versionInfo.setServerVersion(serverVersion);
                versionInfo.setLocalVersion(localVersion);
                versionInfo.setUpdateLog(updateInfo);
                // Gson is used here only to write the info to the log.
                Gson gson = new Gson();
                log.E("检查版本更新...info:" + gson.toJson(versionInfo));
                versionListener.openDialog(versionInfo);
            }
        }
    }

    /**
     * 版本更新下载dialog
     */
    private void openCustomDowmLoad(int flag) {
        // A dialog that is still open blocks any new one, including the one from an
        // update_version_msgex event.
        if (isExit) {
            return;
        }
        try {
            String serverVersion = VSRClient.getVersionService().getServerVersion();
            String updateInfo = VSRClient.getVersionService().getUpdateLog();
            // The cast needs an Activity context; a ClassCastException or a failure while showing
            // is caught below, and isExit then stays false.
            final CustomDialog forceDialog = new CustomDialog((Activity) mContext, R.style.sr_custom_dialog, flag, serverVersion, updateInfo);
            forceDialog.show();
            isExit = true;
            forceDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                @Override
                public void onCancel() {
                    forceDialog.dismiss();
                    isExit = false;
                }

                @Override
                public void onUpdate() {
                    // Choosing update neither dismisses the dialog nor clears isExit, so no later
                    // dialog opens until cancel is pressed.
                    checkWritePermission(mContext);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //退出App
    private void exitApp() {
        // After this the instance stops receiving download events, and getInstance returns the
        // same unregistered object.
        DownloadEvent.getInstance().deleteObserver(this);
        VSRClient.getRemoveVersionService();
        if (versionListener != null) {
            versionListener.exitApp();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        try {
            if (o instanceof DownloadEvent) {
                // The argument is cast without a check; a wrong type throws, and the catch below
                // swallows it.
                DownloadEvent.NotifyCmd nc = (DownloadEvent.NotifyCmd) arg;
                switch (nc.type) {
                    //退出app
                    case start_exit_app:
                        exitApp();
                        break;
                    case versionServerError:
                        // The event data must be a boxed Integer for this cast to succeed.
                        int serviceCode = (int) nc.data;
                        String errorMsg = PubErrorUtil.onError(mContext, serviceCode, 100);
                        // A 404 is replaced by a fixed library error code, and that code is the
                        // one shown in the fallback text.
                        if (serviceCode == 404) {
                            //获取动态库中错误码
                            errorMsg = PubErrorUtil.onError(mContext, 15806481, 107);
                            serviceCode = 15806481;
                        }
                        // Without a looked-up message the text becomes the fail string plus the
                        // code in brackets, for example "(500)" for code 500.
                        if (CommonUtils.isEmpty(errorMsg)) {
                            errorMsg = mContext.getResources().getString(R.string.sr_please_restful_fail) + "(" + serviceCode + ")";
                        }
                        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case update_version_msgex:
                        openCustomDowmLoad(2);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 权限回调
     */
    public void onWritePermission(Context mContext, int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 100, the one checkWritePermission sends, is handled; other codes are
        // ignored silently.
        if (requestCode == 100) {
            if (grantResults.length <= 0) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.sr_not_download), Toast.LENGTH_SHORT).show();
                return;
            }
            if (permissions.length <= 0) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.sr_not_download), Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the first permission and its first result are checked, which matches the single
            // permission requested.
            String permission = permissions[0];
            if (TextUtils.isEmpty(permission)) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.sr_not_download), Toast.LENGTH_SHORT).show();
                return;
            }
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                int permission1 = grantResults[0];
                // 0 is PackageManager.PERMISSION_GRANTED, so the download starts only when the
                // listener is set; a denial shows a toast instead.
                if (permission1 == 0) {
                    if (versionListener != null) {
                        versionListener.doDownloadVersion();
                    }
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.sr_not_download), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Implemented by the host screen: it runs the download, shows the HTML-mode dialog and exits
     * the app when asked.
     */
    public interface CheckVersionListener {
        public void doDownloadVersion();

        public void openDialog(VersionInfo info);

        public void exitApp();
    }
}
