/*
 * Receives callbacks from the meeting service of GalmeVelSDK and rebroadcasts them to
 * java.util.Observable observers, each wrapped in a NotifyCmd that pairs a NotifyType with a
 * payload. getInstance creates one process-wide instance lazily and registers it as the meeting
 * service listener once that service exists. clear unregisters the listener and drops the
 * instance, so the next getInstance builds a new one. Most callbacks pack their arguments into a
 * bean or a string-keyed map, then call setChanged and notifyObservers; video frames skip the
 * observers and go straight to the single IMeetRenderListener. Some events also go to
 * HuiJianSDKEvent with the stored conference id, and active-voice events are dropped until a
 * default-host term list has been delivered.
 */
package com.fenratia.galmevel.video.event;

import com.fenratia.galmevel.base.error.AppError;
import com.fenratia.galmevel.base.error.ErrConfigure;
import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.listener.IMeetRenderListener;
import com.fenratia.galmevel.video.model.bean.RunningBean;
import com.fenratia.galmevel.video.model.bean.Term;
import com.fenratia.galmevel.video.model.bean.TermListBean;
import com.fenratia.galmevel.video.model.entry.ChatModel;
import com.fenratia.galmevel.video.model.entry.TermLeave;
import com.fenratia.galmevel.video.model.impl.ConfigureModelImpl;
import com.fenratia.galmevel.video.passsdk.manages.HuiJianSDKEvent;
import com.fenratia.galmevel.video.third.ThirdEvent;
import com.fenratia.galmevel.video.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import org.fenratia.pub.PubLogUtil;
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
import org.fenratia.galmevel.sdk.MeetingServiceListener;
import org.fenratia.galmevel.sdk.GalmeVelSDK;

public class SDKBackEvent extends Observable implements MeetingServiceListener {

	/**
	 * Used as the SRLog tag and as the tag for file logging through PubLogUtil.
	 */
	static String TAG = "com.fenratia.galmevel.video.event.SDKBackEvent";
	static SRLog log = new SRLog(TAG);
	/**
	 * Shared SDK handle, fetched in the constructor and set back to null by clear.
	 */
	private static GalmeVelSDK galmevelSdk;
	/**
	 * volatile so that a thread skipping the lock in getInstance sees a fully built instance.
	 */
	private static volatile SDKBackEvent instance;
	/**
	 * Tells getInstance whether registration with the meeting service has happened; while it is
	 * false, each getInstance call takes the lock and retries, and clear resets it.
	 */
	private static boolean isAddMesstingListener=false;

	/**
	 * Holds at most one render listener, so adding a listener replaces the previous one.
	 */
	private IMeetRenderListener listener;
	/**
	 * Conference id passed to HuiJianSDKEvent on new-term-join, chair-end and exit; it starts as
	 * an empty string and is set by OnMeetPort and OnRspJoinConfSuccess.
	 */
	private String confId="";

	/**
	 * Gate for onActiveVoiceCallBack; only the default-host branch of onRspConfTermList sets it,
	 * and a new instance starts with it false.
	 */
	private boolean isActiveVoice = false;

	/**
	 * Single command object reused for every active-voice notification; see getNotifyCmd.
	 */
	private NotifyCmd notifyCmd=new NotifyCmd();


	/**
	 * Registers for meeting callbacks only if the meeting service already exists. Otherwise the
	 * flag stays false and no events arrive until a later getInstance call registers it.
	 */
	private SDKBackEvent() {
		// clear sets the handle to null, so a constructor run after clear fetches the SDK again.
		if (galmevelSdk == null) {
			galmevelSdk = GalmeVelSDK.getInstance();
		}
		if (galmevelSdk.getMeetingService() != null) {
			log.E("SDKBackEvent.SRVideoActivity.init...addMeetingServiceListener");
			galmevelSdk.getMeetingService().addMeetingServiceListener(this);
			isAddMesstingListener=true;
		}
	}

