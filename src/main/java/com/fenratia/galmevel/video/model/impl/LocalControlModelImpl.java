/*
 * Holds one process-wide object for the local side of a meeting. It forwards host and participant
 * controls (mute, lock, record, live, invite, chat, hand raising, camera) to the SDK's control and
 * meeting services, and mirrors each confirmed result into its own flags and into ControlEvent
 * broadcasts. It also owns Android audio routing: initAudio stores an AudioManager in a static
 * field and requests focus. After that, the focus listener, openOrCloseSpeaker and openOrCloseBlue
 * move output between earpiece, speaker and Bluetooth SCO, and keep currentColume as the volume to
 * restore. Where a status is checked, 0 counts as success. clear undoes routing through restAudio,
 * resets the flags and drops the singleton.
 */
package com.fenratia.galmevel.video.model.impl;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.event.ControlEvent;
import com.fenratia.galmevel.video.event.SDKBackEvent;
import com.fenratia.galmevel.video.model.ILocalControlModel;
import com.fenratia.galmevel.video.model.entry.ChatModel;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.util.TvToolsUtil;

import java.util.ArrayList;
import java.util.List;

import org.fenratia.galmevel.entry.DelParticipant;
import org.fenratia.galmevel.entry.InviteInfo;
import org.fenratia.galmevel.entry.OnliveInfo;
import org.fenratia.galmevel.entry.PermissionHandUp;
import org.fenratia.galmevel.entry.SRMediaPScreenInfo;
import org.fenratia.galmevel.entry.SendMessageTerm;
import org.fenratia.galmevel.sdk.MeetingControlService;
import org.fenratia.galmevel.sdk.MeetingService;
import org.fenratia.galmevel.sdk.GalmeVelSDK;

/**
 * Callers reach the single instance through getInstance. Audio state lives partly in static
 * fields, so it is shared even across instances that clear has dropped.
 */
public class LocalControlModelImpl implements ILocalControlModel {


    /**
     * Written only by allMuteOrUnMute when muteAllAudio returns 0, and reset by clearModelData. No
     * method in this class reads it back.
     */
    boolean allMuteState = false;                     // 全体静音状态；true 静音 false 解除静音
    /**
     * Set once initAudio has created the AudioManager and reset by clearModelData. This class
     * never reads it.
     */
    boolean isInitAudio = false;

    private String TAG = LocalControlModelImpl.class.getName();
    private SRLog log = new SRLog(TAG);

    /**
     * Also serves as the "audio is set up" marker. Each audio method returns early while it is
     * null, initAudio only does its work while it is null, and restAudio and clear set it back to
     * null.
     */
    public static AudioManager audioManager;           // 音频管理
    /**
     * Mode captured by initAudio before this class changes anything. restAudio puts it back.
     */
    private static int defaultMode;
    /**
     * Mode read right after setAudioMode in requestAudioFoucs. restAudio restores defaultMode only
     * when the two differ.
     */
    private static int currentMode;
    /**
     * Volume that the focus listener restores on gain. It starts at 3 and is rewritten by
     * requestAudioFoucs and by openOrCloseSpeaker just before each speakerphone switch.
     */
    private static int currentColume = 3;

