/*
 * Publishes in-meeting control events to observers of one shared instance: mute and speaker
 * callbacks, hand raising, participant and name changes, stream statistics, conference lock,
 * recording, network state and camera switching. Every public method sets the changed flag and
 * calls notifyObservers with a new NotifyCmd that pairs an event type with its argument. Methods
 * with no payload pass an empty string. Observers run on the calling thread and tell events apart
 * by the command's type field.
 */
package com.fenratia.galmevel.video.event;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.model.bean.Term;
import com.fenratia.galmevel.video.model.entry.ChatModel;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.entry.TermLeave;

import java.util.List;
import java.util.Observable;

import org.fenratia.galmevel.entry.NetWorkStatus;
import org.fenratia.galmevel.entry.SRRecvStreamInfo;
import org.fenratia.galmevel.entry.SRSendStreamInfo;

/**
 * 控制类事件
 * 静音，扬声器等静音
 *
 */
public class ControlEvent extends Observable {
	private static volatile ControlEvent instance = null;
	SRLog log = new SRLog(ControlEvent.class.getName(), Configure.LOG_LEVE);

	/**
	 * Double-checked lazy creation: volatile publishes the finished instance to threads that skip
	 * the lock, and the inner null check stops two racing threads from each building one.
	 */
	public static ControlEvent getInstance() {
		if (instance == null) {

			synchronized (ControlEvent.class) {

				if (instance == null) {

					instance = new ControlEvent();

				}

			}

		}

		return instance;

	}

	private ControlEvent() {

	}

	/**
	 * Inner instance class created only through getNotifyCmd. type picks the event, and data holds
	 * a Boolean, an Integer, a list, a model object or an empty string, depending on the sender.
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
		END_OR_LEAVEMEETING, LOACL_MUTE_CALLBACK, LOACL_SPEAK_CALLBACK, PARTICIPANT_LIST, LOCAL_HAND_UP, MUTE, UN_MUTE, LOCAL_VIDEO, REMOVE_TERM, CHANGE_NAME, CHANGE_TERM_NAME, ACTIVE_VOICE, GET_STREAM_INFOS, GET_SEND_STREAM_INFO, GET_RECV_STREAM_INFO, SET_POP_VIEW, OPEN_MORE_SETUP, UPDATE_LOCK_CONF_STATE, START_OR_STOP_RECORDING, UPDATE_MASTER, MEET_NETWORK_STATE, UPDATE_SEND_MESSAGE, CHANGE_SCENCE, THIRD_INVITE, CHANGE_CAMERA_EVENT
	}

	/**
	 * 挂机,关闭
	 */
	public void endOrLeaveMeeting() {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.END_OR_LEAVEMEETING, ""));

	}

	/**
	 * 本地静音回调
	 */
	public void localMuteBack(boolean state) {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.LOACL_MUTE_CALLBACK, state));

	}

	/**
	 * 本地扬声器静音回调
	 */
	public void localSpeakBack(boolean state) {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.LOACL_SPEAK_CALLBACK, state));

	}

	/**
	 * 举手回调
	 */
	public void localHandUp(boolean state) {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.LOCAL_HAND_UP, state));

	}

	/** 远程静音、拿掉静音刷新 **/
	public void refreshMute(boolean mute, int id) {

		// One setChanged covers both branches, since exactly one notifyObservers call follows.
		// Example: refreshMute(true, 5) delivers type MUTE with data Integer 5, and
		// refreshMute(false, 5) delivers UN_MUTE with the same data.
		setChanged();
		if (mute) {

			notifyObservers(getNotifyCmd(NotifyType.MUTE, id));

		} else {

			notifyObservers(getNotifyCmd(NotifyType.UN_MUTE, id));
		}

	}

	/** 通知参会人删除刷新 **/
	public void participantLiat() {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.PARTICIPANT_LIST, ""));

	}

	/** 删除分会场 **/
	public void removeTerm(TermLeave leave) {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.REMOVE_TERM, leave));

	}

	/** 改变分会场名字 **/
	public void changeName(MemberInfo info) {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.CHANGE_NAME, info));

	}

	/** 终端改名刷新 **/
	public void refreshChangeName(Term term) {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.CHANGE_TERM_NAME, term));

	}

	/** 刷新本地视频 **/
	public void refreshLoalVideo(boolean state) {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.LOCAL_VIDEO, state));

	}

	/** 显示麦克风状态 **/
	public void onActiveVoice(MemberInfo info) {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.ACTIVE_VOICE, info));

	}

	/** 显示流信息 **/
	public void getStreamInfo() {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.GET_STREAM_INFOS, ""));

	}

	/** 设置流量信息 **/
	public void getSendStreamInfo(List<SRSendStreamInfo> infos) {

		setChanged();

		// The list goes into the command as passed, without a copy.
		notifyObservers(getNotifyCmd(NotifyType.GET_SEND_STREAM_INFO, infos));

	}

	/** 设置流量信息 **/
	public void getRecvStreamInfo(List<SRRecvStreamInfo> infos) {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.GET_RECV_STREAM_INFO, infos));

	}

	/** 测试 **/
	public void setTestPop() {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.SET_POP_VIEW, ""));

	}

	/** 打开更多设置 **/
	public void openMoreSetup() {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.OPEN_MORE_SETUP, ""));

	}

	/*** 切换画面模式 **/
	public void changeScence() {
		// Writes a log line before notifying, so each mode switch is recorded whether or not an
		// observer is registered.
		log.E("ControlEvent.....切换模式...changeScence.");
		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.CHANGE_SCENCE, ""));

	}

	public void updateLockConfState(boolean isLock) {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.UPDATE_LOCK_CONF_STATE, isLock));

	}

	/** 通知开启或关闭录制 **/
	public void startOrStopRecordingMeet() {

		setChanged();
		// The command holds only an empty string, so the event itself does not say whether to
		// start or stop.
		notifyObservers(getNotifyCmd(NotifyType.START_OR_STOP_RECORDING,""));
	}

	/** 设置master **/
	public void setMaster() {
		log.E("ControlEvent.............setMaster......UPDATE_MASTER");
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.UPDATE_MASTER,""));
	}

	/*** 更新网络状态 **/
	public void onNetWorkState(NetWorkStatus status) {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.MEET_NETWORK_STATE, status));

	}
	
	/*** 刷新聊天消息 **/
	public void updateSendMessage(ChatModel info) {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.UPDATE_SEND_MESSAGE, info));

	}
	
	/** 邀请第三方入会**/
	public void ThirdInvite() {

		setChanged();

		notifyObservers(getNotifyCmd(NotifyType.THIRD_INVITE, ""));

	}
	/** 切换摄像头**/
	public void changeCameraEvent() {

		setChanged();

		// Sends no camera data; only the event type reaches observers.
		notifyObservers(getNotifyCmd(NotifyType.CHANGE_CAMERA_EVENT, ""));

	}

	/**
	 * Every call fills a new NotifyCmd with type and data.
	 */
	private synchronized NotifyCmd getNotifyCmd(NotifyType type, Object data) {
		// A new command per call means an observer that keeps one never sees a later event's
		// values.
		NotifyCmd cmd = new NotifyCmd();
		cmd.setType(type);
		cmd.setData(data);
		return cmd;

	}
}
