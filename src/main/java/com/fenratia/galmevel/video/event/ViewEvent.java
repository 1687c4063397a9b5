/*
 * Broadcasts a single request, FINISH_ACTIVITY, to java.util.Observable observers through one
 * shared instance, wrapping it in a NotifyCmd whose data is an empty string.
 */
package com.fenratia.galmevel.video.event;

import java.util.Observable;

/**
 * 视界通知类
 * 
 * 
 */
public class ViewEvent extends Observable {
	/**
	 * volatile for the double-checked lock in getInstance.
	 */
	private static volatile ViewEvent instance;

	private NotifyCmd notifyCmd = new NotifyCmd();

	public static enum NotifyType {
		FINISH_ACTIVITY;
	}

	private ViewEvent() {
	}

	public static ViewEvent getInstance() {
		if (instance == null) {
			synchronized (ViewEvent.class) {
				if (instance == null) {
					instance = new ViewEvent();
				}
			}
		}
		return instance;
	}
	/**
	 * 结束所有界面
	 */
	public void finishActivity() {
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.FINISH_ACTIVITY, ""));
	}
	/**
	 * Refills and returns the one notifyCmd field instead of allocating; synchronized keeps the
	 * type and data writes together.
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
}
