/*
 * Sends download, unzip, install and error events to registered observers through one process-wide
 * java.util.Observable. Each public method marks the object changed and then notifies with a
 * NotifyCmd that carries a NotifyType and a payload. The payload is a percentage int, a Context,
 * an Exception, a boolean, an int type, or an empty string when there is nothing to send.
 * Observers get the same NotifyCmd instance every time, with its fields overwritten by the latest
 * call, so they read type and data inside their update callback.
 */
package com.galmevel.version.event;

import android.content.Context;

import java.util.Observable;

/**
 * 下载事件通知
 */
public class DownloadEvent extends Observable {

    /**
     * volatile makes the instance written inside the lock visible to threads that read it in the
     * unlocked first check.
     */
    private static volatile DownloadEvent instance;

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from creating two instances.
     */
    public static DownloadEvent getInstance() {
        if (instance == null) {
            synchronized (DownloadEvent.class) {
                if (instance == null) {
                    instance = new DownloadEvent();
                }
            }
        }
        return instance;
    }


    /**
     * 退出程序
     */
    public void exitApp(Context dialog) {
        // Observable.notifyObservers does nothing unless setChanged was called first, and it
        // clears the changed flag again after notifying, so every method repeats this pair.
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.start_exit_app, dialog));
    }


    /**
     * 版本更新通用类
     */
    public void onUpdateVersionEX() {
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.update_version_msgex, ""));
    }

    /**
     * 完成更新
     */
    public void onCompleteUpdate() {
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.apk_download_complete, ""));
    }

    /**
     * 通知栏更新
     */
    public void updateNotification(int precent) {
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.update_notification_precent, precent));
    }

    /**
     * 版本服务器错误
     */
    public void versionServerError(int type) {
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.versionServerError, type));
    }

    /**
     * 更新通知
     */
    public void showNotification() {
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.show_download_app, ""));
    }


    public void OnUnZipError(Exception e) {
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.unZipError, e));
    }


    /**
     * 解压缩当中
     */
    public void onUnZiping(int precent) {
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.unZiping, precent));
    }

    /**
     * 解压缩完成
     */
    public void onUnZipComplete() {
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.unZipComplete, ""));
    }

    /**
     * 安装完成
     */
    public void onInstallComplete(boolean isSilent) {
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.installComplete, isSilent));
    }

    /**
     * 安装中
     */
    public void onInstalling(int precent) {
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.installing, precent));
    }

    /**
     * 网络异常
     */
    public void onHttpError() {
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.HTTP_ERROR, ""));
    }


    /**
     * 通知事件类型
     */
    public enum NotifyType {
        show_download_app,//点击版本更新
        start_exit_app,//退出应用
        apk_download_complete,//下载完成
        update_notification_precent,//通知栏更新
        update_version_msgex,//版本更新
        /**
         * No method of this class sends e_no_sdcard or e_no_sdcard_space.
         */
        e_no_sdcard,// 没有SD卡。
        e_no_sdcard_space,// SD卡没有空间。

        unZipError,  //解压缩异常
        unZiping,  //解压缩中
        unZipComplete,  //解压缩完成

        installing,   // 安装中
        installComplete,  //安装完成

        versionServerError,//版本更新的服务器返回错误信息
        HTTP_ERROR;//网络异常
    }


    private NotifyCmd notifyCmd = new NotifyCmd();

    /**
     * synchronized so that the type and data set here come from the same call; the null check
     * recreates the command if the field was ever cleared.
     */
    private synchronized NotifyCmd getNotifyCmd(NotifyType type, Object data) {
        if (notifyCmd == null) {
            notifyCmd = new NotifyCmd();
        }
        notifyCmd.setType(type);
        notifyCmd.setData(data);
        return notifyCmd;
    }

    /**
     * 通知命令
     */
    public class NotifyCmd {
        public NotifyType type;
        public Object data;

        public void setType(NotifyType type) {
            this.type = type;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }

}
