/*
 * Publishes chat and live-stream events to observers as NotifyCmd objects, but only when the
 * isChat flag is true; otherwise every public method returns without notifying. Each method sets
 * the changed flag, then builds a command with its event type and argument and passes it to
 * notifyObservers.
 */
package com.fenratia.galmevel.video.event;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.model.entry.ChatModel;
import com.fenratia.galmevel.video.util.TvToolsUtil;

import java.util.Observable;

import org.fenratia.galmevel.entry.OnliveInfo;

/**
 * 聊天消息事件
 */
public class ChatEvent extends Observable {
	private static volatile ChatEvent instance = null;

	SRLog log = new SRLog(ChatEvent.class.getName(), Configure.LOG_LEVE);

	public static ChatEvent getInstance() {
		if (instance == null) {

			synchronized (ChatEvent.class) {

				if (instance == null) {

					instance = new ChatEvent();

				}

			}

		}

		return instance;

	}

	private ChatEvent() {

	}

	/**
	 * Computed once when the singleton is built: true unless TvToolsUtil.isBox() reports true, in
	 * which case all five publish methods do nothing.
	 */
	private boolean isChat = TvToolsUtil.isBox() == true ? false : true;

	public class NotifyCmd {

		public Object data;

		public NotifyType type;

		public void setType(NotifyType type) {

			this.type = type;

		}

		public void setData(Object object) {
			this.data = object;

		}

	}

	public enum NotifyType {
		START_ONLIVE, SEND_CONF_MESSAGE, UPDATE_CHAT_PARTICIPANT_LIST, UPDATE_CHAT_MESSAGE,ON_CONF_MESSAGE_ICON

	}

	/** 开启直播 **/
	public void startOnLive(OnliveInfo data) {
		if (isChat) {
			setChanged();

			notifyObservers(getNotifyCmd(NotifyType.START_ONLIVE, data));
		}
	}

	/** 会议消息 **/
	public void sendConfMessage(ChatModel model) {
		if (isChat) {
			setChanged();

			notifyObservers(getNotifyCmd(NotifyType.SEND_CONF_MESSAGE, model));
		}
	}

	/** 刷新聊天参会人列表 **/
	public void updateChatParticipantList() {
		if (isChat) {
			setChanged();

			// Carries an empty string as data, so observers get nothing beyond the event type.
			notifyObservers(getNotifyCmd(NotifyType.UPDATE_CHAT_PARTICIPANT_LIST, ""));
		}
	}
	
	/** 会议消息刷新 **/
	public void onChatMessageRefresh(int type) {
		if (isChat) {
			setChanged();

			// The int argument is boxed to an Integer before it is stored in the command's data.
			notifyObservers(getNotifyCmd(NotifyType.UPDATE_CHAT_MESSAGE, type));
		}
	}
	/** 会议消息图标 **/
	public void onConfMessageIcon() {
		if (isChat) {
			setChanged();

			notifyObservers(getNotifyCmd(NotifyType.ON_CONF_MESSAGE_ICON, ""));
		}
	}
	
	/**
	 * Each call builds a new NotifyCmd carrying its own type and data, so one event never
	 * replaces what another carried.
	 */
	private synchronized NotifyCmd getNotifyCmd(NotifyType type, Object data) {
		NotifyCmd notifyCmd = new NotifyCmd();
		notifyCmd.setType(type);
		notifyCmd.setData(data);
		return notifyCmd;

	}
}
