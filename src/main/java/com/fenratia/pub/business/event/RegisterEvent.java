/*
 * Process-wide Observable for registration results. onRegisterError and onRegisterSuccess mark it
 * changed and notify observers with the shared NotifyCmd. That object is typed e_Register_error or
 * e_Register_success, and its data is the given int boxed as an Integer.
 */
package com.fenratia.pub.business.event;

import java.util.Observable;

/**
 * 注册返回
 */
public class RegisterEvent extends Observable {
    private static volatile RegisterEvent instance;

    public static RegisterEvent getInstance() {
        if (instance == null) {
            synchronized (RegisterEvent.class) {
                if (instance == null) {
                    instance = new RegisterEvent();
                }
            }
        }
        return instance;
    }


    /**
     * Reused for every notification, so its type and data reflect only the latest call.
     */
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
        e_Register_error,
        e_Register_success
    }

    /**
     * 注册异常
     *
     * @param errorCode
     */
    public void onRegisterError(int errorCode) {
        // setChanged must precede notifyObservers, or Observable skips the notification.
        setChanged();
        notifyObservers(getNotifyCmd(RegisterEvent.NotifyType.e_Register_error, errorCode));
    }

    /**
     * 注册成功
     *
     * @param errorCode
     */
    public void onRegisterSuccess(int errorCode) {
        // The int parameter is passed through unchanged as the success payload.
        setChanged();
        notifyObservers(getNotifyCmd(RegisterEvent.NotifyType.e_Register_success, errorCode));
    }


    private synchronized RegisterEvent.NotifyCmd getNotifyCmd(RegisterEvent.NotifyType type, Object obj) {
        if (notifyCmd == null) {
            notifyCmd = new RegisterEvent.NotifyCmd();
        }
        notifyCmd.setType(type);
        notifyCmd.setData(obj);
        return notifyCmd;
    }

}
