/*
 * Broadcasts screen-sharing and screenshot events to java.util.Observable observers through one
 * process-wide instance. Each public method marks the instance changed and passes a NotifyCmd
 * holding the event's NotifyType and a payload: a MemberInfo, a boxed terminal id, a boxed flag,
 * or an empty string when there is nothing to carry. The same NotifyCmd object is refilled and
 * handed out on every call, so its fields always hold the event filled in last.
 */
package com.fenratia.galmevel.video.event;

import android.util.Log;

import com.fenratia.galmevel.video.model.entry.MemberInfo;

import java.util.Observable;

/**
 * 共享通知事件类
 * 
 * 
 */
public class ShareEvent extends Observable {
	/**
	 * volatile lets the double-checked lock in getInstance publish a fully built instance to other
	 * threads.
	 */
	private static volatile ShareEvent instance;
	private NotifyCmd notifyCmd = new NotifyCmd();
	/**
	 * Observers switch on this type to know how to cast NotifyCmd.data.
	 */
	public static enum NotifyType {
		SHARE_PICTURE,START_SHARE,STOP_SHARE,SHARE_REQUEST,SURE_REQUEST_SHARE,
		ACCEPT_SHARE,CLOSE_SHARE,NO_SHARE,START_SHOT,STOP_SHOT,SHOW_OR_HIDE_FLOATVIEW,IS_FORNT_OR_BACK_APP,AGREE_REQUEST_SHARE;
	}
	private ShareEvent() {}

	public static ShareEvent getInstance() {
		if (instance == null) {
			synchronized (ShareEvent.class) {
				if (instance == null) {
					instance = new ShareEvent();
				}
			}
		}
		return instance;
	}
	/**
	 * 分享图片
	 */
	public void SharePicture() {
		// Observable.notifyObservers delivers nothing unless setChanged was called first, and it
		// clears the flag afterwards, so every notifier pairs the two calls in this order.
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.SHARE_PICTURE, ""));
	}
	/**
	 * 开启共享（本地共享者）
	 */
	public void startShare() {
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.START_SHARE, ""));
	}
	/**
	 * 关闭共享
	 */
	public void stopShare() {
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.STOP_SHARE, ""));
	}
	/**
	 *请求共享
	 */
	public void requestShare(MemberInfo info) {
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.SHARE_REQUEST, info));
	}
	/**
	 *  是否开启共享（发言者）
	 */
	public void requestSendShare(){
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.SURE_REQUEST_SHARE,""));
	}
	/**
	 *  是否共享(控制者)
	 */
	public void AgreeRequestShare(){
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.AGREE_REQUEST_SHARE,""));
	}
	/**
	 *  其他控制者开启共享终端
	 */
	public void acceptShare(int sharTermId) {
		// Logs the terminal id at error level before notifying.
		Log.e("", "其他终端开启共享了.....acceptShare:"+sharTermId);
		setChanged();
		// The int id reaches observers boxed as an Integer.
		notifyObservers(getNotifyCmd(NotifyType.ACCEPT_SHARE, sharTermId));
	}
	/**
	 * 结束共享请求(发言者)
	 * @param sharTermId
	 */
	public void closeShare(int sharTermId) {
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.CLOSE_SHARE, sharTermId));
	}
	/**
	 *没有请求（发言者）
	 */
	public void noShare(){
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.NO_SHARE,""));
	}
	/**
	 * 启动截屏
	 */
	public void startShotScreen(){
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.START_SHOT,""));
	}
	/**
	 * 结束截屏
	 */
	public void stopShotScreen(){
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.STOP_SHOT,""));
	}
	/**
	 * 控制是否显示悬浮框
	 */
	public void showOrHideMenuFloatView(boolean bool){
		setChanged();
		// The flag reaches observers boxed as a Boolean.
		notifyObservers(getNotifyCmd(NotifyType.SHOW_OR_HIDE_FLOATVIEW,bool));
	}
	/**
	 * 前后台切换界面
	 */
	public void onForntOrBackApp(boolean bool){
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.IS_FORNT_OR_BACK_APP,bool));
	}
	
	/**
	 * Overwrites and returns the one shared notifyCmd rather than allocating a new object;
	 * synchronized keeps the type and data writes of two concurrent calls from being interleaved
	 * while it is filled.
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
