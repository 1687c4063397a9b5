/*
 * Caches the state of one meeting between the SDK's MeetingService and the app's screens. Outgoing
 * actions such as start, join, leave, media streams and share replies call the service. SDK
 * callbacks and local control actions arrive in update(), which rewrites the cached member, chat
 * and share state and then fires the event singletons that views listen to. Online members live in
 * allMemberInfoList, offline ones in allNotOnlineMemberList, and one special-type terminal in
 * specialTypeTermInfo. Self is found through current_termId, which the join reply sets and which
 * must be known before TERM_LIST is handled. clear() drops the singleton so that getInstance()
 * builds and registers a fresh one.
 */
package com.fenratia.galmevel.video.model.impl;

import android.text.TextUtils;

import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.contant.SRState;
import com.fenratia.galmevel.video.event.CameraEvent;
import com.fenratia.galmevel.video.event.ChatEvent;
import com.fenratia.galmevel.video.event.ConfStateEvent;
import com.fenratia.galmevel.video.event.ControlEvent;
import com.fenratia.galmevel.video.event.DataEvent;
import com.fenratia.galmevel.video.event.SDKBackEvent;
import com.fenratia.galmevel.video.event.SceneModeEvent;
import com.fenratia.galmevel.video.event.ShareEvent;
import com.fenratia.galmevel.video.event.TermEvent;
import com.fenratia.galmevel.video.model.IMeetVideoModel;
import com.fenratia.galmevel.video.model.bean.RenderCallback;
import com.fenratia.galmevel.video.model.bean.RunningBean;
import com.fenratia.galmevel.video.model.bean.Term;
import com.fenratia.galmevel.video.model.bean.TermListBean;
import com.fenratia.galmevel.video.model.entry.ChatModel;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.entry.SelectVideo;
import com.fenratia.galmevel.video.model.entry.TermLeave;
import com.fenratia.galmevel.video.passsdk.manages.HuiJianSDKEvent;
import com.fenratia.galmevel.video.third.ThirdEvent;
import com.fenratia.galmevel.video.util.SRUtil;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.yueyun.im.ImMeetManage;
import com.usbcamera.contant.UsbCameraEntry;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.fenratia.pub.PubLogUtil;
import org.fenratia.galmevel.entry.BufData;
import org.fenratia.galmevel.entry.GroupMeetingRoomInfo;
import org.fenratia.galmevel.entry.MeetInfo;
import org.fenratia.galmevel.entry.MeetingInfo;
import org.fenratia.galmevel.entry.MeetingOptions;
import org.fenratia.galmevel.entry.NetWorkStatus;
import org.fenratia.galmevel.entry.SRMediaPInfo;
import org.fenratia.galmevel.entry.SRMediaPScreenInfo;
import org.fenratia.galmevel.entry.SendMessageTerm;
import org.fenratia.galmevel.entry.TermExitGroupInfo;
import org.fenratia.galmevel.entry.TermGroupInfo;
import org.fenratia.galmevel.entry.TermInfo;
import org.fenratia.galmevel.entry.VoiceActiveInfo;
import org.fenratia.galmevel.sdk.MeetingService;
import org.fenratia.galmevel.sdk.GalmeVel;
import org.fenratia.galmevel.sdk.GalmeVelSDK;

public class MeetVideoModelImpl implements IMeetVideoModel, Observer {
    private static final String TAG = MeetVideoModelImpl.class.getName();
    private SRLog log = new SRLog(TAG);
    /**
     * Null when the SDK or its meeting service was missing at construction; outgoing calls check
     * it and then return early, return a default, or report failure through ConfStateEvent.
     */
    MeetingService meetingService;
    private final boolean isLog = true;
    /**
     * Phase code written only through setMeetingState: 0 on start, join and clear, 1 once the
     * member list or a direct join arrives, 5 on leaving, 7 when the join reply places this
     * terminal in group room 1, and 8 while the waiting-room exit request is pending.
     */
    private int meetingState = 0;
    /**
     * Cached by getInstance(); clear() sets it back to null so the next call constructs a new
     * model.
     */
    private static MeetVideoModelImpl instance;
    /**
     * Invite-link join state, kept only for the matching getters and setters; clearModelData
     * resets both fields.
     */
    private String urlJoinWaitConfId = "";
    private boolean urlStartWait = false;
    /**
     * SDK video-type values that setSelectShareList compares with each reported term's video type,
     * to decide between removing and recording a share stream.
     */
    private final int closeShareType = GalmeVel.VideoType.SR_CFG_DESKTOP_CLOSE.getValue();//共享关
    private final int openShareType = GalmeVel.VideoType.SR_CFG_DESKTOP_OPEN.getValue();

    /**
     * Member whose share request is waiting for an answer; set by requestShareData, read by
     * resposeSendDualVideoProxy, and cleared when that member leaves or on clearModelData.
     */
    private MemberInfo requestShareMemberInfo = null;
    /**
     * Meeting info delivered by ON_MEET_PORT; getConfId, getProxyConfId, getConfPwd,
     * updateMeetType and exitMeetWaiting read it, and clear() drops it.
     */
    private MeetingInfo currentMeetInfo = null; //当前会议信息
    private MemberInfo currentSpeakInfo = null;//当前说话者信息
    /**
     * Online members including self. termList fills it from TERM_LIST, join, leave and state
     * notifications keep it current, and the others list and the participant list are rebuilt from
     * it.
     */
    List<MemberInfo> allMemberInfoList = null;//所有与会终端信息
    /**
     * Derived list that getRemoveSelfMemberList clears and refills on every call, so a reference
     * taken earlier changes under its holder.
     */
    List<MemberInfo> removeSelfList = null;//除自己与会终端信息
    List<MemberInfo> allNotOnlineMemberList = null;//非在线终端列表
    /**
     * Display list that getAllParticipantList clears and rebuilds on each call.
     */
    private List<MemberInfo> allParticipantsList = null;//所有参会人列表
    int master_id = 0;  //主持人
    int duo_term_id = 0;  //共享终端id
    int current_termId = 0;    //当前与会的终端id
    boolean isSelfHandUp = false; //当前的举手状态（自己）
    String confId = "";      //会议id
    /**
     * Set true by TERM_LIST when the list reports a share terminal, and by OTHER_DUAL_VIDEO_OPEN;
     * set false when the sharer closes or leaves. OTHER_DUAL_VIDEO_CLOSE acts only while it is
     * true.
     */
    private boolean isSharing = false;//是否正在共享中 true:是，false:不是
    String currentNickName = ""; //当前的昵称
    MemberInfo currentMemberInfo = null;//当前与会终端信息
    /**
     * Null until setSelectVideoList first runs, so getSelectVideoList can return null before any
     * video report.
     */
    private List<SelectVideo> videoSelectList = null;  //选看的列表
    private List<TermInfo> shareList = null; //共享的列表
    /**
     * Replaced by each active-voice report; termToMember reads it to start a newly built member as
     * speaking.
     */
    List<VoiceActiveInfo> voiceList = null; //声音列表
    private List<RenderCallback> renderCallbackList = null;//渲染回调列表
    int curreatSpeaking_termId = 0;// 当前正在说话的终端Id ,如果为0就没有人说话
    /**
     * Term id of the locked video, 0 when nothing is locked; listSort uses it to give the locked
     * terminal a fixed slot.
     */
    int current_lockId = 0;     //锁屏终端的id
    private String masterName = "";      //主持人名称
    /**
     * Passed into every start and join request as MeetInfo's token.
     */
    private String mToken = "";          //音视频转第三方的token
    private boolean isTest = true;
    private int meetType = 0; //判断是音频还是视频会议模式，0:未知，1:音频，2:视频
    /**
     * Starts false; updateMeetType sets it from the meeting info, and setMeetCameraOn overrides
     * it.
     */
    private boolean isCameraOn = false;//是否开启本地相机
    private boolean isMicState = false;//麦克风状态
    /**
     * Screens of Configure.RECORD_SCREEN_TYPE collected by updateMeetMPInfo; created on the first
     * MP report.
     */
    private List<SRMediaPScreenInfo> srMediaPScreenInfoList = null;
    /**
     * Last channel id seen in an MP report, from either the full list or the single-screen map.
     */
    private int channelid = 0;
    /**
     * Single slot for a non-self terminal whose specialtype equals
     * ConfigureModelImpl.Special.SPECIALTYPE. Such a terminal is kept here instead of in
     * allMemberInfoList, and getAllParticipantList adds it back for display.
     */
    private MemberInfo specialTypeTermInfo = null;//特殊类型接收对象信息
    /**
     * Scratch reference shared by update(), for incoming and outgoing messages, and by
     * getChatMessageList, which uses it as its loop variable; after either, it holds the last
     * message touched.
     */
    private ChatModel chatModel = null;
    private List<ChatModel> chatAllMessageList = null;        //所有的聊天记录
    private List<ChatModel> chatMessageList = null;          //某人的聊天记录
    /**
     * Rebuilt by getChatParticipantsList from the online chat targets plus eligible offline
     * members.
     */
    private List<MemberInfo> chatParticipantsList = null; //聊天参会人（在线+离开）
    /**
     * Online chat targets. After seeding, index 0 holds a placeholder entry with term id -1 that
     * stands for everyone, followed by other online members of usertype 1.
     */
    private List<MemberInfo> chatOnlineParticipantsList = null;
    private boolean isMoreRedIcon = false;            //更多按钮是否显示新消息图标
    private boolean isChatRedIcon = false;            //聊天是否显示新消息图标

    private boolean isexist = false;   //聊天界面是否存在

    int dataCount = 0;
    int bufCount = 0;
    ByteBuffer sendBufData = null;


    /**
     * bufSize is the byte size of each Y, U and V direct buffer that setReceiveByteBufferData
     * allocates: 720 * 1280 = 921,600.
     */
    @SuppressWarnings("unused")
    private int bufSize = 720 * 1280;
    /**
     * Direct plane buffers handed to the SDK through bufData; allocated once by
     * setReceiveByteBufferData and dropped by clear() in shared-memory mode.
     */
    ByteBuffer yByteData = null;
    ByteBuffer uByteData = null;
    ByteBuffer vByteData = null;
    BufData bufData = null;

    /**
     * Most recent incoming chat message; updateChatParticipantsList puts a member whose suid
     * matches its sender right after the placeholder.
     */
    private ChatModel newChatMessage = null;
    private boolean isRtcErrorMsg = false;
    /**
     * Set by TERM_LIST; newTermJoin returns early while it is false, and clearModelData resets it.
     */
    private boolean isTermListSuccess = false;//参会人列表是否成功
    /**
     * With no SDK instance or meeting service, the constructor returns before registering as
     * observer and before creating any list. That instance keeps null lists, receives no
     * notifications, and getInstance still caches it.
     */
    private MeetVideoModelImpl() {
        if (GalmeVelSDK.getInstance() != null) {
            meetingService = GalmeVelSDK.getInstance().getMeetingService();
        }
        if (meetingService == null) {
            return;
        }
        SDKBackEvent.getInstance().addObserver(this);
        ControlEvent.getInstance().addObserver(this);
        allMemberInfoList = new ArrayList<MemberInfo>();
        removeSelfList = new ArrayList<MemberInfo>();
        allNotOnlineMemberList = new ArrayList<MemberInfo>();
        allParticipantsList = new ArrayList<MemberInfo>();
        chatAllMessageList = new ArrayList<ChatModel>();
        chatMessageList = new ArrayList<ChatModel>();
        chatParticipantsList = new ArrayList<MemberInfo>();
        // Seeds the chat list with its placeholder entry; a null member makes
        // updateChatParticipantsList return right after seeding, before any chat event fires.
        updateChatParticipantsList(null, true);//聊天界面参会人初始化

        log.E("MeetVideoModelImpl....init()");
        PubLogUtil.writeToFile(TAG, "MeetVideoModelImpl....init()");

    }

    /**
     * Lazily creates the singleton; synchronized so that concurrent first calls build only one
     * instance.
     */
    public synchronized static MeetVideoModelImpl getInstance() {
        if (instance == null) {
            instance = new MeetVideoModelImpl();
        }
        return instance;
    }

    /**
     * Resets the phase on the caller's thread, then builds and sends the start request on a new
     * thread. Empty arguments are left unset on MeetInfo, and a missing service is reported
     * through ConfStateEvent.onMeetingFail instead of sending a request.
     */
    @Override
    public void startMeeting(final String nickName, final String confId, final String confPwd) {
        // The reset is synchronous, so getMeetingState already reports 0 before the worker thread
        // runs.
        setMeetingState(0);
        Thread thread = new Thread() {
            public void run() {
                MeetInfo info = new MeetInfo();
                if (!TextUtils.isEmpty(confId)) {
                    info.setM_subject(confId);
                }
                log.E("startMeeting...MeetVideoModelImpl......." +
                        "meetingState:" + meetingState +
                        "   confId:" + confId +
                        " confId:" + confId);
                if (!CommonUtils.isEmpty(nickName)) {
                    info.setNickName(nickName);
                }
                if (!CommonUtils.isEmpty(confPwd)) {
                    info.setM_confPwd(confPwd);
                }

                MeetingOptions options = new MeetingOptions();
                options.setM_startType(Configure.StartMeetType);
                info.setM_options(options);
                // These ConfigureModelImpl static settings are read when the thread runs, not when
                // startMeeting was called.
                info.setThirdAudioVersion(ConfigureModelImpl.thirdAudioVersion);
                info.setCameraOn(ConfigureModelImpl.isCameraOn);
                info.setMute(ConfigureModelImpl.isMute);
                info.setToken(mToken);

                // A normal start enables both audio and video; startAudioMeeting sends video
                // disabled instead.
                info.setAudioenable("1");
                info.setVideoenable("1");
                info.setTermtype(SRUtil.getTermType());
                if (meetingService == null) {
                    ConfStateEvent.getInstance().onMeetingFail(101);
                    return;
                }
                meetingService.StartMeeting(info);
            }
        };
        thread.start();
    }

    /**
     * Same threading and failure path as startMeeting, but the join request carries no
     * MeetingOptions and no audio or video enable flags.
     */
    @Override
    public void joinMeeting(final String meetId, final String pwd, final String nickName) {
        setMeetingState(0);
        Thread thread = new Thread() {
            public void run() {
                MeetInfo info = new MeetInfo();
                if (!TextUtils.isEmpty(meetId)) {
                    info.setM_subject(meetId);
                }
                log.E("joinMeeting...MeetVideoModelImpl......." +
                        meetingState +
                        "   meetId:" + meetId +
                        " nickName:" + nickName +
                        " meetId:" + meetId);
                if (!CommonUtils.isEmpty(nickName)) {
                    info.setNickName(nickName);
                }
                if (!CommonUtils.isEmpty(pwd)) {
                    info.setM_confPwd(pwd);
                }

                info.setCameraOn(ConfigureModelImpl.isCameraOn);
                info.setMute(ConfigureModelImpl.isMute);
                info.setThirdAudioVersion(ConfigureModelImpl.thirdAudioVersion);
                info.setToken(mToken);
                info.setTermtype(SRUtil.getTermType());
                if (meetingService == null) {
                    ConfStateEvent.getInstance().onMeetingFail(101);
                    return;
                }
                meetingService.joinMeeting(info);
            }
        };
        thread.start();

    }

    /**
     * Variant of startMeeting that forces the camera off and sends videoenable "0"; updateMeetType
     * treats audio 1 with video 0 as an audio meeting.
     */
    @Override
    public void startAudioMeeting(final String nickName, final String confId, final String confPwd) {
        setMeetingState(0);
        Thread thread = new Thread() {
            public void run() {
                MeetInfo info = new MeetInfo();
                if (!TextUtils.isEmpty(confId)) {
                    info.setM_subject(confId);
                }
                log.E("startAudioMeeting...开启音频会议......." +
                        "meetingState:" + meetingState +
                        " confId:" + confId);
                if (!CommonUtils.isEmpty(nickName)) {
                    info.setNickName(nickName);
                }
                if (!CommonUtils.isEmpty(confPwd)) {
                    info.setM_confPwd(confPwd);
                }

                MeetingOptions options = new MeetingOptions();
                options.setM_startType(Configure.StartMeetType);
                info.setM_options(options);
                info.setThirdAudioVersion(ConfigureModelImpl.thirdAudioVersion);
                info.setCameraOn(false);
                info.setMute(ConfigureModelImpl.isMute);
                info.setToken(mToken);

                info.setAudioenable("1");
                info.setVideoenable("0");
                info.setTermtype(SRUtil.getTermType());
                if (meetingService == null) {
                    ConfStateEvent.getInstance().onMeetingFail(101);
                    return;
                }
                meetingService.StartMeeting(info);
            }
        };
        thread.start();
    }

    /**
     * True only when updateMeetType has set meetType to 1.
     */
    @Override
    public boolean isAudioMeet() {
        boolean isAudioMeet = false;
        if (meetType == 1) {//1:音频会议
            isAudioMeet = true;
        }
        return isAudioMeet;
    }

    @Override
    public boolean isMeetCameraOn() {
        return isCameraOn;
    }

    @Override
    public boolean isMeetMicState() {
        return isMicState;
    }

