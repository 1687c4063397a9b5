/*
 * Connects a video-meeting screen to the shared meeting and local-control models. Calls from the
 * view are mostly forwarded to meetVideoModel; only the start, join and URL-join paths add checks
 * or routing first. The reverse path runs through update(), which turns SDK and terminal
 * notifications into model state changes and view callbacks, and through onRenderCallBackCallBack,
 * which passes decoded frames to the view. start() must run before any notifications arrive.
 * stop() unregisters first, then clears both models and drops the view reference.
 */
package com.fenratia.galmevel.video.prestener.impl;

import com.fenratia.galmevel.base.error.AppError;
import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.event.ConfStateEvent;
import com.fenratia.galmevel.video.event.SDKBackEvent;
import com.fenratia.galmevel.video.event.TermEvent;
import com.fenratia.galmevel.video.listener.IMeetRenderListener;
import com.fenratia.galmevel.video.model.ILocalControlModel;
import com.fenratia.galmevel.video.model.IMeetVideoModel;
import com.fenratia.galmevel.video.model.entry.ChatModel;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.impl.ConfigureModelImpl;
import com.fenratia.galmevel.video.model.impl.LocalControlModelImpl;
import com.fenratia.galmevel.video.model.impl.MeetVideoModelImpl;
import com.fenratia.galmevel.video.prestener.IMeetVideoPrestener;
import com.fenratia.galmevel.video.util.SRUtil;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.view.IVideoView;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.fenratia.pub.PubLogUtil;
import org.fenratia.galmevel.entry.ConfInfoStatus;
import org.fenratia.galmevel.entry.MeetingInfo;
import org.fenratia.galmevel.entry.NetWorkStatus;
import org.fenratia.galmevel.entry.SRError;
import org.fenratia.galmevel.entry.SRMediaPScreenInfo;
import org.fenratia.galmevel.jni.JniNative;

/**
 * Plays three roles: the presenter the view calls, an Observer of the SDK and terminal event
 * singletons, and the render listener that receives video frames.
 */
public class MeetVideoPrestenerImpl implements IMeetVideoPrestener, Observer, IMeetRenderListener {
    /**
     * The class name, used as the tag for both the SRLog instance and the PubLogUtil file log.
     */
    String TAG = MeetVideoPrestenerImpl.class.getName();
    private SRLog log = new SRLog(TAG);
    /**
     * Stays null when the no-argument constructor is used, and becomes null again after stop().
     * The start and join methods check it for null before calling it.
     */
    private IVideoView videoView;
    /**
     * Obtained from getInstance() in init(), so every presenter instance works on the same model
     * objects.
     */
    private IMeetVideoModel meetVideoModel;
    private ILocalControlModel localControlModel;

    /**
     * Leaves videoView null, so the view-guarded paths in startMeeting, joinMeeting and
     * startAudioMeeting only reach the model.
     */
    public MeetVideoPrestenerImpl() {
        init();
    }

    public MeetVideoPrestenerImpl(IVideoView videoView) {
        this.videoView = videoView;
        init();
    }

    /**
     * Both constructors call this to log creation and bind the two model singletons before any
     * delegate method can be used.
     */
    private void init() {
        log.E("MeetVideoPrestenerImpl.......init()...");
        PubLogUtil.writeToFile(TAG, "MeetVideoPrestenerImpl....init()");
        meetVideoModel = MeetVideoModelImpl.getInstance();
        localControlModel = LocalControlModelImpl.getInstance();
    }

    @Override
    public void start() {
        SDKBackEvent.getInstance().addObserver(this);
        TermEvent.getInstance().addObserver(this);
        SDKBackEvent.getInstance().addMeetRenderListener(this);
    }

    @Override
    public void stop() {
        log.E("MeetVideoPrestenerImpl.....stop()..........注意啦");
        SDKBackEvent.getInstance().removeMeetRenderListener(this);
        SDKBackEvent.getInstance().deleteObserver(this);
        TermEvent.getInstance().deleteObserver(this);
        meetVideoModel.clear();
        localControlModel.clear();
        videoView = null;
    }

    @Override
    public boolean isHandUp() {
        return meetVideoModel.isHandUp();
    }

    @Override
    public void startMeeting(String nickName, String confPassword, String groupId) {
        if (CommonUtils.isEmpty(nickName)) {
            if (videoView != null)
                videoView.showJoinMeetError("nickName is null");
        } else {
            if (videoView != null)
                videoView.showLoading();
            meetVideoModel.startMeeting(nickName, confPassword, groupId);
        }
    }

