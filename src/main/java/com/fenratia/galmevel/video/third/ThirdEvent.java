/*
 * Broadcasts meeting-level notifications to java.util.Observable observers from one shared
 * instance. Each public method marks the object as changed, because notifyObservers does nothing
 * otherwise. It then sends a NotifyCmd that pairs a NotifyType with its payload, which is an
 * ErrCode, an empty string or a Boolean. Observers run on the thread that raised the event.
 */
package com.fenratia.galmevel.video.third;

import java.util.Observable;

public class ThirdEvent extends Observable {
    private static volatile ThirdEvent instance;

    private ThirdEvent() {
    }

    public static ThirdEvent getInstance() {
        if (instance == null) {
            synchronized (ThirdEvent.class) {
                if (instance == null) {
                    instance = new ThirdEvent();
                }
            }
        }
        return instance;
    }

    public void initSDKError(ErrCode errCode) {
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.INIT_SDK_FAILER, errCode));
    }

    public void isReconnectMeeting() {
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.IS_RECONNECT_MEETING, ""));
    }

    public void setMeetExit(boolean isExit) {
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.SET_MEET_EXIT, isExit));
    }

    public void setMeetLeaveMethod(boolean isLeave) {
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.IS_LEAVE_MEET, isLeave));
    }

    /**
     * A new NotifyCmd object is created for every notification, so each observer receives the
     * type and data that were sent together.
     */
    private synchronized NotifyCmd getNotifyCmd(NotifyType notifyType, Object object) {
        NotifyCmd notifyCmd = new NotifyCmd();
        notifyCmd.setType(notifyType);
        notifyCmd.setData(object);
        return notifyCmd;
    }

    /**
     * An inner class, so each command refers to its ThirdEvent. Observers read the public fields
     * directly, and the type tells them how to cast data.
     */
    public class NotifyCmd {

        public NotifyType type;
        public Object data;

        public void setType(NotifyType t) {
            type = t;
        }

        public void setData(Object d) {
            data = d;
        }

    }

    /**
     * Each constant fixes its payload type: INIT_SDK_FAILER carries an ErrCode,
     * IS_RECONNECT_MEETING an empty string, and the other two a Boolean.
     */
    public enum NotifyType {
        INIT_SDK_FAILER,
        IS_RECONNECT_MEETING,
        SET_MEET_EXIT,
        IS_LEAVE_MEET
    }
}