    /**
     * Null until ON_MEET_PORT has delivered meeting info.
     */
    @Override
    public String getConfPwd() {
        if (currentMeetInfo == null) {
            return null;
        }
        return currentMeetInfo.getConfPwd();
    }

    /**
     * Asks the service to report the conference state, and stores the caller's flag for
     * isRtcErrorMsg even when no service exists.
     */
    @Override
    public void getConfInfoSates(boolean isError) {
        if (meetingService != null) {
            meetingService.getConfInfoState();
        }
        isRtcErrorMsg = isError;
    }

    @Override
    public boolean isRtcErrorMsg() {
        return isRtcErrorMsg;
    }

    /**
     * Returns 0 when no service exists.
     */
    @Override
    public int getSuid() {
        if (meetingService == null) {
            return 0;
        }
        return meetingService.getSuid();
    }

    @Override
    public int getChannelid() {
        return channelid;
    }

    @Override
    public List<SRMediaPScreenInfo> getSrMediaPScreenInfoList() {
        return srMediaPScreenInfoList;
    }

    /**
     * Never returns null: a missing offline list is created on demand, which also covers an
     * instance whose constructor returned early.
     */
    @Override
    public List<MemberInfo> getAllNotOnlineMemberList() {
        if (allNotOnlineMemberList == null) {
            allNotOnlineMemberList = new ArrayList<MemberInfo>();
        }
        return allNotOnlineMemberList;
    }

    /**
     * Rebuilds the shared allParticipantsList on each call. Online members and the special-type
     * terminal are sorted by listSort, which writes order values onto the member objects
     * themselves, including currentMemberInfo and specialTypeTermInfo.
     */
    @Override
    public List<MemberInfo> getAllParticipantList() {
        if (allParticipantsList != null) {
            allParticipantsList.clear();
        }

        if (allMemberInfoList != null) {
            allParticipantsList.addAll(allMemberInfoList);
        }
        if (specialTypeTermInfo != null) {
            allParticipantsList.add(specialTypeTermInfo);
        }

        listSort(allParticipantsList, master_id, current_lockId, current_termId);

        // Offline members are appended only after the sort, so they stay in stored order at the
        // end of the list.
        if (allNotOnlineMemberList != null) {
            allParticipantsList.addAll(allNotOnlineMemberList);
        }
        return allParticipantsList;
    }

    @Override
    public MemberInfo getSpecialTypeMemberInfo() {
        return specialTypeTermInfo;
    }

    // leaveReason 离会原因
    @Override
    public void endMeeting(boolean isEnd, String leaveReason) {
        log.E("endMeeting...MeetVideoModelImpl......isEnd：" + isEnd + "   meetingService:" + meetingService + "  Configure.meetingState:"
                + Configure.meetingState);
        // isEnd true sends the end-meeting command without touching the phase. false sends the
        // default leave, after setting the phase to 5 and telling ThirdEvent that the leave was
        // started here.
        if (isEnd) {
            if (meetingService == null) {
                return;
            }
            log.E("endMeeting...MeetVideoModelImpl......结束");
            meetingService.leaveMeetingWithCmd(GalmeVel.eLeaveMeetingCmd.eLeaveEndMeeting, leaveReason);
        } else {
            if (meetingService == null) {
                return;
            }
            setMeetingState(5);
            log.E("endMeeting...MeetVideoModelImpl.......离开:");
            ThirdEvent.getInstance().setMeetLeaveMethod(true);
            meetingService.leaveMeetingWithCmd(GalmeVel.eLeaveMeetingCmd.eLeaveDefault, leaveReason);
        }
    }