    @Override
    public void joinMeeting(String confId, String confPassword, String nickName) {
        if (CommonUtils.isEmpty(nickName)) {
            if (videoView != null)
                videoView.showJoinMeetError("nickName is null");
        } else {
            if (videoView != null)
                videoView.showLoading();
            meetVideoModel.joinMeeting(confId, confPassword, nickName);
        }
    }

    @Override
    public void startAudioMeeting(String nickName, String groupId, String userChatIdAdapter) {
        if (CommonUtils.isEmpty(nickName)) {
            if (videoView != null)
                videoView.showJoinMeetError("nickName is null");
        } else {
            if (videoView != null)
                videoView.showLoading();
            meetVideoModel.startAudioMeeting(nickName, groupId, userChatIdAdapter);
        }
    }

    @Override
    public boolean isAudioMeet() {
        return meetVideoModel.isAudioMeet();
    }

    @Override
    public boolean isMeetCameraOn() {
        return meetVideoModel.isMeetCameraOn();
    }

    @Override
    public void setMeetCameraOn(boolean open) {
        meetVideoModel.setMeetCameraOn(open);
    }

    @Override
    public boolean isMeetMicState() {
        return meetVideoModel.isMeetMicState();
    }

    @Override
    public String getConfPwd() {
        return meetVideoModel.getConfPwd();
    }

    @Override
    public void getConfInfoSates(boolean isRefresh) {
        meetVideoModel.getConfInfoSates(isRefresh);
    }

    @Override
    public void setForceMuteAudio() {
        if (localControlModel == null && meetVideoModel == null) {
            return;
        }
        localControlModel.localMicAudio(true, meetVideoModel.getCurrentTermId());

    }

    @Override
    public MemberInfo getMemberInfo(int termId) {
        return meetVideoModel.getMemberInfo(termId);
    }

    @Override
    public int getChannelid() {
        return meetVideoModel.getChannelid();
    }

    @Override
    public List<SRMediaPScreenInfo> getSrMediaPScreenInfoList() {
        return meetVideoModel.getSrMediaPScreenInfoList();
    }

    @Override
    public List<MemberInfo> getAllNotOnlineMemberList() {
        return meetVideoModel.getAllNotOnlineMemberList();
    }

    @Override
    public List<MemberInfo> getAllParticipantList() {
        return meetVideoModel.getAllParticipantList();
    }

    @Override
    public MemberInfo getSpecialTypeMemberInfo() {
        return meetVideoModel.getSpecialTypeMemberInfo();
    }

    @Override
    public void listSort(List<MemberInfo> memberList, int sortType, int field,
                         int filterType) {
        meetVideoModel.listSort(memberList, sortType, field, filterType);
    }

    @Override
    public NetWorkStatus getNetWorkState() {
        return meetVideoModel.getNetWorkState();
    }

    @Override
    public List<ChatModel> getChatMessageList(int termId, boolean isSelefTerm) {
        return meetVideoModel.getChatMessageList(termId, isSelefTerm);
    }

    @Override
    public List<ChatModel> getAllChatMessageList() {
        return meetVideoModel.getAllChatMessageList();
    }

    @Override
    public List<MemberInfo> getChatParticipantsList() {
        return meetVideoModel.getChatParticipantsList();
    }

    @Override
    public boolean isMoreRedIcon() {
        return meetVideoModel.isMoreRedIcon();
    }

    @Override
    public void setMoreRedIcon(boolean isMoreRedIcon) {
        meetVideoModel.setMoreRedIcon(isMoreRedIcon);
    }

    @Override
    public boolean isChatRedIcon() {
        return meetVideoModel.isChatRedIcon();
    }

    @Override
    public void setChatRedIcon(boolean isChatRedIcon) {
        meetVideoModel.setChatRedIcon(isChatRedIcon);
    }

    @Override
    public void setChatViewExist(boolean isExistChatFragment) {
        meetVideoModel.setChatViewExist(isExistChatFragment);
    }

    @Override
    public boolean isExistChatView() {
        return meetVideoModel.isExistChatView();
    }

    @Override
    public MemberInfo getMemberInfoBySuid(int suid) {
        return meetVideoModel.getMemberInfoBySuid(suid);
    }

    @Override
    public void setReceiveByteBufferData() {
        meetVideoModel.setReceiveByteBufferData();
    }

