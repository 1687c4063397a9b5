/*
 * Process-wide Observable for IM login results, obtained through a double-checked getInstance. It
 * carries a single reusable NotifyCmd whose only type is IM_LOGIN_BACK_DATA.
 */
package com.fenratia.pub.business.event;

import com.fenratia.galmevel.base.util.log.SRLog;

import java.util.Observable;

/**
 * Im登陆返回
 */
public class IMLoginBackEvent extends Observable {
    private static final SRLog log = new SRLog(HJBackEvent.class
            .getName());

    private static volatile IMLoginBackEvent instance;

    public static IMLoginBackEvent getInstance() {
        if (instance == null) {
            synchronized (IMLoginBackEvent.class) {
                if (instance == null) {
                    instance = new IMLoginBackEvent();
                }
            }
        }
        return instance;
    }


    /**
     * Created with the instance, so getNotifyCmd normally finds it non-null.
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
        IM_LOGIN_BACK_DATA
    }


    public void IMLogin(String nick_name, String doMain) {
    }


    /**
     * Overwrites and returns the one shared NotifyCmd, recreating it only if the field was
     * cleared.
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