	/**
	 * Callers enter the lock when no instance exists or when the listener is not yet registered,
	 * but a new instance is built only when none exists. An existing instance is registered here
	 * once the meeting service is available.
	 */
	public static SDKBackEvent getInstance() {
		log.E("SDKBackEvent.SRVideoActivity..isAddMesstingListener："+isAddMesstingListener);
		if (instance == null||!isAddMesstingListener) {
			synchronized (SDKBackEvent.class) {
				if (instance == null) {
					instance = new SDKBackEvent();
				} else if (!isAddMesstingListener && galmevelSdk != null
						&& galmevelSdk.getMeetingService() != null) {
					log.E("SDKBackEvent.getInstance...addMeetingServiceListener");
					galmevelSdk.getMeetingService().addMeetingServiceListener(instance);
					isAddMesstingListener=true;
				}
			}
		}
		return instance;
	}

	public void addMeetRenderListener(IMeetRenderListener renderListener){
		listener=renderListener;
	}

	/**
	 * The argument is not compared with the stored one; the field is cleared whichever listener is
	 * passed.
	 */
	public void removeMeetRenderListener(IMeetRenderListener renderListener){
		listener=null;
	}

	@Override
	public void onMeetingError(AppError appError) {
		log.E("SDKBackEvent..appError.....");
		// Observable ignores notifyObservers unless setChanged was called first, which is why
		// every notifying callback here calls setChanged right before it.
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.MEETING_ERROR,appError));
		// Observers receive the error first, and only then is the same AppError passed on as the
		// meeting state.
		HuiJianSDKEvent.getInstance().onMeetingState(appError);
	}

	@Override
    public void onTermLeaveCallBack(int term_id,SRError srError) {
        TermLeave termLeave = new TermLeave();
        termLeave.setLeaveterid(term_id);
        // TermLeave always carries the leaving id, but the error is attached only when one is
        // given, so observers must accept a TermLeave without an error.
        if (srError != null) {
            log.E("SDKBackEvent..onTermLeaveCallBack..updateToLeaveMemberList...term_id:" + term_id+"  srError: "+srError.getBrief_reason()
                    +" getCur_error: "+srError.getCur_error());
            termLeave.setSrError(srError);
        }
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.TERM_LEAVE,termLeave));
    }

	@Override
	public void OnMeetPort(MeetingInfo meetingInfo) {
		// A null meetingInfo leaves confId unchanged and skips the file log, yet observers are
		// still notified with a null payload.
		if (meetingInfo != null){
			// The meeting subject is what gets stored as the conference id on this path.
			confId = meetingInfo.getM_subject();
			PubLogUtil.writeToFile(TAG,"SDKBackEvent..OnMeetPort.....ConfName:" + meetingInfo
					.getConfName() + " subject:" + meetingInfo.getM_subject() + " UserName:"
					+ meetingInfo.getUserName() + " startTime:" + meetingInfo.getM_startTime()
					+ " endTime:" + meetingInfo.getM_endTime());
		}
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.ON_MEET_PORT,meetingInfo));
	}

	@Override
	public void OnRspJoinConfSuccess(int termId,String confId, GroupMeetingRoomInfo info) {
		log.E("OnRspJoinConfSuccess....加入会议成功");
		// Overwrites any id set by OnMeetPort; later HuiJianSDKEvent calls use this value.
		this.confId = confId;
		// Observers read this payload by the exact keys "term_id", "confid" and
		// "GroupMeetingRoomInfo".
		Map<String,Object> jmJoin=new HashMap<String, Object>();
		jmJoin.put("term_id",termId);
		jmJoin.put("confid",confId);
		jmJoin.put("GroupMeetingRoomInfo",info);
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.JOIN_MEETING_SUCCESS,jmJoin));
	}

	@Override
	public void onRspConfTermList(boolean defaultHost, int term_id, final int duo_term_id,
	                              List<TermInfo> termInfoList,SRError srError) {
		// defaultHost selects between the term list and the error path; the error path sends
		// srError, which may be null.
		if(defaultHost) {
			log.E("SDKBackEvent..onRspConfTermList.....master_id:" + term_id + "  duo_term_id："+duo_term_id);
			TermListBean termListBean=new TermListBean();
			termListBean.setMaster_id(term_id);
			termListBean.setDuo_term_id(duo_term_id);
			// With a null list the bean keeps whatever list TermListBean starts with.
			if(termInfoList!=null){
				termListBean.setTermInfoList(termInfoList);
			}
			setChanged();
			notifyObservers(getNotifyCmd(NotifyType.TERM_LIST,termListBean));
			// Set after the term list has been sent, so observers always get a term list before
			// any active-voice event is passed through.
			isActiveVoice =true;
		}else {
			setChanged();
			notifyObservers(getNotifyCmd(NotifyType.TERM_LIST_ERROR,srError));
		}
	}

	@Override
	public void onRenderCallBackCallBack(int term_id, int width, int height, byte[] yBuffer,
	                                     byte[] uBuffer, byte[] vBuffer, int yStride, int uStride,
	                                     int vStride) {
		// Copying the field into a local keeps the null check and the call on the same object even
		// if removeMeetRenderListener runs on another thread in between.
		IMeetRenderListener renderListener = listener;
		if (renderListener != null) {
			renderListener.onRenderCallBackCallBack(term_id, width, height, yBuffer, uBuffer, vBuffer, yStride, uStride, vStride);
		}
	}

	@Override
	public void onNewTermJoinCallBack(TermInfo termInfo) {
		if(termInfo!=null){
			log.E("SDKBackEvent..onNewTermJoinCallBack.....Tername:" + termInfo.getTername()
					+"  Termid:"+termInfo.getTermid()+"....:"+termInfo.isIscamera_on());
		}
		// Observers are notified even for a null termInfo, but the HuiJianSDKEvent call below is
		// made only when it is non-null.
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.NEW_TERM_JOIN,termInfo));
		if(termInfo!=null){
			HuiJianSDKEvent.getInstance().onNewTermJoinCallBack(confId,termInfo.getSuid(),termInfo.getTername());
		}
	}
	@Override
	public void OnRecvDualVideoCloseCallBack(int close_term_id) {
		log.E("SDKBackEvent.SRVideoActivity.OnRecvDualVideoCloseCallBack.....close_term_id:"+close_term_id);
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.OTHER_DUAL_VIDEO_CLOSE,close_term_id));
	}

	@Override
	public void OnRecvDualVideoPauseCallBack(int pause_term_id) {
		// Pause is only logged; no event is sent.
		log.E("SDKBackEvent....OnRecvDualVideoPauseCallBack....pause_term_id:"+pause_term_id);

	}

	@Override
	public void OnRecvDualVideoResumeCallBack(int resumeTermId) {
		// Resume is only logged; no event is sent.
		log.E("SDKBackEvent.....OnRecvDualVideoResumeCallBack.....resumeTermId:"+resumeTermId);

	}

	@Override
	public void OnReqAssistVideoProxyCallBack(int termId) {
		log.E("SDKBackEvent..OnReqAssistVideoProxyCallBack.....termId:"+termId);
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.REQUEST_SHARE,termId));
	}

	@Override
	public void OnRecvDualVideoOpenCallBack(int send_id) {
		log.E("SDKBackEvent.SRVideoActivity.OnRecvDualVideoOpenCallBack.....send_id:"+send_id);
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.OTHER_DUAL_VIDEO_OPEN,send_id));
	}

	@Override
	public void onRspSendDualVideoCallBack(boolean isSuccess,SRError srError) {
		log.E("SDKBackEvent.SRVideoActivity.onRspSendDualVideoCallBack...共享.. isOk:"+isSuccess);
		// On success the payload is an empty string; on failure it is the SRError, which may be
		// null.
		if (isSuccess) {
			setChanged();
			notifyObservers(getNotifyCmd(NotifyType.DUAL_VIDEO_SUCCESS,""));
		} else {
			setChanged();
			notifyObservers(getNotifyCmd(NotifyType.DUAL_VIDEO_FAILER,srError));
		}
	}

	@Override
	public void onTermAudioRecUnOrMuteCallBack(int muteterid, boolean mute) {
		log.E("SDKBackEvent..onTermAudioRecUnOrMuteCallBack.... muteterid:"+muteterid+"  isMute:"+mute);
		// One setChanged covers whichever of the two notifications follows; MUTE and UN_MUTE both
		// carry the term id as an Integer.
		setChanged();
		if(mute){
			notifyObservers(getNotifyCmd(NotifyType.MUTE,muteterid));
		}else{
			notifyObservers(getNotifyCmd(NotifyType.UN_MUTE,muteterid));
		}
	}

	@Override
	public void onOpenCameraCallBack(int openterid) {
		log.E("SRVideoActivity...SDKBackEvent..onOpenCameraCallBack.....:");
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.OPEN_CAMERA,openterid));
	}

	@Override
	public void onCloseCameraCallBack(int closeterid) {
		log.E("SRVideoActivity...SDKBackEvent..onCloseCameraCallBack.....:");
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.CLOSE_CAMERA,closeterid));
	}

	@Override
	public void onMasterTransferCallBack(int chair_stermid) {
		log.E("SDKBackEvent==onMasterTransferCallBack.....:主持人身份切换回调...chair_stermid:" + chair_stermid);
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.SET_MASTER,chair_stermid));
	}

	@Override
	public void onLockOrUnLockVideoCallBack(int unOrLockId, boolean isLock) {
		log.E("SDKBackEvent=onLockOrUnLockVideoCallBack:焦点视频 unOrLockId: " + unOrLockId + " isLock:" + isLock);
		// Observers read the keys "lock_unlock_Id" (Integer) and "islock" (Boolean).
		Map<String,Object> lockOrunLockMap=new HashMap<String,Object>();
		lockOrunLockMap.put("lock_unlock_Id",unOrLockId);
		lockOrunLockMap.put("islock",isLock);
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.LOCK_OR_UNLOCK,lockOrunLockMap));
	}

	@Override
	public void onTermHandUpCallBack(int handupterid, boolean ishandup) {
		log.E("SRVideoActivity...SDKBackEvent==onTermHandUpCallBack...举手放下..");
		// Only the hand-up flag and the hand-up term id are set on this Term.
		Term term=new Term();
		term.setHandUp(ishandup);
		term.setHandupterid(handupterid);
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.HAND_UP,term));
	}

	@Override
	public void onActiveVoiceCallBack(List<VoiceActiveInfo> list) {
		// Events are discarded until the gate opens, and null lists are discarded as well.
		if(!isActiveVoice) {
			return;
		}
		if(list!=null){
			setChanged();
			notifyObservers(getNotifyCmd(NotifyType.ON_ACTIVIE_VOICE,list));
		}
	}

	@Override
	public void onMuteAudioAllTermNotifyCallBack(boolean isMute) {
		log.E("SDKBackEvent....onMuteAudioAllTermNotifyCallBack....:");
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.ALL_MUTE_OR_UNMUTE,isMute));
	}

	@Override
	public void onChairEndConfCallBack(int endTermId,String endName,SRError srError) {
		log.E("SDKBackEvent....onChairEndConfCallBack.....endTermid:"+endTermId+"     endName:"+endName);
		// HuiJianSDKEvent is told before the observers, using the stored confId with a fixed code
		// and message.
		HuiJianSDKEvent.getInstance().onMeetingState(confId,10021,"主持人结束会议");
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.CHAIR_END_MEETING,srError));
	}

	@Override
	public void OnExitConfCallBack(String confId) {
		log.E("org.fenratia.srhuijian..SRVideoActivity.SDKBackEvent....OnExitConfCallBack....:");
		// The exit flag on ThirdEvent is set before either notification goes out.
		ThirdEvent.getInstance().setMeetExit(true);
		HuiJianSDKEvent.getInstance().onMeetingState(this.confId,10022,"离开会议");
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.EXIT_CONFIG,confId));
	}
	@Override
	public void OnStackConnErrorCallBack(int errorCode) {
		// Only logged; no event is sent.
		log.E("SDKBackEvent..OnStackConnErrorCallBack.....type:"+errorCode);
	}

	@Override
	public void OnNetwrokNotify(int resultCode) {
		// Only logged; no event is sent.
		log.E("SDKBackEvent..OnNetwrokNotify.....status:"+resultCode);
	}

	@Override
	public void SREngineRunningStatusNotifyCallBack(int status_termid, int stauts_class,
	                                                int stauts_subcls, String status_str) {
		log.E("SDKBackEvent..SREngineRunningStatusNotifyCallBack.....stautsTermid:"+status_termid+"  staClass:"
				+stauts_class+" staSubCls:"+stauts_subcls+" staStr:"+status_str);
		// RunningBean copies the four status values unchanged.
		RunningBean runningBean=new RunningBean();
		runningBean.setStautsTermid(status_termid);
		runningBean.setStaClass(stauts_class);
		runningBean.setStaSubCls(stauts_subcls);
		runningBean.setStaStr(status_str);
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.RUNNING_STATUS_TERM,runningBean));
	}

	@Override
	public void onTermChangeNameCallBack(int changeterid, String term_name) {
		log.E("SRVideoActivity...SDKBackEvent==onTermHandUpCallBack...改名. changeterid:"+changeterid+"  term_name:"+term_name);
		// This Term carries only the term id and its new name.
		Term term=new Term();
		term.setTermId(changeterid);
		term.setTermName(term_name);
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.CHANGE_TERM_NAME,term));
	}


	@Override
	public void onSendStreamInfoStatsCallBack(List<SRSendStreamInfo> list) {
		// The stats lists are passed through as they are, with no null check.
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.SEND_STREAM_INFO,list));
	}

	@Override
	public void onRecvStreamInfoStatsCallBack(List<SRRecvStreamInfo> list) {
		// Same pass-through as for send stats.
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.RECV_STREAM_INFO,list));
	}

	@Override
	public void onServerErrorCallBack(int errorCode) {
		log.E("SDKBackEvent..onServerErrorCallBack.....errorCode:" + errorCode);
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.SR_SERVER_ERROR_CODE,errorCode));
	}

	/**
	 * Intentionally empty; no event is sent.
	 */
	@Override
	public void onScreenClearLabelCallBack(int labelId) {

	}

	/**
	 * Intentionally empty; no event is sent.
	 */
	@Override
	public void OnScreenDrawLabelCallBack(ScreenLableAttr screenLableAttr) {

	}

	/**
	 * Intentionally empty; no event is sent.
	 */
	@Override
	public void OnStopSendVideoCallBack() {

	}

	@Override
	public void getJNIExcaption() {
		log.E("SDKBackEvent.SRSdkJni.getJNIExcaption");
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.JNI_EXCEPTION,""));
		// notifyObservers runs the observers synchronously, so this second line is logged only
		// after every observer has returned.
		log.E("SDKBackEvent.SRSdkJni.getJNIExcaption。。。2");
	}

	@Override
	public void onConfForceMuteAllTermCallBack(boolean isforcemute) {
		log.E("SDKBackEvent.....onConfForceMuteAllTermCallBack...强制静音..isforcemute:"+isforcemute);
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.FORCE_MUTE_OR_UNMUTE,isforcemute));
	}
	@Override
	public void onRspConfInfoStatusCallBack(boolean isSuccess,ConfInfoStatus confInfoStatus,SRError srError) {
		// On success the payload is the ConfInfoStatus, possibly null, which is logged only when
		// present. On failure the error is written to both SRLog and the file log, and the payload
		// is srError, which may also be null.
		if(isSuccess){
			if(confInfoStatus!=null){
				log.E("SDKBackEvent.....onRspConfInfoStatusCallBack...更新锁定会议的状态..Confname:" + confInfoStatus.getConfname()
						+ " Subtitlemsg:" + confInfoStatus.getSubtitlemsg() + " Confmode:" + confInfoStatus.getConfmode()
						+ " Chairmansuid:" + confInfoStatus.getChairmansuid()
						+ " Duovideoterid:" + confInfoStatus.getDuovideoterid()
						+ " Stdterseeingstyle:" + confInfoStatus.getStdterseeingstyle()
						+ " isconflocked:" + confInfoStatus.isconflocked()
						+ " isdisplaytername:" + confInfoStatus.isdisplaytername()
						+ " isduovideostart:" + confInfoStatus.isduovideostart()
						+ " isforcemute:" + confInfoStatus.isforcemute()
						+ " issubtitlestart:" + confInfoStatus.issubtitlestart()
						+ " Recstate:" + confInfoStatus.getRecstate()
						+ " Recfailreason:" + confInfoStatus.getRecfailreason()
						+ " livestate:" + confInfoStatus.getLivestate()
						+ " livefailreason:" + confInfoStatus.getLivefailreason());
			}
			setChanged();
			notifyObservers(getNotifyCmd(NotifyType.GET_CONFINFO_STATE_SUCCESS,confInfoStatus));
		}else{
			if(srError!=null){
				log.E("SDKBackEvent.....onConfForceMuteAllTermCallBack...会议信息(失败)..getCur_error:"+
						srError.getCur_error() + " getDetail_reason:" + srError.getDetail_reason()
						+" getBrief_reason:"+srError.getBrief_reason());
				PubLogUtil.writeToFile(TAG,"SDKBackEvent.....onConfForceMuteAllTermCallBack...会议信息(失败)..getCur_error:"+
						srError.getCur_error() + " getDetail_reason:" + srError.getDetail_reason()
						+" getBrief_reason:"+srError.getBrief_reason());
			}
			setChanged();
			notifyObservers(getNotifyCmd(NotifyType.GET_CONFINFO_STATE_FAILE,srError));
		}
	}

	@Override
	public void onIndChairEndDataShareCallBack(int suid,String sid) {

	}

	@Override
	public void onIndTerCRSRecStateCallBack(int recordstate,SRError srError) {
		log.E("SDKBackEvent.....onIndTerCRSRecStateCallBack...是否录制...recordstate:"+recordstate);
		// An error event is sent only when srError is present, recordstate is 0, and the brief
		// reason is non-empty and not "default". For example, state 0 with reason "default" sends
		// MEETING_RECORD_STATE with 0, and state 1 with any error sends MEETING_RECORD_STATE with
		// 1.
		if(srError!=null&&recordstate==0&& !CommonUtils.isEmpty(srError.getBrief_reason())&&!srError.getBrief_reason().equals("default")){
			setChanged();
			notifyObservers(getNotifyCmd(NotifyType.MEETING_RECORD_ERROR,srError.getBrief_reason()));
		}else{
			setChanged();
			notifyObservers(getNotifyCmd(NotifyType.MEETING_RECORD_STATE,recordstate));
		}
	}

	@Override
	public void onAllMPInfoCallBack(List<SRMediaPInfo> list) {
		log.E("SDKBackEvent.....onAllMPInfoCallBack...MP信息...");
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.GET_ALL_MPINFO,list));
	}

	@Override
	public void onMPScreenInfoCallback(int channelid, int screenid, int screentype, int addordel) {
		log.E("SDKBackEvent.....onMPScreenInfoCallback...MPScreen信息...channelid："+channelid+" screenid:"+screenid+" screentype:"
		+screentype+" addordel:"+addordel);
		// All four values go into the map as Integers under their parameter names.
		Map<String,Object> mpScreenMap=new HashMap<String, Object>();
		mpScreenMap.put("channelid",channelid);
		mpScreenMap.put("screenid",screenid);
		mpScreenMap.put("screentype",screentype);
		mpScreenMap.put("addordel",addordel);
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.GET_MPSCREEN_INFO,mpScreenMap));
	}

	@Override
	public void onUpdateAddPaticipantsCallback(List<TermInfo> list) {
		log.E("SDKBackEvent.....onUpdateAddPaticipantsCallback......增加参会人");
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.UPDATE_ADD_PATICIPANTS,list));
	}

	@Override
	public void onUpdateDelPaticipantsCallback(List<TermInfo> list) {
		log.E("SDKBackEvent.....onUpdateDelPaticipantsCallback......删除参会人");
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.UPDATA_DEL_PATICIPANTS,list));
	}

	@Override
	public void onInviteSuccess() {
		log.E("SDKBackEvent.....onInviteSuccess......邀请成功...");
		setChanged();
		// The payload is built by ErrConfigure.onError from two fixed codes, not from any callback
		// data.
		notifyObservers(getNotifyCmd(NotifyType.INVITE_SUCCESS, ErrConfigure.onError(200,107)));
	}

	@Override
	public void onInviteError(AppError appError) {
		log.E("SDKBackEvent.....onInviteSuccess......邀请失败...");
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.INVITE_FAILER,appError));
	}

	@Override
	public void OnIndTerSpecialtypeTransferCallBack(int nspclterid, int nspcltype) {
		log.E("SDKBackEvent....updateTermInfoSpecialtypeTransfer...nspclterid:"+nspclterid+" nspcltype:"+nspcltype);
		// The keys come from ConfigureModelImpl.Special, so observers must read with those same
		// constants.
		Map<String,Object> specialTransferMap=new HashMap<String, Object>();
		specialTransferMap.put(ConfigureModelImpl.Special.nspclterid,nspclterid);
		specialTransferMap.put(ConfigureModelImpl.Special.nspcltype,nspcltype);
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.SPECIAL_TYPE_TRANSFER,specialTransferMap));
	}

	@Override
	public void OnIndTerCRSLiveStateCallBack(int livestate, String liveplayurl,SRError crsLiveError) {
		log.E("SDKBackEvent....OnIndTerCRSLiveStateCallBack...livestate:"+livestate+" liveplayurl:"+liveplayurl);
		// Uses the same error rule as recording state. Otherwise observers get a map with
		// "livestate" and "liveplayurl", sent even when the URL is null.
		if(crsLiveError!=null&&livestate==0&&!CommonUtils.isEmpty(crsLiveError.getBrief_reason())&&!crsLiveError.getBrief_reason().equals("default")){
			setChanged();
			notifyObservers(getNotifyCmd(NotifyType.ONLIVE_ERROR,crsLiveError.getBrief_reason()));
		}else{
			Map<String,Object> onLiveMap=new HashMap<String, Object>();
			onLiveMap.put("livestate",livestate);
			onLiveMap.put("liveplayurl",liveplayurl);
			setChanged();
			notifyObservers(getNotifyCmd(NotifyType.ONLIVE_SUCCESS,onLiveMap));
		}
	}

	@Override
	public void OnIndLiveSettingChangedCallBack(OnliveInfo onliveInfo) {
		log.E("SDKBackEvent....OnIndLiveSettingChangedCallBack..");
		// Live setting changes are only logged; no event is sent.
		if(onliveInfo!=null){
			log.E("SDKBackEvent....OnIndLiveSettingChangedCallBack..getChairman="+onliveInfo.getChairman()
			+" getSubject:"+onliveInfo.getSubject()+" getDigest:"+onliveInfo.getDigest()+" getIspublic:"+onliveInfo
					.getIspublic());
		}
	}

	@Override
	public void OnRecvConfMessageCallBack(int termid, String message) {
		log.E("SDKBackEvent....OnRecvConfMessageCallBack....termId="+termid+" message:"+message);
		// The sender term id comes from the callback argument. The text, type and both suids are
		// read from the message JSON under "message", "type", "to_suid" and "from_suid".
		ChatModel chatModel=new ChatModel();
		chatModel.setFrom_termid(termid);
		chatModel.setContent(StringUtil.getJsonValue(message,"message"));
		chatModel.setType(StringUtil.getJsonIntValue(message,"type"));
		chatModel.setTo_suid(StringUtil.getJsonIntValue(message,"to_suid"));
		chatModel.setForm_suid(StringUtil.getJsonIntValue(message,"from_suid"));
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.RECVCONFMESSAGE_CALLBACK,chatModel));
	}

	@Override
	public void onServerOkCallBack(int resultCode) {
		// Forwarded without logging; the payload is the Integer result code.
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.ON_SERVER_OK_CALLBACK,resultCode));
	}

	@Override
	public void OnIndPermissionHandUpCallBack(boolean ispermission) {
		log.E("SDKBackEvent....OnIndPermissionHandUpCallBack....ispermission："+ispermission);
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.PERMISSION_HANDUP_CALLBACK,ispermission));
	}

	@Override
	public void OnIndTerPutAllHandDownCallBack() {
		log.E("SDKBackEvent....OnIndTerPutAllHandDownCallBack....");
		setChanged();
		notifyObservers(getNotifyCmd(NotifyType.ALL_HANDDOWN_CALLBACK,""));
	}

	@Override
	public void OndIndTerJoinedGroupMeetingRoomCallBack(int term_id,GroupMeetingRoomInfo info) {
		// A null info drops the event entirely, unlike most callbacks here, which notify with
		// null.
		if(info!=null) {
			log.E("SDKBackEvent....OndIndTerJoinedGroupMeetingRoomCallBack...." + "conf_domain:" + info
					.getM_conf_domain() + "  confid:" + info.getM_confid() + "  gmrid:" + info.getM_gmrid
					() + "  gmrtype:" + info.getM_gmrtype() + "  gmrname:" + info.getM_gmrname());
			Map<String,Object> groupMeetingRoomMap=new HashMap<String, Object>();
			groupMeetingRoomMap.put("term_id",term_id);
			groupMeetingRoomMap.put("GroupMeetingRoomInfo",info);
			setChanged();
			notifyObservers(getNotifyCmd(NotifyType.JOIN_GROUP_MEETING_ROOM,groupMeetingRoomMap));
		}
	}

	/**
	 * Unregisters from the meeting service and drops the instance, so the next getInstance builds
	 * a fresh one; observers added to the old instance are not carried over and must be added
	 * again.
	 */
	public void clear() {
		if(galmevelSdk!=null){
			if(galmevelSdk.getMeetingService()!=null){
				log.E("SDKBackEvent....clear.....start....");
				galmevelSdk.getMeetingService().removeMeetingServiceListener();
			}
			isAddMesstingListener=false;
			galmevelSdk=null;
		}
		instance=null;
		log.E("SDKBackEvent....clear.....end....");
	}

	/**
	 * Synchronized so that two threads cannot interleave setting type and data on the shared
	 * active-voice command. Because that object is reused, an observer that keeps an active-voice
	 * command will see it overwritten by the next event.
	 */
	private synchronized NotifyCmd getNotifyCmd(NotifyType type, Object data) {
		// Active-voice events are frequent, so one command object is reused for them
		if (type == NotifyType.ON_ACTIVIE_VOICE) {
			if (notifyCmd == null) {
				notifyCmd = new NotifyCmd();
			}
			notifyCmd.setType(type);
			notifyCmd.setData(data);
			return notifyCmd;
		} else {
			// Every event except active voice is written to the file log with its type, and each
			// gets its own new command.
			PubLogUtil.writeToFile(TAG,"SDKBackEvent.....getNotifyCmd......type:"+type);
			return new NotifyCmd(type, data);
		}
	}

	/**
	 * As an inner class, each NotifyCmd holds a reference to the SDKBackEvent that made it;
	 * observers read the public fields directly.
	 */
	public class NotifyCmd {
		public NotifyType type;
		public Object data;

		public void setType(NotifyType type) {
			this.type = type;
		}
		public void setData(Object data) {
			this.data = data;
		}
		/**
		 * Both constructors are package-private, so only code in this package can create commands.
		 */
		NotifyCmd() {

		}

		NotifyCmd(NotifyType type, Object data) {
			this.type = type;
			this.data = data;
		}
	}
	/**
	 * Each constant names one event, and the callback that sends it decides the payload type: for
	 * example TERM_LIST carries a TermListBean, MUTE an Integer term id, LOCK_OR_UNLOCK a Map, and
	 * DUAL_VIDEO_SUCCESS an empty String.
	 */
	public enum NotifyType {
		TERM_LIST,
		NEW_TERM_JOIN,
		TERM_LEAVE,
		MUTE,
		UN_MUTE,
		EXIT_CONFIG,
		CHAIR_END_MEETING,
		MEETING_ERROR,
		OPEN_CAMERA,
		CLOSE_CAMERA,
		DUAL_VIDEO_FAILER,
		DUAL_VIDEO_SUCCESS,
		OTHER_DUAL_VIDEO_CLOSE,
		OTHER_DUAL_VIDEO_OPEN,
		REQUEST_SHARE,
		ALL_MUTE_OR_UNMUTE,
		CHANGE_TERM_NAME,
		HAND_UP,
		SET_MASTER,
		ON_MEET_PORT,
		JOIN_MEETING_SUCCESS,
		LOCK_OR_UNLOCK,
		ON_ACTIVIE_VOICE,
		SEND_STREAM_INFO,
		RECV_STREAM_INFO,
		TERM_LIST_ERROR,
		SR_SERVER_ERROR_CODE,
		RUNNING_STATUS_TERM,
		JNI_EXCEPTION,
		FORCE_MUTE_OR_UNMUTE,
		GET_CONFINFO_STATE_SUCCESS,
		GET_CONFINFO_STATE_FAILE,
		MEETING_RECORD_STATE,
		GET_ALL_MPINFO,
		GET_MPSCREEN_INFO,
		UPDATE_ADD_PATICIPANTS,
		UPDATA_DEL_PATICIPANTS,
		INVITE_SUCCESS,
		INVITE_FAILER,
		SPECIAL_TYPE_TRANSFER,
		MEETING_RECORD_ERROR,
		ONLIVE_ERROR,
		ONLIVE_SUCCESS,
		RECVCONFMESSAGE_CALLBACK,
		ON_SERVER_OK_CALLBACK,
		PERMISSION_HANDUP_CALLBACK,
		ALL_HANDDOWN_CALLBACK,
		JOIN_GROUP_MEETING_ROOM
	}
}
