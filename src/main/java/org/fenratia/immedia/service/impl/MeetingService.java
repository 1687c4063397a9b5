/*
 * Publishes meeting commands to registered java.util.Observable observers. Each of startMeeting,
 * joinMeeting, endMeeting and getCurrentMeetingState marks the object changed and then passes a
 * NotifyCmd holding a NotifyType and its string argument, so observers tell requests apart by
 * type. The same NotifyCmd object is rewritten on every call, so an observer should read type and
 * data during its update call and not keep the reference.
 */
package org.fenratia.immedia.service.impl;

import java.util.Observable;

import org.fenratia.immedia.service.IMeetingService;

public class MeetingService extends Observable implements IMeetingService {

    private final String TAG = MeetingService.class.getSimpleName();
    private NotifyCmd notifyCmd;

    private volatile static MeetingService instance = null;

    /**
     * Double-checked lazy singleton, where the volatile field makes the fully built instance
     * visible to other threads. The constructor is public, so an instance created directly has its
     * own separate observers.
     */
    public static MeetingService getInstance() {
        if (instance == null) {
            synchronized (MeetingService.class) {
                if (instance == null) {
                    instance = new MeetingService();
                }
            }
        }
        return instance;
    }

    public MeetingService() {
        notifyCmd = new NotifyCmd();
    }


    @Override
    public void startMeeting(String paramStr) {
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.START_MEETING, paramStr));
    }

    @Override
    public void joinMeeting(String paramStr) {
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.JOIN_MEETING, paramStr));
    }

    @Override
    public void endMeeting(String status) {
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.END_MEETING, status));
    }

    @Override
    public void getCurrentMeetingState() {
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.GET_MEET_STATE, ""));
    }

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

    public enum NotifyType {
        START_MEETING, JOIN_MEETING, END_MEETING, GET_MEET_STATE;
    }
}
