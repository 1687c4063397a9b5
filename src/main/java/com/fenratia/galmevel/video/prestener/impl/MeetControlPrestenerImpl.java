/*
 * Presenter that sits between the meeting screen and three shared singleton models. The local
 * control model drives the microphone, speaker, camera, hand-up and meeting commands. The meeting
 * video model holds the current terminal id, the master id, the hand-up flag, the lock id and the
 * meeting info, and a camera model caches camera state. Most methods forward straight to the local
 * control model. The microphone, mute and video paths combine both models and report outcomes as
 * integer codes or through the ControlEvent, CameraEvent, SceneModeEvent and TermEvent singletons.
 */
package com.fenratia.galmevel.video.prestener.impl;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.event.CameraEvent;
import com.fenratia.galmevel.video.event.ControlEvent;
import com.fenratia.galmevel.video.event.SceneModeEvent;
import com.fenratia.galmevel.video.event.TermEvent;
import com.fenratia.galmevel.video.model.ICameraModel;
import com.fenratia.galmevel.video.model.ILocalControlModel;
import com.fenratia.galmevel.video.model.IMeetVideoModel;
import com.fenratia.galmevel.video.model.bean.Term;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.impl.CameraModelImpl;
import com.fenratia.galmevel.video.model.impl.LocalControlModelImpl;
import com.fenratia.galmevel.video.model.impl.MeetVideoModelImpl;
import com.fenratia.galmevel.video.passsdk.manages.plug.VideoPlugManage;
import com.fenratia.galmevel.video.prestener.IMeetControlPrestener;
import com.fenratia.galmevel.video.util.RequestPermissionsUtil;
import com.fenratia.galmevel.video.util.SRUtil;

import java.util.List;

import org.fenratia.galmevel.entry.MeetingInfo;
import org.fenratia.galmevel.entry.OnliveInfo;
import org.fenratia.galmevel.entry.PermissionHandUp;
import org.fenratia.galmevel.entry.SRMediaPScreenInfo;
import org.fenratia.galmevel.entry.SendMessageTerm;

public class MeetControlPrestenerImpl implements IMeetControlPrestener {

    ILocalControlModel meetControlModel;
    IMeetVideoModel meetVideoModel;
    /**
     * Shared between localMicAudio and the permission callback it registers; it is only meaningful
     * right after that call returns.
     */
    boolean tipMicState = false;
    private String TAG = MeetControlPrestenerImpl.class.getName();
    SRLog log = new SRLog(TAG);
    private ICameraModel cameraModel = null;

    /**
     * All three models come from getInstance, so this presenter shares their state with every
     * other holder of the same singletons.
     */
    public MeetControlPrestenerImpl() {
        meetControlModel = LocalControlModelImpl.getInstance();
        meetVideoModel = MeetVideoModelImpl.getInstance();
        cameraModel = CameraModelImpl.getInstance();
    }

