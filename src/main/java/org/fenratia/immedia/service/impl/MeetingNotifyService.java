/*
 * Turns each meeting event into a NotifyCmd and delivers it through java.util.Observable,
 * synchronously on the calling thread. A single NotifyCmd is reused for every notice, so observers
 * must read type and data during the notify call.
 */
package org.fenratia.immedia.service.impl;

import java.util.Observable;

/**
 * Publishes the meeting's notices back to the IM side: created/joined, ended/left (JSON bodies)
 * and the meeting status. Each call sends one NotifyCmd to the observers.
 */
public class MeetingNotifyService extends Observable {

    private NotifyCmd notifyCmd;

    public MeetingNotifyService() {
        notifyCmd = new NotifyCmd();
    }

    public void joinOrcreatMeetNotify(String body) {
        // Without setChanged, Observable.notifyObservers delivers nothing.
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.JOIN_OR_CREATE_MEETING, body));
    }

    public void endOrleaveMeetNotify(String body) {
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.END_OR_LEAVE_MEETING, body));
    }

    public void meetingNotifStatus(int status) {
        setChanged();
        // The int status reaches observers boxed as an Integer in data; the other two notices
        // carry the body String.
        notifyObservers(getNotifyCmd(NotifyType.MEETING_STATUS, status));
    }

    /**
     * Rewrites the shared command in place rather than creating one per notice.
     */
    private synchronized NotifyCmd getNotifyCmd(NotifyType type, Object data) {
        if (notifyCmd == null) {
            notifyCmd = new NotifyCmd();
        }
        notifyCmd.setType(type);
        notifyCmd.setData(data);
        return notifyCmd;
    }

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

    /**
     * One value for each public notify method, so observers switch on type to know what data
     * holds.
     */
    public enum NotifyType {
        JOIN_OR_CREATE_MEETING, END_OR_LEAVE_MEETING, MEETING_STATUS;
    }
}