    @Override
    public String getConfCompanyID() {
        return meetVideoModel.getConfCompanyID();
    }

    @Override
    public int getCurrnetApplyCount(boolean mIsFirstInMeetRoom) {
        return meetVideoModel.getCurrnetApplyCount(mIsFirstInMeetRoom);
    }

    @Override
    public void exitMeetWaiting(String reason, String type) {
        meetVideoModel.exitMeetWaiting(reason, type);
    }

    @Override
    public String getProxyConfId() {
        return meetVideoModel.getProxyConfId();
    }

    @Override
    public void endMeeting(boolean isChairExit, String reason) {
        if (ConfigureModelImpl.getInstance().isNativeFile()) {
            JniNative.closeFile();
        }
        meetVideoModel.endMeeting(isChairExit, reason);
    }

    @Override
    public void requestTermList() {
        meetVideoModel.requestTermList();
    }

    @Override
    public int getMeetingState() {
        return meetVideoModel.getMeetingState();
    }

    @Override
    public String getUrlJoinConfWaitConfId() {
        return meetVideoModel.getUrlJoinConfWaitConfId();
    }

    @Override
    public void setUrlJoinConfWaitConfId(String id) {
        meetVideoModel.setUrlJoinConfWaitConfId(id);
    }

    @Override
    public boolean isStartConfWait() {
        return meetVideoModel.isStartConfWait();
    }

    @Override
    public void setStartConfWait(boolean isStartConfWait) {
        meetVideoModel.setStartConfWait(isStartConfWait);
    }

    @Override
    public int getMasterId() {
        return meetVideoModel.getMasterId();
    }

    @Override
    public String getMasterName() {
        return meetVideoModel.getMasterName();
    }

    @Override
    public String getTermNameById(int termId) {
        return meetVideoModel.getTermNameById(termId);
    }

    @Override
    public int getLockId() {
        return meetVideoModel.getLockId();
    }

    @Override
    public String getConfId() {
        return meetVideoModel.getConfId();
    }

    @Override
    public int getCurrentTermId() {
        return meetVideoModel.getCurrentTermId();
    }

    @Override
    public String getCurrentNickName() {
        return meetVideoModel.getCurrentNickName();
    }

    @Override
    public MemberInfo getCurrentmMemberInfo() {
        return meetVideoModel.getCurrentMemberInfo();
    }

    @Override
    public void requestStartSendDualVideo() {
        meetVideoModel.requestStartSendDualVideo();
    }

    @Override
    public void sendDataStreamRGB(int reqType, int width, int height, int[] buffer) {
        meetVideoModel.sendDataStreamRGB(reqType, width, height, buffer);
    }

    @Override
    public void requestStopSendDualVideo() {
        meetVideoModel.requestStopSendDualVideo();
    }

    @Override
    public void resposeSendDualVideoProxy(boolean isAllow) {
        meetVideoModel.resposeSendDualVideoProxy(isAllow);
    }

    @Override
    public List<MemberInfo> getMemberInfoList() {
        return meetVideoModel.getMemberInfoList();
    }

    @Override
    public MeetingInfo getCurrentMeetInfo() {
        return meetVideoModel.getCurrentMeetInfo();
    }

    @Override
    public List<MemberInfo> getRemoveSelfMemberList() {
        return meetVideoModel.getRemoveSelfMemberList();
    }

    @Override
    public void sendDataStreamData(int reqType, byte[] data, int flags, int width, int height, boolean isKeyframe, int len) {
        meetVideoModel.sendDataStreamData(reqType, data, flags, width, height, isKeyframe, len);
    }

    /**
     * The length sent is the buffer's remaining bytes, from its position to its limit. For example,
     * a 4096-byte buffer holding a 1000-byte frame is sent with length 1000.
     */
    @Override
    public void sendDataStreamData(int reqType, ByteBuffer buffer, int flags, int width, int height, boolean isKeyframe) {
        // Reading remaining() does not move the buffer's position, so the model receives the
        // buffer exactly as the caller left it.
        int totalLength = buffer.remaining();
        meetVideoModel.sendDataStreamDataBuf(reqType, buffer, flags, width, height, isKeyframe, totalLength);
    }