    /**
     * 自己麦克风；
     */
    @Override
    public int localMicAudio(final Activity activity, final int micMode) {
        try {
            // Return codes: 1 after muting, 4 when forced-muted with micMode 3, 3 after lowering a
            // raised hand, 2 after raising it, 0 when the unmute ran at once, and -1 otherwise.
            boolean micState = meetControlModel.getMicState();

            log.I("localMicAudio.......当前mic状态：" + micState);
            if (micState) {

                log.I("SRVideoActivity...localMicAudio......isForceMute:" + meetControlModel.isForceMute() + " getMasterId:" + meetVideoModel.getMasterId() + " getCurrentTermId:" + meetVideoModel.getCurrentTermId());
                // Forced mute binds only a terminal that is not the master; when the current
                // terminal id equals the master id it may unmute freely.
                if (meetControlModel.isForceMute() && meetVideoModel.getMasterId() != meetVideoModel.getCurrentTermId()) {
                    // Mode 3 returns before touching hand-up state, so that mode reports the block
                    // without raising or lowering the hand.
                    if (micMode == 3) {
                        return 4;
                    }
                    // Toggles the hand instead of unmuting. For example, with the hand already up
                    // it is lowered and 3 is returned; otherwise it is raised and 2 is returned.
                    if (meetVideoModel.isHandUp()) {
                        //已经举手
                        meetControlModel.handUp(false);
                        return 3;
                    } else {
                        meetControlModel.handUp(true);
                        return 2;
                    }
                } else {
                    // Reset before the request so a true left over from an earlier call cannot
                    // make this call report 0.
                    tipMicState = false;
                    RequestPermissionsUtil.getInstance().initAudioPermission(activity, 103, new RequestPermissionsUtil.AudioPermissionsListener() {
                        @Override
                        public void onAudio() {
                            tipMicState = true;
                            meetControlModel.setMicState(false);
                            openOrCloseLocalMicAudio(false);
                        }
                    });
                    // tipMicState is true only when onAudio ran within this call, that is when the
                    // permission was already held. A permission still being asked for gives -1.
                    if (tipMicState) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            } else {
                // When the stored state is false this branch mutes. openOrCloseLocalMicAudio(true)
                // passes true and the current terminal id to the model.
                meetControlModel.setMicState(false);
                openOrCloseLocalMicAudio(true);
                return 1;
            }
        } catch (NullPointerException e) {
            // A null anywhere in the chain gives the same -1 as a pending permission, so callers
            // cannot tell the two apart.
            e.printStackTrace();
            return -1;
        }
    }


    @Override
    public void openOrCloseLocalMicAudio(boolean isMic) {
        // Muting is never blocked. Only the unmute path checks the forced-mute rule, and when it
        // is blocked it just logs.
        if (isMic) {
            log.I("SRVideoActivity...localMicAudio...设置静音(sdk)");
            meetControlModel.localMicAudio(true, meetVideoModel.getCurrentTermId());
        } else {
            //被主持人强制静音不能取消静音
            if (meetControlModel.isForceMute() && meetVideoModel.getMasterId() != meetVideoModel.getCurrentTermId()) {

                log.E("被主持人强制静音了，不能取消静音.......openOrCloseLocalMicAudio.............");

            } else {
                log.I("SRVideoActivity...localMicAudio...设置取消静音(sdk)");
                meetControlModel.localMicAudio(false, meetVideoModel.getCurrentTermId());
            }
        }
    }

    @Override
    public void allMuteOrUnAllMute(boolean isMute) {
        // Local state changes only when the model returns 0; any other code leaves the mic state
        // and the terminal list untouched.
        int ret = meetControlModel.allMuteOrUnMute(isMute);
        if (ret == 0) {//成功
            // Only unmute-all clears the stored mic state; mute-all leaves it as it was and only
            // updates the terminal list.
            if (!isMute) {
                meetControlModel.setMicState(isMute);
            }
            meetVideoModel.updateTermListAllMute(isMute);
        }
    }

    @Override
    public void initAudo(Activity activity) {
        // initAudio runs before the speaker state is read. The stored state is then reapplied: 1
        // opens the speaker, and any other value, for example 2, is treated as 0 (closed).
        meetControlModel.initAudio(activity);
        int speakState = meetControlModel.getSpeakerState();
        log.E("localSpeak.....initAudo...speakState:" + speakState);
        if (speakState == 1) {
            meetControlModel.openOrCloseSpeaker(1);
        } else {
            meetControlModel.openOrCloseSpeaker(0);
        }
    }

    @Override
    public boolean getMicState() {
        return meetControlModel.getMicState();
    }

    @Override
    public void setMicState(boolean micState) {
        meetControlModel.setMicState(micState);
    }

    @Override
    public int getSpeakState() {
        return meetControlModel.getSpeakerState();
    }

    @Override
    public void setHeadset(boolean isHead) {
        // The headset flag is stored first. Plugging in while the speaker state is 1 switches it
        // to 0; unplugging never reopens the speaker.
        meetControlModel.setHeadState(isHead);
        int speakState = meetControlModel.getSpeakerState();
        log.E("setHeadset........speakState:" + speakState);
        if (isHead && speakState == 1) {
            log.E("setHeadset.插上耳机了.......closeSpeakMode:");
            meetControlModel.openOrCloseSpeaker(0);
        }

    }

    @Override
    public void onBluetoothStatus(int state, BluetoothAdapter bluetoothAdapter) {

        meetControlModel.onBluetoothStatus(state, bluetoothAdapter);
    }

    @Override
    public void setSensorEventChange(boolean isNear) {
        meetControlModel.setSensorEventStatus(isNear);
    }


    @Override
    public void openOrCloseLocalCamera(boolean isCamera, int termId) {
        log.E("openOrCloseLocalCamera....相机...isCamera:" + isCamera + " termId:" + termId);
        // The video model's local camera flag follows isCamera whatever the control model did.
        meetControlModel.openOrCloseLocalCamera(isCamera, termId);
        if (isCamera) {
            meetVideoModel.updateLocalCameraState(true);
        } else {
            meetVideoModel.updateLocalCameraState(false);
        }
    }

    @Override
    public void setStreamVolme(boolean isVolme) {
        meetControlModel.setStreamVolme(isVolme);
    }


    @Override
    public void clearData() {
        // Because the models are singletons, this clears state for every other user of them too.
        meetControlModel.clear();
        meetVideoModel.clear();
        cameraModel.clear();
    }

    /**
     * 控制参会人的各项功能
     */
    @Override
    public void meetControl(Activity activity, String controlType, MemberInfo memberInfo, boolean isClose, String callOption) {
        // memberInfo is dereferenced here, before the try, so it must be non-null. Inside the try,
        // a null controlType or other null is caught and the call does nothing, and an unknown
        // controlType also does nothing.
        log.E("MeetControlPrestenerImpl....meetControl : " + controlType + " getTername: " + memberInfo.getTername() + " getTermid: " + memberInfo.getTermid() + "  getSuid:" + memberInfo.getSuid() + " callOption:" + callOption);
        try {

            switch (controlType) {
                case "mute_control"://静音
                    // Acting on oneself: a muted self either toggles the hand under a forced mute
                    // or asks for audio permission and unmutes in the callback. An unmuted self is
                    // muted at once.
                    if (memberInfo.getTermid() == meetVideoModel.getCurrentTermId()) {//本地麦克风控制
                        log.E("MeetControlPrestenerImpl....麦克风控制....isIsmuted= " + memberInfo.isIsmuted() + " isForceMute:" + meetControlModel.isForceMute());
                        if (memberInfo.isIsmuted()) {

                            //被主持人强制静音了
                            if (meetControlModel.isForceMute() && meetVideoModel.getMasterId() != meetVideoModel.getCurrentTermId()) {
                                //是否已经举手
                                if (meetVideoModel.isHandUp()) {
                                    meetControlModel.handUp(false);
                                } else {
                                    meetControlModel.handUp(true);
                                }
                            } else {
                                // Unlike localMicAudio, this path does not update the stored mic
                                // state. The unmute runs inside onAudio whenever permission is
                                // granted, which may be after this method returns.
                                RequestPermissionsUtil.getInstance().initAudioPermission(activity, 103, new RequestPermissionsUtil.AudioPermissionsListener() {
                                    @Override
                                    public void onAudio() {
                                        meetControlModel.localMicAudio(false, memberInfo.getTermid());
                                    }
                                });
                            }
                        } else {
                            meetControlModel.localMicAudio(true, memberInfo.getTermid());
                        }
                    } else {//主持人对参会人静音操作

                        log.E("主持人对参会人 ....静音操作...isIsmuted=" + memberInfo.isIsmuted() + " getTermid:" + memberInfo.getTermid() + " isIshandup:" + memberInfo.isIshandup() + "  isForceMute:" + meetControlModel.isForceMute());
                        // Acting on another member: a muted member with a raised hand under forced
                        // mute is granted the floor through rspWhoHandUp(true) rather than a plain
                        // unmute. Any other muted member is unmuted, and an unmuted member is
                        // muted.
                        if (memberInfo.isIsmuted()) {//强制静音后，允许某位主动发言
                            if (meetControlModel.isForceMute() && memberInfo.isIshandup()) {
                                meetControlModel.rspWhoHandUp(new PermissionHandUp(memberInfo.getTermid(), true));
                            } else {
                                meetControlModel.mute(false, memberInfo.getTermid());
                            }
                        } else {
                            meetControlModel.mute(true, memberInfo.getTermid());
                        }
                    }
                    break;
                case "apply_speak"://拒绝举手发言
                    // Denies a request to speak. It sends PermissionHandUp with false only when a
                    // forced mute is on and the member is both muted and has a raised hand;
                    // otherwise nothing is sent.
                    if (meetControlModel.isForceMute() && memberInfo != null) {
                        if (memberInfo.isIsmuted() && memberInfo.isIshandup()) {
                            meetControlModel.rspWhoHandUp(new PermissionHandUp(memberInfo.getTermid(), false));
                        }
                    }
                    break;
                case "meet_control_hand_up"://举手
                    log.E("MeetControlPrestenerImpl....举手 : " + meetVideoModel.isHandUp());
                    // Pure toggle driven by the video model's hand-up flag; the model call's
                    // return code is ignored.
                    if (meetVideoModel.isHandUp()) {//取消举手
                        meetControlModel.handUp(false);
                    } else {//举手
                        meetControlModel.handUp(true);
                    }
                    break;
                case "update_name"://改名
                    ControlEvent.getInstance().changeName(memberInfo);
                    break;
                case "video_control"://开关视频
                    // Video toggling applies only to the current terminal; for other members this
                    // case does nothing.
                    if (memberInfo.getTermid() == meetVideoModel.getCurrentTermId()) {
                        RequestPermissionsUtil.getInstance().initCameraPermission(activity, 104, new RequestPermissionsUtil.CameraPermissionsListener() {

                            @Override
                            public void onOpenOrCloseCamera(boolean permissionState) {
                                // Acts only when the permission check passes. The member's current
                                // camera flag picks the inverse action, and the cache records the
                                // state before the toggle. For example, a camera that is on caches
                                // true, closes, and refreshes the view with true.
                                if (permissionState) {
                                    boolean isStartCamera = false;
                                    if (memberInfo.isIscamera_on()) {
                                        cameraModel.setCacheCameraState(true);
                                        CameraEvent.getInstance().colseLocalCamera(true);
                                        isStartCamera = true;
                                    } else {
                                        cameraModel.setCacheCameraState(false);
                                        CameraEvent.getInstance().openLocalCamera(true);
                                    }
                                    ControlEvent.getInstance().refreshLoalVideo(isStartCamera);
                                }
                            }
                        });

                    }
                    break;
                case "set_prestener"://设置主持人
                    log.E("MeetControlPrestenerImpl...切换主持人......" + memberInfo.getTermid() + "  isIshandup:" + memberInfo.isIshandup());
                    // Only the control model is told the new master id; the video model's master
                    // id is not set here.
                    meetControlModel.setMasterId(memberInfo.getTermid());
                    break;

                case "set_locak_video"://视频聚焦
                    int lockId = meetVideoModel.getLockId();
                    int lockStatus;
                    int setLockId = memberInfo.getTermid();
                    // Locking the already locked member unlocks it. For example, with lockId 5,
                    // member 5 gives isLock false (unlock) and member 7 gives isLock true (lock
                    // 7).
                    boolean isLock = (lockId == setLockId ? false : true);
                    lockStatus = meetControlModel.lockOrUnLockVideo(setLockId, isLock);

                    log.E("SRVideoActivity..焦点视频....setLockId:" + setLockId + "  isLock:" + isLock + "  lockStatus:" + lockStatus);
                    // The stored lock id and the scene and terminal-list refreshes follow only a
                    // status of 0.
                    if (lockStatus == 0) {
                        meetVideoModel.setLockId(setLockId, isLock);
                        SceneModeEvent.getInstance().refreshLockVideo();
                        TermEvent.getInstance().termListRefresh();
                    }
                    break;

                case "kick_out"://踢出参会人
                    // Removes the member by its suid, not its terminal id.
                    meetControlModel.delParticipants(memberInfo.getSuid());
                    break;
                case "set_lock_conf":
                    // Inverts the lock state read from the model; the stored state itself is not
                    // written here.
                    boolean toLocked = !meetControlModel.isLockConfState();
                    meetControlModel.setlockOrUnLockConf(toLocked);
                    break;
                case "sms_invite"://短信邀请
                    // Invite types follow meetingInviteRequest: 1 for SMS, 2 for email, 0 for
                    // in-app.
                    meetingInviteRequest(memberInfo, 1, callOption);
                    break;
                case "email_invite"://邮箱邀请
                    meetingInviteRequest(memberInfo, 2, callOption);
                    break;
                case "invite"://应用邀请
                    // With Configure.isOwnInvite set, the in-app invite is sent here. Otherwise a
                    // third-party invite event fires only if the plug manager's isInvite flag is
                    // set, and nothing happens if it is not.
                    if (Configure.isOwnInvite) {
                        meetingInviteRequest(memberInfo, 0, callOption);
                    } else {
                        if (VideoPlugManage.getManager().isInvite) {
                            ControlEvent.getInstance().ThirdInvite();
                        }
                    }

                    break;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }


    /**
     * @param inviteType    0：应用邀请； 1：短信邀请；2邮箱邀请；
     */
    private void meetingInviteRequest(MemberInfo memberInfo, int inviteType, String callOption) {
        try {
            // The conference id comes from the current meeting info when present, and otherwise
            // from the id stored in the video model.
            MeetingInfo meetingInfo = meetVideoModel.getCurrentMeetInfo();
            String confId = "";
            if (meetingInfo != null) {
                confId = meetingInfo.getM_confId();
            } else {
                confId = meetVideoModel.getConfId();
            }

            log.E("setMeetingInvite----meetingInviteRequest===getMasterId:" + meetVideoModel.getMasterId() + " getCurrentTermId:" + meetVideoModel.getCurrentTermId());
            // Sender details (token, current terminal id, nickname, company id) are read from the
            // video model at send time. A null among them is swallowed by the catch, so no invite
            // is sent and nothing is reported.
            meetControlModel.setMeetingInvite(memberInfo, meetVideoModel.getToken(), meetVideoModel.getCurrentTermId(), meetVideoModel.getCurrentNickName(), confId, inviteType, callOption, meetVideoModel.getConfCompanyID());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void changeName(String termTitle, int termId) {
        // Empty titles are rejected before reaching the model. The model receives only the title,
        // and termId is used solely to build the Term for the refresh event fired on code 0.
        if (!CommonUtils.isEmpty(termTitle)) {
            int code = meetControlModel.changeName(termTitle);
            log.E("changeName ...修改名称：" + code + "  newName..." + termTitle);
            if (code == 0) {
                Term tem = new Term();
                tem.setTermName(termTitle);
                tem.setTermId(termId);
                ControlEvent.getInstance().refreshChangeName(tem);
            }
        }
    }

    @Override
    public void getSendStreamInfo(int termId) {
        meetControlModel.getSendStreamInfo(termId);
    }

    @Override
    public void getRecvStreamInfo(int termId) {
        meetControlModel.getRecvStreamInfo(termId);
    }

    /**
     * The parameter array is passed through unchanged to the model.
     */
    @Override
    public void SetUserCmdToEngine(String[] param) {

        meetControlModel.SetUserCmdToEngine(param);
    }


    @Override
    public int handUp(boolean up) {
        return meetControlModel.handUp(up);
    }

    @Override
    public int rspWhoHandUp(PermissionHandUp handup) {
        return meetControlModel.rspWhoHandUp(handup);
    }

    @Override
    public int putAllHandDown() {
        return meetControlModel.putAllHandDown();
    }


    /**
     * Status notifications are dropped when no model exists or SRUtil reports that no meeting is
     * connecting.
     */
    @Override
    public void setRunningStatusNotify(int wParam, int lParam, String strInfo) {
        if (meetControlModel == null) {
            return;
        }
        if (!SRUtil.isMeetConnecting()) {
            return;
        }
        meetControlModel.setRunningStatusNotify(wParam, lParam, strInfo);
    }

    @Override
    public void setOutputDeviceVolume(int dwVolum) {
        if (meetControlModel == null) {
            return;
        }
        if (!SRUtil.isMeetConnecting()) {
            return;
        }
        meetControlModel.setOutputDeviceVolume(dwVolum);
    }

    /**
     * -1 signals a missing model; otherwise the model's own code is returned.
     */
    @Override
    public int allMuteOrUnForceMute(boolean isForce) {
        if (meetControlModel == null) {
            return -1;
        }
        return meetControlModel.allMuteOrUnForceMute(isForce);
    }

    @Override
    public boolean isForceMute() {
        return meetControlModel.isForceMute();
    }

    @Override
    public void setForceMute(boolean isForceMute) {

        meetControlModel.setForceMute(isForceMute);
    }

    @Override
    public boolean isLockConfState() {
        return meetControlModel.isLockConfState();
    }

    @Override
    public void setLockConfState(boolean isLockConfState) {
        meetControlModel.setLockConfState(isLockConfState);
    }

    @Override
    public void resetAudioDevice() {
        meetControlModel.resetAudioDevice();
    }

    /**
     * Starting and stopping share one call, selected by isReording; the screen list goes to the
     * model unchanged.
     */
    @Override
    public void setStartOrStopRecordingMeet(int isReording, List<SRMediaPScreenInfo> srMediaPScreenInfoList) {
        meetControlModel.setStartOrStopRecordingMeet(isReording, srMediaPScreenInfoList);
    }


    @Override
    public int getMeetingRecord() {
        return meetControlModel.getMeetingRecord();
    }

    /**
     * Live start and stop share one call, selected by onLiveState; the state is not checked here.
     */
    @Override
    public void startOrStopOnlive(OnliveInfo liveInfo, int onLiveState, List<SRMediaPScreenInfo> srMediaPScreenInfoList) {
        meetControlModel.startOrStopOnlive(liveInfo, onLiveState, srMediaPScreenInfoList);
    }

    @Override
    public int getOnliveConfState() {

        return meetControlModel.getOnliveConfState();
    }

    @Override
    public void sendConfMessage(List<SendMessageTerm> messageTerms, String data) {
        meetControlModel.sendConfMessage(messageTerms, data);
    }

    @Override
    public String getLivePalyUrl() {
        return meetControlModel.getLivePalyUrl();
    }

    @Override
    public boolean getBluetoothStatus() {
        return meetControlModel.getBluetoothStatus();
    }

    /**
     * Hand-up state is read from the video model, although raising and lowering go through the
     * control model.
     */
    @Override
    public boolean isHandUp(){
        return meetVideoModel.isHandUp();
    }

    @Override
    public void setlockOrUnLockConf(boolean isLock) {
        meetControlModel.setlockOrUnLockConf(isLock);
    }

    /**
     * 设置本地扬声器在线或者听筒模式
     */
    @Override
    public void localSpeak() {
        // Toggles the output: state 1 goes to 0, and any other value goes to 1. The headset state
        // is read but only logged, so it does not block the switch.
        int speakState = meetControlModel.getSpeakerState();
        boolean isHead = meetControlModel.getHeadState();
        log.E("localSpeak........speakState:" + speakState + " isHead:" + isHead);
        if (speakState == 1) {
            //扬声器
            meetControlModel.openOrCloseSpeaker(0);
        } else {//听筒，需要开启扬声器
            meetControlModel.openOrCloseSpeaker(1);
        }

    }

    /**
     * 打开或者关闭本地扬声器
     */
    @Override
    public void openOrCloseLocalSpeak(int state) {
        // The same guards as the status notifications apply: no model, or no meeting connecting,
        // means no change.
        if (meetControlModel == null) {
            return;
        }
        if (!SRUtil.isMeetConnecting()) {
            return;
        }
        // Only 0 and 1 are acted on; any other value is ignored.
        if (state == 1) {
            meetControlModel.openOrCloseSpeaker(1);
        } else if (state == 0) {
            meetControlModel.openOrCloseSpeaker(0);
        }
    }

    @Override
    public int getCacheLocalSpeak() {
        // The cached speaker and mic values are held by the control model; this presenter keeps no
        // copy.
        return meetControlModel.getCacheLocalSpeak();
    }

    @Override
    public void setCacheLocalSpeak(int state) {
        meetControlModel.setCacheLocalSpeak(state);
    }

    @Override
    public boolean getCacheLocalMic() {
        return meetControlModel.getCacheLocalMic();
    }

    @Override
    public void setCacheLocalMic(boolean isMic) {
        meetControlModel.setCacheLocalMic(isMic);
    }
}
