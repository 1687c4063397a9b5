/*
 * Stand-in for the meeting SDK's callback interface (the native engine cannot be had here): the
 * callbacks com.fenratia.galmevel.video.event.SDKBackEvent overrides, with the same signatures.
 * onRenderCallBackCallBack's arguments are (termId, frameType [4 = share], dataType [6 = H.264],
 * y, u, v, width, height, length), the order VideoSceneMgrPrestenerImpl's renderer reads.
 */
package org.fenratia.galmevel.sdk;

import com.fenratia.galmevel.base.error.AppError;

import java.util.List;

import org.fenratia.galmevel.entry.ConfInfoStatus;
import org.fenratia.galmevel.entry.GroupMeetingRoomInfo;
import org.fenratia.galmevel.entry.MeetingInfo;
import org.fenratia.galmevel.entry.OnliveInfo;
import org.fenratia.galmevel.entry.SRError;
import org.fenratia.galmevel.entry.SRMediaPInfo;
import org.fenratia.galmevel.entry.SRRecvStreamInfo;
import org.fenratia.galmevel.entry.SRSendStreamInfo;
import org.fenratia.galmevel.entry.ScreenLableAttr;
import org.fenratia.galmevel.entry.TermInfo;
import org.fenratia.galmevel.entry.VoiceActiveInfo;

/**
 * Declares only abstract callback methods with no default bodies, so any non-abstract class that
 * implements this interface must override every one of them to compile.
 */
public interface MeetingServiceListener {
    void onMeetingError(AppError appError);
    void onTermLeaveCallBack(int term_id, SRError srError);
    void OnMeetPort(MeetingInfo meetingInfo);
    void OnRspJoinConfSuccess(int termId, String confId, GroupMeetingRoomInfo info);
    void onRspConfTermList(boolean defaultHost, int term_id, int duo_term_id, List<TermInfo> termInfoList, SRError srError);
    void onRenderCallBackCallBack(int termId, int frameType, int dataType, byte[] y, byte[] u, byte[] v, int width, int height, int length);
    void onNewTermJoinCallBack(TermInfo termInfo);
    void OnRecvDualVideoCloseCallBack(int close_term_id);
    void OnRecvDualVideoPauseCallBack(int pause_term_id);
    void OnRecvDualVideoResumeCallBack(int resumeTermId);
    void OnReqAssistVideoProxyCallBack(int termId);
    void OnRecvDualVideoOpenCallBack(int send_id);
    void onRspSendDualVideoCallBack(boolean isSuccess, SRError srError);
    void onTermAudioRecUnOrMuteCallBack(int muteterid, boolean mute);
    void onOpenCameraCallBack(int openterid);
    void onCloseCameraCallBack(int closeterid);
    void onMasterTransferCallBack(int chair_stermid);
    void onLockOrUnLockVideoCallBack(int unOrLockId, boolean isLock);
    void onTermHandUpCallBack(int handupterid, boolean ishandup);
    void onActiveVoiceCallBack(List<VoiceActiveInfo> list);
    void onMuteAudioAllTermNotifyCallBack(boolean isMute);
    void onChairEndConfCallBack(int endTermId, String endName, SRError srError);
    void OnExitConfCallBack(String reason);
    void OnStackConnErrorCallBack(int errorCode);
    void OnNetwrokNotify(int resultCode);
    void SREngineRunningStatusNotifyCallBack(int status_termid, int stauts_class, int stauts_subcls, String status_str);
    void onTermChangeNameCallBack(int changeterid, String term_name);
    void onSendStreamInfoStatsCallBack(List<SRSendStreamInfo> list);
    void onRecvStreamInfoStatsCallBack(List<SRRecvStreamInfo> list);
    void onServerErrorCallBack(int errorCode);
    void onScreenClearLabelCallBack(int labelId);
    void OnScreenDrawLabelCallBack(ScreenLableAttr screenLableAttr);
    void OnStopSendVideoCallBack();
    void getJNIExcaption();
    void onConfForceMuteAllTermCallBack(boolean isforcemute);
    void onRspConfInfoStatusCallBack(boolean isSuccess, ConfInfoStatus confInfoStatus, SRError srError);
    void onIndChairEndDataShareCallBack(int suid, String sid);
    void onIndTerCRSRecStateCallBack(int recordstate, SRError srError);
    void onAllMPInfoCallBack(List<SRMediaPInfo> list);
    void onMPScreenInfoCallback(int channelid, int screenid, int screentype, int addordel);
    void onUpdateAddPaticipantsCallback(List<TermInfo> list);
    void onUpdateDelPaticipantsCallback(List<TermInfo> list);
    void onInviteSuccess();
    void onInviteError(AppError appError);
    void OnIndTerSpecialtypeTransferCallBack(int nspclterid, int nspcltype);
    void OnIndTerCRSLiveStateCallBack(int livestate, String liveplayurl, SRError crsLiveError);
    void OnIndLiveSettingChangedCallBack(OnliveInfo onliveInfo);
    void OnRecvConfMessageCallBack(int termid, String message);
    void onServerOkCallBack(int resultCode);
    void OnIndPermissionHandUpCallBack(boolean ispermission);
    void OnIndTerPutAllHandDownCallBack();
    void OndIndTerJoinedGroupMeetingRoomCallBack(int term_id, GroupMeetingRoomInfo info);
}