    /**
     * Leaves the waiting room, group room 1 of type 1, by sending a TermExitGroupInfo for this
     * terminal. The phase is set to 8 before the request, so meetJoinOrWaiting ignores a join
     * reply that arrives meanwhile. Any exception, such as a non-numeric id, is caught and logged,
     * no request is sent, and the phase stays 8.
     */
    @Override
    public void exitMeetWaiting(String userDomain, String confDomain) {
        if (meetingService == null) {
            return;
        }
        try {

            setMeetingState(8);
            GroupMeetingRoomInfo info = new GroupMeetingRoomInfo();
            if (currentMeetInfo != null) {
                log.E("exitMeetWaiting...MeetVideoModelImpl.......退出等候区.." +
                        "userDomain:" + userDomain +
                        "   confDomain:" + confDomain +
                        " ....getM_confId:" + currentMeetInfo.getM_confId());
                // The conference id string must parse as a long; otherwise the catch ends the call
                // before the request.
                info.setM_confid(Long.parseLong(currentMeetInfo.getM_confId()));

            }
            info.setM_conf_domain(confDomain);
            info.setM_gmrid(1);
            info.setM_gmrtype(1);
            info.setM_gmrname("等候区");

            TermGroupInfo termGroupInfo = new TermGroupInfo();
            // User id and name come from currentMemberInfo, else from currentMeetInfo's numeric
            // paas uid and nickname. Without either, the request still goes out with these fields
            // unset.
            if (currentMemberInfo != null) {
                termGroupInfo.setM_usersuid(currentMemberInfo.getSuid());
                termGroupInfo.setM_tername(currentMemberInfo.getTername());
            } else {
                if (currentMeetInfo != null) {
                    termGroupInfo.setM_usersuid(Integer.parseInt(currentMeetInfo.getPaasUid()));
                    termGroupInfo.setM_tername(currentMeetInfo.getPaasNickname());
                } else {
                    log.E("exitMeetWaiting...MeetVideoModelImpl.......uid  is null");
                }
            }
            termGroupInfo.setM_userDomain(userDomain);
            termGroupInfo.setM_userGroup(info);

            TermExitGroupInfo termExit = new TermExitGroupInfo();
            termExit.setExitreason("取消等候");
            termExit.setExitTerm(termGroupInfo);

            meetingService.leaveGroupMeetingWithCmd(termExit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestTermList() {
        if (meetingService == null) {
            return;
        }
        log.E("MeetVideoModelImpl.......获取参会人列表....");
        meetingService.getRequestTerminalmList();
    }

    @Override
    public void sendDataStreamYUV(int width, int height, int strike, byte[] buf) {
        if (meetingService == null) {
            return;
        }
        meetingService.sendDataStreamYUV(width, height, strike, buf);
    }

    @Override
    public void sendDataStreamData(int screenId, byte[] yuv, int width, int height, int stride, boolean sendByte, int isMult) {
        if (meetingService == null) {
            return;
        }
        meetingService.sendDataStreamVideo(screenId, yuv, width, height, stride, sendByte, isMult);
    }

    /**
     * Drops frames while UsbCameraEntry.CaptureParam.previewCallbackType is -1, before even
     * checking the service.
     */
    @Override
    public void sendDataStreamDataBuf(int screenId, ByteBuffer yuv, int width, int height, int stride, boolean sendByte, int isMult) {
        if (UsbCameraEntry.CaptureParam.previewCallbackType == -1) {
            return;
        }
        if (meetingService == null) {
            return;
        }
        meetingService.sendDataStreamVideoBuf(screenId, yuv, width, height, stride, sendByte, isMult);
    }


    @Override
    public List<SelectVideo> getSelectVideoList() {
        return videoSelectList;
    }

    /**
     * Merges per-terminal video states into videoSelectList, keyed by term id. A closed video with
     * delay flag 0 removes that terminal's entries. A closed video with a nonzero delay flag, or
     * an open video, updates the matching entry's type, delay flag and replacement id, or appends
     * a new entry. A null entry or term id 0 ends the whole call at that point, and exceptions are
     * only logged.
     */
    @Override
    public void setSelectVideoList(List<TermInfo> list) {
        try {
            if (videoSelectList == null) {
                videoSelectList = new ArrayList<SelectVideo>();
            }
            if (list == null) {
                return;
            }
            int videoTypeShare = GalmeVel.VideoType.SR_CFG_VIDEO_CLOSE.getValue();//视频关
            for (TermInfo video : list) {
                if (video == null || video.getTermid() == 0) {
                    return;
                }
                if (videoTypeShare == video.getVideoType()) { //关闭
                    if (video.getDelayflag() == 0) {
                        for (int i = 0; i < videoSelectList.size(); i++) {
                            SelectVideo selectVideo = videoSelectList.get(i);
                            if (selectVideo != null && selectVideo.getTermId() == video.getTermid()) {
                                videoSelectList.remove(selectVideo);
                            }
                        }
                    } else {
                        // isLocal records an earlier match, so the append at the last index
                        // happens only for an unknown terminal. Example: with list [5, 7], a
                        // report for 9 appends at j = 1, and a report for 7 updates it at j = 1
                        // without appending. With an empty list this loop never runs, so nothing
                        // is recorded.
                        boolean isLocal = false;
                        for (int j = 0; j < videoSelectList.size(); j++) {
                            SelectVideo selectVideo = videoSelectList.get(j);
                            if (selectVideo != null && selectVideo.getTermId() == video.getTermid()) {
                                selectVideo.setTermId(video.getTermid());
                                selectVideo.setVideoType(video.getVideoType());
                                selectVideo.setDelayType(video.getDelayflag());
                                selectVideo.setReplaceterid(video.getReplaceterid());
                                isLocal = true;
                            } else {
                                if (!isLocal) {
                                    if (j == videoSelectList.size() - 1) {
                                        SelectVideo tmpSelect = new SelectVideo();
                                        tmpSelect.setTermId(video.getTermid());
                                        tmpSelect.setVideoType(video.getVideoType());
                                        tmpSelect.setDelayType(video.getDelayflag());
                                        tmpSelect.setReplaceterid(video.getReplaceterid());
                                        videoSelectList.add(tmpSelect);
                                    }
                                }
                            }
                        }
                    }
                } else { //打开
                    // An empty list gets the entry directly in the else branch, since the scan
                    // below needs at least one element to reach its append point.
                    if (videoSelectList.size() > 0) {
                        boolean isLocal = false;
                        for (int j = 0; j < videoSelectList.size(); j++) {
                            SelectVideo selectVideo = videoSelectList.get(j);
                            if (selectVideo != null && selectVideo.getTermId() == video.getTermid()) {
                                selectVideo.setTermId(video.getTermid());
                                selectVideo.setVideoType(video.getVideoType());
                                selectVideo.setDelayType(video.getDelayflag());
                                selectVideo.setReplaceterid(video.getReplaceterid());
                                isLocal = true;
                            } else {
                                if (!isLocal) {
                                    if (j == videoSelectList.size() - 1) {
                                        SelectVideo tmpSelect = new SelectVideo();
                                        tmpSelect.setTermId(video.getTermid());
                                        tmpSelect.setVideoType(video.getVideoType());
                                        tmpSelect.setDelayType(video.getDelayflag());
                                        tmpSelect.setReplaceterid(video.getReplaceterid());
                                        videoSelectList.add(tmpSelect);
                                        // Stops the scan once the new entry is added, since the
                                        // list has just grown.
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        SelectVideo tmpSelect = new SelectVideo();
                        tmpSelect.setTermId(video.getTermid());
                        tmpSelect.setVideoType(video.getVideoType());
                        tmpSelect.setDelayType(video.getDelayflag());
                        tmpSelect.setReplaceterid(video.getReplaceterid());
                        videoSelectList.add(tmpSelect);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<TermInfo> getSelectShareList() {

        return shareList;
    }

    /**
     * Applies share open and close reports to shareList by term id. A close removes every entry
     * for that terminal; an open updates a matching entry's type and delay flag or adds one. The
     * first open into an empty list stores a copy, while later new terminals are added as the
     * reported object itself. Other video types are ignored, and a null list returns before the
     * list is created.
     */
    @Override
    public void setSelectShareList(List<TermInfo> list) {
        if (list == null) {
            return;
        }
        try {
            if (shareList == null) {
                shareList = new ArrayList<TermInfo>();
            }
            for (TermInfo term : list) {
                if (term.getVideoType() == closeShareType) {//关闭共享
                    // Removing through the iterator lets every matching entry go without
                    // disturbing the scan.
                    for (Iterator<TermInfo> it = shareList.iterator(); it.hasNext(); ) {
                        TermInfo tmpTerm = it.next();
                        if (tmpTerm.getTermid() == term.getTermid()) {
                            it.remove();
                        }
                    }
                } else if (term.getVideoType() == openShareType) { //开启共享
                    // The size is read for each open report, so the open branch compares only
                    // against entries that were present before that report.
                    int size = shareList.size();
                    if (size == 0) {
                        TermInfo shareSelect = new TermInfo();
                        shareSelect.setTermid(term.getTermid());
                        shareSelect.setVideoType(term.getVideoType());
                        shareSelect.setDelayflag(term.getDelayflag());
                        shareList.add(shareSelect);
                    } else {
                        for (int i = 0; i < size; i++) {
                            TermInfo tmpTerm = shareList.get(i);
                            if (tmpTerm.getTermid() == term.getTermid()) {
                                tmpTerm.setTermid(term.getTermid());
                                tmpTerm.setVideoType(term.getVideoType());
                                tmpTerm.setDelayflag(term.getDelayflag());
                            } else {
                                if (tmpTerm.getTermid() != term.getTermid() && i == size - 1) {
                                    shareList.add(term);
                                }
                            }
                        }
                    }
                }
            }

            if (shareList != null) {
                for (int i = 0; i < shareList.size(); i++) {
                    TermInfo tmpTerm = shareList.get(i);
                    if (tmpTerm != null) {
                        log.E("保存共享流..shareSelect..." +
                                "getTermId:" + shareList.get(i).getTermid() +
                                "  getVideoType:" + shareList.get(i).getVideoType());
                    }
                }
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }


    /**
     * Forgets the current speaker: clears self's speaking flag if self was the speaker, drops that
     * speaker's first voiceList entry, and nulls currentSpeakInfo. curreatSpeaking_termId is left
     * as it is, and nothing happens when no speaker is recorded.
     */
    @Override
    public void clearActiveVoice() {
        if (currentSpeakInfo != null) {
            if (currentMemberInfo != null && currentMemberInfo.getTermid() == currentSpeakInfo.getTermid()) {
                currentMemberInfo.setSpeaking(false);
            }
            if (voiceList != null) {
                for (VoiceActiveInfo info : voiceList) {
                    if (info != null && info.getTalk_id() == currentSpeakInfo.getTermid()) {
                        voiceList.remove(info);
                        // Breaking right after the removal keeps the for-each iterator from
                        // advancing over a modified list.
                        break;
                    }
                }
            }
            currentSpeakInfo = null;
        }

    }

    /**
     * Gives the order value to one member that is online here but missing from the given list. It
     * rebuilds removeSelfList, scans it from the end and stops at the first miss, so the
     * highest-index absent member is chosen. Example: others [A, B, C] and a given list holding A
     * and C assign the order to B. The parameter hides the field, so the cached online list is
     * only read.
     */
    @Override
    public void updateOrderLeaveId(Integer order, List<MemberInfo> allMemberInfoList) {

        try {
            removeSelfList = getRemoveSelfMemberList();

            if (removeSelfList != null && removeSelfList.size() > 0) {
                for (int i = removeSelfList.size() - 1; i >= 0; i--) {
                    MemberInfo memberInfo = removeSelfList.get(i);
                    if (memberInfo != null) {
                        boolean isOrder = true;
                        if (allMemberInfoList != null && allMemberInfoList.size() > 0) {
                            for (int j = 0; j < allMemberInfoList.size(); j++) {
                                MemberInfo member = allMemberInfoList.get(j);
                                if (member != null && member.getTermid() == memberInfo.getTermid()) {
                                    isOrder = false;
                                    break;
                                }
                            }
                        }
                        if (isOrder) {
                            log.E("updateOrderLeaveId...." +
                                    memberInfo.getTername() +
                                    " : " +
                                    memberInfo.getTermid());
                            memberInfo.setOrder(order);
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string rather than null without a service; getDoMain does the same.
     */
    @Override
    public String getInviteUrl() {

        if (meetingService == null) {
            return "";
        }
        return meetingService.getInviteUrl();
    }

    @Override
    public String getDoMain() {
        if (meetingService == null) {
            return "";
        }
        return meetingService.getDoMain();
    }


    /**
     * Keeps render callbacks as (id, flag) pairs. An empty list makes the call return at once.
     * Otherwise (0, 0) clears the list, and other pairs are compared with the stored entries,
     * returning as soon as one matches both values.
     */
    @Override
    public void setOnRenderCallBack(int bInit, int renderCount) {
        try {

            if (renderCallbackList == null) {
                renderCallbackList = new ArrayList<RenderCallback>();
            }
            if (renderCallbackList.size() <= 0) {
                return;
            }

            int size = renderCallbackList.size();
            if (bInit == 0 && renderCount == 0) {
                renderCallbackList.clear();
            } else {
                if (size == 0) {
                    RenderCallback callback = new RenderCallback();
                    callback.setId(bInit);
                    callback.setFlag(renderCount);
                    renderCallbackList.add(callback);
                } else {
                    for (int i = 0; i < size; i++) {
                        RenderCallback rendercin = renderCallbackList.get(i);
                        if (rendercin != null) {
                            if (bInit == rendercin.getId() &&
                                    rendercin.getFlag() == renderCount) { //都相等的情况
                                return;
                            } else {
                                RenderCallback callback = new RenderCallback();
                                callback.setId(bInit);
                                callback.setFlag(renderCount);
                                renderCallbackList.add(callback);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<RenderCallback> getOnRenderCallBackList() {
        return renderCallbackList;
    }

    /**
     * Looks only among members other than self, so self's id and unknown ids both give false.
     * Rebuilding removeSelfList here changes the list other callers hold.
     */
    @Override
    public boolean getIsCamera_on(int Termid) {
        boolean isCamera_on = false;
        removeSelfList = getRemoveSelfMemberList();
        if (removeSelfList == null || removeSelfList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < removeSelfList.size(); i++) {
            MemberInfo memberInfo = removeSelfList.get(i);
            if (memberInfo != null && Termid == memberInfo.getTermid()) {
                isCamera_on = memberInfo.isIscamera_on();
                return isCamera_on;
            }
        }
        return isCamera_on;
    }

    /**
     * Copies a camera flag onto every cached object that may represent the terminal: self, the
     * current speaker, the online list and the others list. removeSelfList is rebuilt from the
     * same member objects, so its pass repeats the write for other members.
     */
    @Override
    public void updateCurrentMemberInfo(int term_id, boolean isCamera) {
        if (currentMemberInfo != null && currentMemberInfo.getTermid() == term_id) { //自己
            currentMemberInfo.setIscamera_on(isCamera);
            log.E("updateCurrentMemberInfo...currentMemberInfo...isCamera:" + isCamera);
        }
        if (currentSpeakInfo != null && currentSpeakInfo.getTermid() == term_id) { //说话者
            currentSpeakInfo.setIscamera_on(isCamera);
            log.E("updateCurrentMemberInfo...currentSpeakInfo...isCamera:" + isCamera);
        }

        // getMemberInfoList returns this field itself, so reassignments like this leave the online
        // list unchanged.
        allMemberInfoList = getMemberInfoList();
        if (allMemberInfoList != null && allMemberInfoList.size() > 0) {
            int size = allMemberInfoList.size();
            for (int i = 0; i < size; i++) {
                MemberInfo info = allMemberInfoList.get(i);
                if (info != null && info.getTermid() == term_id) {
                    info.setIscamera_on(isCamera);
                    log.E("updateCurrentMemberInfo...allMemberInfoList...isCamera:" + isCamera);
                    break;
                }
            }

        }

        removeSelfList = getRemoveSelfMemberList();
        if (removeSelfList != null && removeSelfList.size() > 0) {
            int size = removeSelfList.size();
            for (int i = 0; i < size; i++) {
                MemberInfo info = removeSelfList.get(i);
                if (info != null && info.getTermid() == term_id) {
                    info.setIscamera_on(isCamera);

                    log.E("updateCurrentMemberInfo...removeSelfList...isCamera:" + isCamera);
                    break;
                }
            }

        }

    }


    @Override
    public String getToken() {
        return mToken;
    }

    @Override
    public void setToken(String token) {
        mToken = token;
    }

    /**
     * Logs each requested stream to logcat and the log file, catching logging failures so they
     * can't block the request. It then sends the selection only when a service exists and the list
     * is not empty.
     */
    @Override
    public void requestSelectRemoteVideo(List<TermInfo> selectList) {
        if (selectList != null) {
            try {
                for (TermInfo tmpTerm : selectList) {
                    log.E("onRenderCallBackCall..." +
                            ".requestSelectRemoteVideo..." +
                            "选getTermid: " + tmpTerm.getTermid() +
                            "  getVideoType:" + tmpTerm.getVideoType() +
                            " currentId: " + current_termId +
                            " getDelayflag:" + tmpTerm.getDelayflag() +
                            " getReplaceterid:" +
                            tmpTerm.getReplaceterid());
                    PubLogUtil.writeToFile(TAG, "onRenderCallBackCall...." +
                            "requestSelectRemoteVideo..." +
                            "选getTermid: " +
                            tmpTerm.getTermid() +
                            "  getVideoType:" +
                            tmpTerm.getVideoType() + " currentId: " +
                            current_termId +
                            " getDelayflag:" +
                            tmpTerm.getDelayflag() +
                            " getReplaceterid:" +
                            tmpTerm.getReplaceterid());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (meetingService == null) {
            return;
        }
        if (selectList != null && selectList.size() > 0) {
            meetingService.requestSelectRemoteVideo(selectList);
        }
    }

    @Override
    public int getMeetingState() {
        return meetingState;
    }

    /**
     * Single writer for the phase: keeps this field, the static Configure.meetingState and
     * DataEvent listeners in step. Writing the field directly would leave the other two behind.
     */
    @Override
    public void setMeetingState(int state) {
        meetingState = state;
        Configure.meetingState = state;
        DataEvent.getInstance().getMeetingState(state);
        if (isLog) {
            log.E("MeetVideoModelImpl.....setMeetingState....meetingState:"
                    + meetingState
                    + "   Configure.meetingState:"
                    + Configure.meetingState);
        }
    }

    @Override
    public String getUrlJoinConfWaitConfId() {
        log.E("setUrlJoinConfWaitConfId..." + urlJoinWaitConfId);
        return urlJoinWaitConfId;
    }

    @Override
    public void setUrlJoinConfWaitConfId(String confId) {
        log.E("setUrlJoinConfWaitConfId..." + confId);
        urlJoinWaitConfId = confId;
    }

    @Override
    public boolean isStartConfWait() {
        return urlStartWait;
    }

    @Override
    public void setStartConfWait(boolean startWait) {
        this.urlStartWait = startWait;
    }

    @Override
    public void requestStartSendDualVideo() {

        if (meetingService != null) {
            meetingService.requestStartSendDualVideo();
        }
    }

    @Override
    public void sendDataStreamRGB(int width, int hight, int stride, int[] yuv) {
        if (meetingService != null) {
            meetingService.sendDataStreamRGB(width, hight, stride, yuv);
        }
    }

    @Override
    public void requestStopSendDualVideo() {
        log.E("requestStopSendDualVideo....停止共享(sdk)....current_termId:" + current_termId);
        if (meetingService != null) {
            meetingService.requestStopSendDualVideo();
        }

    }

    /**
     * Answers the pending request stored by requestShareData: acceptance sends an empty reason,
     * refusal a fixed refusal text. Nothing is sent without a pending requester, and the requester
     * is kept afterwards.
     */
    @Override
    public void resposeSendDualVideoProxy(boolean isClick) {
        if (requestShareMemberInfo != null) {
            if (isClick) {
                if (meetingService != null) {
                    meetingService.resposeSendDualVideoProxy(requestShareMemberInfo.getTermid(), isClick, "");
                }

                log.E("SRVideoActivity..同意共享申请...Termid:" + requestShareMemberInfo.getTermid());
            } else {
                if (meetingService != null) {
                    meetingService.resposeSendDualVideoProxy(requestShareMemberInfo.getTermid(), isClick, "拒绝");
                }

                log.E("SRVideoActivity..拒绝共享申请...Termid:" + requestShareMemberInfo.getTermid());
            }
        }
    }

    @Override
    public boolean isHandUp() {
        return isSelfHandUp;
    }

    /**
     * Share mode counts only when a share terminal id is set and isSharing is true; termPageNum
     * does the counting.
     */
    @Override
    public int getTermPageNum() {
        int page = 0;
        boolean isShare = false;
        if (duo_term_id != 0 && isSharing) { //有共享进入
            isShare = true;
            page = termPageNum(isShare);
        } else {
            page = termPageNum(isShare);
        }
        return page;
    }

    /**
     * Pages members other than self three to a page: fewer than 4 give one page, 4 or more give (n
     * - 1) / 3 + 1. Example: 7 others give 6 / 3 + 1 = 3 pages, and 4 others give 2. Without share
     * a single other member gives 0 pages, with share it gives 1, and no others give 0.
     */
    private int termPageNum(boolean isShare) {
        removeSelfList = getRemoveSelfMemberList();
        int pageCurrent = 0;
        if (removeSelfList == null || removeSelfList.size() <= 0) {
            return 0;
        }
        int termSize = removeSelfList.size();
        if (duo_term_id != 0 && isShare) {//有共享进入
            if (termSize < 4) {//3个终端以内
                pageCurrent = 1;
            } else if (termSize >= 4) {//3个终端以上
                pageCurrent = (termSize - 1) / 3 + 1;
            }
        } else {
            if (termSize > 1) {//2个终端以上
                if (termSize < 4) {//3个终端以内
                    pageCurrent = 1;
                } else if (termSize >= 4) {//3个终端以上
                    pageCurrent = (termSize - 1) / 3 + 1;
                }
            }
        }
        log.I("SRVideoActivity....termPageNum..当前page:" + pageCurrent + "    termList:" + termSize);
        return pageCurrent;
    }

    @Override
    public MeetingInfo getCurrentMeetInfo() {
        if (currentMeetInfo == null) {
            log.E("MeetVideoModelImpl....currentMeetInfo is null!!!!!!!!");
        }

        return currentMeetInfo;
    }

    @Override
    public MemberInfo getCurrentSpeakInfo() {

        return currentSpeakInfo;
    }

    /**
     * Refreshes the cached confId from the meeting subject when meeting info exists; otherwise
     * returns the id last stored by the join or member-list handlers.
     */
    @Override
    public String getConfId() {
        if (currentMeetInfo != null) {
            confId = currentMeetInfo.getM_subject();
        }

        return confId;
    }

    /**
     * Uses the meeting subject, or the cached confId without meeting info. It appends "@" and the
     * company id when the id has no "@" and a company id is known. Example: "8001" with company
     * "co" becomes "8001@co", and "8001@co" is returned unchanged.
     */
    @Override
    public String getProxyConfId() {

        String confid = "";
        if (currentMeetInfo != null) {
            confid = currentMeetInfo.getM_subject();
        } else {
            confid = confId;
        }
        log.E("getProxyConfId....重新加入会议.......confId:"
                + confid);
        if (!confid.contains("@") && !StringUtil.isEmpty(getConfCompanyID())) {
            confid = confid + "@" + getConfCompanyID();
        }
        log.E("getProxyConfId....222...重新加入会议.......confId:"
                + confid);
        return confid;
    }

    /**
     * Returns the live online list, not a copy, so a caller that modifies it changes the cache.
     */
    @Override
    public List<MemberInfo> getMemberInfoList() {
        return allMemberInfoList;

    }

    /**
     * Clears and refills removeSelfList with every online member whose term id differs from
     * current_termId, and returns that same list object. Before self is known, current_termId is
     * 0, so only members with id 0 are left out.
     */
    @Override
    public List<MemberInfo> getRemoveSelfMemberList() {
        try {
            if (removeSelfList == null) {
                removeSelfList = new ArrayList<MemberInfo>();
            }
            if (removeSelfList != null) {
                removeSelfList.clear();
            }
            // An empty or missing online list still returns the cleared list, never null.
            if (allMemberInfoList == null || allMemberInfoList.size() == 0) {
                return removeSelfList;
            }
            for (MemberInfo member : allMemberInfoList) {
                if (member.getTermid() != current_termId) {
                    removeSelfList.add(member);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return removeSelfList;
    }

    @Override
    public int getCurrentTermId() {
        return current_termId;
    }

    @Override
    public String getCurrentNickName() {
        return currentNickName;
    }

    @Override
    public MemberInfo getCurrentMemberInfo() {
        return currentMemberInfo;
    }

    /**
     * Linear search of the online list; id 0, an empty list or no match give null. Offline members
     * and the special-type terminal aren't found here.
     */
    @Override
    public MemberInfo getMemberInfo(int term_id) {

        MemberInfo memberInfo = null;
        if (term_id == 0) {
            return memberInfo;
        }
        allMemberInfoList = getMemberInfoList();
        if (allMemberInfoList == null || allMemberInfoList.size() <= 0) {
            log.E("SRVideoActivity...getMemberInfo()....is null");
            return memberInfo;
        }
        int size = allMemberInfoList.size();
        for (int i = 0; i < size; i++) {
            MemberInfo tmpInfo = allMemberInfoList.get(i);
            if (tmpInfo != null && tmpInfo.getTermid() == term_id) {
                memberInfo = tmpInfo;
                break;
            }
        }
        return memberInfo;
    }

    /**
     * Falls back to the id as text when the member's name is empty. It returns an empty string for
     * id 0 or for a terminal that isn't in the online list.
     */
    @Override
    public String getTermNameById(int termid) {
        if (termid == 0) {
            return "";
        }
        String name = "";
        allMemberInfoList = getMemberInfoList();
        if (allMemberInfoList == null || allMemberInfoList.size() <= 0) {
            return "";
        }
        int size = allMemberInfoList.size();
        for (int i = 0; i < size; i++) {
            MemberInfo memberInfo = allMemberInfoList.get(i);
            if (memberInfo != null && memberInfo.getTermid() == termid) {
                name = memberInfo.getTername();
                if (CommonUtils.isEmpty(name)) {
                    name = String.valueOf(termid);
                }
                return name;
            }
        }
        return "";
    }


    @Override
    public int getMasterId() {
        return master_id;
    }

    @Override
    public String getMasterName() {
        return masterName;
    }

    @Override
    public int getLockId() {
        return current_lockId;
    }

    /**
     * Unlocking clears the lock whatever id is passed.
     */
    @Override
    public void setLockId(int id, boolean isLock) {

        if (isLock) {
            current_lockId = id;
        } else {
            current_lockId = 0;
        }
    }

    @Override
    public int getCurrentSpeakerId() {
        return curreatSpeaking_termId;
    }

    @Override
    public int getDuoTermId() {
        return duo_term_id;
    }

    @Override
    public void setDuoTermId(int termId) {
        this.duo_term_id = termId;
        log.E("设置当前的共享...." +
                "duo_term_id:" + duo_term_id);
    }

    /**
     * Returns the live voice list. A later report replaces the field and empties the old list, so
     * a reference held across reports goes stale.
     */
    @Override
    public List<VoiceActiveInfo> getVoiceTermInfo() {

        return voiceList;
    }

    /**
     * Writes the camera flag onto self's entry in the online list and rebinds currentMemberInfo to
     * that entry. The refresh fires whenever the list has members, even if self wasn't found.
     */
    @Override
    public void updateLocalCameraState(boolean isCameraOpen) {

        if (allMemberInfoList == null) {
            allMemberInfoList = getMemberInfoList();
        }
        if (allMemberInfoList != null && allMemberInfoList.size() > 0) {
            int size = allMemberInfoList.size();
            for (int i = 0; i < size; i++) {
                MemberInfo info = allMemberInfoList.get(i);
                if (info != null && current_termId == info.getTermid()) {
                    info.setIscamera_on(isCameraOpen);
                    currentMemberInfo = info;
                    break;
                }
            }
            log.E("termListRefresh...chatMessage..33");
            TermEvent.getInstance().termListRefresh();
        }
    }

    /**
     * Full teardown: drops the singleton reference, resets the phase, stops observing, clears
     * per-meeting data, then nulls every list and buffer. Afterwards this object's lists are null,
     * and getInstance() builds a new, registered instance.
     */
    @Override
    public void clear() {

        instance = null;
        setMeetingState(0);
        deleteObserver();
        clearModelData(); //清除会议的数据
        confId = "";
        currentMeetInfo = null;
        chatParticipantsList = null;
        chatMessageList = null;
        chatAllMessageList = null;
        allParticipantsList = null;
        allNotOnlineMemberList = null;
        shareList = null;
        videoSelectList = null;
        voiceList = null;
        removeSelfList = null;
        allMemberInfoList = null;
        renderCallbackList = null;
        sendBufData = null;
        // The plane buffers are dropped only in shared-memory mode, the only mode in which
        // setReceiveByteBufferData allocates them.
        if (Configure.isShareMemory) {
            bufData = null;
            vByteData = null;
            uByteData = null;
            yByteData = null;
        }

        log.E("clearData...MeetVideoModelImpl....end...instance:" + instance);
    }

    /**
     * Resets per-meeting data while keeping the list objects, which clearList empties, and
     * currentMeetInfo. The instance stays usable for another meeting.
     */
    @Override
    public void clearModelData() {
        clearList();

        master_id = 0;  //主持人
        duo_term_id = 0;  //共享终端id
        current_termId = 0;   //当前与会的终端id
        curreatSpeaking_termId = 0;// 当前正在说话的终端Id ,如果为0就没有人说话
        urlJoinWaitConfId = "";//邀请链接加入的
        urlStartWait = false;
        masterName = "";
        isSharing = false;//是否共享在
        specialTypeTermInfo = null;
        requestShareMemberInfo = null;
        currentSpeakInfo = null;
        newChatMessage = null;
        isTermListSuccess = false;
    }

    /**
     * Empties every list in place. ByteBuffer.clear only resets position and limit; the buffer
     * contents and capacity remain.
     */
    private void clearList() {
        if(renderCallbackList != null) {
            renderCallbackList.clear();
        }
        if(allMemberInfoList != null) {
            allMemberInfoList.clear();
        }
        if(removeSelfList != null) {
            removeSelfList.clear();
        }
        if(voiceList != null) {
            voiceList.clear();
        }
        if(videoSelectList != null) {
            videoSelectList.clear();
        }
        if(shareList != null) {
            shareList.clear();
        }
        if(allNotOnlineMemberList != null) {
            allNotOnlineMemberList.clear();
        }
        if(allParticipantsList != null) {
            allParticipantsList.clear();
        }
        if(chatAllMessageList != null) {
            chatAllMessageList.clear();
            log.E("MeetVideoModelImpl...chatMessage...清除所有的聊天记录..");
        }
        if(chatMessageList != null) {
            chatMessageList.clear();
            log.E("MeetVideoModelImpl...chatMessage...清除某个人的聊天记录..");
        }
        if(chatParticipantsList != null) {
            chatParticipantsList.clear();
        }
        if(sendBufData != null) {
            sendBufData.clear();
        }
        if (Configure.isShareMemory) {
            if (yByteData != null) {
                yByteData.clear();
            }
            if (uByteData != null) {
                uByteData.clear();
            }
            if (vByteData != null) {
                vByteData.clear();
            }
        }

    }

    /**
     * Undoes the constructor's two observer registrations; called from clear().
     */
    void deleteObserver() {
        SDKBackEvent.getInstance().deleteObserver(this);
        ControlEvent.getInstance().deleteObserver(this);
    }

    /**
     * Dispatches observer notifications. SDKBackEvent sends SDK callbacks wrapped in NotifyCmd,
     * and ControlEvent sends actions taken locally. Each case casts the payload to the type it
     * expects, then either updates the cache directly or hands off to a private helper that
     * updates it and fires the view events.
     */
    @Override
    public void update(Observable arg0, Object arg1) {
        if (arg0 instanceof SDKBackEvent) {
            if (arg1 instanceof SDKBackEvent.NotifyCmd) {
                SDKBackEvent.NotifyCmd cmd = (SDKBackEvent.NotifyCmd) arg1;
                switch (cmd.type) {

                    // Messages whose sender term id is current_termId are skipped. Others get the
                    // sender's current name and the local hour and minute, are stored, become the
                    // newest message and reorder the chat targets. Group messages (type 1) refresh
                    // chat key 0 and private ones the sender's suid, the same keys
                    // getChatMessageList filters by.
                    case RECVCONFMESSAGE_CALLBACK:
                        try {
                            chatModel = (ChatModel) cmd.data;
                            if (chatModel != null && current_termId != chatModel.getFrom_termid()) {
                                chatModel.setName(getTermNameById(chatModel.getFrom_termid()));
                                if (isLog) {
                                    log.E("chatMessage....收到消息..." +
                                            "getContent:" + chatModel.getContent() +
                                            " getType:" + chatModel.getType() +
                                            " getFrom_termid:" + chatModel.getFrom_termid() +
                                            " getName:" + chatModel.getName() +
                                            " current_termId:" + current_termId);
                                }
                                chatModel.setSend(false);
                                chatModel.setTime(SRUtil.getHourMinute());
                                // chatAllMessageList keeps every message in arrival order;
                                // getChatMessageList filters it per chat.
                                chatAllMessageList.add(chatModel);
                                newChatMessage = chatModel;
                                sortChatParticipantsList(chatModel);
                                if (chatModel.getType() == 1) { //群聊
                                    ChatEvent.getInstance().onChatMessageRefresh(0);
                                } else {//单聊
                                    ChatEvent.getInstance().onChatMessageRefresh(chatModel.getForm_suid());
                                }
                                ChatEvent.getInstance().onConfMessageIcon();
                            }


                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;
                    case ALL_HANDDOWN_CALLBACK:
                        updateAllHandUpState();
                        break;
                    // Both participant updates go through updateAddOrDelTermInfoList, which moves
                    // entries in and out of the offline list by suid.
                    case UPDATA_DEL_PATICIPANTS:
                        updateAddOrDelTermInfoList((List<TermInfo>) cmd.data, false);
                        break;
                    case UPDATE_ADD_PATICIPANTS:
                        updateAddOrDelTermInfoList((List<TermInfo>) cmd.data, true);
                        break;
                    case SPECIAL_TYPE_TRANSFER:
                        updateTermInfoSpecialtypeTransfer((Map<String, Object>) cmd.data);
                        break;
                    // Single-screen reports arrive as a map and full reports as a list; each call
                    // passes one of them and null for the other.
                    case GET_MPSCREEN_INFO:
                        updateMeetMPInfo(null, (Map<String, Object>) cmd.data);
                        break;
                    case GET_ALL_MPINFO:
                        updateMeetMPInfo((List<SRMediaPInfo>) cmd.data, null);

                        break;
                    // Stores the meeting info and derives the meeting type and the auto camera and
                    // mic flags from it. The exclusive conference id is pushed only when the
                    // info's isJoinMeet is false.
                    case ON_MEET_PORT:
                        currentMeetInfo = (MeetingInfo) cmd.data;
                        if (currentMeetInfo != null) {
                            confId = currentMeetInfo.getM_subject();
                            PubLogUtil.writeToFile(TAG, "加入会议成功...ON_MEET_PORT....." +
                                    "getM_subject:" + currentMeetInfo.getM_subject() +
                                    "  getM_confId:" + currentMeetInfo.getM_confId() +
                                    "  getUserName:" + currentMeetInfo.getUserName() +
                                    " getM_startTime:" + currentMeetInfo.getM_startTime());
                        }
                        updateMeetType();
                        if(currentMeetInfo != null && !currentMeetInfo.isJoinMeet()) {
                            TermEvent.getInstance().updateExclusiveConfId(currentMeetInfo.getExclusiveConfId());
                        } else {
                            log.E("加入会议....不更新专属会议号");
                        }

                        break;
                    case RUNNING_STATUS_TERM:
                        //更新音频设备的状态
                        updateAudioDeviceState((RunningBean) cmd.data);
                        break;

                    case RECV_STREAM_INFO:
                        ControlEvent.getInstance().getRecvStreamInfo((List) cmd.data);
                        break;
                    case SEND_STREAM_INFO:
                        ControlEvent.getInstance().getSendStreamInfo((List) cmd.data);
                        break;
                    case ON_ACTIVIE_VOICE:
                        updateTermListActiveVoice((List<VoiceActiveInfo>) cmd.data);
                        break; // 更新正在说话终端的终端列表
                    case ALL_MUTE_OR_UNMUTE:
                        updateTermListAllMute((Boolean) cmd.data);
                        break;    // 全场静音/取消静音成功

                    case SET_MASTER:
                        updateTermListSetMaster((Integer) cmd.data);
                        break;
                    // A null payload returns from update() at once.
                    case HAND_UP:
                        Term term = (Term) cmd.data;
                        if (term == null) {
                            return;
                        }
                        log.E("MeetVideoModelImpl....SDKBackEvent......" +
                                "isHandUp:" + term.isHandUp() +
                                "  getHandupterid:" + term.getHandupterid());
                        updateHandUp(term.isHandUp(), term.getHandupterid());
                        break;
                    case CHANGE_TERM_NAME:
                        Term temrChange = (Term) cmd.data;
                        updateTermListChangeName(temrChange);
                        break;
                    case TERM_LEAVE:
                        // 有终端离开会议
                        termLeave((TermLeave) cmd.data);
                        break;
                    case NEW_TERM_JOIN:
                        TermInfo newTmInfo = (TermInfo) cmd.data;
                        newTermJoin(newTmInfo);
                        break;
                    case TERM_LIST:
                        // 成功返回参会人列表
                        isTermListSuccess = true;
                        // The list receives the cached confId and the current_termId set by an
                        // earlier join reply, so termList can mark self. The flag set just above
                        // lets newTermJoin act from now on, and isSharing follows whether the list
                        // reports a share terminal.
                        setMeetingState(1);
                        TermListBean termListBean = (TermListBean) cmd.data;
                        if (termListBean != null && termListBean.getDuo_term_id() != 0) {
                            isSharing = true;
                        } else {
                            isSharing = false;
                        }
                        try {
                            termListBean.setConf_id(confId);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        termListBean.setTerm_id(current_termId);
                        termList(termListBean);
                        HuiJianSDKEvent.getInstance().onMeetingState(confId, 10020, "入会成功");
                        break;
                    // Both join replies set current_termId from the map, which must hold an
                    // Integer under term_id, before meetJoinOrWaiting picks between waiting room
                    // and meeting. JOIN_MEETING_SUCCESS also takes the conference id, and a null
                    // map returns from update().
                    case JOIN_GROUP_MEETING_ROOM:
                        Map<String, Object> waitingRoom = (Map<String, Object>) cmd.data;
                        if (waitingRoom == null) {
                            return;
                        }
                        current_termId = (Integer) waitingRoom.get("term_id");
                        GroupMeetingRoomInfo info = (GroupMeetingRoomInfo) waitingRoom.get("GroupMeetingRoomInfo");
                        meetJoinOrWaiting(info);
                        break;
                    case JOIN_MEETING_SUCCESS:
                        log.E("model....加入会议成功。。。test20181025增加呼叫等待");
                        Map<String, Object> join = (Map<String, Object>) cmd.data;
                        if (join == null) {
                            return;
                        }
                        confId = (String) join.get("confid");
                        current_termId = (Integer) join.get("term_id");
                        log.E("model....加入会议成功。。。confId：" + confId + " current_termId: " + current_termId);
                        GroupMeetingRoomInfo jointerm = (GroupMeetingRoomInfo) join.get("GroupMeetingRoomInfo");
                        meetJoinOrWaiting(jointerm);
                        break;
                    case MEETING_ERROR:
                        if (ConfigureModelImpl.getInstance().isSupportIM()) {
                            ImMeetManage.getInstance().meetErrorCallBack("");
                        }
                        break;
                    // The map must hold islock as a Boolean and lock_unlock_Id as an Integer.
                    // Unlocking clears current_lockId regardless of the id given, then the locked
                    // video and the list are refreshed.
                    case LOCK_OR_UNLOCK:
                        Map<String, Object> map = (Map<String, Object>) cmd.data;
                        if (map != null) {
                            boolean isLock = (boolean) map.get("islock");
                            int lock_unlock_Id = (int) map.get("lock_unlock_Id");
                            log.E("LOCK_OR_UNLOCK....lock_id:" + lock_unlock_Id +
                                    "....isLock:" + isLock);
                            setLockId(lock_unlock_Id, isLock);
                            SceneModeEvent.getInstance().refreshLockVideo();
                            TermEvent.getInstance().termListRefresh();

                        }

                        break;
                    // updateTermList's boolean is the new camera-on value: CLOSE_CAMERA passes
                    // false and OPEN_CAMERA passes true.
                    case CLOSE_CAMERA:
                        updateTermList(false, (int) cmd.data);
                        break;
                    case OPEN_CAMERA:
                        int sdkCallback = (int) cmd.data;
                        log.E("SRVideoActivity....OPEN_CAMERA.." +
                                "sdkCallback:" + sdkCallback);
                        updateTermList(true, sdkCallback);
                        break;
                    case CHAIR_END_MEETING:
                        if (ConfigureModelImpl.getInstance().isSupportIM()) {
                            ImMeetManage.getInstance().meetCallBack(confId, true, 1);
                        }
                        break;
                    case EXIT_CONFIG:
                        if (ConfigureModelImpl.getInstance().isSupportIM()) {
                            ImMeetManage.getInstance().meetCallBack(confId, true, 2);
                        }
                        break;
                    case MUTE:
                        mute(true, (int) cmd.data);
                        break;
                    case UN_MUTE:
                        mute(false, (int) cmd.data);
                        break;
                    case REQUEST_SHARE:
                        requestShareData((int) cmd.data);
                        break;
                    // Records the new sharer before telling listeners, so getDuoTermId already
                    // reports it when acceptShare runs.
                    case OTHER_DUAL_VIDEO_OPEN:
                        int duoId = (int) cmd.data;
                        isSharing = true;
                        setDuoTermId(duoId);
                        log.E("其他终端开启共享了....终端共享..isSharing:" + isSharing);
                        ShareEvent.getInstance().acceptShare(duoId);

                        break;
                    case OTHER_DUAL_VIDEO_CLOSE: // 其他终端关闭共享
                        int closeTermId = (int) cmd.data;
                        // Skips a close when sharing has already ended, for example when termLeave
                        // handled the sharer's departure first.
                        if (isSharing) {
                            isSharing = false;
                            updateTermListShareState(closeTermId);
                            ShareEvent.getInstance().closeShare(closeTermId);

                        } else {
                            log.E("OTHER_DUAL_VIDEO_CLOSE...终端已经关闭共享了（退会的人是共享者）");
                        }
                        break;
                    default:
                        break;
                }
            }
        } else if (arg0 instanceof ControlEvent) {
            // Local actions apply to self through current_termId, or to the id in the payload for
            // mute and unmute.
            ControlEvent.NotifyCmd cmd = (ControlEvent.NotifyCmd) arg1;
            log.E("MeetVideoModelImpl.....ControlEvent.....type:" + cmd.type);
            switch (cmd.type) {
                case LOACL_MUTE_CALLBACK:
                    mute((Boolean) cmd.data, current_termId);
                    break;
                case LOCAL_HAND_UP:
                    boolean ishandUp = (boolean) cmd.data;
                    log.E("MeetVideoModelImpl......ControlEvent.........ishandUp:" + ishandUp);
                    updateHandUp(ishandUp, current_termId);
                    break;
                case MUTE:
                    int idMute = (int) cmd.data;
                    log.E("....静音.." + idMute);
                    mute(true, idMute);
                    break;
                case UN_MUTE:
                    int idUnMute = (int) cmd.data;
                    log.E("....取消静音.." + idUnMute);
                    mute(false, idUnMute);
                    break;
                case CHANGE_TERM_NAME:
                    log.E("...修改名称");
                    updateTermListChangeName((Term) cmd.data);
                    break;
                // Completes a message this terminal sent. The stored content is a JSON text with
                // message, to_suid and type, which is split into separate fields. Private messages
                // (type 0) take the first recipient's term id, group messages get 0. The chat
                // keyed by recipient suid is then refreshed.
                case UPDATE_SEND_MESSAGE:
                    log.E("chatMessage...更新发送的消息...chatMessage....");
                    try {

                        chatModel = (ChatModel) cmd.data;
                        if (chatModel != null) {
                            chatModel.setSend(true);
                            chatModel.setName(currentNickName);
                            chatModel.setFrom_termid(current_termId);
                            chatModel.setForm_suid(currentMemberInfo.getSuid());
                            //chatModel.getContent()是json 格式：{message:XXXXXXXX,to_suid:XX,type:X}
                            String contentJson = chatModel.getContent();
                            log.E("chatMessage...更新发送的消息...chatMessage....message：" + contentJson);
                            // Only the message text stays as the content; recipient suid and type
                            // become fields of their own.
                            chatModel.setContent(StringUtil.getJsonValue(contentJson, "message"));
                            chatModel.setTo_suid(StringUtil.getJsonIntValue(contentJson, "to_suid"));
                            int type = StringUtil.getJsonIntValue(contentJson, "type");
                            chatModel.setType(type);

                            // to_termid is left as it was when no recipient list is attached.
                            if (chatModel.getToTermIdList() != null) {
                                if (type == 0 && chatModel.getToTermIdList().size() > 0) {//单聊
                                    chatModel.setTo_termid(((SendMessageTerm) chatModel.getToTermIdList().get(0)).getTermId());
                                } else {//群聊
                                    chatModel.setTo_termid(0);
                                }
                            }

                            chatAllMessageList.add(chatModel);
                            ChatEvent.getInstance().onChatMessageRefresh(chatModel.getTo_suid());
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Takes a new active-voice report, replacing voiceList, and marks the speaker taken from it. A
     * speaker is marked only when its energy and term id are positive, it is an online member and
     * at least two members are online. Muted members are not marked speaking. The voice event and
     * a list refresh fire only when the speaker goes from not speaking to speaking, so repeated
     * reports for the same speaker don't redraw.
     */
    private synchronized void updateTermListActiveVoice(List<VoiceActiveInfo> list) {
        try {

            if (list == null || list.size() <= 0) {
                return;
            }
            if (voiceList != null) {
                voiceList.clear();
            }
            voiceList = list;

            VoiceActiveInfo maxVoice = null;

            int size = voiceList.size();
            for (int i = 0; i < size - 1; i++) {
                maxVoice = voiceList.get(i);
                for (int j = i + 1; j < size; j++) {
                    VoiceActiveInfo selectVoice = voiceList.get(j);
                    if (maxVoice != null && selectVoice != null) {
                        if (maxVoice.getEnergy() < selectVoice.getEnergy()) {
                            maxVoice = selectVoice;
                        }
                    }
                }
            }
            maxVoice = voiceList.get(0);

            // Silence (energy 0 or less) or an id of 0 or below returns early, leaving the
            // previous speaker recorded.
            if (maxVoice == null || maxVoice.getEnergy() <= 0) {
                return;
            }

            if (maxVoice.getTalk_id() <= 0) {
                return;
            }
            boolean isExist = isExistSpeakTermId(maxVoice.getTalk_id());
            if (!isExist) {
                return;
            }
            allMemberInfoList = getMemberInfoList();
            // With one member or fewer online, no speaker is recorded.
            if (allMemberInfoList == null || allMemberInfoList.size() <= 1) {
                return;
            }
            // 当前正在说话的终端Id ,如果为0就没有人说话

            curreatSpeaking_termId = maxVoice.getTalk_id();
            int sizes = allMemberInfoList.size();
            for (int i = 0; i < sizes; i++) {
                MemberInfo memberInfo = allMemberInfoList.get(i);
                if (memberInfo != null) {
                    if (memberInfo.getTermid() == curreatSpeaking_termId) {
                        if (!memberInfo.isIsmuted()) {
                            // isRefresh is true only on the transition into speaking.
                            boolean isRefresh = !memberInfo.isSpeaking();
                            memberInfo.setSpeaking(true);
                            currentSpeakInfo = memberInfo;
                            if (currentSpeakInfo != null &&
                                    curreatSpeaking_termId != 0 && isRefresh) {
                                ControlEvent.getInstance().onActiveVoice(currentSpeakInfo);
                                log.E("termListRefresh...chatMessage..22");
                                TermEvent.getInstance().termListRefresh();
                            }
                        } else {
                            memberInfo.setSpeaking(false);
                        }
                    } else {
                        // Every other online member is marked not speaking.
                        memberInfo.setSpeaking(false);
                    }
                }
            }
            // Self's speaking flag is updated separately through currentMemberInfo.
            if (currentMemberInfo != null) {
                if (currentMemberInfo.getTermid() == curreatSpeaking_termId) {
                    if (!currentMemberInfo.isIsmuted()) {
                        currentMemberInfo.setSpeaking(true);
                    }
                } else {
                    currentMemberInfo.setSpeaking(false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True only when an online member has this term id; an empty or missing list gives false.
     */
    private boolean isExistSpeakTermId(int term_id) {
        List<MemberInfo> tmpList = getMemberInfoList();
        boolean isSpeak = true;
        if (tmpList != null && tmpList.size() > 0) {
            int size = tmpList.size();
            for (int i = 0; i < size; i++) {
                MemberInfo info = tmpList.get(i);
                if (info != null && info.getTermid() == term_id) {//加入者在当前会中
                    return isSpeak;
                }
            }
            isSpeak = false;
        } else {
            isSpeak = false;
        }
        return isSpeak;
    }

    /**
     * Resolves a share request to a member, first among online members and then the special-type
     * terminal, and asks listeners to show it. The previous requester is cleared first, so an
     * unmatched id leaves no pending request and fires no event.
     */
    private void requestShareData(int Termid) {
        requestShareMemberInfo = null;
        allMemberInfoList = getMemberInfoList();
        if (Termid != 0 && (allMemberInfoList != null && allMemberInfoList.size() > 0)) {
            int size = allMemberInfoList.size();
            for (int i = 0; i < size; i++) {
                MemberInfo info = allMemberInfoList.get(i);
                if (info != null && info.getTermid() == Termid) {
                    requestShareMemberInfo = info;
                    break;
                }
            }
        }
        if (requestShareMemberInfo == null) {
            if (specialTypeTermInfo != null && specialTypeTermInfo.getTermid() == Termid) {
                log.I("投屏终端申请共享了......");
                requestShareMemberInfo = specialTypeTermInfo;
            }
        }

        if (requestShareMemberInfo != null) {
            ShareEvent.getInstance().requestShare(requestShareMemberInfo);
        }
    }

    /**
     * Rebuilds the online and offline lists and the online chat targets from a full member list.
     * Share, master and self ids are stored before converting entries, because termToMember reads
     * them to set the share, preside and self flags. Each online entry also updates the self
     * fields or the master name when its id matches.
     */
    private void termList(TermListBean bean) {
        log.E("SRVideoActivity...入会成功返回参会人列表....");
        if (allMemberInfoList != null) {
            allMemberInfoList.clear();
        }
        if (allNotOnlineMemberList != null) {
            allNotOnlineMemberList.clear();
        }
        // Clearing the chat targets also drops their placeholder; the first
        // updateChatParticipantsList call below seeds it again.
        if (chatOnlineParticipantsList != null) {
            chatOnlineParticipantsList.clear();
        }
        if (bean != null) {
            MemberInfo myMemberInfo = null;
            master_id = bean.getMaster_id();
            duo_term_id = bean.getDuo_term_id();
            current_termId = bean.getTerm_id();

            List<TermInfo> termList = bean.getTermInfoList();
            if (termList != null) {

                for (TermInfo termInfo : termList) {
                    if (termInfo != null) {
                        myMemberInfo = termToMember(termInfo, myMemberInfo);
                        if (myMemberInfo != null) {
                            if (myMemberInfo.getTermid() == current_termId) {
                                currentNickName = myMemberInfo.getTername();
                                currentMemberInfo = myMemberInfo;
                                isSelfHandUp = myMemberInfo.isIshandup();

                            }
                            if (myMemberInfo.getTermid() == master_id) {
                                masterName = myMemberInfo.getTername();
                            }
                            allMemberInfoList.add(myMemberInfo);
                            updateChatParticipantsList(myMemberInfo, true);
                            // termToMember fills the object it is given, so the reference is reset
                            // after each add; otherwise the next entry would overwrite the member
                            // just stored.
                            myMemberInfo = null;
                        }
                    }
                }
            }
            // confId becomes the text of the bean's conf id, which TERM_LIST set from confId just
            // before.
            confId = String.valueOf(bean.getConf_id());

        }
        // The list event fires only when at least one online member was added.
        if (allMemberInfoList != null && allMemberInfoList.size() > 0) {

            TermEvent.getInstance().onTermList(allMemberInfoList);
        }
    }

    /**
     * Adds one arriving terminal. It does nothing while the online list is empty or before
     * TERM_LIST has been handled. termToMember returns null for offline and special-type
     * terminals; then, if a special-type slot exists, a join tip is shown for that slot. Online
     * arrivals become chat targets, join the online list and get a tip.
     */
    private void newTermJoin(TermInfo newTmInfo) {
        allMemberInfoList = getMemberInfoList();
        MemberInfo newMember = null;

        if (allMemberInfoList == null || allMemberInfoList.size() <= 0) {
            log.E("newTermJoin..........参会人列表空....有新终端入会了...000.");
            PubLogUtil.writeToFile(TAG, "newTermJoin..........参会人列表空....有新终端入会了...000.");
            return;
        }
        if (!isTermListSuccess) {
            log.E("newTermJoin..........参会人列表空....有新终端入会了...111.");
            PubLogUtil.writeToFile(TAG, "newTermJoin..........参会人列表空....有新终端入会了...111.");
            return;
        }
        newMember = termToMember(newTmInfo, null);

        if (newMember == null) {
            if (specialTypeTermInfo != null) {
                log.E("newTermJoin.......投屏终端入会....getTermid:"
                        + specialTypeTermInfo.getTermid()
                        + " getTername:" + specialTypeTermInfo.getTername());
                TermEvent.getInstance().onNewTermTips(specialTypeTermInfo);
            }

        } else {
            //新加入的终端添加聊天参与者
            updateChatParticipantsList(newMember, true);
            if (allMemberInfoList != null) {
                allMemberInfoList.add(newMember);
                log.E("termToMember...newTermJoin():" + newMember.getTername() +
                        "  isIsmuted:" + newMember.isIsmuted() +
                        " isIscamera_on:" + newMember.isIscamera_on());
                TermEvent.getInstance().onNewTermTips(newMember); //入会提示
            }
        }
        // The new-member refresh fires only for online, non-special arrivals; the list refresh
        // fires for every arrival that passed the checks above.
        if (newMember != null) {
            TermEvent.getInstance().onNewTermRefresh(newMember);
        }
        TermEvent.getInstance().termListRefresh();
    }

    /**
     * Handles one terminal leaving. When self leaves, only ControlEvent is told, and the cached
     * lists are not changed here. For another online terminal, the member is flagged offline, not
     * presiding, not self and hand down, removed from the online list, reported and moved to the
     * offline list. Then its references as sharer, master, speaker, voice entry, lock,
     * special-type slot or share requester are cleared.
     */
    private void termLeave(TermLeave leaveTreminfo) {
        if (leaveTreminfo == null) {
            return;
        }

        int leave_id = leaveTreminfo.getLeaveterid();
        if (leave_id == current_termId) {

            //离开会议
            ControlEvent.getInstance().removeTerm(leaveTreminfo);
        } else {
            allMemberInfoList = getMemberInfoList();
            boolean isExist = false;
            MemberInfo leaveInfo = null;
            if (allMemberInfoList != null && allMemberInfoList.size() > 0) {
                int size = allMemberInfoList.size();
                for (int i = 0; i < size; i++) {
                    MemberInfo termInfo = allMemberInfoList.get(i);
                    if (termInfo != null &&
                            termInfo.getTermid() == leave_id) {
                        termInfo.setOnline(false);
                        termInfo.setPreside(false);
                        termInfo.setSelf(false);
                        termInfo.setIshandup(false);
                        isExist = true;
                        leaveInfo = termInfo;
                        // Removing inside the indexed loop works here because the loop breaks
                        // right after.
                        allMemberInfoList.remove(termInfo);

                        HuiJianSDKEvent.getInstance().onTermLeaveCallBack(confId, termInfo, leaveTreminfo.getSrError());

                        TermEvent.getInstance().onLeaveTermTips(termInfo); //离开提示
                        break;
                    }
                }
                // Runs even when the id wasn't online, so a leaving special-type terminal still
                // reaches the offline list. The chat removal below then gets null and does no more
                // than re-seed the placeholder.
                updateToLeaveMemberList(isExist, leave_id, leaveInfo);
                //离开终端删除聊天参与者
                updateChatParticipantsList(leaveInfo, false);

                // A leaving sharer ends the share here, so a later OTHER_DUAL_VIDEO_CLOSE for it
                // is skipped.
                if (leave_id == duo_term_id) {
                    log.E("SRVideoActivity....TERM_LEAVE.离开的人是共享者..");
                    isSharing = false;
                    updateTermListShareState(leave_id);
                    ShareEvent.getInstance().closeShare(leave_id);
                }

                if (leave_id == master_id) {
                    master_id = 0; //主持人离开
                    masterName = "";
                }
                if (currentSpeakInfo != null && currentSpeakInfo.getTermid() == leave_id) {
                    currentSpeakInfo = null;
                }
                if (curreatSpeaking_termId == leave_id) {
                    curreatSpeaking_termId = 0;
                }
                // Only the first voice entry for the leaving id is removed.
                if (voiceList != null) {
                    int voiceSize = voiceList.size();
                    for (int i = 0; i < voiceSize; i++) {
                        VoiceActiveInfo voiceInfo = voiceList.get(i);
                        if (voiceInfo != null && voiceInfo.getTalk_id() == leave_id) {
                            voiceList.remove(voiceInfo);
                            break;
                        }
                    }

                }
                // With one member or fewer left online, self's speaking flag is cleared.
                if (allMemberInfoList.size() <= 1) {
                    if (currentMemberInfo != null) {
                        currentMemberInfo.setSpeaking(false);
                    }
                }

                if (current_lockId == leave_id) {
                    current_lockId = 0;
                }

                if (specialTypeTermInfo != null && specialTypeTermInfo.getTermid() == leave_id) {
                    specialTypeTermInfo = null;
                    log.E("MeetVideoModelImpl.....termLeave..投屏终端离开...");
                }
                if (requestShareMemberInfo != null && requestShareMemberInfo.getTermid() == leave_id) {
                    requestShareMemberInfo = null;
                    log.E("MeetVideoModelImpl.....termLeave..上一个申请共享者离开..");
                }


                log.E("MeetVideoModelImpl.....termLeave..leaveterid:"
                        + leave_id + " isExist:" + isExist);
                if (isExist) {
                    TermEvent.getInstance().onTermLeaveRefresh(leave_id);
                }
                log.E("MeetVideoModelImpl..termListRefresh...chatMessage..00");
                TermEvent.getInstance().termListRefresh();

            }
        }
    }

    /**
     * Sets the mute flag on the member with this id, and on currentMemberInfo when that member is
     * self, then fires a mic refresh for it. The list refresh fires whenever the online list has
     * members, even if the id wasn't found.
     */
    private void mute(boolean isMute, int Termid) {
        try {
            allMemberInfoList = getMemberInfoList();
            if (allMemberInfoList != null && allMemberInfoList.size() > 0) {
                int size = allMemberInfoList.size();
                for (int i = 0; i < size; i++) {
                    MemberInfo info = allMemberInfoList.get(i);
                    if (info != null &&
                            info.getTermid() == Termid) {
                        if (Termid == current_termId) {
                            if (currentMemberInfo != null) {
                                currentMemberInfo.setIsmuted(isMute);
                            }
                        }
                        info.setIsmuted(isMute);
                        TermEvent.getInstance().onRefreshMic(info);
                        log.I("SRVideoActivity..mute().." +
                                "getTermid:" + info.getTermid() +
                                "  getTername:" + info.getTername());
                        break;
                    }
                }
                log.E("termListRefresh...chatMessage..1414");
                TermEvent.getInstance().termListRefresh();
                log.I("SRVideoActivity..mute().." +
                        "..allMemberInfoList:" + allMemberInfoList.size());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as mute, but for the raised-hand flag. For self it also updates isSelfHandUp,
     * which isHandUp() returns. The hand-up count event fires only for a found member, the list
     * refresh whenever members exist.
     */
    private void updateHandUp(boolean isHandUp, int Termid) {
        try {
            allMemberInfoList = getMemberInfoList();
            if (allMemberInfoList != null && allMemberInfoList.size() > 0) {
                int size = allMemberInfoList.size();
                for (int i = 0; i < size; i++) {
                    MemberInfo info = allMemberInfoList.get(i);
                    if (info != null &&
                            info.getTermid() == Termid) {
                        if (Termid == current_termId) {
                            if (currentMemberInfo != null) {
                                currentMemberInfo.setIshandup(isHandUp);
                            }
                            isSelfHandUp = isHandUp;
                        }

                        info.setIshandup(isHandUp);
                        TermEvent.getInstance().updateHandUpCount();
                        break;
                    }
                }
                log.E("termListRefresh...chatMessage..1313...");
                TermEvent.getInstance().termListRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts an SDK terminal into a member, returning null for anything that must stay out of
     * the online list. A non-self terminal of the special type is copied into the
     * specialTypeTermInfo slot and gives null. Every other terminal first updates the offline
     * list: offline ones give null, and online ones are filled into the given object, or a new one
     * when it is null.
     */
    private MemberInfo termToMember(TermInfo termInfo, MemberInfo memberInfo) {
        if (termInfo == null) {
            return null;
        }
        if (termInfo.getSpecialtype() == ConfigureModelImpl.Special.SPECIALTYPE &&
                termInfo.getTermid() != current_termId) {
            if (specialTypeTermInfo == null) {
                specialTypeTermInfo = new MemberInfo();
            }
            if (termInfo == null) {
                return specialTypeTermInfo;
            }
            specialTypeTermInfo.setTermid(termInfo.getTermid());
            specialTypeTermInfo.setTername(termInfo.getTername());
            specialTypeTermInfo.setIsmuted(termInfo.isIsmuted());
            specialTypeTermInfo.setIscamera_on(termInfo.isIscamera_on());
            specialTypeTermInfo.setIshandup(termInfo.isIshandup());
            specialTypeTermInfo.setSuid(termInfo.getSuid());
            specialTypeTermInfo.setOnline(termInfo.isonline());
            specialTypeTermInfo.setUsertype(termInfo.getUsertype());
            specialTypeTermInfo.setSpecialtype(termInfo.getSpecialtype());
            specialTypeTermInfo.setDeviceType(termInfo.getDevicetype());
            specialTypeTermInfo.setShare(true);
            specialTypeTermInfo.setPreside(false);
            specialTypeTermInfo.setSelf(false);
            specialTypeTermInfo.setSpeaking(false);
            specialTypeTermInfo.setTermType(SRUtil.getTermType(termInfo.getUsertype(),
                    termInfo.getTermtype()));

            log.E("termToMember.....获取投屏终端...getSuid:"
                    + specialTypeTermInfo.getTername()
                    + " getTermid:" + specialTypeTermInfo.getTermid());
            // The special-type terminal is present now, so an offline entry whose suid or term id
            // equals its suid is dropped.
            deleteNotOnlineMemberList(termInfo.getSuid(), true);
            return null;
        } else {
            updateToJoinMemberList(termInfo);
            if (termInfo.isonline()) {
                // Removes, without a leave event, an online entry whose term id or suid equals
                // this term id, so the caller's add doesn't create a duplicate.
                deleteOnlineMemberList(termInfo.getTermid(), false);
                if (memberInfo == null) {
                    memberInfo = new MemberInfo();
                }
                int termid = termInfo.getTermid();
                memberInfo.setTermid(termid);
                memberInfo.setTername(termInfo.getTername());
                memberInfo.setIsmuted(termInfo.isIsmuted());
                memberInfo.setIscamera_on(termInfo.isIscamera_on());
                memberInfo.setIshandup(termInfo.isIshandup());
                memberInfo.setSuid(termInfo.getSuid());
                memberInfo.setOnline(termInfo.isonline());
                memberInfo.setUsertype(termInfo.getUsertype());
                memberInfo.setSpecialtype(termInfo.getSpecialtype());
                memberInfo.setDeviceType(termInfo.getDevicetype());
                memberInfo.setTermType(SRUtil.getTermType(termInfo.getUsertype(),
                        termInfo.getTermtype()));

                // Share, preside and self flags come from the ids termList stores before
                // converting.
                if (duo_term_id == termid && duo_term_id != 0) {
                    memberInfo.setShare(true);
                }
                if (master_id == termid && master_id != 0) {
                    memberInfo.setPreside(true);
                }
                // Self is never kept as the special type.
                if (termid == current_termId) {//自己
                    memberInfo.setSelf(true);
                    memberInfo.setSpecialtype(0);

                }
                // A member already present in the latest voice report starts out speaking.
                if (voiceList != null) {
                    for (Iterator<VoiceActiveInfo> it = voiceList.iterator(); it.hasNext(); ) {
                        VoiceActiveInfo voiceInfo = it.next();
                        if (voiceInfo != null && voiceInfo.getTalk_id() == termid) {
                            memberInfo.setSpeaking(true);
                            break;
                        }
                    }
                }
            } else {
                return null;
            }
        }

        return memberInfo;
    }

    /**
     * Applies a camera change, where true means the camera is on. The online entry is updated. For
     * self, currentMemberInfo follows and CameraEvent opens or closes the local camera; for
     * another terminal, TermEvent gets open or close for that id. Nothing runs when the online
     * list is empty.
     */
    private void updateTermList(boolean isCloseCamera, int termid) {
        allMemberInfoList = getMemberInfoList();
        if (allMemberInfoList != null && allMemberInfoList.size() > 0) {
            int size = allMemberInfoList.size();
            for (int i = 0; i < size; i++) {
                MemberInfo info = allMemberInfoList.get(i);
                if (info != null && termid == info.getTermid()) {
                    log.E("SRVideoActivity.....打开或者关闭...."
                            + "isOpenCamera:" + isCloseCamera);
                    info.setIscamera_on(isCloseCamera);
                    break;
                }
            }

            // Self is recognised only when both currentMemberInfo and current_termId agree with
            // the id.
            if (currentMemberInfo != null
                    && termid == currentMemberInfo.getTermid() && termid == current_termId) {
                currentMemberInfo.setIscamera_on(isCloseCamera);
                CameraEvent.getInstance().updateLocalCameraState(isCloseCamera);
                if (isCloseCamera) {
                    CameraEvent.getInstance().openLocalCamera(true);
                } else {
                    CameraEvent.getInstance().colseLocalCamera(true);
                }

            } else {
                if (isCloseCamera) {
                    TermEvent.getInstance().openCamera(termid);
                } else {
                    TermEvent.getInstance().closeCamera(termid);
                }

            }
            log.E("termListRefresh...chatMessage..1212");
            TermEvent.getInstance().termListRefresh();
        }
    }

    /**
     * Renames the member with this id; for self, the nickname and currentMemberInfo follow. Chat
     * targets and the list are refreshed whether or not the id was found, but not for a null term
     * or an empty list.
     */
    private void updateTermListChangeName(Term temrChange) {
        if (temrChange == null) {
            return;
        }
        allMemberInfoList = getMemberInfoList();
        if (allMemberInfoList == null || allMemberInfoList.size() <= 0) {
            return;
        }
        int size = allMemberInfoList.size();
        for (int i = 0; i < size; i++) {
            MemberInfo info = allMemberInfoList.get(i);
            if (info != null && temrChange.getTermId() == info.getTermid()) {
                if (temrChange.getTermId() == current_termId) {
                    currentNickName = temrChange.getTermName();
                    if (currentMemberInfo != null) {
                        currentMemberInfo.setTername(currentNickName);
                    }

                }
                info.setTername(temrChange.getTermName());
                break;
            }
        }
        log.E("termListRefresh...chatMessage..1111");
        ChatEvent.getInstance().updateChatParticipantList();
        TermEvent.getInstance().termListRefresh();


    }

    /**
     * Moves the host role. Self's preside flag and masterName are fixed up through
     * currentMemberInfo first, then the online walk lets only the member with the new id preside
     * and takes masterName from it. ControlEvent.setMaster fires either way, the list refresh only
     * when members exist. Example: host moving from self to member 12 clears self's flag, then the
     * walk marks member 12 and takes its name.
     */
    private void updateTermListSetMaster(int id) {
        if (master_id == current_termId) {
            if (currentMemberInfo != null) {
                currentMemberInfo.setPreside(false);
                masterName = "";
            }
        }
        if (id == current_termId) {
            if (currentMemberInfo != null) {
                currentMemberInfo.setPreside(true);
                masterName = currentMemberInfo.getTername();
            }
        }
        master_id = id;
        log.E("updateTermListSetMaster..设置主持人...." +
                "master_id:" + master_id);
        allMemberInfoList = getMemberInfoList();
        if (allMemberInfoList != null && allMemberInfoList.size() > 0) {

            int size = allMemberInfoList.size();
            for (int i = 0; i < size; i++) {
                MemberInfo info = allMemberInfoList.get(i);
                if (info != null) {
                    if (id == info.getTermid()) {
                        info.setPreside(true);
                        masterName = info.getTername();
                    } else {
                        info.setPreside(false);
                    }
                }

            }
            ControlEvent.getInstance().setMaster();
            log.E("termListRefresh...chatMessage..99");
            TermEvent.getInstance().termListRefresh();
        } else {
            ControlEvent.getInstance().setMaster();
        }


    }

    /*
   全体静音/取消静音
    */
    @Override
    public void updateTermListAllMute(boolean allMute) {
        // Mute-all leaves the host's own state alone, while unmute-all clears every member, the
        // host included. currentMemberInfo is rebound to self's list entry whenever that entry is
        // written.
        allMemberInfoList = getMemberInfoList();
        if (allMemberInfoList != null && allMemberInfoList.size() > 0) {
            log.I("SRVideoActivity...updateTermListAllMute..." +
                    "allMute:" + allMute +
                    "  master_id:" + master_id +
                    " current_termId:" + current_termId);
            int size = allMemberInfoList.size();
            for (int i = 0; i < size; i++) {
                MemberInfo info = allMemberInfoList.get(i);
                if (info != null) {
                    if (master_id != info.getTermid()) {
                        info.setIsmuted(allMute);
                        if (current_termId == info.getTermid()) {
                            currentMemberInfo = info;
                        }
                    } else {
                        if (!allMute) {
                            info.setIsmuted(false);
                            if (current_termId == info.getTermid()) {
                                currentMemberInfo = info;
                            }
                        }
                    }
                }
            }
            TermEvent.getInstance().termListRefresh();
        }

    }

    /*
   音频采集/播放设备的状态改变
   RUNNING_STATUS_TERM
    */
    private void updateAudioDeviceState(RunningBean stateBean) {
        // Handles two status classes: the conference-state class writes the sub-class into the
        // member's state, and the audio-device class writes it into the audio device state. Other
        // classes are ignored, and the refresh fires only when the member is found.
        if (stateBean == null) {
            return;
        }
        allMemberInfoList = getMemberInfoList();
        if (allMemberInfoList != null && allMemberInfoList.size() > 0) {
            int size = allMemberInfoList.size();
            int rc = stateBean.getStaClass();

            int cls = SRState.eSRSdkStateType.eSRSdkStateType_ConferenceState.getState();
            if (rc == cls) {
                for (int i = 0; i < size; i++) {
                    MemberInfo info = allMemberInfoList.get(i);
                    if (info != null && info.getTermid() == stateBean.getStautsTermid()) {
                        info.setState(stateBean.getStaSubCls());
                        log.E("SRVideoActivity...termList(更新设备信息000).." +
                                "getStaSubCls:" + stateBean.getStaSubCls());
                        log.E("termListRefresh...chatMessage..77");
                        TermEvent.getInstance().termListRefresh();
                        break;
                    }
                }
            } else {
                int audioDeviceState = SRState.eSRSdkStateType.eSRSdkStateType_TerminalHasAudioDevice.getState();
                if (stateBean.getStaClass() == audioDeviceState) {
                    for (int i = 0; i < size; i++) {
                        MemberInfo info = allMemberInfoList.get(i);
                        if (info != null && info.getTermid() == stateBean.getStautsTermid()) {
                            info.setAudioDeviceState(stateBean.getStaSubCls());
                            log.E("SRVideoActivity...termList(更新设备信息111).." +
                                    "getStaSubCls:" + stateBean.getStaSubCls());
                            log.E("termListRefresh...chatMessage..66");
                            TermEvent.getInstance().termListRefresh();
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Resets the state value to 0 for this terminal in the online list, on currentMemberInfo and
     * in the rebuilt others list. The last pass touches the same objects as the first, because
     * removeSelfList holds references taken from the online list.
     */
    private void updateTermListShareState(int term_id) {
        allMemberInfoList = getMemberInfoList();
        if (allMemberInfoList != null) {
            for (int i = 0; i < allMemberInfoList.size(); i++) {
                MemberInfo info = allMemberInfoList.get(i);
                if (info != null && info.getTermid() == term_id) {
                    info.setState(0);
                    break;
                }
            }
        }

        if (currentMemberInfo != null && currentMemberInfo.getTermid() == term_id) {
            currentMemberInfo.setState(0);
        }

        removeSelfList = getRemoveSelfMemberList();
        if (removeSelfList != null) {
            for (int i = 0; i < removeSelfList.size(); i++) {
                MemberInfo info = removeSelfList.get(i);
                if (info != null && info.getTermid() == term_id) {
                    info.setState(0);
                    break;
                }
            }
        }
    }

    /**
     * Classifies the meeting from the info's enable strings, with missing values read as 0. Audio
     * 1 with video 0 is an audio meeting (type 1) with the camera off; anything else is a video
     * meeting (type 2) whose camera follows camaraautoenable, on when empty. The mic follows
     * micautoenable, off when empty. Example: audio "1" and video null give an audio meeting. A
     * non-numeric string throws before meetType is written, so the earlier values stay.
     */
    private void updateMeetType() {
        try {
            if (currentMeetInfo == null) {
                return;
            }
            int audioType = 0;
            int videoType = 0;

            if (currentMeetInfo.getAudioenable() == null) {
                audioType = 0;
            } else {
                audioType = Integer.parseInt(currentMeetInfo.getAudioenable());
            }
            if (currentMeetInfo.getVideoenable() == null) {
                videoType = 0;
            } else {
                videoType = Integer.parseInt(currentMeetInfo.getVideoenable());
            }

            if (audioType == 1 && videoType == 0) {//打开音频、音频会议
                meetType = 1;
                isCameraOn = false;
            } else {//视频会议
                meetType = 2;
                if (CommonUtils.isEmpty(currentMeetInfo.getCamaraautoenable())) {
                    isCameraOn = true;
                } else {
                    isCameraOn = CommonUtils.StrToBoolean(currentMeetInfo.getCamaraautoenable());
                }
            }
            if (CommonUtils.isEmpty(currentMeetInfo.getMicautoenable())) {
                isMicState = false;
            } else {
                isMicState = CommonUtils.StrToBoolean(currentMeetInfo.getMicautoenable());
            }

            log.E("加入会议成功..." +
                    "camaraautoenable:" + currentMeetInfo.getCamaraautoenable() +
                    " micautoenable:" + currentMeetInfo.getMicautoenable() +
                    " meetType:" + meetType);
            log.E("加入会议成功..." +
                    "isCameraOn:" + isCameraOn +
                    " isMicState:" + isMicState);

            PubLogUtil.writeToFile(TAG, "服务器入会成功...." +
                    "isCameraOn:" + isCameraOn);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * Collects screens of Configure.RECORD_SCREEN_TYPE from a full MP list or a single-screen map,
     * and keeps the last channel id seen. Once entries exist, a screen id already listed is
     * skipped. The map must carry channelid, screenid and screentype as integers.
     */
    private void updateMeetMPInfo(List<SRMediaPInfo> list, Map<String, Object> map) {
        if (srMediaPScreenInfoList == null) {
            srMediaPScreenInfoList = new ArrayList<SRMediaPScreenInfo>();
        }

        int size = srMediaPScreenInfoList.size();
        // With nothing collected yet, every record-type screen is added without a duplicate check.
        if (size <= 0) {
            if (list != null) {
                int listSize = list.size();
                for (int i = 0; i < listSize; i++) {
                    SRMediaPInfo sRMediaPInfo = list.get(i);
                    if (sRMediaPInfo != null) {
                        channelid = sRMediaPInfo.getChannelid();
                        log.E("更新MP信息.00..channelid:" + channelid);
                        if (sRMediaPInfo.getScreens() != null && sRMediaPInfo.getScreens().size() > 0) {
                            int screensSize = sRMediaPInfo.getScreens().size();
                            for (int j = 0; j < screensSize; j++) {
                                SRMediaPScreenInfo info = (SRMediaPScreenInfo) sRMediaPInfo.getScreens().get(j);
                                //记录录屏的MP
                                if (info != null && info.getScreentype() == Configure.RECORD_SCREEN_TYPE) {
                                    srMediaPScreenInfoList.add(info);
                                }
                            }
                        }
                    }
                }
            }

            if (map != null) {
                // The map's channel id replaces whatever the list loop stored.
                channelid = (int) map.get("channelid");
                int screenid = (int) map.get("screenid");
                int screenType = (int) map.get("screentype");
                //记录录屏的MP
                if (screenType == Configure.RECORD_SCREEN_TYPE) {
                    log.E("更新MP信息.11..channelid:" + channelid +
                            " screenid:" + screenid +
                            " screentype:" + screenType);
                    SRMediaPScreenInfo info = new SRMediaPScreenInfo();
                    info.setScreenid(screenid);
                    info.setScreentype(screenType);
                    srMediaPScreenInfoList.add(info);
                }
            }

        } else {
            if (list != null) {
                int listSize = list.size();
                for (int i = 0; i < listSize; i++) {
                    SRMediaPInfo sRMediaPInfo = list.get(i);
                    if (sRMediaPInfo != null) {
                        channelid = sRMediaPInfo.getChannelid();
                        log.E("更新MP信息.22..channelid:" + channelid);
                        if (sRMediaPInfo.getScreens() != null && sRMediaPInfo.getScreens().size() > 0) {
                            int screensSize = sRMediaPInfo.getScreens().size();
                            for (int j = 0; j < screensSize; j++) {
                                SRMediaPScreenInfo info = (SRMediaPScreenInfo) sRMediaPInfo.getScreens().get(j);
                                boolean isTrue = true;
                                // The duplicate check covers only the entries present when the
                                // call began, since size was read once at the top.
                                for (int z = 0; z < size; z++) {
                                    SRMediaPScreenInfo screenInfo = srMediaPScreenInfoList.get(z);
                                    if (info != null && screenInfo != null) {
                                        if (info.getScreenid() == screenInfo.getScreenid()) {
                                            isTrue = false;
                                            break;
                                        }
                                    }
                                }
                                //记录录屏的MP、不能重复
                                if (info != null && isTrue && info.getScreentype() == Configure.RECORD_SCREEN_TYPE) {
                                    srMediaPScreenInfoList.add(info);
                                }
                            }
                        }
                    }
                }
            }

            if (map != null) {
                channelid = (int) map.get("channelid");
                int screenid = (int) map.get("screenid");
                int screenType = (int) map.get("screentype");
                boolean isTrue = true;
                for (int j = 0; j < size; j++) {
                    SRMediaPScreenInfo screenInfo = srMediaPScreenInfoList.get(j);
                    if (screenInfo != null && screenid == screenInfo.getScreenid()) {
                        isTrue = false;
                        break;
                    }
                }
                if (isTrue && screenType == Configure.RECORD_SCREEN_TYPE) {
                    log.E("更新MP信息.33..channelid:" + channelid +
                            " screenid:" + screenid +
                            " screentype:" + screenType);
                    SRMediaPScreenInfo info = new SRMediaPScreenInfo();
                    info.setScreenid(screenid);
                    info.setScreentype(screenType);
                    srMediaPScreenInfoList.add(info);
                }
            }

        }
    }

    /**
     * Applies an invited-participant add or delete to the offline list, matching by suid. On add,
     * an online terminal listed offline is removed from that list, and an unlisted one is added if
     * offline. On delete, an offline entry is removed, an offline terminal's online entry is
     * removed with a leave refresh, and a matching special-type slot is cleared. The list refresh
     * fires for every non-null list, even an empty one.
     */
    private void updateAddOrDelTermInfoList(List<TermInfo> list, boolean isAdd) {
        if (list == null) {
            return;
        }
        int listSize = list.size();
        allNotOnlineMemberList = getAllNotOnlineMemberList();
        for (int j = 0; j < listSize; j++) {
            TermInfo termInfo = list.get(j);
            boolean isTrue = false;
            MemberInfo isOnlineMemberInfo = null;
            if (termInfo != null) {
                for (int i = 0; i < allNotOnlineMemberList.size(); i++) {
                    MemberInfo tmpMemberInfo = allNotOnlineMemberList.get(i);
                    if (tmpMemberInfo != null && termInfo.getSuid() == tmpMemberInfo.getSuid()) {
                        isOnlineMemberInfo = tmpMemberInfo;
                        if (isAdd) {// isTrue 为true，说明已经在 不在线列表中
                            // 如果添加的人，已经在离开列表中了，并且当前终端也是在线的，就把他从离开列表删除
                            if (termInfo.isonline()) {
                                allNotOnlineMemberList.remove(tmpMemberInfo);
                            }
                        } else {//把当前离开终端，或者删除的人，去掉不在线列表
                            allNotOnlineMemberList.remove(tmpMemberInfo);
                        }

                        isTrue = true;
                        break;
                    }
                }
                // 当前是添加参会人状态，当前终端不在不在线列表中，就把他加入不在线列表
                if (isAdd && !isTrue) {
                    addNotOnlineMember(isOnlineMemberInfo, termInfo);
                }

                // 当前是删除参会人状态，并且是不在线的人，不需要加入不在线列表
                if (!isAdd && !termInfo.isonline()) {
                    deleteOnlineMemberList(termInfo.getSuid(), true);
                }
                // 如果是投屏的人被去掉了
                if (!isAdd) {

                    if (specialTypeTermInfo != null && specialTypeTermInfo.getSuid() == termInfo.getSuid()) {
                        specialTypeTermInfo = null;
                    }
                }
            }
        }

        log.E("termListRefresh...chatMessage..55");
        TermEvent.getInstance().termListRefresh();
    }

    /**
     * 新终端加入/参会人列表更新，把在不在线列表去掉
     *
     * @param termInfo
     */
    private void updateToJoinMemberList(TermInfo termInfo) {
        // Matches the offline list by suid. An online terminal is removed from it, an offline one
        // already listed stays, and an unlisted one is added only if offline, which
        // addNotOnlineMember checks. Example: with suid 3 listed, an online report for 3 removes
        // it, and an offline report for 4 adds 4.
        if (termInfo == null) {
            return;
        }
        allNotOnlineMemberList = getAllNotOnlineMemberList();
        int notSize = allNotOnlineMemberList.size();
        if (notSize > 0) {
            boolean isTrue = false;
            MemberInfo isOnlineMemberInfo = null;
            for (int i = 0; i < notSize; i++) {
                MemberInfo tmpMemberInfo = allNotOnlineMemberList.get(i);
                if (tmpMemberInfo != null && termInfo.getSuid() == tmpMemberInfo.getSuid()) {//加入者
                    isOnlineMemberInfo = tmpMemberInfo;
                    if (termInfo.isonline()) {
                        log.E("UpdateNotOnlineMemberList...termToMember..." +
                                "新终端入会/参会人列表..移出" +
                                "getTername:" + termInfo.getTername() +
                                " isOnline:" + tmpMemberInfo.isOnline());
                        allNotOnlineMemberList.remove(tmpMemberInfo);
                    } else {
                        isTrue = true;
                    }
                    break;
                }
            }
            // 不在线终端且不在不在线列表中，就把他加入不在线列表
            if (!isTrue) {
                addNotOnlineMember(isOnlineMemberInfo, termInfo);
            }

        } else {
            addNotOnlineMember(null, termInfo);

        }

    }

    // 不在线的终端加入不在线列表
    private void addNotOnlineMember(MemberInfo isOnlineMemberInfo, TermInfo termInfo) {

        // Builds a fresh offline member instead of reusing any object, and does nothing for a null
        // or online terminal; both callers check for an existing entry with the same suid first.
        if (termInfo != null && !termInfo.isonline()) {
            MemberInfo memberInfo = new MemberInfo();
            memberInfo.setOnline(false);

            memberInfo.setSuid(termInfo.getSuid());
            memberInfo.setTername(termInfo.getTername());
            memberInfo.setTermid(termInfo.getTermid());
            memberInfo.setUsertype(termInfo.getUsertype());
            memberInfo.setSpecialtype(termInfo.getSpecialtype());
            memberInfo.setDeviceType(termInfo.getDevicetype());

            allNotOnlineMemberList.add(memberInfo);
        }
    }

    /**
     * Ignores ids <= 0, and null members other than the special-type terminal. The special-type
     * terminal is added to the offline list at most once, and its slot is then cleared. For other
     * members, isExist true adds the member if its suid is not yet listed, and isExist false
     * removes any listed entry with that suid.
     */
    private void updateToLeaveMemberList(boolean isExist, int leaveId, MemberInfo memberInfo) {
        if (leaveId <= 0) {
            return;
        }

        // A member whose id doesn't match the leaving id is ignored.
        if (memberInfo != null) {
            if (memberInfo.getTermid() != leaveId) {
                memberInfo = null;
            }
        }

        // Checked before the null-member return, so the special-type terminal is handled although
        // it was never in the online list.
        if (specialTypeTermInfo != null && specialTypeTermInfo.getTermid() == leaveId) {
            specialTypeTermInfo.setOnline(false);
            // Special type 0 marks the slot as an ordinary terminal before it is listed offline.
            updateSpecialMemberInfo(null, 0, leaveId);
            log.E("termToMember.....更新投屏终端..."
                    + "getTername:" + specialTypeTermInfo.getTername()
                    + " getTermid:" + specialTypeTermInfo.getTermid()
                    + " getSpecialtype:" + specialTypeTermInfo.getSpecialtype()
                    + " getUsertype:" + specialTypeTermInfo.getUsertype());
            //投屏终端不在不在线列表中时加入
            boolean isTrue = deleteNotOnlineMemberList(leaveId, false);
            if (!isTrue) {
                log.E("termToMember...投屏终端加入不在线列表..."
                        + "getUsertype:" + specialTypeTermInfo.getUsertype()
                        + " getSpecialtype:" + specialTypeTermInfo.getSpecialtype());
                // The slot object itself goes into the offline list, now offline with special type
                // 0, before the slot reference is cleared below.
                allNotOnlineMemberList.add(specialTypeTermInfo);

            }
            TermEvent.getInstance().onLeaveTermTips(specialTypeTermInfo);
            specialTypeTermInfo = null;
            return;
        }
        if (memberInfo == null) {
            return;
        }

        log.E("updateToLeaveMemberList...termToMember..." +
                "当前离开会议的终端..." +
                "Termid:" + memberInfo.getTermid() +
                " Tername:" + memberInfo.getTername());

        allNotOnlineMemberList = getAllNotOnlineMemberList();

        // With an empty offline list the lookup is skipped. With entries, isExist false removes a
        // matching suid, and true only checks for one before adding.
        if (allNotOnlineMemberList.size() <= 0) {
            if (isExist) {
                allNotOnlineMemberList.add(memberInfo);
            }

        } else {
            boolean isTrue = deleteNotOnlineMemberList(memberInfo.getSuid(), !isExist);
            if (isExist && !isTrue) {
                allNotOnlineMemberList.add(memberInfo);
            }
        }

    }

    /**
     * Removes the online entry whose term id or suid equals the value and returns it, or null if
     * there is none. isDelete also fires the leave refresh for that entry's term id.
     */
    private MemberInfo deleteOnlineMemberList(int suid, boolean isDelete) {
        MemberInfo deleteInfo = getOnlineMemberInfo(suid);
        if (deleteInfo != null) {
            log.E("移出在线终端.termToMember..."
                    + "Suid=" + suid
                    + " Tername=" + deleteInfo.getTername()
                    + " leaveid:" + deleteInfo.getTermid());
            allMemberInfoList.remove(deleteInfo);
            if (isDelete) {
                TermEvent.getInstance().onTermLeaveRefresh(deleteInfo.getTermid());
            }
        }
        return deleteInfo;
    }

    /**
     * Finds the first offline entry whose suid or term id equals the value. isDelete decides
     * whether it is removed, and the result tells whether one was found, so false makes this a
     * presence check.
     */
    private boolean deleteNotOnlineMemberList(int suid, boolean isDelete) {
        boolean isTure = false;
        allNotOnlineMemberList = getAllNotOnlineMemberList();
        if (allNotOnlineMemberList == null || allNotOnlineMemberList.size() <= 0) {
            return false;

        }

        int size = allNotOnlineMemberList.size();
        for (int i = 0; i < size; i++) {
            MemberInfo tmpMemberInfo = allNotOnlineMemberList.get(i);
            if ((tmpMemberInfo != null && tmpMemberInfo.getSuid() == suid) || (tmpMemberInfo.getTermid() == suid)) {
                log.E("移出当前的投屏终端.termToMember..."
                        + "Suid=" + suid
                        + " Tername=" + tmpMemberInfo.getTername()
                        + "..."
                        + "isOnline=" + tmpMemberInfo.isOnline());
                if (isDelete) {
                    allNotOnlineMemberList.remove(tmpMemberInfo);
                }
                isTure = true;
                break;
            }
        }
        return isTure;
    }

    /**
     * Handles a terminal changing special type, given as nspcltype and nspclterid. A new slot
     * takes the id at once. If the slot tracks that id: an id not online that leaves the special
     * type moves into the online list when the slot is online, and the slot is cleared. An online
     * member switching to the special type leaves the online list with a leave refresh and becomes
     * the slot. An online entry flagged offline clears the slot. A slot tracking another id is
     * retargeted.
     */
    private void updateTermInfoSpecialtypeTransfer(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        int specialType = (int) map.get(ConfigureModelImpl.Special.nspcltype);
        int specialTerid = (int) map.get(ConfigureModelImpl.Special.nspclterid);

        if (specialTypeTermInfo == null) {
            specialTypeTermInfo = new MemberInfo();
            updateSpecialMemberInfo(null, specialType, specialTerid);
        }
        if (specialTypeTermInfo.getTermid() == specialTerid) {
            MemberInfo onlineInfo = getOnlineMemberInfo(specialTerid);

            if (onlineInfo == null) {
                if (specialType != ConfigureModelImpl.Special.SPECIALTYPE) {
                    if (specialTypeTermInfo.isOnline()) {
                        specialTypeTermInfo.setSpecialtype(specialType);
                        allMemberInfoList.add(specialTypeTermInfo);
                        TermEvent.getInstance().onNewTermRefresh(specialTypeTermInfo);
                        log.E("termListRefresh...chatMessage..44");
                        TermEvent.getInstance().termListRefresh();
                        specialTypeTermInfo = null;
                    }
                }
            } else {
                if (onlineInfo.isOnline()) {
                    if (specialType == ConfigureModelImpl.Special.SPECIALTYPE) {

                        deleteOnlineMemberList(onlineInfo.getTermid(), true);
                        updateSpecialMemberInfo(onlineInfo, specialType, specialTerid);

                    }
                } else {
                    specialTypeTermInfo = null;
                }
            }

        } else {
            updateSpecialMemberInfo(null, specialType, specialTerid);
        }

    }

    /**
     * Returns the first online member whose term id or suid equals the value, so callers may pass
     * either kind of id; null when none matches or the list is empty.
     */
    private MemberInfo getOnlineMemberInfo(int suid) {
        boolean isTrue = false;
        allMemberInfoList = getMemberInfoList();

        MemberInfo onlineTmInfo = null;
        if (allMemberInfoList != null && allMemberInfoList.size() > 0) {
            int size = allMemberInfoList.size();
            for (int i = 0; i < size; i++) {
                onlineTmInfo = allMemberInfoList.get(i);
                if ((onlineTmInfo != null && onlineTmInfo.getTermid() == suid) || onlineTmInfo.getSuid() == suid) {
                    isTrue = true;
                    log.E("getSpecialOnlineMemberInfo..." +
                            "termToMember..在线列表");
                    break;
                }
            }
            if (isTrue) {
                return onlineTmInfo;
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * With null, rewrites the existing slot in place, so specialTypeTermInfo must already be
     * non-null; with a member, rewrites that member and makes it the slot. Either way the result
     * is flagged as sharing, not presiding, not self and not speaking.
     */
    private void updateSpecialMemberInfo(MemberInfo memberInfo, int specialType, int terid) {
        if (memberInfo == null) {
            specialTypeTermInfo.setSpecialtype(specialType);
            specialTypeTermInfo.setTermid(terid);
            specialTypeTermInfo.setShare(true);
            specialTypeTermInfo.setPreside(false);
            specialTypeTermInfo.setSelf(false);
            specialTypeTermInfo.setSpeaking(false);
            log.E("termToMember...更新投屏终端1..."
                    + "isOnline=" + specialTypeTermInfo.isOnline());
        } else {
            memberInfo.setTermid(terid);
            memberInfo.setSpecialtype(specialType);
            memberInfo.setShare(true);
            memberInfo.setPreside(false);
            memberInfo.setSelf(false);
            memberInfo.setSpeaking(false);
            specialTypeTermInfo = memberInfo;
            log.E("termToMember...更新投屏终端2..."
                    + "isOnline=" + specialTypeTermInfo.isOnline());
        }
    }

    /**
     * Assigns an order value to every entry, then calls Collections.sort, which uses MemberInfo's
     * natural ordering. Self gets 0, the host, locked and special-type terminals take the next
     * fixed slots, and others get their list index plus an offset above those slots. Example: not
     * host, no lock, list [A, self, host, B] gives self 0, host 1, A 0+3 and B 3+3.
     * currentMemberInfo and specialTypeTermInfo mirror their orders.
     */
    @Override
    public void listSort(List<MemberInfo> sortList, int chairmanId, int lockId, int myId) {
        if (sortList == null) {
            return;
        }
        // 加入当前的锁屏逻辑
        boolean isLockMyself = false;
        // isLockMyself is true exactly when self is the host and both ids are nonzero.
        if (chairmanId == myId && chairmanId != 0 && myId != 0) {
            isLockMyself = true;   //自己是主持人
        }
        int size = sortList.size();

        try {
            log.E("listSort.....masterId:" + chairmanId +
                    "    lockId:" + lockId +
                    "    currentId:" + myId);
            for (int i = 0; i < size; i++) {
                MemberInfo info = sortList.get(i);
                if (info != null) {

                    if (isLockMyself) {
                        // Self as host, unlocked or locked to self: self 0, special type 1, others
                        // index + 2.
                        if (myId == lockId || lockId == 0) {
                            if (info.getTermid() == myId) {//位置第一
                                info.setOrder(0);
                                log.E("listSort...44.." +
                                        "getOrder:" + info.getOrder() +
                                        "   getTername:" + info.getTername());
                                if (currentMemberInfo != null) {
                                    currentMemberInfo.setOrder(0);
                                }

                            } else {
                                if (info.getSpecialtype() == ConfigureModelImpl.Special.SPECIALTYPE) {
                                    info.setOrder(1); //第二
                                    log.E("listSort...55.." +
                                            "getOrder:" + info.getOrder() +
                                            "   getTername:" + info.getTername());
                                    if (specialTypeTermInfo != null) {
                                        specialTypeTermInfo.setOrder(1);
                                    }
                                } else {
                                    info.setOrder(i + 2);
                                    log.E("listSort...66.." +
                                            "getOrder:" + info.getOrder() +
                                            "   getTername:" + info.getTername());
                                }

                            }
                        } else {
                            // Self as host with another terminal locked: self 0, locked 1, special
                            // type 2, others index + 3.
                            if (info.getTermid() == myId) {
                                info.setOrder(0);
                                log.E("listSort..00..." +
                                        "getOrder:" + info.getOrder() +
                                        "   getTername:" + info.getTername());
                                if (currentMemberInfo != null) {
                                    currentMemberInfo.setOrder(0);
                                }

                            } else if (info.getTermid() == lockId) {
                                info.setOrder(1);
                                log.E("listSort...11.." +
                                        "getOrder:" + info.getOrder() +
                                        "   getTername:" + info.getTername());
                            } else {

                                if (info.getSpecialtype() == ConfigureModelImpl.Special.SPECIALTYPE) {
                                    info.setOrder(2);
                                    log.E("listSort...22.." +
                                            "getOrder:" + info.getOrder() +
                                            "   getTername:" + info.getTername());
                                    if (specialTypeTermInfo != null) {
                                        specialTypeTermInfo.setOrder(2);
                                    }
                                } else {
                                    info.setOrder(i + 3);
                                    log.E("listSort...33.." +
                                            "getOrder:" + info.getOrder() +
                                            "   getTername:" + info.getTername());
                                }

                            }
                        }
                    } else {
                        // Not host, unlocked or locked to self: self 0, host 1, special type 2,
                        // others index + 3.
                        if (myId == lockId || lockId == 0) {
                            if (info.getTermid() == myId) { //自己排在第一位
                                info.setOrder(0);
                                log.E("listSort...1616.." +
                                        "getOrder:" + info.getOrder() +
                                        "   getTername:" + info.getTername());
                                if (currentMemberInfo != null) {
                                    currentMemberInfo.setOrder(0);
                                }
                            } else if (info.getTermid() == chairmanId) {
                                info.setOrder(1);
                                log.E("listSort...1717.." +
                                        "getOrder:" + info.getOrder() +
                                        "   getTername:" + info.getTername());
                            } else {
                                if (info.getSpecialtype() == ConfigureModelImpl.Special.SPECIALTYPE) {
                                    info.setOrder(2);
                                    log.E("listSort...1818.." +
                                            "getOrder:" + info.getOrder() +
                                            "   getTername:" + info.getTername());
                                    if (specialTypeTermInfo != null) {
                                        specialTypeTermInfo.setOrder(2);
                                    }
                                } else {
                                    info.setOrder(i + 3);
                                    log.E("listSort...1919.." +
                                            "getOrder:" + info.getOrder() +
                                            "   getTername:" + info.getTername());
                                }

                            }
                        } else {
                            // Locked to the host, since lockId 0 was taken above: self 0, locked
                            // host 1, special type 2, others index + 3.
                            if (chairmanId == lockId || lockId == 0) {
                                if (info.getTermid() == myId) { //自己排在第一位
                                    info.setOrder(0);
                                    log.E("listSort...1212.." +
                                            "getOrder:" + info.getOrder() +
                                            "   getTername:" + info.getTername());
                                    if (currentMemberInfo != null) {
                                        currentMemberInfo.setOrder(0);
                                    }
                                } else if (info.getTermid() == lockId) {
                                    info.setOrder(1);
                                    log.E("listSort...1313.." +
                                            "getOrder:" + info.getOrder() +
                                            "   getTername:" + info.getTername());
                                } else {
                                    if (info.getSpecialtype() == ConfigureModelImpl.Special.SPECIALTYPE) {
                                        info.setOrder(2);
                                        log.E("listSort...1414.." +
                                                "getOrder:" + info.getOrder() +
                                                "   getTername:" + info.getTername());
                                        if (specialTypeTermInfo != null) {
                                            specialTypeTermInfo.setOrder(2);
                                        }
                                    } else {
                                        info.setOrder(i + 3);
                                        log.E("listSort...1515.." +
                                                "getOrder:" + info.getOrder() +
                                                "   getTername:" + info.getTername());
                                    }

                                }
                            } else {
                                // Locked to a third terminal: self 0, host 1, locked 2, special
                                // type 3, others index + 4; the index is at least 0, so every
                                // offset stays above the fixed slots.
                                if (info.getTermid() == myId) { //自己排在第一位
                                    info.setOrder(0);
                                    log.E("listSort...77.." +
                                            "getOrder:" + info.getOrder() +
                                            "   getTername:" + info.getTername());
                                    if (currentMemberInfo != null) {
                                        currentMemberInfo.setOrder(0);
                                    }
                                } else if (info.getTermid() == chairmanId) {
                                    info.setOrder(1);
                                    log.E("listSort...88.." +
                                            "getOrder:" + info.getOrder() +
                                            "   getTername:" + info.getTername());
                                } else if (info.getTermid() == lockId) {
                                    info.setOrder(2);
                                    log.E("listSort...99.." +
                                            "getOrder:" + info.getOrder() +
                                            "   getTername:" + info.getTername());
                                } else {
                                    if (info.getSpecialtype() == ConfigureModelImpl.Special.SPECIALTYPE) {
                                        info.setOrder(3);
                                        log.E("listSort...1010.." +
                                                "getOrder:" + info.getOrder() +
                                                "   getTername:" + info.getTername());
                                        if (specialTypeTermInfo != null) {
                                            specialTypeTermInfo.setOrder(3);
                                        }
                                    } else {
                                        info.setOrder(i + 4);
                                        log.E("listSort...1111.." +
                                                "getOrder:" + info.getOrder() +
                                                "   getTername:" + info.getTername());
                                    }

                                }
                            }
                        }
                    }


                }
            }

            // Any exception from assigning orders or sorting is logged and the method returns.
            Collections.sort(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when no service exists.
     */
    @Override
    public NetWorkStatus getNetWorkState() {
        if (meetingService == null)
            return null;
        return meetingService.getNetWorkState();
    }

    /**
     * Filters stored messages into the shared chatMessageList. suid 0 selects group messages (type
     * 1); any other suid selects private messages (type 0) sent to or received from that suid.
     * Each selected message gets the given read flag. It returns null when nothing is stored and
     * an empty list when nothing matches, and afterwards the chatModel field holds the last stored
     * message.
     */
    @Override
    public List<ChatModel> getChatMessageList(int suid, boolean isReadState) {
        if (chatModel != null) {
            chatModel = null;
        }
        if (chatAllMessageList == null || chatAllMessageList.size() <= 0) {
            return null;
        }
        int size = chatAllMessageList.size();
        if (chatMessageList != null) {
            chatMessageList.clear();
        }
        if (suid == 0) {//群聊信息
            for (int i = 0; i < size; i++) {
                chatModel = chatAllMessageList.get(i);
                if (chatModel != null) {
                    if (isLog) {
                        log.E("MeetVideoModelImpl....chatAllMessageList..chatMessage..." +
                                "群聊...From_termid=" + chatModel.getFrom_termid() +
                                " To_termid:" + chatModel.getTo_termid() +
                                " Type:" + chatModel.getType() +
                                " Content:" + chatModel.getContent() +
                                " suid:" + suid +
                                "   getForm_suid:" + chatModel.getForm_suid() +
                                "  getTo_suid:" + chatModel.getTo_suid() +
                                " isSend:" + chatModel.isSend() +
                                " getTime:" + chatModel.getTime());
                    }
                }

                if (chatModel != null && chatModel.getType() == 1) { //群聊
                    chatModel.setRead(isReadState);
                    chatMessageList.add(chatModel);
                }

            }
        } else {
            for (int i = 0; i < size; i++) {
                chatModel = chatAllMessageList.get(i);
                if (chatModel != null) {
                    if (isLog) {
                        log.E("MeetVideoModelImpl....chatAllMessageList..chatMessage..." +
                                "单聊...From_termid=" + chatModel.getFrom_termid() +
                                " To_termid:" + chatModel.getTo_termid() +
                                " Type:" + chatModel.getType() +
                                "   getForm_suid:" + chatModel.getForm_suid() +
                                "  getTo_suid:" + chatModel.getTo_suid() +
                                " Content:" + chatModel.getContent() +
                                " suid:" + suid +
                                " isSend:" + chatModel.isSend() +
                                " getTime:" + chatModel.getTime());
                    }
                }

                if (chatModel != null && chatModel.getType() == 0) { //单聊
                    if (chatModel.isSend()) {//发送方
                        if (chatModel != null && suid == chatModel.getTo_suid()) {
                            chatModel.setRead(isReadState);
                            chatMessageList.add(chatModel);
                            log.E("MeetVideoModelImpl...chatMessageList....chatMessage..发送方..size="
                                    + chatMessageList.size());
                        }

                    } else {//接收方
                        if (chatModel != null && suid == chatModel.getForm_suid()) {
                            chatModel.setRead(isReadState);
                            chatMessageList.add(chatModel);
                            log.E("MeetVideoModelImpl...chatMessageList....chatMessage..接收方..size="
                                    + chatMessageList.size());
                        }

                    }
                }

            }
        }
        log.E("MeetVideoModelImpl...chatMessageList....chatMessage..end..size="
                + chatMessageList.size());
        return chatMessageList;
    }

    @Override
    public List<ChatModel> getAllChatMessageList() {
        return chatAllMessageList;
    }

    /**
     * Rebuilds the shared chatParticipantsList: the online targets with their placeholder first,
     * then offline members of usertype 1 that aren't the special type, the same filter used when
     * online members are added.
     */
    @Override
    public List<MemberInfo> getChatParticipantsList() {
        if (chatParticipantsList != null) {
            chatParticipantsList.clear();
        }
        //获取增加的参与者在线列表
        if (chatOnlineParticipantsList != null) {
            chatParticipantsList.addAll(chatOnlineParticipantsList);
        }
        //获取被删除的参与者离会列表
        if (allNotOnlineMemberList != null) {
            int size = allNotOnlineMemberList.size();
            for (int i = 0; i < size; i++) {
                MemberInfo memInfo = allNotOnlineMemberList.get(i);
                if (memInfo != null && memInfo.getUsertype() == 1 && memInfo.getSpecialtype() != ConfigureModelImpl.Special.SPECIALTYPE) {
                    chatParticipantsList.add(memInfo);
                }

            }
        }

        return chatParticipantsList;
    }

    @Override
    public boolean isMoreRedIcon() {
        return isMoreRedIcon;
    }

    @Override
    public void setMoreRedIcon(boolean flag) {
        isMoreRedIcon = flag;
    }

    @Override
    public boolean isChatRedIcon() {
        return isChatRedIcon;
    }

    @Override
    public void setChatRedIcon(boolean flag) {
        isChatRedIcon = flag;
    }

    @Override
    public void setChatViewExist(boolean exist) {
        isexist = exist;
    }

    @Override
    public boolean isExistChatView() {
        return isexist;
    }

    /**
     * Searches the full participant list, which is rebuilt and re-sorted on each call, so offline
     * members and the special-type terminal are found too; suid 0 or no match gives null.
     */
    @Override
    public MemberInfo getMemberInfoBySuid(int suid) {
        if (suid == 0) {
            return null;
        }
        allParticipantsList = getAllParticipantList();
        if (allParticipantsList == null || allParticipantsList.size() <= 0) {
            return null;
        }
        MemberInfo memberInfo = null;
        int size = allParticipantsList.size();
        for (int i = 0; i < size; i++) {
            MemberInfo tmpInfo = allParticipantsList.get(i);
            if (tmpInfo != null && tmpInfo.getSuid() == suid) {
                memberInfo = tmpInfo;
                break;
            }
        }

        return memberInfo;
    }

    @Override
    public void setMeetCameraOn(boolean isON) {
        isCameraOn = isON;
    }

    /**
     * In shared-memory mode, allocates the three direct plane buffers once, wraps them in one
     * BufData and hands it to the service; later calls reuse the same buffers. Outside that mode,
     * or without a service, nothing happens.
     */
    @Override
    public void setReceiveByteBufferData() {
        if (meetingService != null) {
            if (Configure.isShareMemory) {
                log.E("SRSdkJni..java.setReceiveByteBufferData....");
                if (yByteData == null) {
                    yByteData = ByteBuffer.allocateDirect(bufSize);
                }
                if (uByteData == null) {
                    uByteData = ByteBuffer.allocateDirect(bufSize);
                }
                if (vByteData == null) {
                    vByteData = ByteBuffer.allocateDirect(bufSize);
                }
                if (bufData == null) {
                    bufData = new BufData();
                }
                bufData.setyData(yByteData);
                bufData.setuData(uByteData);
                bufData.setvData(vByteData);
                meetingService.setReceiveByteBufferData(bufData);
                log.E("SRSdkJni..java.setReceiveByteBufferData..end..");
            }
        }
    }

    @Override
    public BufData getBufData() {
        return bufData;
    }

    /**
     * Returns an empty string when the service is missing or reports an empty id, so
     * getProxyConfId tests for emptiness rather than null.
     */
    @Override
    public String getConfCompanyID() {
        if (meetingService == null) {
            return "";
        }
        String str1 = meetingService.getCompanyID();
        if (!StringUtil.isEmpty(str1)) {
            return str1;
        }
        return "";
    }

    /**
     * Counts raised hands among online members, but only when isClick is true; false gives 0.
     */
    @Override
    public int getCurrnetApplyCount(boolean isClick) {
        int num = 0;
        if (isClick) {
            if (allMemberInfoList != null && allMemberInfoList.size() > 0) {
                int size = allMemberInfoList.size();
                for (int i = 0; i < size; i++) {
                    MemberInfo info = allMemberInfoList.get(i);
                    if (info != null) {
                        if (info.isIshandup()) {
                            num++;
                        }
                    }

                }

                log.E("MeetVideoModelImpl...getCurrnetApplyCount....." + num);
            }
        }

        return num;
    }


    /***************************聊天界面相关的方法******************************/
    /**
     * @param info  加入/删除的参会者
     * @param isAdd 增加/删除的状态 true：增加，false:删除
     */
    private void updateChatParticipantsList(MemberInfo info, boolean isAdd) {
        // Seeds the placeholder entry (term id -1) whenever the list is empty, before anything
        // else. Added members must not be self, must have usertype 1 and must not be the special
        // type. The sender of the newest incoming message goes to index 1, right after the
        // placeholder, and others go last. Removal matches by suid, and the chat event fires only
        // for a non-null member.
        if (chatOnlineParticipantsList == null) {
            chatOnlineParticipantsList = new ArrayList<MemberInfo>();
        }
        int size = chatOnlineParticipantsList.size();
        if (size <= 0) {
            MemberInfo allInfo = new MemberInfo(); //所有参会人
            allInfo.setOnline(true);
            allInfo.setTermid(-1);
            allInfo.setTername("所有参会人");
            chatOnlineParticipantsList.add(0, allInfo);
        }
        if (info == null) {
            return;
        }
        if (isAdd) {
            if (info.getTermid() != current_termId && info.getUsertype() == 1 && info.getSpecialtype() != ConfigureModelImpl.Special.SPECIALTYPE) { //非自己
                if (newChatMessage != null && newChatMessage.getForm_suid() == info.getSuid()) {
                    chatOnlineParticipantsList.add(1, info);
                } else {
                    chatOnlineParticipantsList.add(info);
                }
            }
        } else {
            for (int i = 0; i < chatOnlineParticipantsList.size(); i++) {
                MemberInfo memInfo = chatOnlineParticipantsList.get(i);
                if (memInfo != null && memInfo.getSuid() == info.getSuid()) {
                    chatOnlineParticipantsList.remove(memInfo);
                }
            }

        }
        ChatEvent.getInstance().updateChatParticipantList();
    }

    /**
     * Reorders chat targets after an incoming message. The placeholder gets order 0 and, for a
     * group message, the message time. For a private message the sender gets order 1 and its time,
     * and the rest get 2, 3 and so on in list order; a group message leaves other orders
     * unchanged. Example: [all, A, B, C] with a private message from B gives all 0, A 2, B 1, C 3.
     */
    private void sortChatParticipantsList(ChatModel chatModel) {
        if (chatModel == null) {
            return;
        }
        if (chatOnlineParticipantsList == null || chatOnlineParticipantsList.size() <= 0) {
            return;
        }

        int size = chatOnlineParticipantsList.size();
        // orderIndex starts at 2 because 0 and 1 belong to the placeholder and the sender.
        int orderIndex = 2;
        for (int i = 0; i < size; i++) {
            MemberInfo info = chatOnlineParticipantsList.get(i);
            if (info != null) {
                if (info.getTermid() == -1) { //所有参会人
                    if (chatModel.getType() == 1) {//群聊
                        info.setChatTime(chatModel.getTime());
                    }
                    info.setOrder(0);
                } else {//非所有参会人
                    if (chatModel.getType() == 0) {//单聊
                        if (chatModel.getForm_suid() == info.getSuid()) {//接收消息方
                            info.setChatTime(chatModel.getTime());
                            info.setOrder(1);
                        } else {
                            info.setOrder(orderIndex);
                            orderIndex++;
                        }

                    }

                }

            }

        }
        Collections.sort(chatOnlineParticipantsList);
    }

    /**
     * Lowers every raised hand, including self's flag and isSelfHandUp, then fires the count and
     * list events; an empty list does nothing.
     */
    private void updateAllHandUpState() {
        if (allMemberInfoList != null && allMemberInfoList.size() > 0) {
            int size = allMemberInfoList.size();
            for (int i = 0; i < size; i++) {
                MemberInfo info = allMemberInfoList.get(i);
                if (info != null) {
                    if (info.isIshandup()) {
                        info.setIshandup(false);
                    }
                    if (info.getTermid() == current_termId) {
                        if (currentMemberInfo != null) {
                            currentMemberInfo.setIshandup(false);
                        }
                        isSelfHandUp = false;
                    }
                }
            }
            TermEvent.getInstance().updateHandUpCount();
            TermEvent.getInstance().termListRefresh();
        }
    }

    /**
     * Decides a join reply by group room id. Id 1 places the terminal in the waiting room with
     * phase 7. Any other id completes the join with phase 1, records the meeting in history and
     * tells the IM layer when it is supported. A null room does nothing.
     */
    private void meetJoinOrWaiting(GroupMeetingRoomInfo info) {
        log.E("meetJoinOrWaiting.....加入会议还是进入会议等待");
        if (info == null) {

            return;
        }
        log.E("meetJoinOrWaiting.....加入会议还是进入会议等待  info.getM_gmrid()： " + info.getM_gmrid());
        if (info.getM_gmrid() == 1) { //1:等待
            PubLogUtil.writeToFile(TAG, "MeetVideoModelImpl..module..呼叫等待.." +
                    "meetingState:" + meetingState);
            log.E("MeetVideoModelImpl..module..呼叫等待.." +
                    "meetingState:" + meetingState);

            TermEvent.getInstance().OnRspJoinConfWaitingPrester();
            setMeetingState(7);

        } else {
            // Phase 8 means exitMeetWaiting has already sent its leave request, so the join reply
            // is ignored rather than contradicting it.
            if (meetingState == 8) {
                // 正在退出等候区
                log.E("MeetVideoModelImpl..module..当前正在离开等候区中.....不做任何的操作！！！");
                PubLogUtil.writeToFile(TAG, "MeetVideoModelImpl..module..当前正在离开等候区中.....不做任何的操作！！！");
            } else {
                log.E("MeetVideoModelImpl..module..直接加入会议..." +
                        "meetingState:" + meetingState);
                TermEvent.getInstance().OnRspJoinConfSuccessPrester();
                setMeetingState(1);

                DataEvent.getInstance().addHistoryMeet(currentMeetInfo);
                if (ConfigureModelImpl.getInstance().isSupportIM()) {
                    log.E("isSupportIM 开始会议成功 " + ConfigureModelImpl.getInstance().isSupportIM());
                    ImMeetManage.getInstance().meetCallBack(confId, false, 0);//入会成功
                }
            }

        }
    }
}