    @Override
    public void joinUrlConf(String confSubject, int watchLog_type) {
        try {
            log.E("连接入会...urlSubject:" + confSubject + " type:" + watchLog_type);
            // A null subject becomes the empty string, so the isEmpty and equals("") checks below
            // see the same "no subject" case.
            if (confSubject == null) {
                confSubject = "";
            }
            // 10: 开启或加入会议；11、13: 加入会议；12: 不处理
            switch (watchLog_type) {
                case 11:
                case 13:
                    // Types 11 and 13 can only join, so a missing subject is reported through
                    // ConfStateEvent instead of starting a meeting.
                    if (CommonUtils.isEmpty(confSubject)) {
                        ConfStateEvent.getInstance().joinUrlConfIdError(100);
                    } else {
                        log.E("joinUrlConf....getMeetingState:" + meetVideoModel.getMeetingState() + "  getConfId: " + meetVideoModel.getConfId() + "  urlSubject:" + confSubject);
                        thirdJoinURL(confSubject);
                    }
                    break;

                case 10:
                    // Type 10 may either start or join: an empty subject means start, and anything
                    // else means join that conference.
                    if (confSubject.equals("")) {
                        thirdStartURL();
                    } else {
                        thirdJoinURL(confSubject);
                    }
                    break;

                case 12:
                    break;
            }
        } catch (
                NullPointerException e) {
            // Any NullPointerException raised during dispatch is printed and swallowed, so the
            // caller gets no error signal.
            e.printStackTrace();
        }
    }

    /*
    * 通过urlSubject判断是否当前会议：
    * 未在会议中则加入该会议；是当前会议则返回当前会议；否则通知加入不同的会议
    */
    private void thirdJoinURL(String confid) {
        // The client counts as being in a meeting if a video connection is in progress or the
        // model already holds a non-empty conference id. For example, with current id "123", URL
        // id "123" returns to the current meeting, while "456" raises joinUrlDifferentConf("456").
        log.E("MeetVideoPrestenerImpl.....thirdJoinURL........isVideoConnecting:" + SRUtil.isVideoConnecting());
        if (SRUtil.isVideoConnecting() || !CommonUtils.isEmpty(meetVideoModel.getConfId())) {
            // The match is an exact, case-sensitive string comparison against the model's current
            // conference id.
            if (meetVideoModel.getConfId().equals(confid)) {
                log.E("meetVideoModel.相同的会议..." + confid);
                ConfStateEvent.getInstance().reTurnCurrentConf();
            } else {
                ConfStateEvent.getInstance().joinUrlDifferentConf(confid);
            }
        } else {
            log.E("meetVideoModel.入连接入会的会议..." + confid);
            ConfStateEvent.getInstance().openJoinUrlConf(confid);
        }
    }

    /*
    * 判断当前会议是否存在：
    * 存在则关闭当前会议并开启新会议；不存在则直接开启新会议
    */

    private void thirdStartURL() {
        // Uses the same in-meeting test as thirdJoinURL. The empty id passed to openJoinUrlConf
        // means no specific conference is joined.
        log.E("MeetVideoPrestenerImpl.....thirdStartURL.........00............ isVideoConnecting:" + SRUtil.isVideoConnecting());
        if (SRUtil.isVideoConnecting() || !CommonUtils.isEmpty(meetVideoModel.getConfId())) {
            log.E("thirdStartURL: 关闭当前会议，开启一个新的会议");
            ConfStateEvent.getInstance().startUrlDifferentConf();
        } else {
            log.E("thirdStartURL:开启一个新的会议 ");
            ConfStateEvent.getInstance().openJoinUrlConf(""); //开启新会议
        }
    }

    @Override
    public String getInviteUrl() {
        return meetVideoModel.getInviteUrl();
    }

    @Override
    public String getDoMain() {
        return meetVideoModel.getDoMain();
    }

    @Override
    public int getDuoTermId() {
        return meetVideoModel.getDuoTermId();
    }

    @Override
    public void setDuoTermId(int duoTermId) {
        meetVideoModel.setDuoTermId(duoTermId);
    }

    @Override
    public void setToken(String Token) {
        meetVideoModel.setToken(Token);
    }

    @Override
    public void sendDataStreamYUV(int reqType, int width, int height, byte[] buffer) {
        meetVideoModel.sendDataStreamYUV(reqType, width, height, buffer);
    }

