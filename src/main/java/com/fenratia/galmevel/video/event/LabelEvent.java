/*
 * One process-wide Observable that tells its Observers when annotation starts or stops. showLabel
 * and stopLabel mark it changed and notify synchronously on the calling thread, passing a
 * NotifyCmd whose data is an empty string.
 */
package com.fenratia.galmevel.video.event;

import java.util.Observable;

/**
 * 标注通知事件类
 */
public class LabelEvent extends Observable {

	private static volatile LabelEvent instance;

	private NotifyCmd notifyCmd = new NotifyCmd();

	public static enum NotifyType {
		SHOW_LABEL_SENCE, STOP_LABEL_SENCE;
	}

	private LabelEvent() {
	}

	public static LabelEvent getInstance() {
		if (instance == null) {
			synchronized (LabelEvent.class) {
				if (instance == null) {
					instance = new LabelEvent();
				}
			}
		}
		return instance;
	}

	/**
	 * 开始标注
	 */
	public void showLabel() {
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.SHOW_LABEL_SENCE, ""));
	}

	/**
	 * 结束标注
	 */
	public void stopLabel() {
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.STOP_LABEL_SENCE, ""));
	}

	/**
	 * Reuses one NotifyCmd for every call, so an observer that keeps it later sees the type of the
	 * latest notification.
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
