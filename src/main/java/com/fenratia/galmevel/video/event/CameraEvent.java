/*
 * Publishes camera events to observers of one shared Observable. Each public method marks the
 * object changed, then passes notifyObservers a NotifyCmd whose type names the event and whose
 * data holds the argument, a CamerasEntry or a boxed boolean, which observers receive on the
 * calling thread.
 */
package com.fenratia.galmevel.video.event;

import com.fenratia.galmevel.video.model.entry.CamerasEntry;

import java.util.Observable;

/**
 * 摄像头相关的事件
 */
public class CameraEvent extends Observable {
	private static volatile CameraEvent instance = null;

	/**
	 * Double-checked creation: the volatile field lets later calls skip the lock, and the second
	 * null check inside the lock keeps two threads that both saw null from building two instances.
	 */
	public static CameraEvent getInstance() {
		if (instance == null) {

			synchronized (CameraEvent.class) {

				if (instance == null) {

					instance = new CameraEvent();

				}

			}

		}

		return instance;

	}

	private CameraEvent() {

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
		CAMERA_CHANGE, LOCAL_CAMERA_CLOSE, LOCAL_CAMERA_OPEN, UPDATE_LOCAL_CAMERA_STATE
	}

	/** 切换摄像头 **/
	public void changeCamera(CamerasEntry site) {

		// notifyObservers delivers nothing unless the changed flag is set, so this call must come
		// first; delivery clears the flag again.
		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.CAMERA_CHANGE, site));

	}

	/** 关闭本地 停止网络视频*/
	public void colseLocalCamera(boolean mIsClear) {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.LOCAL_CAMERA_CLOSE,
				mIsClear));

	}
	/** 打开本地 打开网络视频*/
	public void openLocalCamera(boolean state) {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.LOCAL_CAMERA_OPEN,
				state));

	}
	/**
	 * 更新本地摄像头状态
	 */
	public void updateLocalCameraState(boolean b) {
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.UPDATE_LOCAL_CAMERA_STATE, b));

	}

	/**
	 * Returns a new NotifyCmd with type and data set, so each notification carries its own
	 * command.
	 */
	private synchronized NotifyCmd getNotifyCmd(NotifyType type, Object data) {
		NotifyCmd cmd = new NotifyCmd();
		cmd.setType(type);
		cmd.setData(data);
		return cmd;

	}
}
