/*
 * Declares the meeting-side model of the conference client: conference identity and token,
 * starting, joining, ending and waiting, member and participant lookups, selected video and
 * shared-screen lists, render callbacks, dual-video sending, raw frame sending, chat message
 * lists, speaker, master and lock ids, and UI badge flags. Members are looked up either by
 * terminal id or by suid, and several filtered member lists are offered next to the full one. Raw
 * frames can be pushed as YUV bytes, formatted bytes, a ByteBuffer or RGB ints. Callers pick a
 * start method by meeting kind, startMeeting or startAudioMeeting, which share one signature.
 */
package com.fenratia.galmevel.video.model;

import com.fenratia.galmevel.video.model.bean.RenderCallback;
import com.fenratia.galmevel.video.model.entry.ChatModel;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.entry.SelectVideo;

import java.nio.ByteBuffer;
import java.util.List;

import org.fenratia.galmevel.entry.BufData;
import org.fenratia.galmevel.entry.MeetingInfo;
import org.fenratia.galmevel.entry.NetWorkStatus;
import org.fenratia.galmevel.entry.SRMediaPScreenInfo;
import org.fenratia.galmevel.entry.TermInfo;
import org.fenratia.galmevel.entry.VoiceActiveInfo;

public interface IMeetVideoModel {

    /// 如果是上下级会议，同时切换下级会议中请保存proxyConfId值
     String getProxyConfId();

     boolean isStartConfWait();

     void setStartConfWait(boolean isStartConfWait);

     void setChatViewExist(boolean isExistChat);

     boolean isExistChatView();

     void setChatRedIcon(boolean show);

     boolean isChatRedIcon();

     void setMoreRedIcon(boolean show);

     boolean isMoreRedIcon();

     NetWorkStatus getNetWorkState();

     int getLockId();

     /**
      * Takes a terminal id and a flag, while getLockId reads back only an int id.
      */
     void setLockId(int termId, boolean isLockOther);

     void setToken(String token);

     String getToken();

     String getConfId();

     String getConfPwd();

     MeetingInfo getCurrentMeetInfo();

     /**
      * Takes a conference id and a domain string, the same pair used to start a meeting.
      */
     void exitMeetWaiting(String confId, String doMain);

     List<MemberInfo> getMemberInfoList();

     void startMeeting(String confId, String domain, String nickName);

     void joinMeeting(String confId, String pwd, String nickName);

     void endMeeting(boolean force, String desc);

     /**
      * The setter takes TermInfo items but getSelectVideoList returns SelectVideo items, so the
      * two sides do not share one list type.
      */
     void setSelectVideoList(List<TermInfo> termInfo);

     List<SelectVideo> getSelectVideoList();

     /**
      * Unlike the video list, the share list is set and read as TermInfo.
      */
     void setSelectShareList(List<TermInfo> termInfo);

     List<TermInfo> getSelectShareList();

     List<SRMediaPScreenInfo> getSrMediaPScreenInfoList();

     void requestTermList();

     /**
      * Takes a terminal id and a type; getOnRenderCallBackList returns RenderCallback entries.
      */
     void setOnRenderCallBack(int termId, int type);

     List<RenderCallback> getOnRenderCallBackList();

     void requestSelectRemoteVideo(List<TermInfo> termInfo);

     int getCurrentSpeakerId();

     /**
      * Lookup by terminal id; getMemberInfoBySuid offers the same lookup keyed by suid.
      */
     MemberInfo getMemberInfo(int termId);

     boolean getIsCamera_on(int termId);

     List<MemberInfo> getAllParticipantList();

     int getCurrentTermId();

     MemberInfo getCurrentMemberInfo();

     void requestStartSendDualVideo();

     void requestStopSendDualVideo();

     /**
      * Takes one accept flag, paired with the two dual-video send requests above.
      */
     void resposeSendDualVideoProxy(boolean isAccept);

     MemberInfo getCurrentSpeakInfo();

     /**
      * Frame pushes differ by payload: YUV bytes with frame id and number here, RGB ints in
      * sendDataStreamRGB.
      */
     void sendDataStreamYUV(int streamId, int frameId, int frameNo, byte[] pData);

     /**
      * Parameter order is width, height, format, flip, orientation; sendDataStreamDataBuf takes
      * the same values as orientation, flip, format, so swapping callers between them needs
      * reordering.
      */
     void sendDataStreamData(int streamId, byte[] pData, int width, int height, int format, boolean flip, int orientation);

     void sendDataStreamDataBuf(int streamId, ByteBuffer byteBuffer, int width, int height, int orientation, boolean flip, int format);

     void sendDataStreamRGB(int streamId, int frameId, int frameNo, int[] pData);

     BufData getBufData();

     void setReceiveByteBufferData();

     boolean isHandUp();

     boolean isMeetMicState();

     void setMeetingState(int state);

     int getMeetingState();

     boolean isRtcErrorMsg();

     void setMeetCameraOn(boolean isCamera_on);

     boolean isMeetCameraOn();

     boolean isAudioMeet();

     String getMasterName();

     int getMasterId();

     int getDuoTermId();

     int getChannelid();

     void setDuoTermId(int termid);

     void updateLocalCameraState(boolean isOpen);

     void updateCurrentMemberInfo(int flag, boolean muted);

     /**
      * Returns void despite the get prefix; the force-mute flag is passed in.
      */
     void getConfInfoSates(boolean isForceMute);

     /**
      * The id is a boxed Integer, unlike the int ids taken elsewhere.
      */
     void updateOrderLeaveId(Integer id, List<MemberInfo> memberInfos);

     String getConfCompanyID();

     ///更新会场静音
     void updateTermListAllMute(boolean muted);

     List<MemberInfo> getChatParticipantsList();

     ///返回所有不在线成员
     List<MemberInfo> getAllNotOnlineMemberList();

     ///获取没有自己成员
     List<MemberInfo> getRemoveSelfMemberList();

     List<VoiceActiveInfo> getVoiceTermInfo();

     int getSuid();

     /**
      * The boolean selects which count is asked for.
      */
     int getCurrnetApplyCount(boolean ishandup);

     /**
      * Chat history is keyed by privateId, with a flag passed alongside it.
      */
     List<ChatModel> getChatMessageList(int privateId, boolean isAdd);

     List<ChatModel> getAllChatMessageList();

     int getTermPageNum();

     /**
      * Returns nothing, so any reordering must happen on the passed list itself, within the start
      * and end bounds given.
      */
     void listSort(List<MemberInfo> memberInfoList, int parseTermid, int start, int end);

     void clearActiveVoice();

     MemberInfo getMemberInfoBySuid(int suid);

     MemberInfo getSpecialTypeMemberInfo();

     void setUrlJoinConfWaitConfId(String urlJoinConfWaitConfId);

     String getUrlJoinConfWaitConfId();

     String getDoMain();

     String getTermNameById(int termid);

     String getCurrentNickName();

     String getInviteUrl();

     /**
      * Same argument list as startMeeting, so the two can be swapped by meeting kind.
      */
     void startAudioMeeting(String confId, String doMain, String nickName);

     void clear();

     void clearModelData();

}
