/*
 * Process-wide Observable whose updateScreen notifies every registered Observer on the calling
 * thread, passing a NotifyCmd of type UPDATE_SRCEEN_DIRECTION with empty-string data.
 */
package com.fenratia.galmevel.video.event;

import java.util.Observable;

/**
 * 屏幕方向通知事件类
 */
public class ScreenEvent extends Observable {

	private static volatile ScreenEvent instance;

	private NotifyCmd notifyCmd = new NotifyCmd();

	public static enum NotifyType {
		UPDATE_SRCEEN_DIRECTION;
	}

	private ScreenEvent() {
	}

	public static ScreenEvent getInstance() {
		// The volatile field and the second check under the lock give a single instance even when
		// first calls race.
		if (instance == null) {
			synchronized (ScreenEvent.class) {
				if (instance == null) {
					instance = new ScreenEvent();
				}
			}
		}
		return instance;
	}

	/**
	 * 屏幕旋转了
	 */
	public void updateScreen() {
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.UPDATE_SRCEEN_DIRECTION, ""));
	}

	/**
	 * The same NotifyCmd object is handed out on every call.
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
