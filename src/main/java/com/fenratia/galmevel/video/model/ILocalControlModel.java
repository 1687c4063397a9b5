/*
 * Declares the local-side controls of a conference client: Bluetooth, microphone, speaker and
 * headset state, local camera switching, chat messages and renaming, live streaming and recording,
 * conference and video locking, hand-raising and speaker rights, forced and group muting, audio
 * setup and volume, invitations, sensor and running-status notifications, and stream statistics
 * requests. Most controls come as a setter or action paired with a getter. Several actions return
 * an int whose meaning is left to the implementation. clear and clearModelData are also declared,
 * separately, on the camera and meeting models.
 */
package com.fenratia.galmevel.video.model;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import com.fenratia.galmevel.video.model.entry.MemberInfo;

import java.util.List;

import org.fenratia.galmevel.entry.OnliveInfo;
import org.fenratia.galmevel.entry.PermissionHandUp;
import org.fenratia.galmevel.entry.SRMediaPScreenInfo;
import org.fenratia.galmevel.entry.SendMessageTerm;

public interface ILocalControlModel {

	///是否开启蓝牙
	public void openOrCloseBlue(boolean state);

	/**
	 * The parameter is named mute here, while localMicAudio and mute take micOpen, so check which
	 * sense true carries before passing one flag to all of them.
	 */
	public void setCacheLocalMic(boolean mute);

	public boolean getCacheLocalMic();

	/**
	 * Takes an int state, unlike the boolean microphone cache above; the 0/1/2 meaning is only
	 * documented for openOrCloseSpeaker.
	 */
	public void setCacheLocalSpeak(int state);

	public int getCacheLocalSpeak();

	public boolean getMicState();

	public void setMicState(boolean state);
	///本地开关麦克风

	public void localMicAudio(boolean micOpen, int deviceid);

	public boolean getHeadState();

	public void setHeadState(boolean state);

    /**
     * No matching setter is declared in this interface; onBluetoothStatus is the only declared
     * method here that receives a BluetoothAdapter.
     */
    public boolean getBluetoothStatus();

	///静音
	public void mute(boolean micOpen, int id);

	/// 打开或者关闭扬声器
	/// @param state 0 closed; 1 opened; 2 unchanged
	public void openOrCloseSpeaker(int state);

	/// get speaker state
	/// @return return the speaker state
	/// 0 closed; 1 opened; 2 unchanged
	public int getSpeakerState();

	/// 打开关闭本地视频摄像头
	/// @param camOpen
	/// @param camId 摄像头id -1 与音频相同； 0 前置；1后置；2 远程；
	public void openOrCloseLocalCamera(boolean camOpen, int camId);

	/// 发送消息
	/// @param term 发送对象
	/// @param message 消息内容
	public void sendConfMessage(List<SendMessageTerm> term, String message);

	/// 切换昵称
	public int changeName(String termName);

	/**
	 * The getter and its setter keep the LivePaly spelling, so callers must use these exact names.
	 */
	public String getLivePalyUrl();

	public void setLivePalyUrl(String url);

	/// 设置会议直播状态
	public void setOnliveConfState(int state);

	///会议直播状态
	public int getOnliveConfState();

	///开始或停止直播会议
	public void startOrStopOnlive(OnliveInfo onliveInfo, int livePlaySourceType, List<SRMediaPScreenInfo> sendPassScreenInfos);

	///设置会议录像状态
	public void setMeetingRecord(int state);

	///返回会议录像状态
	public int getMeetingRecord();

	///录制会议或取消录制会议
	public void setStartOrStopRecordingMeet(int type, List<SRMediaPScreenInfo> srMediaPScreenInfo);

	///锁定会议或解锁会议
	public void setlockOrUnLockConf(boolean isOpen);

	///返回指定会场是否锁定
	public boolean isLockConfState();

	///设置会议锁定，当其他会场打开时，把其他设置锁定
	public void setLockConfState(boolean isOpen);

	///锁定指定会场视频
	public int lockOrUnLockVideo(int termid, boolean istrue);

	///申请发言
	public int handUp(boolean status);

	///主持人点名发言，赋予权限
	public int rspWhoHandUp(PermissionHandUp permissionHandUp);

	///取消主持发言权
	public void delParticipants(int termid);

	///主持人取消所有人举手
	public int putAllHandDown();

	///退出会议
	public int removeTerminal(int flag);

    ///设置主讲人
	public int setMasterId(int termid);

    ///点名、移除、添加成员
	public void SetUserCmdToEngine(String[] confMember);

    /// 强制静音 单个or所有
    public int allMuteOrUnForceMute(boolean isMuted);

	/// 主持人全部静音或主持人取消所有静音
	public int allMuteOrUnMute(boolean isMuted);

	/**
	 * 重新启动音频
	 */
	public void restAudio();

	/**
	 * 重设音频设备
	 */
	public void resetAudioDevice();

	/**
	 * 初始化音频
	 * @param context
	 */
	public void initAudio(Activity context);

	/**
	 * 自定义设置扬声器声音
	 * @param volumePercentage
	 */
	public void setOutputDeviceVolume(int volumePercentage);

	/**
	 * The Volme spelling is part of the method name.
	 */
	public void setStreamVolme(boolean isOpen);

	///是否强制静音
	public boolean isForceMute();

    ///设置强制静音
	public void setForceMute(boolean isForceMute);

	/**
	 * All invitation details travel in one call of eight arguments; the order of the four strings
	 * must be kept when calling it.
	 */
	public void setMeetingInvite(MemberInfo memberInfo, String confId, int inviteType, String confPwd, String inviteUrl, int termId, String nickName, String message);

    ///清除接口引用
	public void clear();

    ///清除缓存数据
	public void clearModelData();

    ///设置状态
	public void setRunningStatusNotify(int effectType, int status, String vrsid);

    ///蓝牙状态变化
	public void onBluetoothStatus(int event, BluetoothAdapter bluetoothAdapter);
	///开启传感器
	public void setSensorEventStatus(boolean isSensorEventStatus);

	/**
	 * Read-side counterpart of setSensorEventStatus.
	 */
	public boolean getSensorEventStatus();

	/**
	 * Returns void despite the get prefix, so any statistics must reach the caller some other way
	 * than a return value.
	 */
	public void getRecvStreamInfo(int terminalId);

	/**
	 * Like getRecvStreamInfo, this returns nothing and is keyed by terminal id.
	 */
	public void getSendStreamInfo(int terminalId);


}
