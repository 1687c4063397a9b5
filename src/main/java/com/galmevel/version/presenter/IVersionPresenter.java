/*
 * Declares the version-update presenter's operations: register and unregister for results, request
 * a version check, start the package download service, read back the local and server versions,
 * update log and update status, check install permission, and release the model.
 */
package com.galmevel.version.presenter;

import android.content.Context;

import com.galmevel.version.entry.VersionInfo;
import com.galmevel.version.view.IVersionView;

public interface IVersionPresenter {
    /**
     * 开始
     */
    void start();

    /**
     * 结束
     */
    void stop();

    /**
     * 请求版本升级
     */
    void reqVersionUpdate(VersionInfo versionInfo, IVersionView versionView);

    /**
     * 下载版本
     */
    void downloadVersion(Context context, String authorities, boolean isShowNotification, String appName, int appIcon);

    /**
     * Same as the five-argument download but without appName and appIcon, so the service reads a
     * null app name and icon 0.
     */
    void downloadVersion(Context context, String authorities, boolean isShowNotification);

    /**
     * 释放内存
     */
    void clear();

    /**
     * 获取服务端版本号
     *
     * @return
     */
    String getServerVersion();

    /**
     * 获取本地的版本号
     *
     * @return
     */
    String getLocalVersion();

    /**
     * 获取升级更新日志
     *
     * @return
     */
    String getUpdateLog();

    /**
     * 获取版本状态
     */
    int getVersionStatus();

    /**
     * 检查是否获取安装权限
     *
     * @param context
     * @return
     */
    boolean checkInstallPermission(Context context);

}
