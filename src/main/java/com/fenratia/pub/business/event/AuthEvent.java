/*
 * Process-wide Observable that broadcasts authorisation results. onAuthError, onAuthSuccess and
 * setHJLoginState each mark the object changed. Each then passes observers a NotifyCmd whose type
 * names the event and whose data is the given int, boxed as an Integer.
 */
package com.fenratia.pub.business.event;

import java.util.Observable;

/**
 * 授权返回
 */
public class AuthEvent extends Observable {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile AuthEvent instance;

    public static AuthEvent getInstance() {
        if (instance == null) {
            synchronized (AuthEvent.class) {
                if (instance == null) {
                    instance = new AuthEvent();
                }
            }
        }
        return instance;
    }


    /**
     * One NotifyCmd is reused for every broadcast, so an observer must read type and data before
     * the next call overwrites them.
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
        e_Auth_error,
        e_Auth_success,
        set_login_state
    }

    /**
     * 登陆异常
     *
     * @param errorCode
     */
    public void onAuthError(int errorCode) {
        // Observable.notifyObservers does nothing unless setChanged ran first, so the pair must
        // stay in this order.
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.e_Auth_error, errorCode));
    }

    /**
     * 登陆识别
     *
     * @param errorCode
     */
    public void onAuthSuccess(int errorCode) {
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.e_Auth_success, errorCode));
    }


    //设置登陆状态
    public void setHJLoginState(int state) {
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.set_login_state, state));
    }




    private synchronized NotifyCmd getNotifyCmd(NotifyType type, Object obj) {
        if (notifyCmd == null) {
            notifyCmd = new NotifyCmd();
        }
        notifyCmd.setType(type);
        notifyCmd.setData(obj);
        return notifyCmd;
    }

}
