/*
 * Publishes data events to observers of one shared instance: meeting history changes, meeting
 * state, the temporary join conference id, the current meeting's info and disconnecting the push
 * connection. Each public method sets the changed flag, then passes notifyObservers a new
 * NotifyCmd holding its event type and its argument, or an empty string when it has none.
 */
package com.fenratia.galmevel.video.event;

import java.util.Observable;

import org.fenratia.galmevel.entry.MeetingInfo;

/**
 * 纯数据类事件
 */
public class DataEvent extends Observable {
	private static volatile DataEvent instance = null;

	/**
	 * Double-checked lazy creation; volatile makes the constructed instance visible to threads
	 * that skip the lock.
	 */
	public static DataEvent getInstance() {
		if (instance == null) {

			synchronized (DataEvent.class) {

				if (instance == null) {

					instance = new DataEvent();

				}

			}

		}

		return instance;

	}

	private DataEvent() {

	}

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
		ADD_HISTORY_MEET, REMOVE_HISTORY_MEET, MEETING_STATE, TEMP_MEET_CONFID, UPDATE_HISTORY_LIST, CLEAR_TERM_JOIN_CONFID, UPDATE_CURRENT_MEETINFO, DIS_CONNECT_WEBSOCKET

	}

	/** 增加历史记录 **/
	public void addHistoryMeet(MeetingInfo resultmodel) {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.ADD_HISTORY_MEET, resultmodel));

	}

	/** 删除历史记录 **/
	public void removeHistoryMeet(String string) {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.REMOVE_HISTORY_MEET, string));

	}

	/** 会议状态 **/
	public void getMeetingState(int id) {

		// id is boxed to an Integer in the command's data. Despite the method name nothing is
		// returned; observers receive the id.
		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.MEETING_STATE, id));

	}

	/** 保存临时的加入会议的confid **/
	public void saveTempJoinConfid(String confid) {

		setChanged();

		// setChanged must come before notifyObservers, which delivers nothing while the flag is
		// clear and clears it again once delivery starts.
		notifyObservers(getNotifyCmd(NotifyType.TEMP_MEET_CONFID, confid));

	}

	/** 会议结束时更新历史记录的列表 **/
	public void updateHistoryList() {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.UPDATE_HISTORY_LIST, ""));

	}

	/** 清理临时的加入会议的confid **/
	public void clearTempJoinConfid() {
		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.CLEAR_TERM_JOIN_CONFID, ""));
	}

	/** 更新正在进行的会议信息 **/
	public void updateMeetInfo(String mConfId) {
		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.UPDATE_CURRENT_MEETINFO, mConfId));

	}

	/** 断开推送 **/
	public void disConnectWS() {
		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.DIS_CONNECT_WEBSOCKET, ""));

	}

	/**
	 * Returns a new NotifyCmd for every event with type and data set. An observer that keeps it
	 * sees only that event's values.
	 */
	private synchronized NotifyCmd getNotifyCmd(NotifyType type, Object data) {
		NotifyCmd cmd = new NotifyCmd();
		cmd.setType(type);
		cmd.setData(data);
		return cmd;

	}
}
