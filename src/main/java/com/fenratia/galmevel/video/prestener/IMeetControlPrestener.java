/*
 * Declares the in-meeting controls a presenter offers over the local microphone, speaker and
 * camera, hand raising, muting, locking, recording, live streaming, messages and audio devices.
 * Most controls come as paired setters and getters over cached state. Several commands return an
 * int result rather than void, and a clearData method is declared alongside them.
 */
package com.fenratia.galmevel.video.prestener;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import com.fenratia.galmevel.video.model.entry.MemberInfo;

import java.util.List;

import org.fenratia.galmevel.entry.OnliveInfo;
import org.fenratia.galmevel.entry.PermissionHandUp;
import org.fenratia.galmevel.entry.SRMediaPScreenInfo;
import org.fenratia.galmevel.entry.SendMessageTerm;

public interface IMeetControlPrestener {

    void meetControl(Activity activity, String confName, MemberInfo info, boolean micIsOnline, String ucid);

    void setCacheLocalMic(boolean isOpen);

    boolean getCacheLocalMic();

    /**
     * Speaker state is cached as an int while microphone state is a boolean, so callers pass and
     * read a numeric speaker value.
     */
    void setCacheLocalSpeak(int isOpen);

    int getCacheLocalSpeak();

    int handUp(boolean isHandUp);

    void localSpeak();

    boolean isHandUp();

    void setMicState(boolean micState);

    boolean getMicState();

    int getMeetingRecord();

    int getSpeakState();

    void openOrCloseLocalSpeak(int type);

    void openOrCloseLocalMicAudio(boolean isOpen);

    void getSendStreamInfo(int mediaId);

    void getRecvStreamInfo(int mediaId);

    void setSensorEventChange(boolean on);

    void initAudo(Activity activity);

    void changeName(String name, int termid);

    int localMicAudio(Activity activity, int type);

    void resetAudioDevice();

    boolean isForceMute();

    void setForceMute(boolean flag);
    /**
     * meeting mute
     *
     * @param isMute
     */
    void allMuteOrUnAllMute(boolean isMute);

    /**
     * meeting mute
     *
     * @param isForce
     */
    int allMuteOrUnForceMute(boolean isForce);
    void setHeadset(boolean headset);
    int getOnliveConfState();

    /**
     * put all hands down
     */
    int putAllHandDown();
    int rspWhoHandUp(PermissionHandUp permissionHandUp);
    void setLockConfState(boolean isLock);
    boolean isLockConfState();
    void setStreamVolme(boolean isSet);
    void setOutputDeviceVolume(int volumeDeviceValue);
    void SetUserCmdToEngine(String[] cmds);
    void sendConfMessage(List<SendMessageTerm> sendMessage, String recvContact);
    void onBluetoothStatus(int status,BluetoothAdapter blueToothAdapter);
    boolean getBluetoothStatus();
    /**
     * Recording and live streaming both take an int type plus the current list of media screen
     * entries.
     */
    void setStartOrStopRecordingMeet(int type, List<SRMediaPScreenInfo> mMediaInfoList);
    void setlockOrUnLockConf(boolean isLock);
    /**
     * Network level and bit rate arrive as ints, but delay as a string.
     */
    void setRunningStatusNotify(int netWorkLeve, int bitRate, String netDelay);
    void clearData();
    void openOrCloseLocalCamera(boolean is_open,int type);
    void startOrStopOnlive(OnliveInfo onliveInfo,int type, List<SRMediaPScreenInfo> mMediaInfoList);
    String getLivePalyUrl();
}
