/*
 * Broadcasts VPN status changes, each with a boolean payload, to observers of a single lazily
 * created instance. Unlike IMiddleManage, it reuses one NotifyCmd object for every post and
 * mutates it. An observer that keeps the argument past its update call will see the type and data
 * of later posts. The changed flag is cleared after each notifyObservers, so every post needs its
 * own setChanged.
 */
package com.fenratia.pub.business.manage;

import java.util.Observable;

public class VpnEvent extends Observable {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile VpnEvent instance = null;

    private NotifyCmd notifyCmd = new NotifyCmd();

    public static VpnEvent getInstance() {
        if (instance == null) {
            synchronized (VpnEvent.class) {
                if (instance == null) {
                    instance = new VpnEvent();
                }
            }
        }
        return instance;
    }


    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private VpnEvent(){

    }

    public void checkVpnStatus(boolean isLogin) {
        setChanged();
        notifyObservers(getNotifyCmd(VpnEvent.NotifyType.CHECK_VPN_STATUS, isLogin));
    }

    public void getVpnStatus(boolean isLogin) {
        setChanged();
        notifyObservers(getNotifyCmd(VpnEvent.NotifyType.GET_VPN_STATUS, isLogin));
    }

    public void updateVpnView(boolean isLogin) {
        setChanged();
        notifyObservers(getNotifyCmd(VpnEvent.NotifyType.UPDATE_VPN_VIEW, isLogin));
    }

    public void noServerSet(boolean isSetServer) {
        setChanged();
        notifyObservers(getNotifyCmd(VpnEvent.NotifyType.NO_SERVER_SET, isSetServer));
    }

    /**
     * Runs under the instance lock, but notifyObservers runs after the lock is released, so a post
     * from another thread can overwrite type and data before observers read them.
     */
    private synchronized NotifyCmd getNotifyCmd(VpnEvent.NotifyType type, Object obj) {
        if (notifyCmd == null) {
            notifyCmd = new VpnEvent.NotifyCmd();
        }
        notifyCmd.setType(type);
        notifyCmd.setData(obj);
        return notifyCmd;
    }

    public class NotifyCmd {
        public VpnEvent.NotifyType type;
        public Object data;

        public void setType(VpnEvent.NotifyType type) {
            this.type = type;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }

    public enum NotifyType {
        CHECK_VPN_STATUS,
        GET_VPN_STATUS,
        UPDATE_VPN_VIEW,
        NO_SERVER_SET
    }
}
