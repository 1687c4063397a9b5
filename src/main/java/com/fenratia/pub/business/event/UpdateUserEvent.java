/*
 * Process-wide Observable for user-update results. onUpdateUserError and onUpdateUserSuccess each
 * mark it changed and pass observers the shared NotifyCmd. That object is typed e_UpdateUser_error
 * or e_UpdateUser_success, with the given int boxed as its data.
 */
package com.fenratia.pub.business.event;

import java.util.Observable;

/**
 * 更新用户返回
 */
public class UpdateUserEvent extends Observable {
    /**
     * Volatile so the double-checked lock below publishes a fully constructed instance.
     */
    private static volatile UpdateUserEvent instance;

    public static UpdateUserEvent getInstance() {
        if (instance == null) {
            synchronized (UpdateUserEvent.class) {
                if (instance == null) {
                    instance = new UpdateUserEvent();
                }
            }
        }
        return instance;
    }


    private NotifyCmd notifyCmd = new NotifyCmd();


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

    public enum NotifyType {
        e_UpdateUser_error,
        e_UpdateUser_success
    }

    /**
     * 更新用户失败
     *
     * @param errorCode
     */
    public void onUpdateUserError(int errorCode) {
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.e_UpdateUser_error, errorCode));
    }

    /**
     * 更新用户成功
     *
     * @param errorCode
     */
    public void onUpdateUserSuccess(int errorCode) {
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.e_UpdateUser_success, errorCode));
    }


    /**
     * Synchronized so type and data are set together, yet observers still share this one object
     * and see later calls overwrite it.
     */
    private synchronized NotifyCmd getNotifyCmd(NotifyType type, Object obj) {
        if (notifyCmd == null) {
            notifyCmd = new NotifyCmd();
        }
        notifyCmd.setType(type);
        notifyCmd.setData(obj);
        return notifyCmd;
    }

}
