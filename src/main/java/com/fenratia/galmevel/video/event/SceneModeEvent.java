/*
 * Publishes scene and window-mode events to observers of one shared instance: video or share mode
 * switches, share page scrolling, lock mode, rotation, returning to the foreground and local
 * preview changes. Each public method sets the changed flag and passes notifyObservers a NotifyCmd
 * with its event type and argument. getNotifyCmd reuses the single notifyCmd field rather than
 * allocating, and overwrites its type and data on every event.
 */
package com.fenratia.galmevel.video.event;

import java.util.Observable;

/**
 * 切换窗口模式
 */
public class SceneModeEvent extends Observable {
	private static volatile SceneModeEvent instance = null;

	public static SceneModeEvent getInstance() {
		if (instance == null) {

			synchronized (SceneModeEvent.class) {

				if (instance == null) {

					instance = new SceneModeEvent();

				}

			}

		}

		return instance;

	}

	private SceneModeEvent() {

	}

	/**
	 * Created with the singleton, since field initializers run during construction, so it exists
	 * before any event method can be called.
	 */
	private NotifyCmd notifyCmd = new NotifyCmd();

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
		CHANGE_VIDEO_SENCE, CHANGE_SHARE_SENCE, IS_MOVE_SENCE, LOCK_VIDEO_SENCE, ROTATION_CHANGE_SCREEN, BACK_TO_FRONT, CHANGE_SHARE_ONPAGESSROOLED, CHANGE_LOCAL_PERVIEW

	}

	/** 切换模式是视频模式 **/
	public void changSenceMode() {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.CHANGE_VIDEO_SENCE, ""));

	}

	/** 切换是共享模式 **/
	public void changShareSenceMode(int state) {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.CHANGE_SHARE_SENCE, state));

	}

	/** 切换分享页码 **/
	public void changShareonPageScrolled() {

		setChanged();

		// Always sends the constant 0 as data; the page number itself is not passed.
		notifyObservers(getNotifyCmd(NotifyType.CHANGE_SHARE_ONPAGESSROOLED, 0));

	}

	public void isMoveSenceMode(boolean isLockMode) {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.IS_MOVE_SENCE, isLockMode));
	}

	/** 锁定模式 **/
	public void refreshLockVideo() {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.LOCK_VIDEO_SENCE, ""));

	}

	/*** 旋转屏幕 **/
	public void rotationChange(boolean status) {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.ROTATION_CHANGE_SCREEN, status));
	}

	/*** 返回到前台 **/
	public void backToFront(boolean hasPassword) {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.BACK_TO_FRONT, hasPassword));

	}
	
	/*** 改变大窗口显示的 **/
	public void changeLocalPreview(int changeSmallView) {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.CHANGE_LOCAL_PERVIEW, changeSmallView));

	}
	private synchronized NotifyCmd getNotifyCmd(NotifyType type, Object data) {
		// Builds a new command only when the field is null; otherwise every call returns the same
		// object.
		if (notifyCmd == null) {
			notifyCmd = new NotifyCmd();
		}
		notifyCmd.setType(type);
		notifyCmd.setData(data);
		return notifyCmd;

	}

}