    /**
     * Reacts to focus changes on the configured stream. Transient loss and can-duck loss silence
     * the stream, gain restores currentColume, and permanent loss gives focus up. The null check
     * matters because restAudio may already have dropped the AudioManager when a late callback
     * arrives.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            log.E("LocalControlModelImpl....onAudioFocusChange....focusChange:" + focusChange);
            if (audioManager == null)
                return;
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // Flags 0 means the volume change shows no UI and plays no sound.
                audioManager.setStreamVolume(ConfigureModelImpl.AudioStreamModel.STREAM_Model, 0, 0);
                log.E("LocalControlModelImpl....onAudioFocusChange..暂时失去音频焦点时取消音量");

            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                log.E("LocalControlModelImpl....onAudioFocusChange..获取音频焦点..当前模式:" + audioManager.getMode() + "  当前音量:" + currentColume);
                // A stored volume of 0 would leave the call silent after focus returns, so 3 is
                // used instead.
                if (currentColume != 0) {
                    audioManager.setStreamVolume(ConfigureModelImpl.AudioStreamModel.STREAM_Model, currentColume, AudioManager.FLAG_PLAY_SOUND);
                    log.E("LocalControlModelImpl....onAudioFocusChange..获取音频焦点恢复音量");
                } else {
                    audioManager.setStreamVolume(ConfigureModelImpl.AudioStreamModel.STREAM_Model, 3, AudioManager.FLAG_PLAY_SOUND);
                    log.E("LocalControlModelImpl....onAudioFocusChange..获取音频焦点恢复音量");
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // Only the listener is unregistered here. Nothing in the listener asks for focus
                // again, so that needs another requestAudioFoucs call.
                audioManager.abandonAudioFocus(afChangeListener);
                log.E("LocalControlModelImpl....onAudioFocusChange..失去音频焦点");

            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) {
                log.E("LocalControlModelImpl....onAudioFocusChange..共用音频焦点了");

            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                // The duck case is handled like a transient loss: the stream is muted rather than
                // lowered.
                audioManager.setStreamVolume(ConfigureModelImpl.AudioStreamModel.STREAM_Model, 0, 0);
                log.E("LocalControlModelImpl....onAudioFocusChange...允许后台播放音乐");

            } else
                log.E("LocalControlModelImpl....onAudioFocusChange....else.");
        }
    };
    /**
     * True means the local microphone is muted. localMicAudio changes it only after the SDK
     * accepts the call, and setMicState overwrites it with no SDK call.
     */
    private boolean micStates = false;                 // 本地静音状态，默认未静音状态
    private Activity activity = null;
    private static LocalControlModelImpl instance;
    /**
     * Recorded by onBluetoothStatus. Decides whether openOrCloseSpeaker goes through SCO, whether
     * requestAudioFoucs routes to Bluetooth and whether restAudio stops SCO.
     */
    private boolean isBluetoothEnable = false;         // 蓝牙是否打开
    private boolean isHead = false;                    // true：耳机模式 false:外放模式默认为外放
    /**
     * The class itself writes 0 (earpiece or Bluetooth) or 1 (speaker). openOrCloseSpeaker stores
     * whatever it is given and treats any non-zero value as speaker.
     */
    private int speakState = 1;             // default speak state SPEAK OPEN ,手机，蓝牙，扬声器共计三种状态
    /**
     * These two caches are only stored and returned here. clearModelData resets them to 1 and
     * false.
     */
    private int cacheLocalSpeak = 1;      // switch float model cache the local state before
    // and initial the local state after
    private boolean cacheLocalMic = false;              // switch float model cache the local state before
    // and initial the local state after

    //sensor状态
    private boolean isonSensorChanged = false;
    /**
     * Changed by allMuteOrUnForceMute on success or set directly via setForceMute. clearModelData
     * leaves it, islockconf, recstate, livestate and liveplayurl untouched.
     */
    private boolean isForceMute = false;
    private boolean islockconf = false;
    /**
     * Chooses start or stop in setStartOrStopRecordingMeet. That method never changes it; it moves
     * only through setMeetingRecord.
     */
    private int recstate = 0;// 0：未录制
    /**
     * Chooses start or stop in startOrStopOnlive. Like recstate, it changes only through its
     * setter.
     */
    private int livestate = 0;// 0：未直播
    private String liveplayurl = "";// 直播url地址

    private MeetingControlService meetingControlService;
    private MeetingService meetingServer;

    /**
     * Both services are looked up once, here. Every wrapper below checks for null and then either
     * does nothing or returns -1, apart from the two that catch the NullPointerException instead.
     */
    private LocalControlModelImpl() {
        meetingControlService = GalmeVelSDK.getInstance().getMeetingControlService();
        meetingServer = GalmeVelSDK.getInstance().getMeetingService();
    }

    /**
     * Synchronized lazy creation. Once clear has set instance to null, the next call builds a
     * fresh object with default field values.
     */
    public static synchronized LocalControlModelImpl getInstance() {
        if (instance == null) {
            instance = new LocalControlModelImpl();
        }
        return instance;
    }


    /**
     * 获取本地静音状态
     */
    @Override
    public boolean getMicState() {
        log.E("获取本地静音状态....micStates:" + micStates);
        return micStates;
    }

    @Override
    public void setMicState(boolean isMicState) {
        // Updates only the cached flag, with no SDK call and no event. localMicAudio is the path
        // that actually mutes.
        this.micStates=isMicState;
        log.E("设置本地麦克风.....setMicState....isMicState:" + isMicState);
    }

    /**
     * 静音
     *
     * @param mute
     */
    @Override
    public void mute(boolean mute, int suid) {
        // A host action on another participant. On status 0 it broadcasts refreshMute for that
        // suid, and the local micStates is left alone.
        if (meetingControlService == null) {
            return;
        }
        int status;
        if (mute) {
            log.E("主持人对参会人(sdk)....静音");
            //静音
            status = meetingControlService.muteAudio(suid);
        } else {
            log.E("主持人对参会人(sdk)....取消静音");
            //停止静音
            status = meetingControlService.unMuteAudio(suid);
        }
        log.E("主持人对参会人  status: " + status + " isMute: " + mute);
        // A non-zero status is only logged, so listeners see no change when the SDK refuses.
        if (status == 0) {
            ControlEvent.getInstance().refreshMute(mute, suid);
        }
    }

    /**
     * return speak state
     *
     * @return
     */
    @Override
    public int getSpeakerState() {
        return speakState;
    }

