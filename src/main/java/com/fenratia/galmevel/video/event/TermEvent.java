/*
 * Broadcasts conference-terminal events (list loaded or refreshed, members joining or leaving,
 * camera, mute, hand-up count, waiting state and conference id changes) to java.util.Observable
 * observers via one lazily created instance. Each method calls setChanged and then notifyObservers
 * with a NotifyCmd pairing a NotifyType with its payload: a MemberInfo, a List of MemberInfo, a
 * boxed terminal id, a conference id string, or an empty string for events without data. Observers
 * switch on NotifyType to pick the cast for data.
 */
package com.fenratia.galmevel.video.event;

import com.fenratia.galmevel.video.model.entry.MemberInfo;

import java.util.List;
import java.util.Observable;

/**
 * 终端通知事件类
 * 
 * 
 */
public class TermEvent extends Observable {
	/**
	 * volatile lets the double-checked lock in getInstance hand other threads a fully constructed
	 * instance.
	 */
	private static volatile TermEvent instance;

	public static enum NotifyType {
		TERM_LIST_FIRST_SUCCESS, NEW_TERM_JOIN_REFRESH, TERM_LEAVE_REFRESH, TERM_JOIN_TIPS, TERM_LEAVE_TIPS, OPEN_CAMERA, 
		CLOSE_CAMERA,IS_MUTE_MIC,ON_TERM_LIST_REFRESH,ON_FORCE_MUTE_TIPS,JOIN_MEETING_SUCCESS_PRESTER,UPDATE_HANDUP_COUNTS
		,MEETING_WAITING,UPDATE_EXCLUSIVE_CONFID;
	}

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private TermEvent() {
	}

	public static TermEvent getInstance() {
		if (instance == null) {
			synchronized (TermEvent.class) {
				if (instance == null) {
					instance = new TermEvent();
				}
			}
		}
		return instance;
	}
	/**
	 * 发言者加入会场
	 */
	public void OnRspJoinConfSuccessPrester() {
		setChanged();
		// setChanged must come first: without it notifyObservers skips every observer.
		notifyObservers(getNotifyCmd(NotifyType.JOIN_MEETING_SUCCESS_PRESTER, ""));
	}
	/**
	 * 是否禁言
	 */

	public void onRefreshMic(MemberInfo item) {
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.IS_MUTE_MIC, item));
	}
	/**
	 * 拉取终端列表
	 */

	public void onTermList(List<MemberInfo> joinItems) {
		setChanged();
		// The list reference itself is passed, so observers see the caller's list object rather
		// than a copy.
		notifyObservers(getNotifyCmd(NotifyType.TERM_LIST_FIRST_SUCCESS,
				joinItems));
	}
	/***
	 * 刷新列表
	 */
	public void termListRefresh() {
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.ON_TERM_LIST_REFRESH, ""));
	}

	/**
	 * 有人离开刷新本地UI
	 * 
	 * @param termId
	 */
	public void onTermLeaveRefresh(int termId) {
		setChanged();
		// termId is autoboxed to Integer inside NotifyCmd.data.
		notifyObservers(getNotifyCmd(NotifyType.TERM_LEAVE_REFRESH, termId));
	}

	/**
	 * 有人加入刷新本地UI
	 * 
	 * @param item
	 */
	public void onNewTermRefresh(MemberInfo item) {
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.NEW_TERM_JOIN_REFRESH, item));
	}

	/**
	 * 新终端加入会场提示
	 * 
	 * @param term
	 */

	public void onNewTermTips(MemberInfo term) {
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.TERM_JOIN_TIPS, term));
	}

	/**
	 * 终端退出会场提示
	 * 
	 * @param term
	 */

	public void onLeaveTermTips(MemberInfo term) {
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.TERM_LEAVE_TIPS, term));
	}

	/**
	 * 开启视频
	 * 
	 * @param termId
	 */
	public void openCamera(int termId) {
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.OPEN_CAMERA, termId));
	}

	/**
	 * 关闭视频
	 * 
	 * @param termId
	 */
	public void closeCamera(int termId) {
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.CLOSE_CAMERA, termId));
	}
	/**
	 *禁言（全体禁言提示）
	 */
	public void onForceMuteTips(){
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.ON_FORCE_MUTE_TIPS, ""));
	}
	/**
	 * Carries only the type; the payload is an empty string, not the count.
	 */
	public void updateHandUpCount(){
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.UPDATE_HANDUP_COUNTS, ""));
	}
	/**
	 * 主持人提示在等待界面
	 */
	public void OnRspJoinConfWaitingPrester(){
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.MEETING_WAITING, ""));
	}
	/**
	 * 通知专享confid发生改变
	 */
	public void updateExclusiveConfId(String confId){
		setChanged();
		// confId is forwarded as given, with no check for null or empty values.
		notifyObservers(getNotifyCmd(NotifyType.UPDATE_EXCLUSIVE_CONFID, confId));
	}
	/**
	 * synchronized only guards filling the NotifyCmd; a new object is returned for every
	 * event, so each observer reads the type and data of its own event.
	 */
	private synchronized NotifyCmd getNotifyCmd(NotifyType type, Object data) {
		NotifyCmd cmd = new NotifyCmd();
		cmd.setType(type);
		cmd.setData(data);
		return cmd;
	}

	/**
	 * Inner non-static class, so each NotifyCmd holds a reference to the TermEvent that built it.
	 */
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
