/*
 * Publishes the result of a version check to observers through a single process-wide Observable.
 * onError sends e_version_error with an AppError, and onSuccess sends http_version_success with a
 * VersionInfo. Both reuse one NotifyCmd whose fields the latest call overwrites.
 */
package com.galmevel.version.event;

import com.galmevel.version.entry.VersionInfo;
import com.fenratia.galmevel.base.error.AppError;

import java.util.Observable;

/**
 * 版本更新事件
 */
public class VersionEvent extends Observable {

    private static volatile VersionEvent instance;

    public static VersionEvent getInstance() {
        if (instance == null) {
            synchronized (VersionEvent.class) {
                if (instance == null) {
                    instance = new VersionEvent();
                }
            }
        }
        return instance;
    }


    /**
     * 更新失败
     */
    public void onError(AppError error) {
        // setChanged must come before notifyObservers, which otherwise returns without calling any
        // observer.
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.e_version_error, error));

    }

    /**
     * 更新成功
     */
    public void onSuccess(VersionInfo version) {
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.http_version_success, version));
    }



    /**
     * 通知事件类型
     */
    public enum NotifyType {
        e_version_error,//版本更新失败
        http_version_success,//版本更新返回成功
    }


    private NotifyCmd notifyCmd = new NotifyCmd();

    /**
     * Refills the shared command under this object's lock and returns it, so observers see the
     * same instance for both event types.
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