    @Override
    public void update(Observable observable, Object o) {
        if (observable instanceof SDKBackEvent) {
            if (o instanceof SDKBackEvent.NotifyCmd) {
                SDKBackEvent.NotifyCmd notifyCmd = (SDKBackEvent.NotifyCmd) o;
                switch (notifyCmd.type) {
                    case ALL_MUTE_OR_UNMUTE:
                        // The master's microphone is changed only on unmute. Everyone else follows
                        // the flag. For example, when isAllMute is true and the current term is
                        // the master, setMicState is skipped, but showView(4) still runs.
                        boolean isAllMute = (boolean) notifyCmd.data;
                        log.E("showView...主持人除外全部静音" + "...isAllMute:" + isAllMute);
                        //主持人除外
                        if (meetVideoModel.getCurrentTermId() == meetVideoModel.getMasterId()) {
                            if (!isAllMute) {
                                localControlModel.setMicState(isAllMute);
                            }
                        } else {
                            localControlModel.setMicState(isAllMute);
                        }
                        // Every participant, the master included, receives one message code for
                        // mute-all and another for unmute-all.
                        if (isAllMute) {
                            showView(4);
                        } else {
                            showView(5);
                        }
                        break;
                    case MUTE:  //自己被静音
                        // Mute notices for other terminals are ignored here. Only a match with the
                        // current term id shows the message and mutes the local microphone.
                        int muteId = (int) notifyCmd.data;
                        log.E("静音......." + "muteId...." + muteId + "  getCurrentTermId : " + meetVideoModel.getCurrentTermId());
                        //被静音的是自己
                        if (muteId == meetVideoModel.getCurrentTermId()) {
                            showView(1);
                            localControlModel.localMicAudio(true, muteId);
                        }
                        break;
                    case UN_MUTE: //自己被取消静音
                        // Mirrors MUTE: only an unmute addressed to the current terminal shows the
                        // message and turns the local microphone back on.
                        int unMuteId = (int) notifyCmd.data;
                        log.E("取消静音......." + "unMuteId...." + unMuteId + "  getCurrentTermId : " + meetVideoModel.getCurrentTermId());
                        //被取消静音的是自己
                        if (unMuteId == meetVideoModel.getCurrentTermId()) {
                            showView(2);
                            localControlModel.localMicAudio(false, unMuteId);
                        }
                        break;
                    case DUAL_VIDEO_SUCCESS:
                        // Dual-video results go straight to the view; a failure carries the
                        // SRError from the SDK.
                        videoView.onRspSendDualVideoCallBack();
                        break;
                    case DUAL_VIDEO_FAILER:
                        videoView.onRspSendDualVideoFailerCallBack((SRError) notifyCmd.data);
                        break;
                    case MEETING_ERROR:
                        log.E("setMeetingState....会议失败");
                        // The meeting state is set before the view is told, so the view already
                        // sees state 2 when it handles the error.
                        meetVideoModel.setMeetingState(2);
                        videoView.onMeetingError((AppError) notifyCmd.data);
                        break;
                    case JNI_EXCEPTION:
                        log.E(".SRSdkJni.JNI_EXCEPTION。。。");
                        videoView.onServerError(2000);
                        break;
                    case EXIT_CONFIG:
                        // The meeting state is left as it is when it equals 0. Otherwise it
                        // becomes 7 for the waiting-room reason and 6 for any other reason. In
                        // every case the view receives the reason afterwards.
                        String reason = (String) notifyCmd.data;
                        //会议加载中收到sdk退会消息时不改变会议状态
                        if (meetVideoModel.getMeetingState() == 0) {
                            log.E("EXIT_CONFIG.....会议加载中，收到sdk退会消息......");
                        } else {
                            // The reason must match the literal text exactly to select state 7;
                            // any other wording, including a difference in case, yields 6.
                            switch (reason) {
                                case "exit main room then to waiting room":
                                    meetVideoModel.setMeetingState(7);
                                    break;
                                default:
                                    meetVideoModel.setMeetingState(6);
                                    break;

                            }
                        }
                        log.E("EXIT_CONFIG...退出会议..reason:" + reason + "  MeetingState:" + meetVideoModel.getMeetingState());
                        videoView.exitConfCallBack(reason);
                        break;
                    case CHAIR_END_MEETING:
                        SRError srError = (SRError) notifyCmd.data;
                        videoView.chairEndConfCallBack(srError);
                        break;
                    case TERM_LIST_ERROR:
                        videoView.getTermListError((SRError) notifyCmd.data);
                        break;
                    case SR_SERVER_ERROR_CODE:
                        // The server error code is written to the file log before being forwarded
                        // to the view.
                        int errorCode = (int) notifyCmd.data;
                        PubLogUtil.writeToFile("MeetVideoPrestenerImpl", "  ...Observer...." + notifyCmd.type + " errorCode: " + errorCode);
                        videoView.onServerError(errorCode);
                        break;
                    case GET_CONFINFO_STATE_SUCCESS:
                        // A null status is ignored. Otherwise the fields are applied in a fixed
                        // order: dual-video term, live URL, force mute, lock, recording-failure
                        // tip, record state, live state.
                        ConfInfoStatus confInfoStatus = (ConfInfoStatus) notifyCmd.data;
                        if (confInfoStatus != null) {
                            meetVideoModel.setDuoTermId(confInfoStatus.getDuovideoterid());
                            localControlModel.setLivePalyUrl(confInfoStatus.getLiveplayurl());
                            boolean isforcemute = confInfoStatus.isforcemute();

                            localControlModel.setForceMute(isforcemute);

                            // The lock flag goes through updateLockConfState, so the master-only
                            // rule decides what is stored and shown.
                            boolean isLocked = confInfoStatus.isconflocked();
                            updateLockConfState(isLocked);

                            //获取到的状态下还需要判断是否需要提示
                            try {
                                // The recording-failure tip needs all of the following: a current
                                // MeetingInfo, isRtcErrorMsg() true, autoRec parsing to 1, and a
                                // non-empty failure reason. If autoRec is not numeric, parseInt
                                // throws; the catch absorbs the exception, so the record and live
                                // states below are still applied.
                                MeetingInfo meetingInfo = meetVideoModel.getCurrentMeetInfo();
                                if (meetingInfo != null && meetVideoModel.isRtcErrorMsg()) {
                                    if (!StringUtil.isEmpty(meetingInfo.getAutoRec()) && Integer.parseInt(meetingInfo.getAutoRec()) == 1) {
                                        if (!StringUtil.isEmpty(confInfoStatus.getRecfailreason())) {
                                            videoView.recordError(confInfoStatus.getRecfailreason());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Record and live states are always stored and shown, whatever the
                            // current terminal's role.
                            int recstate = confInfoStatus.getRecstate();
                            updateRecordConfState(recstate);

                            int livestate = confInfoStatus.getLivestate();
                            updateOnliveConfState(livestate);
                        }

                        break;
                    case GET_CONFINFO_STATE_FAILE:
                        // A failed status query resets force mute, lock, recording and live state
                        // to their off values in the local model. The view is not notified.
                        localControlModel.setForceMute(false);
                        localControlModel.setLockConfState(false);
                        localControlModel.setMeetingRecord(0);
                        localControlModel.setOnliveConfState(0);
                        break;
                    case FORCE_MUTE_OR_UNMUTE:
                        // The force-mute flag is stored for everyone. Only a non-master terminal
                        // has its local microphone muted when the flag is true, and nothing is
                        // changed locally when it is false.
                        boolean isforcemute = (boolean) notifyCmd.data;
                        log.E("收到强制静音的状态..11...isforcemute:" + isforcemute);
                        localControlModel.setForceMute(isforcemute);
                        if (isforcemute) {
                            PubLogUtil.writeToFile(TAG, "强制静音......" + "isforcemute=" + isforcemute);
                            if (meetVideoModel.getMasterId() != meetVideoModel.getCurrentTermId()) {
                                log.E("收到强制静音的状态....22.isforcemute:" + isforcemute);
                                PubLogUtil.writeToFile(TAG, "强制静音...参会人......" + "isforcemute=" + isforcemute);
                                localControlModel.localMicAudio(isforcemute, meetVideoModel.getCurrentTermId());
                            } else {
                                PubLogUtil.writeToFile(TAG, "强制静音....主持人....." + "isforcemute=" + isforcemute);
                            }
                        }
                        // Every participant gets a tip: code 1 when force mute is turned on and
                        // code 2 when it is turned off.
                        if (isforcemute) {
                            videoView.onForceMuteTips(1);
                        } else {
                            videoView.onForceMuteTips(2);
                        }
                        break;
                    case MEETING_RECORD_STATE:
                    /*录制回调，0:录制停止。*/
                        int recordState = (int) notifyCmd.data;
                        // The new state is stored before the icon is updated. The stop tip appears
                        // only when the state is 0.
                        localControlModel.setMeetingRecord(recordState);
                        videoView.onMeetRecordIcon(recordState);
                        if (recordState == 0) {
                            videoView.onStopRecordTips();
                        }
                        break;
                    case INVITE_FAILER:
                        // Invite success and invite failure both reach the same view method; they
                        // differ only in the AppError they carry.
                        AppError appError = (AppError) notifyCmd.data;
                        videoView.inviteTips(appError);
                        break;
                    case INVITE_SUCCESS:
                        AppError appError1 = (AppError) notifyCmd.data;
                        videoView.inviteTips(appError1);
                        break;
                    case MEETING_RECORD_ERROR:
                        // A recording error resets the stored state and the icon to 0. The error
                        // text is shown only when a master id is known, i.e. non-zero, and equals
                        // the current term id, so two zero ids never count as a match.
                        localControlModel.setMeetingRecord(0);
                        videoView.onMeetRecordIcon(0);
                        //只给主持人提示
                        if (meetVideoModel.getMasterId() != 0 && meetVideoModel.getMasterId() == meetVideoModel.getCurrentTermId()) {
                            videoView.recordError((String) notifyCmd.data);
                        }
                        break;
                    case ONLIVE_ERROR:
                        // Handled like MEETING_RECORD_ERROR: the live state and icon are reset to
                        // 0, and the text goes only to a known master.
                        localControlModel.setOnliveConfState(0);
                        videoView.onMeetOnliveIcon(0);
                        //只给主持人提示
                        if (meetVideoModel.getMasterId() != 0 && meetVideoModel.getMasterId() == meetVideoModel.getCurrentTermId()) {
                            videoView.liveError((String) notifyCmd.data);
                        }
                        break;
                    case ONLIVE_SUCCESS:
                        // The payload is a map read by the keys "livestate" and "liveplayurl". A
                        // null map is ignored. Both values are stored and the icon is updated, but
                        // only a known master gets the tip.
                        Map<String, Object> map = (Map<String, Object>) notifyCmd.data;
                        if (map != null) {
                            int livestate = (int) map.get("livestate");
                            String liveplayurl = (String) map.get("liveplayurl");
                            localControlModel.setOnliveConfState(livestate);
                            localControlModel.setLivePalyUrl(liveplayurl);
                            videoView.onMeetOnliveIcon(livestate);
                            //只给主持人提示
                            if (meetVideoModel.getMasterId() != 0 && meetVideoModel.getMasterId() == meetVideoModel.getCurrentTermId()) {
                                videoView.onLiveTips(livestate);
                            }
                        }
                        break;
                    case ON_SERVER_OK_CALLBACK:
                        //接口调用成功
                        int requestCode = (int) notifyCmd.data;
                        videoView.onServerOk(requestCode);
                        break;
                    case PERMISSION_HANDUP_CALLBACK:
                        //申请发言回调
                        boolean isAgreeHandup = (boolean) notifyCmd.data;
                        if (isAgreeHandup) {
                            log.E("MeetVideoPrestenerImpl......主持人同意申请发言....");
                            localControlModel.handUp(false);
                            localControlModel.localMicAudio(false, meetVideoModel.getCurrentTermId());
                            videoView.onForceMuteTips(3);
                        } else {
                            log.E("MeetVideoPrestenerImpl......主持人拒绝申请发言....");
                            localControlModel.handUp(false);
                            videoView.onForceMuteTips(4);
                        }
                        break;
                }
            }
        } else if (observable instanceof TermEvent) {
            if (o instanceof TermEvent.NotifyCmd) {
                TermEvent.NotifyCmd notifyCmd = (TermEvent.NotifyCmd) o;
                switch (notifyCmd.type) {
                    case TERM_LIST_FIRST_SUCCESS:
                        // The stored lock and record values are passed through the update helpers
                        // again when the first term list arrives, so the master-only lock rule is
                        // evaluated once more before the list reaches the view.
                        updateLockConfState(localControlModel.isLockConfState());
                        updateRecordConfState(localControlModel.getMeetingRecord());
                        videoView.termList((List<MemberInfo>) notifyCmd.data);
                        break;
                    case NEW_TERM_JOIN_REFRESH:
                        PubLogUtil.writeToFile("MeetVideoPrestenerImpl...TermEvent", "MeetVideoPrestenerImpl.TermEvent..NEW_TERM_JOIN_REFRESH...新终端入会");
                        // The payload is the MemberInfo of the terminal that just joined. It is
                        // written to the file log before and after the view is told.
                        MemberInfo memberInfo = (MemberInfo) notifyCmd.data;
                        videoView.newTermJoin(memberInfo);
                        PubLogUtil.writeToFile("MeetVideoPrestenerImpl...TermEvent", "MeetVideoPrestenerImpl.TermEvent..NEW_TERM_JOIN_REFRESH...新终端入会");
                        break;
                    case TERM_LEAVE_REFRESH:
                        int leaveId = (int) notifyCmd.data;
                        videoView.termLeave(leaveId);
                        break;
                    case JOIN_MEETING_SUCCESS_PRESTER:
                        // Ends the loading indicator shown by startMeeting, joinMeeting or
                        // startAudioMeeting; MEETING_WAITING instead hides it in favour of the
                        // waiting screen.
                        videoView.hideLoading();
                        break;
                    case MEETING_WAITING:
                        videoView.hideLoadingToWaiting();
                        break;
                    case TERM_JOIN_TIPS:
                        videoView.showJoinTips((MemberInfo) notifyCmd.data);
                        break;
                    case TERM_LEAVE_TIPS:
                        videoView.showLeaveTips((MemberInfo) notifyCmd.data);
                        break;
                    case OPEN_CAMERA:
                        // Camera events carry only the term id; the boolean passed to the view
                        // distinguishes open from close.
                        int openCameraTermId = (int) notifyCmd.data;
                        videoView.openOrCloseCamera(true, openCameraTermId);
                        break;
                    case CLOSE_CAMERA:
                        int closeCameraTermId = (int) notifyCmd.data;
                        videoView.openOrCloseCamera(false, closeCameraTermId);
                        break;
                    case IS_MUTE_MIC:
                        videoView.remoteMic((MemberInfo) notifyCmd.data);
                        break;
                    case ON_TERM_LIST_REFRESH:
                        videoView.onTermListRefresh();
                        break;
                    case UPDATE_HANDUP_COUNTS:
                        videoView.updateHandUpCount();
                        break;
                    case UPDATE_EXCLUSIVE_CONFID:
                        videoView.updateExclusiveConfId((String) notifyCmd.data);
                        break;
                }
            }
        }
    }

    /**
     * Forwards a message code to the view. Unlike the start and join methods, there is no null
     * check on the view here.
     */
    private void showView(int cmd) {
        videoView.showMsg(cmd);
    }

    @Override
    public void onRenderCallBackCallBack(int flag, int viedeoType, int termId, byte[] yuv, byte[] uv, byte[] vv, int nWidth, int nHeight, int flags) {
        videoView.onRenderCallBackCallBack(flag, viedeoType, termId, yuv, uv, vv, nWidth, nHeight, flags);
    }

    /**
     * When either the master id or the current term id is 0, the flag is only stored and the icon
     * is not touched. Otherwise only the master stores and shows the real value. For example, with
     * master 5 and current 5, locked true shows the lock icon; with master 5 and current 8, false
     * is stored and shown.
     */
    private void updateLockConfState(boolean isLocked) {
        try {
            log.E("更新锁定会议的状态...getMasterId:" + meetVideoModel.getMasterId() + " getCurrentTermId:" + meetVideoModel.getCurrentTermId() + " islockconf:" + isLocked);
            if (meetVideoModel.getMasterId() == 0 || meetVideoModel.getCurrentTermId() == 0) {
                localControlModel.setLockConfState(isLocked);
            } else {
                if (meetVideoModel.getMasterId() == meetVideoModel.getCurrentTermId()) {
                    localControlModel.setLockConfState(isLocked);
                    videoView.onLockConfIcon(isLocked);
                } else {
                    localControlModel.setLockConfState(false);
                    videoView.onLockConfIcon(false);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the lock state, the record state is stored and shown for every participant. A
     * NullPointerException along the way is printed and ignored.
     */
    private void updateRecordConfState(int recordState) {
        try {
            log.E("更新录制会议的状态...getMasterId:" + meetVideoModel.getMasterId() + " getCurrentTermId:" + meetVideoModel.getCurrentTermId() + " isrecordstate:" + recordState);
            localControlModel.setMeetingRecord(recordState);
            videoView.onMeetRecordIcon(recordState);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores and shows the live state for every participant, following the same pattern as
     * updateRecordConfState.
     */
    private void updateOnliveConfState(int onliveState) {
        try {
            log.E("更新直播状态...getMasterId:" + meetVideoModel.getMasterId() + " getCurrentTermId:" + meetVideoModel.getCurrentTermId() + " livestate:" + onliveState);
            localControlModel.setOnliveConfState(onliveState);
            videoView.onMeetOnliveIcon(onliveState);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
