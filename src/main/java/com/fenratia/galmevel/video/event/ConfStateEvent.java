/*
 * Publishes conference-state events to observers of one shared instance, including the app moving
 * to the foreground or background, URL-based joins and their waits, join or start failures, and
 * meeting endings. Each public method sets the changed flag and passes a new NotifyCmd to
 * notifyObservers, holding its event type and its argument: a String, a boxed int or an empty
 * string. Delivery goes through an overridden notifyObservers, which handles one event at a time
 * on a private lock and sets the changed flag again inside it.
 */
package com.fenratia.galmevel.video.event;

import java.util.Observable;

/**
 * 会议状态相关的事件
 *
 */
public class ConfStateEvent extends Observable {
    private static volatile ConfStateEvent instance = null;

    /**
     * Double-checked lazy creation: the volatile field makes the finished instance visible to
     * threads that skip the lock, and the inner null check stops two racing threads from each
     * building one.
     */
    public static ConfStateEvent getInstance() {
        if (instance == null) {

            synchronized (ConfStateEvent.class) {

                if (instance == null) {

                    instance = new ConfStateEvent();

                }

            }

        }

        return instance;

    }

    private ConfStateEvent() {

    }

    /**
     * Held from setChanged through the observers' calls, so events fired from different threads
     * are delivered one at a time and none is dropped.
     */
    private final Object notifyLock = new Object();

    /**
     * Non-static inner class, so each command is tied to the singleton; observers read its public
     * type and data fields straight from the update argument.
     */
    public class NotifyCmd {

        public NotifyType type;

        public Object data;

        public void setType(NotifyType type) {

            this.type = type;

        }

        public void setData(Object object) {
            this.data = object;

        }

    }

    public enum NotifyType {
        APP_CONF_RUN_FRONT, APP_CONF_RUN_BACK, JOIN_URL_CONF_ERROR, RETUNR_CORRENT_CONF, OPEN_URL_JOIN_CONF, JOIN_URL_DIFFERENT_CONF, JOIN_URL_DIFFERENT_WAIT, JOIN_OR_START_MEET_FAIL, START_URL_DIFFERENT_CONF, START_URL_DIFFERENT_WAIT, END_URL_CONF, END_URL_CONF_VIDEO, END_IM_MEETING, IM_END_CONF_VIDEO
    }

    /**
     * 应用切换到前后台
     */
    public void runFront() {

        // The overridden notifyObservers sets the flag again under its lock, so delivery here does
        // not depend on this flag still being set when the call reaches the lock.
        setChanged();

        notifyObservers(getNotifyCmd(NotifyType.APP_CONF_RUN_FRONT, ""));

    }

    public void runBack() {

        setChanged();

        notifyObservers(getNotifyCmd(NotifyType.APP_CONF_RUN_BACK, ""));

    }

    /**
     * 错误的id号码
     */
    public void joinUrlConfIdError(int state) {

        setChanged();

        // state is boxed to an Integer, so observers get data as an Integer, not an int.
        notifyObservers(getNotifyCmd(NotifyType.JOIN_URL_CONF_ERROR, state));

    }

    /**
     * 返回到当前会议
     */
    public void reTurnCurrentConf() {

        setChanged();

        notifyObservers(getNotifyCmd(NotifyType.RETUNR_CORRENT_CONF, ""));

    }

    /**
     * 加入和当前不同的会议（存在当前会议）
     */
    public void joinUrlDifferentConf(String confid) {

        setChanged();

        notifyObservers(getNotifyCmd(NotifyType.JOIN_URL_DIFFERENT_CONF, confid));

    }

    /**
     * 加入和当前不同的会议（不存在当前会议）
     */
    public void startUrlDifferentConf() {

        setChanged();

        notifyObservers(getNotifyCmd(NotifyType.START_URL_DIFFERENT_CONF, ""));

    }

    /**
     * 打开url加入会议
     */
    public void openJoinUrlConf(String info) {

        setChanged();

        notifyObservers(getNotifyCmd(NotifyType.OPEN_URL_JOIN_CONF, info));

    }

    /**
     * 接口结束当前会议（有会议消息）
     */
    public void endUrlConf(String info) {

        setChanged();

        notifyObservers(getNotifyCmd(NotifyType.END_URL_CONF, info));

    }

    /**
     * 加入和当前不同的会议（存在当前会议）
     */
    public void joinUrlDifferentConfWait() {

        setChanged();

        notifyObservers(getNotifyCmd(NotifyType.JOIN_URL_DIFFERENT_WAIT, ""));

    }

    /**
     * 直接退出会议
     */
    public void endUrlConfVideo() {

        setChanged();

        notifyObservers(getNotifyCmd(NotifyType.END_URL_CONF_VIDEO, ""));

    }

    /**
     * 默认结束当前会议
     */
    public void imEndConfVideo() {

        setChanged();

        notifyObservers(getNotifyCmd(NotifyType.IM_END_CONF_VIDEO, ""));

    }

    /**
     * 加入和当前不同的会议（不存在当前会议）
     */
    public void startUrlDifferentConfWait() {

        setChanged();

        notifyObservers(getNotifyCmd(NotifyType.START_URL_DIFFERENT_WAIT, ""));

    }

    /**
     * 加入会议失败
     */
    public void onMeetingFail(int callType) {

        setChanged();

        notifyObservers(getNotifyCmd(NotifyType.JOIN_OR_START_MEET_FAIL,
                callType));

    }

    /**
     * 当前会议提示：收到IM消息
     */
    public void imEndMeeting(String message) {

        setChanged();

        notifyObservers(getNotifyCmd(NotifyType.END_IM_MEETING, message));

    }


    /**
     * Each event gets its own NotifyCmd, so a later event never overwrites an earlier one's type
     * and data.
     */
    private synchronized NotifyCmd getNotifyCmd(NotifyType type, Object data) {
        NotifyCmd cmd = new NotifyCmd();
        cmd.setType(type);
        cmd.setData(data);
        return cmd;

    }

    /**
     * Sets the changed flag again under the lock: another thread's notifyObservers may have
     * cleared it after this event's own setChanged.
     */
    @Override
    public void notifyObservers(Object arg) {
        // Observers run while this lock is held, so another thread firing an event waits until
        // every observer has returned. An observer that fires an event on the same thread
        // re-enters the lock, and that event is delivered inside the current one.
        synchronized (notifyLock) {
            setChanged();
            super.notifyObservers(arg);
        }
    }
}