    @Override
    public void onBluetoothStatus(int connState, BluetoothAdapter bluetoothAdapter) {
        // Only connect and disconnect reroute audio. Before initAudio, openOrCloseBlue returns
        // immediately, but the flag is still recorded so requestAudioFoucs can route to Bluetooth
        // later.
        if (bluetoothAdapter == null) {
            return;
        }
        switch (connState) {
            // 已连接返回2；连接中返回1；已断开返回0；断开中返回3
            case 0:
                log.E("LocalControlModelImpl..已断开....isEnabled:" + bluetoothAdapter.isEnabled());
                // Switching back to speaker happens only if Bluetooth was in use. A disconnect
                // report with no prior connection leaves routing as it was.
                if (isBluetoothEnable)
                    openOrCloseBlue(false);
                isBluetoothEnable = false;
                break;
            case 1:
                log.E("LocalControlModelImpl..链接中....isEnabled:" + bluetoothAdapter.isEnabled());
                break;
            case 2:
                // The adapter's enabled state decides the flag. A connected report with the
                // adapter switched off leaves isBluetoothEnable false and routing unchanged.
                isBluetoothEnable = bluetoothAdapter.isEnabled();
                log.E("LocalControlModelImpl..已链接....isEnabled:" + isBluetoothEnable);
                if (isBluetoothEnable)
                    openOrCloseBlue(true);
                break;
            case 3:
                log.E("LocalControlModelImpl.断开中..isEnabled:" + bluetoothAdapter.isEnabled());
                // Same as the disconnected case, but the flag is cleared only when it was set.
                if (isBluetoothEnable) {
                    openOrCloseBlue(false);
                    isBluetoothEnable = false;
                }
                break;
        }
    }

    @Override
    public boolean getHeadState() {
        return isHead;
    }

    @Override
    public void setHeadState(boolean isHead) {
        this.isHead = isHead;
        log.E("setHeadState。。。。耳机模式。。isHead：" + isHead);
    }

    /**
     * 获取音频焦点
     *
     * @param activity
     */
    @Override
    public void initAudio(Activity activity) {
        // A null activity leaves everything untouched, including the stored activity.
        if (activity == null)
            return;
        this.activity = activity;
        // While audio is already set up, a second call only swaps the stored activity. Focus is
        // not requested again until restAudio or clear resets audioManager.
        if (LocalControlModelImpl.audioManager == null) {
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // Captured before requestAudioFoucs calls setAudioMode, so restAudio can return the
            // device to its pre-meeting mode.
            defaultMode = audioManager.getMode();
            log.E("LocalControlModelImpl...会议前音频模式...defaultMode:" + defaultMode);
            requestAudioFoucs();
            isInitAudio = true;
        }
    }

    /**
     * Sequence on success: set the mode, record it, bind the activity's volume keys to the stream,
     * choose and apply a starting volume, then reapply Bluetooth routing. If focus is refused,
     * none of these steps run.
     */
    public void requestAudioFoucs() {
        try {
            if (LocalControlModelImpl.audioManager == null) {
                return;
            }
            int result = audioManager.requestAudioFocus(afChangeListener,
                    ConfigureModelImpl.AudioStreamModel.STREAM_Model,
                    // Request transient focus, others may duck.
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
                // Runs before currentMode is read, so currentMode reflects the meeting mode that
                // restAudio compares against defaultMode.
                setAudioMode();

                currentMode = audioManager.getMode();
                log.E("LocalControlModelImpl..获取音频焦点.....currentMode:" + currentMode + " : " + ConfigureModelImpl.AudioStreamModel.STREAM_Model);
                //当你的app使用了通讯功能后，相关音量控制应该随之改变，通过下面这个函数
                if (activity != null)
                    activity.setVolumeControlStream(ConfigureModelImpl.AudioStreamModel.STREAM_Model);
                int maxVolume = audioManager.getStreamMaxVolume(ConfigureModelImpl.AudioStreamModel.STREAM_Model);
                // Box devices keep their current volume. Other devices start at half of maximum
                // plus one; for example, a maximum of 15 gives 15 / 2 + 1 = 8, and a maximum of 7
                // gives 4.
                boolean isBox = TvToolsUtil.isBox();
                if (isBox) {
                    currentColume = audioManager.getStreamVolume(ConfigureModelImpl.AudioStreamModel.STREAM_Model);
                } else {
                    //calculate the half of volume
                    currentColume = (maxVolume / 2) + 1;
                }

                log.E("LocalControlModelImpl...音频申请成功.....requestAudioFoucs....currentColume:" + currentColume + "...maxVolume:" + maxVolume + " isBluetoothEnable : " + isBluetoothEnable);
                //set the initial volume
                audioManager.setStreamVolume(ConfigureModelImpl.AudioStreamModel.STREAM_Model, currentColume,
                        AudioManager.FLAG_PLAY_SOUND);
                // A headset reported before initAudio was only recorded, so routing to it happens
                // here once focus is held.
                if (isBluetoothEnable) {
                    openOrCloseBlue(true);
                }
            }
        } catch (Exception ex) {
            // Any exception aborts the remaining steps and is only printed.
            ex.printStackTrace();
        }
    }

