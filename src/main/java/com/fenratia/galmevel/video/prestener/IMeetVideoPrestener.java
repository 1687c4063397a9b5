/*
 * Declares the meeting presenter used by the video screens: starting, joining and ending meetings,
 * looking up members and chat messages, tracking badge and wait state, and pushing local media
 * frames into the meeting. Member and message queries return lists of MemberInfo or ChatModel.
 * Meeting identity, such as conference id, password, domain and channel, is exposed through plain
 * getters.
 */
package com.fenratia.galmevel.video.prestener;

import com.fenratia.galmevel.video.model.entry.ChatModel;
import com.fenratia.galmevel.video.model.entry.MemberInfo;

import java.nio.ByteBuffer;
import java.util.List;

import org.fenratia.galmevel.entry.MeetingInfo;
import org.fenratia.galmevel.entry.NetWorkStatus;
import org.fenratia.galmevel.entry.SRMediaPScreenInfo;

public interface IMeetVideoPrestener {
    void start();

    void stop();

    void startMeeting(String confName, String nickName, String mailBox);

    void joinMeeting(String confId, String confName, String nickName);

    void startAudioMeeting(String pwd, String confName, String nickName);

    void getConfInfoSates(boolean isJoinSuccess);

    /**
     * Members can be looked up by meeting id here or by suid in the next method, two separate int
     * keys.
     */
    MemberInfo getMemberInfo(int meetId);

    MemberInfo getMemberInfoBySuid(int suId);

    void requestTermList();

    void setChatViewExist(boolean isExist);

    boolean isExistChatView();

    void setChatRedIcon(boolean isShow);

    boolean isChatRedIcon();

    void setMoreRedIcon(boolean isShow);

    boolean isMoreRedIcon();

    int getMeetingState();

    int getMasterId();

    int getLockId();

    /**
     * Takes the list to sort plus three int selectors; the values they accept are set by the
     * implementation.
     */
    void listSort(List<MemberInfo> mContactEntry, int type, int order, int list);

    List<MemberInfo> getMemberInfoList();

    void exitMeetWaiting(String symbol, String confId);

    boolean isStartConfWait();

    void setStartConfWait(boolean isWait);

    MemberInfo getCurrentmMemberInfo();

    int getCurrentTermId();

    String getCurrentNickName();

    List<MemberInfo> getAllParticipantList();

    List<MemberInfo> getRemoveSelfMemberList();
    List<MemberInfo> getAllNotOnlineMemberList();

    List<MemberInfo> getChatParticipantsList();

    MemberInfo getSpecialTypeMemberInfo();

    List<ChatModel> getAllChatMessageList();

    /**
     * Returns messages filtered by terminal id and the isPrivate flag.
     */
    List<ChatModel> getChatMessageList(int termId, boolean isPrivate);

    int getCurrnetApplyCount(boolean isPermiss);

    boolean isAudioMeet();

    void setMeetCameraOn(boolean cameraOn);

    boolean isMeetMicState();

    boolean isMeetCameraOn();

    List<SRMediaPScreenInfo> getSrMediaPScreenInfoList();

    void joinUrlConf(String url,int type);
    String getTermNameById(int termId);

    String getUrlJoinConfWaitConfId();
    void  setUrlJoinConfWaitConfId(String confId);
    String getInviteUrl();

    void setForceMuteAudio();

    void setDuoTermId(int id);
    int getDuoTermId();

    void endMeeting(boolean isCallSession,String isDontShowMeet);

    void setReceiveByteBufferData();
    /**
     * The frame senders differ in argument order: YUV takes type before width and height, RGB
     * takes it after, so check positions when calling.
     */
    void sendDataStreamYUV(int type, int w, int h, byte[] yuv);
    void sendDataStreamRGB(int w, int h, int type, int[] rgb);
    /**
     * Two overloads accept the same frame either as a ByteBuffer or as a byte array, and only the
     * array form takes an explicit length.
     */
    void sendDataStreamData(int mediaId, ByteBuffer data, int width, int height, int rotation, boolean isMirror);
    void sendDataStreamData(int mediaId, byte[] data, int width, int height, int rotation, boolean isMirror, int length);

    void requestStartSendDualVideo();

    void requestStopSendDualVideo();

    void resposeSendDualVideoProxy(boolean dualVideoProxy);

    void setToken(String token);

    boolean isHandUp();

    NetWorkStatus getNetWorkState();

    MeetingInfo getCurrentMeetInfo();

    String getProxyConfId();

    String getMasterName();

    String getConfId();

    String getConfPwd();

    String getDoMain();

    String getConfCompanyID();

    int getChannelid();
}