    /**
     * set the local device output volume
     *
     * @param outPutVolume
     */
    @Override
    public void setOutputDeviceVolume(int outPutVolume) {
        try {
            // Without a control service the NullPointerException is caught, so the call silently
            // does nothing.
            meetingControlService.SetOutputDeviceVolume(outPutVolume);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开或关闭本地麦克风
     */
    @Override
    public void localMicAudio(boolean mute, int suid) {
        // Uses the same SDK calls as mute, but treats suid as the local user. On success it
        // records micStates and broadcasts localMuteBack instead of refreshMute.
        if (meetingControlService == null) {
            return;
        }
        int localMuteStatus;
        if (mute) {
            log.I("LocalControlModelImpl.....localMicAudio(sdk)。。静音");
            //静音
            localMuteStatus = meetingControlService.muteAudio(suid);
        } else {
            log.I("LocalControlModelImpl.....localMicAudio(sdk)。。取消静音");
            //停止静音
            localMuteStatus = meetingControlService.unMuteAudio(suid);
        }
        if (localMuteStatus == 0) {
            this.micStates = mute;
            log.I("LocalControlModelImpl.....设置本地麦克风的状态.....micStates:" + micStates);
            ControlEvent.getInstance().localMuteBack(mute);
        }
    }

    /**
     * 主持人全体静音or取消全体静音
     *
     * @param mute
     */
    @Override
    public int allMuteOrUnForceMute(boolean mute) {
        // Returns -1 when there is no service, otherwise the SDK status. isForceMute follows the
        // request only on status 0.
        int status = -1;
        if (meetingControlService != null) {
            log.E("主持人强制静音.....allMuteOrUnForceMute(sdk)....isforcemute:" + mute);
            status = meetingControlService.setForceMuteAudio(mute);
            if (status == 0) {
                this.isForceMute = mute;
            }
        }
        return status;
    }

    @Override
    public boolean isForceMute() {
        return isForceMute;
    }

    @Override
    public void setForceMute(boolean isForceMute) {
        this.isForceMute = isForceMute;
    }

    @Override
    public void setlockOrUnLockConf(boolean lock) {
        // On status 0 the lock flag is stored and broadcast. A refusal leaves the flag and
        // listeners unchanged.
        if (meetingControlService != null) {
            log.E("主持人锁定会议(sdk).......islockconf:" + lock);
            int status = meetingControlService.setLockOrUnLockConf(lock);
            if (status == 0) {
                this.islockconf = lock;
                ControlEvent.getInstance().updateLockConfState(islockconf);
                log.E("更新当前会议锁定的状态.......islockconf:" + islockconf);
            }
        }

    }

    @Override
    public boolean isLockConfState() {
        return islockconf;
    }

    @Override
    public void setLockConfState(boolean islockconf) {
        this.islockconf = islockconf;
    }

    @Override
    public void delParticipants(int suid) {
        if (meetingControlService != null) {
            // The SDK takes a list, so a single-element list carries the one participant to
            // remove.
            List<DelParticipant> delParticipantList = new ArrayList<>();
            DelParticipant delParticipant = new DelParticipant();
            delParticipant.setSuid(suid);
            delParticipantList.add(delParticipant);
            log.E("锁定会议主持人移除参会人(sdk).....suid:" + suid);
            meetingControlService.delParticipants(delParticipantList);
        }

    }

    @Override
    public void resetAudioDevice() {
        if (meetingControlService != null) {
            // Success is only logged. A failure status produces no output.
            int status = meetingControlService.resetAudioDevice();
            if (status == 0) {
                log.E("重新音频设备（sdk）.....成功");
            }
        }
    }

    @Override
    public void setStartOrStopRecordingMeet(int confId, List<SRMediaPScreenInfo> mediaPScreenInfo) {
        if (meetingControlService != null) {
            // recstate 0 means not recording, so start. Any other value stops.
            if (recstate == 0) {
                log.E("开始会议录制(sdk).....");
                meetingControlService.startMeetingRecord(confId, mediaPScreenInfo);

            } else {
                log.E("结束会议录制(sdk).....");
                meetingControlService.stopMeetingRecord(confId, mediaPScreenInfo);

            }
        }
    }

    @Override
    public int getMeetingRecord() {
        return recstate;
    }

    @Override
    public void setMeetingRecord(int recstate) {
        this.recstate = recstate;
    }

    @Override
    public void setMeetingInvite(MemberInfo memberInfo, String terminalToken, int terminalId, String terminalName, String confId, int msg_type
            , String callOptions, String companyID) {
        // Returns silently when the member, a non-zero terminal id, the name, the conference id or
        // the token is missing. callOptions and companyID are passed through unchecked.
        if (memberInfo == null || terminalId == 0 || CommonUtils.isEmpty(terminalName)
                || CommonUtils.isEmpty(confId) || CommonUtils.isEmpty(terminalToken))
            return;
        try {
            InviteInfo inviteInfo = new InviteInfo();
            inviteInfo.setConfId(confId);
            inviteInfo.setTermName(terminalName);
            String msgType = "";
            // Usertype 2 puts the suid into rooms and every other type into participants, so only
            // one of the two fields is set per invite.
            if (memberInfo.getUsertype() == 2) {
                inviteInfo.setRooms(String.valueOf(memberInfo.getSuid()));
            } else {
                inviteInfo.setParticipants(String.valueOf(memberInfo.getSuid()));
            }
            // A zero type is sent as an empty string; for example, 3 becomes "3".
            if (msg_type != 0)
                msgType = String.valueOf(msg_type);
            inviteInfo.setMsgType(msgType);
            inviteInfo.setTermId(terminalId);
            inviteInfo.setToken(terminalToken);

            inviteInfo.setCallOption(callOptions);
            inviteInfo.setCompanyID(companyID);

            // Rebuilds the request as a query string for tracing, with the token printed masked.
            log.E("set" +"MeetingInvite邀请: " + GalmeVelSDK.getInstance().getPassUrl()+"/conference/inviteOnline?appId=YOUR_APP_ID&secretKey=YOUR_SECRET_KEY&token=***&terName=" + terminalName + "&terId=" + terminalId +
                    "&confId=" + confId + "&companyID="+companyID+ "&participant=" + inviteInfo.getParticipants() +
                    "&rooms=" + inviteInfo.getRooms() + "&msgType=" + msgType+ "&callOption=" + callOptions+ "&companyID="+companyID);
            // The NullPointerException catch also covers a missing meeting service.
            meetingServer.meetingInvite(inviteInfo);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void startOrStopOnlive(OnliveInfo onliveInfo, int confId, List<SRMediaPScreenInfo> mediaPScreenInfo) {
        if (meetingControlService != null) {
            // livestate 0 means not live, so start with onliveInfo. Any other value stops, and
            // onliveInfo is not used on that path.
            if (livestate == 0) {
                log.E("开始直播....(sdk)");
                meetingControlService.startMeetingLive(onliveInfo, confId, mediaPScreenInfo);

            } else {
                log.E("停止直播....(sdk)");
                meetingControlService.stopMeetingLive(confId, mediaPScreenInfo);

            }
        }
    }

    @Override
    public int getOnliveConfState() {
        return livestate;
    }

    @Override
    public void setOnliveConfState(int livestate) {
        this.livestate = livestate;
    }

    @Override
    public void sendConfMessage(List<SendMessageTerm> toTermIdList, String message) {
        if (meetingControlService != null) {
            log.E("发送聊天消息(sdk)....chatMessage......message=" + message);
            // On status 0 a ChatModel with the same recipients and text is broadcast, so the local
            // chat view can show the sent message. A failure broadcasts nothing.
            int status = meetingControlService.sendConfMessage(toTermIdList, message);
            if (status == 0) {
                log.E("发送聊天消息(sdk)...chatMessage.......发送成功");
                ChatModel chatModel = new ChatModel();
                chatModel.setToTermIdList(toTermIdList);
                chatModel.setContent(message);
                ControlEvent.getInstance().updateSendMessage(chatModel);

            }

        }


    }

    @Override
    public String getLivePalyUrl() {
        return liveplayurl;
    }

    @Override
    public void setLivePalyUrl(String liveplayurl) {
        this.liveplayurl = liveplayurl;
    }

    /**
     * 重置音频模式
     */
    @Override
    public void restAudio() {
        // Without an AudioManager only the final null assignment runs.
        if (audioManager != null) {
            log.E("LocalControlModelImpl。。。。1111....restAudio。。setMode。defaultMode:" + defaultMode + " getMode： " + audioManager.getMode());
            // SCO is stopped only when the mode also differs from the pre-meeting one. Focus is
            // abandoned in both cases.
            if (currentMode != defaultMode) {
                audioManager.setMode(defaultMode);
                log.E("LocalControlModelImpl。。。。openOrCloseSpeaker....restAudio。。setMode。defaultMode:" + defaultMode + " getMode： " + audioManager.getMode());
                if (isBluetoothEnable) {
                    audioManager.setBluetoothScoOn(false);
                    audioManager.stopBluetoothSco();//关闭蓝牙SCO连接
                }
            }
            if (afChangeListener != null)
                audioManager.abandonAudioFocus(afChangeListener);
            log.E("LocalControlModelImpl。。。restAudio。。。。currentColume:" + currentColume);
        }
        // Clearing the field makes later audio calls no-ops and lets the next initAudio capture a
        // new default mode and request focus again.
        audioManager = null;

    }

    /**
     * 设置音频播放方式
     * switch speaker model
     * 0 ear model 1 speaker model
     */
    @Override
    public void openOrCloseSpeaker(int speakMode) {
        // Before initAudio or after restAudio the mode is not recorded, the SDK is not told and no
        // event fires.
        if (audioManager == null)
            return;

        log.E("LocalControlModelImpl....openOrCloseSpeaker....扬声器..speakMode:" + speakMode +
                "  ..isBluetoothEnable=" + isBluetoothEnable + "     isSpeakerphoneOn:" +
                audioManager.isSpeakerphoneOn()+"     isBluetoothScoOn:"+audioManager.isBluetoothScoOn() +
                "   isBluetoothScoAvailableOffCall:" +audioManager.isBluetoothScoAvailableOffCall());
        try {
            // The mode is stored and sent to the SDK before local routing changes. 0 takes the
            // earpiece or Bluetooth path, and any other value takes the speaker path.
            speakState = speakMode;
            boolean isSpeakOnOrOff=false;
            if (meetingServer != null) {
                meetingServer.setSpeakerMode(speakState);
            }
            if (speakState == 0) {
                if (isBluetoothEnable) {
                    if (audioManager.isSpeakerphoneOn()) {
                        log.E("LocalControlModelImpl....openOrCloseSpeaker....蓝牙状态下关闭扬声器.......");
                        // The volume is captured before each speakerphone switch, so the focus
                        // listener later restores this level rather than the other route's.
                        currentColume = audioManager.getStreamVolume(ConfigureModelImpl.AudioStreamModel.STREAM_Model);
                        audioManager.setSpeakerphoneOn(false);
                    }
                    // When SCO is not active it is restarted: stopped, then after a 500 ms sleep
                    // switched on and started. The sleep blocks the calling thread for that time.
                    if(!audioManager.isBluetoothScoOn()){
                        log.E("LocalControlModelImpl....openOrCloseSpeaker....蓝牙状态下,重新连接蓝牙.......");
                        audioManager.stopBluetoothSco();//关闭蓝牙SCO连接
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        audioManager.setBluetoothScoOn(true);// 打开SCO
                        audioManager.startBluetoothSco();//建立蓝牙SCO连接
                    }
                } else {
                    if (audioManager.isSpeakerphoneOn()) {
                        log.E("LocalControlModelImpl....openOrCloseSpeaker....关闭扬声器.......");
                        currentColume = audioManager.getStreamVolume(ConfigureModelImpl.AudioStreamModel.STREAM_Model);
                        audioManager.setSpeakerphoneOn(false);
                    }
                }
            } else {
                isSpeakOnOrOff=true;
                // With Bluetooth connected, SCO is turned off first so output can move to the
                // speaker.
                if (isBluetoothEnable ) {
                    if (audioManager.isBluetoothScoOn()){
                        log.E("LocalControlModelImpl....openOrCloseSpeaker....蓝牙状态下，断开蓝牙.......");
                        audioManager.setBluetoothScoOn(false);// 失能SCO
                        audioManager.stopBluetoothSco();//关闭蓝牙SCO连接
                    }
                    if (!audioManager.isSpeakerphoneOn()) {
                        log.E("LocalControlModelImpl....openOrCloseSpeaker....蓝牙状态下打开扬声器.......");
                        currentColume = audioManager.getStreamVolume(ConfigureModelImpl.AudioStreamModel.STREAM_Model);
                        audioManager.setSpeakerphoneOn(true);
                    }
                } else {
                    if (!audioManager.isSpeakerphoneOn()) {
                        currentColume = audioManager.getStreamVolume(ConfigureModelImpl.AudioStreamModel.STREAM_Model);

                        audioManager.setSpeakerphoneOn(true);
                        log.E("LocalControlModelImpl...openOrCloseSpeaker....外放模式...getMode:" + audioManager.getMode() + "  当前音量:"
                                + audioManager.getStreamVolume(ConfigureModelImpl.AudioStreamModel.STREAM_Model)
                                + "   isSpeakerphoneOn:" + audioManager.isSpeakerphoneOn());
                    }
                }
            }

            log.E("LocalControlModelImpl...end...openOrCloseSpeaker....isBluetoothA2dpOn:" + audioManager.isBluetoothA2dpOn()
                    +" isBluetoothScoOn:"+audioManager.isBluetoothScoOn()+ "   isSpeakerphoneOn:" + audioManager.isSpeakerphoneOn());
            // Broadcasts true for the speaker path and false for earpiece or Bluetooth, whether or
            // not a switch was needed.
            ControlEvent.getInstance().localSpeakBack(isSpeakOnOrOff);
        } catch (Exception e) {
            // Any exception is only printed, so speakState and the SDK setting may already be
            // updated without the routing change.
            e.printStackTrace();
        }
    }

    @Override
    public boolean getBluetoothStatus() {
        return isBluetoothEnable;
    }

    /**
     * set the audio mode
     */
    public void setAudioMode() {
        // On API 21 and above, one device model matched by Build.MODEL gets AUDIO_MODEL_0 and
        // every other model gets AUDIO_MODEL. Below 21 the mode is always AUDIO_MODEL_0.
        if (audioManager == null)
            return;
        log.E("LocalControlModelImpl..setAudioMode...SDK_INT:" + Build.VERSION.SDK_INT + " getMode： " + audioManager.getMode() + " ： " + TvToolsUtil.isBox());
        if (Build.VERSION.SDK_INT >= 21) {
            String model = Build.MODEL;
            log.E("LocalControlModelImpl..当前手机的型号...model:" + model);
            if (!CommonUtils.isEmpty(model.toString()) && model.toString().equals("SM-G5700")) {
                audioManager.setMode(ConfigureModelImpl.AudioStreamModel.AUDIO_MODEL_0);
            } else
                audioManager.setMode(ConfigureModelImpl.AudioStreamModel.AUDIO_MODEL);
        } else {
            audioManager.setMode(ConfigureModelImpl.AudioStreamModel.AUDIO_MODEL_0);
        }
        log.E("LocalControlModelImpl...setAudioMode..isBlueConnect:" + isBluetoothEnable + "  getMode:" + audioManager.getMode());
    }


    /**
     * Opening sets AUDIO_MODEL, turns the speaker off and starts SCO, sets speakState 0 and
     * broadcasts false. Closing reapplies setAudioMode, turns the speaker on and stops SCO, sets
     * speakState 1 and broadcasts true. Closing therefore always ends on the speaker, never the
     * earpiece.
     */
    @Override
    public void openOrCloseBlue(boolean isOpne) {
        if (LocalControlModelImpl.audioManager == null) {
            return;
        }
        if (isOpne) {//打开
            if (LocalControlModelImpl.audioManager != null) {
                log.E("LocalControlModelImpl..打开蓝牙.start...isBluetoothScoOn:" + audioManager.isBluetoothScoOn()+" isBluetoothA2dpOn:" + audioManager.isBluetoothA2dpOn());
                audioManager.setMode(ConfigureModelImpl.AudioStreamModel.AUDIO_MODEL);
                LocalControlModelImpl.audioManager.setSpeakerphoneOn(false);
                LocalControlModelImpl.audioManager.setBluetoothScoOn(true);// 打开SCO
                LocalControlModelImpl.audioManager.startBluetoothSco();//建立蓝牙SCO连接
                speakState = 0;
                ControlEvent.getInstance().localSpeakBack(false);

                log.E("LocalControlModelImpl..打开蓝牙.end...isBluetoothScoOn:" + audioManager.isBluetoothScoOn() +" isBluetoothA2dpOn:" + audioManager.isBluetoothA2dpOn() );

            }

        } else {
            if (LocalControlModelImpl.audioManager != null) {
                log.E("LocalControlModelImpl...关闭蓝牙.start...isBluetoothScoOn:" + audioManager.isBluetoothScoOn()+" isBluetoothA2dpOn:" + audioManager.isBluetoothA2dpOn() );
                setAudioMode();
                LocalControlModelImpl.audioManager.setSpeakerphoneOn(true);
                LocalControlModelImpl.audioManager.setBluetoothScoOn(false);// 失能SCO
                LocalControlModelImpl.audioManager.stopBluetoothSco();//关闭蓝牙SCO连接
                speakState = 1;
                ControlEvent.getInstance().localSpeakBack(true);
                log.E("LocalControlModelImpl...关闭蓝牙.end...isBluetoothScoOn:" + audioManager.isBluetoothScoOn()+" isBluetoothA2dpOn:" + audioManager.isBluetoothA2dpOn() );

            }
        }
    }


    @Override
    public int getCacheLocalSpeak() {
        return cacheLocalSpeak;
    }

    /**
     * The two caches hold speaker and mic states across a mode switch. They are only stored here
     * and applied by callers.
     */
    @Override
    public void setCacheLocalSpeak(int cacheLocalSpeak) {
        this.cacheLocalSpeak = cacheLocalSpeak;
    }

    @Override
    public boolean getCacheLocalMic() {
        return cacheLocalMic;
    }

    @Override
    public void setCacheLocalMic(boolean cacheLocalMic) {
        this.cacheLocalMic = cacheLocalMic;
    }

    @Override
    public int allMuteOrUnMute(boolean mute) {
        // Uses muteAllAudio, unlike allMuteOrUnForceMute, which uses setForceMuteAudio. Only this
        // one records allMuteState.
        int status = -1;
        if (meetingControlService != null) {
            status = meetingControlService.muteAllAudio(mute);
        }
        // With no service the status stays -1, so the flag is not changed.
        if (status == 0) {
            this.allMuteState = mute;
        }
        return status;
    }

    @Override
    public void setStreamVolme(boolean acceptAudio) {
    }

    @Override
    public int handUp(boolean handUp) {
        int status = -1;
        if (meetingControlService != null) {
            status = meetingControlService.handUp(handUp);
            log.E("LocalControlModelImpl....isHandUp: " + handUp + " handUp:" + status);
        }
        if (status == 0) {
            ControlEvent.getInstance().localHandUp(handUp);
        }
        return status;
    }

    @Override
    public int rspWhoHandUp(PermissionHandUp permissionHandUp) {
        int status = -1;
        if (meetingControlService != null) {
            // Returns the SDK status unchanged. No local state or event is updated for the
            // response.
            status = meetingControlService.rspWhoHandUp(permissionHandUp);
            log.E("LocalControlModelImpl....rspWhoHandUp: " + permissionHandUp.isIspermission() + " handUp:" + status);
        }
        return status;
    }

    @Override
    public int putAllHandDown() {
        int status = -1;
        if (meetingControlService != null) {
            // Returns -1 without a service, otherwise the SDK status. No local state changes.
            status = meetingControlService.putAllHandDown();
            log.E("LocalControlModelImpl.....putAllHandDown:" + status);
        }
        return status;
    }

    @Override
    public int removeTerminal(int suid) {
        if (meetingControlService == null)
            return -1;
        // Passes the SDK status straight through. Local lists are not touched here.
        return meetingControlService.removeTerminal(suid);
    }

    @Override
    public int setMasterId(int termId) {
        int status = -1;
        if (meetingControlService != null) {
            // On status 0, SDKBackEvent announces the transfer to termId locally.
            status = meetingControlService.setMasterId(termId);
        }
        log.E("LocalControlModelImpl.....setMasterId.....setMaster=" + status);
        if (status == 0) {
            SDKBackEvent.getInstance().onMasterTransferCallBack(termId);
        }
        return status;
    }

    @Override
    public int changeName(String name) {
        int status = -1;
        if (meetingControlService == null)
            return status;
        // No event is raised on success; the caller gets only the status.
        status = meetingControlService.changeName(name);
        return status;
    }

    @Override
    public int lockOrUnLockVideo(int suid, boolean isLock) {
        if (meetingControlService == null)
            return -1;
        // Returns -1 without a service, otherwise the SDK status for locking or unlocking the
        // video of suid.
        return meetingControlService.lockOrUnLock(suid, isLock);
    }

    @Override
    public void getSendStreamInfo(int streamId) {
        if (meetingControlService == null)
            return;
        // These pass-throughs return nothing and do nothing when no control service exists.
        meetingControlService.getSendStreamInfo(streamId);
    }

    @Override
    public void getRecvStreamInfo(int streamId) {
        if (meetingControlService == null)
            return;
        meetingControlService.getRecvStreamInfo(streamId);
    }

    @Override
    public void SetUserCmdToEngine(String[] userCmd) {
        if (meetingControlService == null)
            return;
        meetingControlService.SetUserCmdToEngine(userCmd);
    }

    @Override
    public void setRunningStatusNotify(int netAdapterType, int useRingTone, String H323CallID) {
        if (meetingServer != null) {
            // Uses the meeting service rather than the control service, so it can still run when
            // only the control lookup gave null.
            meetingServer.setRunningStatusNotify(netAdapterType, useRingTone, H323CallID);
        }
    }

    @Override
    public void clear() {
        // restAudio must run first, while the AudioManager is still set, so mode, SCO and focus
        // can be restored before the singleton is dropped.
        this.restAudio();
        clearModelData();
        instance = null;
        activity = null;
        audioManager = null;

    }

    @Override
    public void clearModelData() {
        micStates = false;
        isHead = false;
        speakState = 1;
        isonSensorChanged = false;
        allMuteState = false;
        cacheLocalMic = false;
        cacheLocalSpeak = 1;
        isBluetoothEnable = false;
        isInitAudio = false;
    }

    @Override
    public boolean getSensorEventStatus() {
        return isonSensorChanged;
    }

    @Override
    public void setSensorEventStatus(boolean mIsSensor) {
        // Stored only. Nothing in this class acts on the sensor flag.
        this.isonSensorChanged = mIsSensor;
    }

    @Override
    public void openOrCloseLocalCamera(boolean isOpen, int selfSuid) {
        // Without a meeting service both open and close are silently ignored. selfSuid is passed
        // straight to the SDK camera call.
        if (meetingServer == null)
            return;
        if (isOpen) {
            log.E("openOrCloseLocalCamera...打开本地相机(sdk)...");
            meetingServer.openCamera(selfSuid);
        } else {
            log.E("openOrCloseLocalCamera....关闭本地相机(sdk)..");
            meetingServer.closeCamera(selfSuid);
        }

    }


}
