package com.fenratia.galmevel.video.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.contant.SRState;
import com.fenratia.galmevel.video.event.ConfStateEvent;
import com.fenratia.galmevel.video.event.DataEvent;
import com.fenratia.galmevel.video.event.SDKBackEvent;
import com.fenratia.galmevel.video.event.ViewEvent;
import com.fenratia.galmevel.video.listener.MyOrientationDetector;
import com.fenratia.galmevel.video.listener.onTouchEventListener;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.entry.RenderEntry;
import com.fenratia.galmevel.video.passsdk.manages.plug.VideoPlugManage;
import com.fenratia.galmevel.video.prestener.IMeetControlPrestener;
import com.fenratia.galmevel.video.prestener.IMeetVideoPrestener;
import com.fenratia.galmevel.video.prestener.ISharePicPrestener;
import com.fenratia.galmevel.video.screencap.ScreenCaptureService;
import com.fenratia.galmevel.video.third.ThirdEvent;
import com.fenratia.galmevel.video.util.ParamUtil;
import com.fenratia.galmevel.video.util.RequestPermissionsUtil;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.view.IVideoView;
import com.fenratia.galmevel.video.widget.dialog.ChangeNameDialog;
import com.fenratia.galmevel.video.widget.dialog.ConfirmDialog;
import com.fenratia.galmevel.video.widget.dialog.EndMeetingDialog;
import com.fenratia.galmevel.video.widget.dialog.InviteMcuDialog;
import com.fenratia.galmevel.video.widget.dialog.MoreSetupPopupWindow;
import com.fenratia.galmevel.video.widget.dialog.OtherSharingDialog;
import com.fenratia.galmevel.video.widget.dialog.ParticipantListView;
import com.fenratia.galmevel.video.widget.dialog.PartivipantControlDialog;
import com.fenratia.galmevel.video.widget.dialog.ResponseShareDialog;
import com.fenratia.galmevel.video.widget.dialog.SDKTestDialog;
import com.fenratia.galmevel.video.widget.dialog.SecondSureDialog;
import com.fenratia.galmevel.video.widget.dialog.ShareMeetingPopupWindow;
import com.fenratia.galmevel.video.widget.dialog.StreamInfosPopupWindow;
import com.fenratia.galmevel.video.widget.dialog.TVShareMeetingPopupWindow;
import com.fenratia.galmevel.video.widget.dialog.TVStreamInfosPopupWindow;
import com.fenratia.galmevel.video.widget.dialog.ToastDialog;
import com.fenratia.galmevel.video.widget.view.PageControlView;
import java.util.Observer;

import org.fenratia.pub.PubErrorUtil;
import org.fenratia.pub.PubLogUtil;
import org.fenratia.galmevel.entry.MeetingInfo;
import org.fenratia.galmevel.entry.SRError;

public class SRVideoActivity extends BaseActivity implements IVideoView,
		Observer, MyOrientationDetector.onOrientationChanged,RequestPermissionsUtil.PermissionsListener{

	private final String TAG = SRVideoActivity.class.getName();
	private RelativeLayout reconnect_layout;
	private ShareMeetingPopupWindow shareDialog;// 分享界面
	private TVShareMeetingPopupWindow tvshareDialog;// 电视分享界面
	private StreamInfosPopupWindow streamInfoPopupWindow;
	private TVStreamInfosPopupWindow tvStreamInfosPopupWindow;
	private ParticipantListView participantListView;// 参会人员列表界面
	private PartivipantControlDialog partivipantControlView;
	SecondSureDialog secondSureDialog;

	ISharePicPrestener sharePicPrestener;
	IMeetVideoPrestener meetVideoPrestener;
	IMeetControlPrestener meetControlPrestener;
	private SecondSureDialog leaveWaitingDialog;// 处于等待区，替换的等待区时，要先退等待区会议，还是直接替换，还是不离开会议，不进行会议替换操作的弹框
	private InviteMcuDialog mcuDialog;

	private MoreSetupPopupWindow moreSetupDialog;// 多功能界面
	private ResponseShareDialog responseShareDialog;
	private OtherSharingDialog otherSharingDialog;
    private ConfirmDialog leaveMeetingDialog;
	onTouchEventListener doubleClick;// 双击开启恢复
	private PageControlView pageControl;

	private  Handler mHandler;
	SDKTestDialog dialog;

	private boolean isShow;
	private boolean isEndOrLeave;
	private boolean isStartWait;
	private String leaveJoinUrl;
	private int reconnectTryNum;
	private boolean renderFrameCallback;//判断当前是否画面显示渲染回调处理
	private SRLog log;
	private boolean isStartObserver;
	private boolean isOpenAlbum;
	private MeetingInfo currentMeetInfo;
    private ChangeNameDialog changeNameDialog;
    private EndMeetingDialog endDialog;



	@Override
	public void updateGalleryMicImg(final RenderEntry entry, final MemberInfo info) {
		// Nothing is drawn unless both the render entry and the member info are present.
		if (entry == null || info == null){
			return;
		}

		//设备音频状态检测
		if(info.getAudioDeviceState() == SRState.eSRSdkTerminalAudioDeviceState.eSRSdkTerminalAudioDevice_UnExist.getState()){
			entry.getBtnMicAaudio().setVisibility(View.VISIBLE);
			entry.getBtnMicAaudio().setBackgroundResource(R.drawable.audio_unfindicon);
		}else if(info.getAudioDeviceState() == SRState.eSRSdkTerminalAudioDeviceState.eSRSdkTerminalAudioDevice_Exist.getState()){
			if(info.isIsmuted()) {//如果有设备，如果静音状态画外面
				entry.getBtnMicAaudio().setVisibility(View.VISIBLE);
				entry.getBtnMicAaudio().setBackgroundResource(R.drawable.audio_off);
			}else{
				entry.getBtnMicAaudio().setVisibility(View.GONE);
			}
		}else{
			if (info.isIsmuted()) {
				entry.getBtnMicAaudio().setVisibility(View.VISIBLE);
				entry.getBtnMicAaudio().setBackgroundResource(R.drawable.audio_off);
			} else {
				entry.getBtnMicAaudio().setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void updateGalleryMasterBg(FrameLayout layoutRenderer_out, int paticipantListCurrentPage,
                                      int pagePosition) {
		if(layoutRenderer_out == null){
			return;
		}

		// The highlighted frame is shown only when the two page indexes are equal. Every other
		// page gets the plain background.
		if(paticipantListCurrentPage == pagePosition){//控制的是多画面，主持人也是一个红框包起来
			layoutRenderer_out.setBackgroundResource(R.drawable.edit_text_small);
		}else{
			layoutRenderer_out.setBackgroundResource(R.drawable.grally_no_bg);
		}
	}

	@Override
	public void setPageControl(int pageCount, int galleryCurrentPage) {
		// pageControl may be null, in which case the call is a no-op.
		if(pageControl== null){
			return;
		}
		pageControl.setPageControl(pageCount, galleryCurrentPage);
	}

	@Override
	public void hideFoodHeadView(boolean isMainScreenSharing) {
		// mHandler is used here without a null check, so it must exist before these callbacks
		// arrive.
		mHandler.sendEmptyMessage(100);
	}

	@Override
	public void onServerOk(final int okCode) {
		log.E("SRVideoActivity......onServerOk...okCode:" + okCode );
		writeToFile("SRVideoActivity......onServerOk...okCode:" + okCode );
	}

	@Override
	public void updateHandUpCount() {
		mHandler.sendEmptyMessage(170);
	}

	/**
	 * Closes every dialog and popup this activity holds. Each close method returns early when its
	 * field is null, so calling this more than once is harmless.
	 */
	private void onDestroyDialog() {
		dismissDialog();
		closeDialog();
		streamCloseDialog();
		sureCloseDialog();
		closeShareDialog();
		closeMoreDialog();
		closeParticipantDialog();
		closeTVShareDialog();
		tvStreamCloseDialog();
		closeWaitingDialog();
        closeChangeNameDialog();
        closeEndDialog();
        closeResponseShareDialog();
        closeOtherSharingDialog();
        closeLeaveMeetingDialog();
        closeMcuDialog();
	}


    private void closeParticipantDialog() {
        if (participantListView == null)
            return;
        if (participantListView != null || participantListView.isShowing()) {
            participantListView.dismiss();
            // Nulled after dismiss so a later close call returns at the null check.
            participantListView = null;
        }
    }

    private void dismissDialog() {
        if (dialog == null)
            return;
        if (dialog != null || dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void closeDialog() {
        if (partivipantControlView == null)
            return;
        if (partivipantControlView != null || partivipantControlView.isShowing()) {
            partivipantControlView.dismiss();
            partivipantControlView = null;
        }
    }

    private void streamCloseDialog() {
        if (streamInfoPopupWindow == null)
            return;
        if (streamInfoPopupWindow != null || streamInfoPopupWindow.isShowing()) {
            streamInfoPopupWindow.dismiss();
            streamInfoPopupWindow = null;
        }
    }

    private void sureCloseDialog() {
        if (secondSureDialog == null)
            return;
        if (secondSureDialog != null || secondSureDialog.isShowing()) {
            secondSureDialog.dismiss();
            secondSureDialog = null;
        }
    }

    private void closeShareDialog() {
        if (shareDialog == null)
            return;
        if (shareDialog != null || shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    private void closeMoreDialog() {
        if (moreSetupDialog == null)
            return;
        if (moreSetupDialog != null || moreSetupDialog.isShowing()) {
            moreSetupDialog.dismiss();
            moreSetupDialog = null;
        }
    }

    private void closeTVShareDialog() {
        if (tvshareDialog == null)
            return;
        if (tvshareDialog != null || tvshareDialog.isShowing()) {
            tvshareDialog.dismiss();
            tvshareDialog = null;
        }
    }

    private void tvStreamCloseDialog() {
        if (tvStreamInfosPopupWindow == null)
            return;
        if (tvStreamInfosPopupWindow != null || tvStreamInfosPopupWindow.isShowing()) {
            tvStreamInfosPopupWindow.dismiss();
            tvStreamInfosPopupWindow = null;
        }
    }

    private void closeWaitingDialog() {
        if (leaveWaitingDialog == null)
            return;
        if (leaveWaitingDialog != null || leaveWaitingDialog.isShowing()) {
            leaveWaitingDialog.dismiss();
            leaveWaitingDialog = null;
        }
    }

    private void closeChangeNameDialog(){
        if (changeNameDialog == null)
            return;
        if (changeNameDialog != null || changeNameDialog.isShowing()) {
            changeNameDialog.dismiss();
            changeNameDialog = null;
        }
    }

    private void closeEndDialog(){
        if (endDialog == null)
            return;
        if (endDialog != null || endDialog.isShowing()) {
            endDialog.dismiss();
            endDialog = null;
        }
    }

    private void closeResponseShareDialog(){
        if (responseShareDialog == null)
            return;
        if (responseShareDialog != null || responseShareDialog.isShowing()) {
            responseShareDialog.dismiss();
            responseShareDialog = null;
        }
    }

    private void closeOtherSharingDialog(){
        if (otherSharingDialog == null)
            return;
        if (otherSharingDialog != null || otherSharingDialog.isShowing()) {
            otherSharingDialog.dismiss();
            otherSharingDialog = null;
        }
    }

    private void closeLeaveMeetingDialog(){
        if (leaveMeetingDialog == null)
            return;
        if (leaveMeetingDialog != null || leaveMeetingDialog.isShowing()) {
            leaveMeetingDialog.dismiss();
            leaveMeetingDialog = null;
        }
    }

    private void closeMcuDialog(){
        if (mcuDialog == null)
            return;
        if (mcuDialog != null || mcuDialog.isShowing()) {
            mcuDialog.dismiss();
            mcuDialog = null;
        }
    }



	@Override
	public void chairEndConfCallBack(SRError reason) {
		writeToFile("-----主持人结束会议---------chairEndConfCallBack......meetingState:"+Configure.meetingState);
		// The generic chair-exit text is used only when no reason is given. A reason replaces it
		// with the mapped error text.
		String showMsg = getResources().getString(R.string.sr_chair_exit_msg);
		if(reason != null) {
			writeToFile("-----主持人结束会议---------chairEndConfCallBack......getBrief_reason="+ reason.getBrief_reason());
			log.E("SRVideoActivity:主持人结束会议...endMeeting......."+ "meetingState:"+ Configure.meetingState+ "  getBrief_reason:" + reason.getBrief_reason());
			showMsg = PubErrorUtil.onError(this, reason.getBrief_reason());
		}
		// isOpenMessage is passed through and decides how the message is shown before leaving.
		showErrorAndLeave(showMsg, VideoPlugManage.getManager().isOpenMessage);

	}

	@Override
	public void exitConfCallBack(String exitConfReason) {
		try {

			// A meeting state of 0 is checked before the reconnect layout, so a loading meeting
			// always takes this path, even while the reconnect layout is visible.
			if (meetVideoPrestener.getMeetingState() == 0) {
				log.E("SRVideoActivity........会议正在加载中，收到退出会议后，开始入会.....");
				writeToFile("SRVideoActivity........会议正在加载中，收到退出会议后，开始入会.....");
				mHandler.sendEmptyMessage(101);
				return;
			}

			if (reconnect_layout.getVisibility() == View.VISIBLE) {
				log.E("SRVideoActivity......当前是在重连中，需要重新入会.....reconnectTime:"+ Configure.reconnectTime+ "   reconnectTryNum:" + reconnectTryNum);
				writeToFile("SRVideoActivity......当前是在重连中，需要重新入会.....reconnectTime:"+ Configure.reconnectTime+ "   reconnectTryNum:" + reconnectTryNum);
				// Retries happen only while reconnectTryNum is below Configure.reconnectNum, and
				// this method never changes the count. Once the limit is reached, control falls
				// through to the normal exit handling below. For example, with reconnectNum 3 and
				// reconnectTryNum 3, message 110 or a case branch runs instead.
				if (reconnectTryNum < Configure.reconnectNum) {
					mHandler.sendEmptyMessage(178);//请求重连
					// This message is delayed by Configure.reconnectTime, so it is queued after
					// message 178, which is sent at once.
					mHandler.sendEmptyMessageDelayed(101, Configure.reconnectTime);//入会
					return;
				}
			}
			writeToFile("--------------exitConfCallBack....退出会议...reason:" + exitConfReason);
			log.E("SRVideoActivity:退出会议成功，退出相关的界面....exitConfCallBack...reason:" + exitConfReason);

			// A switch on a null String throws NullPointerException. The catch below then absorbs
			// it, so a null reason exits this method without sending any message.
			switch (exitConfReason) {
				case "ter Join Conf twice":// 重复入会
					showMsg(PubErrorUtil.onError(SRVideoActivity.this,exitConfReason));
					mHandler.sendEmptyMessage(110);
					break;
				case "exit main room then to waiting room"://离开会议到等待区
					log.E("SRVideoActivity.....离开主会场，加入等候区会议.....");
					// Dual video is stopped only when a share is active and this client is the
					// sender. Otherwise message 173 is still sent with false.
					if(sharePicPrestener.isBeingShare() && sharePicPrestener.isOwnSendShare()){
						meetVideoPrestener.requestStopSendDualVideo();//停止双流发送
						if(sharePicPrestener.isScreenShare()){//退出桌面共享
							log.E("STOP_SHARE....本人停止桌面共享了....");
							sharePicPrestener.setScreenShare(false);
							stopService(new Intent(SRVideoActivity.this, ScreenCaptureService.class));
							mHandler.sendMessage(mHandler.obtainMessage(173, false));
						}else{//退出图片共享
							log.E("STOP_SHARE....本人停止图片共享了....");
							sharePicPrestener.stopShareCallBack();
							mHandler.sendMessage(mHandler.obtainMessage(173, true));
						}
					}else{
						mHandler.sendMessage(mHandler.obtainMessage(173, false));
					}
					// The local microphone is opened before switching the view to the waiting
					// area.
					meetControlPrestener.openOrCloseLocalMicAudio(true);
					hideLoadingToWaiting();
					break;
				case "You really worried!":
				    // Set before message 110 so that destroy_2 sees it and skips
				    // EndOrLeaveMeetingClearData.
				    isEndOrLeave = true;
					mHandler.sendEmptyMessage(110);
					break;
				default:
					mHandler.sendEmptyMessage(110);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // The double-click listener sees every touch event before normal dispatch, whether or
            // not a child consumes it.
            if (doubleClick != null) {
                doubleClick.dispatchTouchEvent(ev);
            }
            return super.dispatchTouchEvent(ev);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            return false;
        }
	}


    /**
     * 清除数据
     */
    private void clear(){
        try {
            // Stored in currentMeetInfo. The history update happens whether or not it is null.
            currentMeetInfo  = meetVideoPrestener.getCurrentMeetInfo();
            if(currentMeetInfo != null){
                DataEvent.getInstance().updateMeetInfo(currentMeetInfo.getM_confId());
            }
            DataEvent.getInstance().updateHistoryList();
            DataEvent.getInstance().clearTempJoinConfid();//清除临时会议的缓存号码
            ViewEvent.getInstance().finishActivity();
            writeToFile("--------------clear清除数据");
            // The error code is reset to 0 only while the activity is not finishing.
            if (!isFinishing()){
                ParamUtil.setErrorCode(SRVideoActivity.this, 0);
            }
            mHandler.sendEmptyMessage(121);
            destroyOrientationListener();
            EventStop();
            unRegisterReceiver();
            //清除申请权限单例使用中的可变对象
            RequestPermissionsUtil.getInstance().clearDate();
            isStartObserver = false;
            isOpenAlbum = false;
            log.E("SRVideoActivity...clear()...end");
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		log.I("SRVideoActivity..生命周期..onDestroy()....start.....leaveJoinUrl:"+leaveJoinUrl+"   isStartWait:"+isStartWait);
		PubLogUtil.writeToFile(TAG, "SRVideoActivity-------------onDestroy()...leaveJoinUrl:"+leaveJoinUrl+"   isStartWait:"+isStartWait);

		ThirdEvent.getInstance().isReconnectMeeting();

		// A non-empty leaveJoinUrl takes priority over isStartWait. When only isStartWait is set,
		// an empty URL is passed.
		if (!StringUtil.isEmpty(leaveJoinUrl)) {
			log.E("SRVideoActivity...setUrlJoinConfWaitConfId...已经关闭之前的会议，连接入会新的会议...");
            ConfStateEvent.getInstance().openJoinUrlConf(leaveJoinUrl);
		}else if(isStartWait){
			log.E("SRVideoActivity....setUrlJoinConfWaitConfId...开始新的会议...");
            ConfStateEvent.getInstance().openJoinUrlConf("");
		}
		log.I("SRVideoActivity..生命周期..onDestroy().....end");
		PubLogUtil.writeToFile(TAG, "SRVideoActivity..生命周期..onDestroy().....end");

	}


    /**
     * 清除所有数据
     */
    private void destroy_2(){
        try {
            log.I("SRVideoActivity..生命周期..destroy()...isEndOrLeave:"+isEndOrLeave);
            PubLogUtil.writeToFile(TAG, "SRVideoActivity....destroy()...start");
            // The reconnect state is set and render callbacks are disabled first, so later frame
            // callbacks are ignored during teardown.
            setCurrentReconnectState(8);
            renderFrameCallback = false;

            // This flag is read before it is reset further down. If that order were swapped, the
            // leave cleanup would always run.
            if(!isEndOrLeave) {
                PubLogUtil.writeToFile(TAG, "SRVideoActivity-------------destroy....没有主动掉退会接口....");
                log.I("SRVideoActivity..生命周期..destroy()...没有主动掉退会接口");
                mHandler.sendEmptyMessage(121);
                EndOrLeaveMeetingClearData(false,false,"正常退出");
            }

            // The toast is hidden only when isShow is true.
            if (isShow) {
                ToastDialog.handleHide();
            }

            onDestroyDialog();

            //退会标识恢复
            isEndOrLeave = false;

            clearPrestenerDate();

            SDKBackEvent.getInstance().clear();

            // Removes every pending message and callback, including anything queued earlier in
            // this method that has not yet been handled.
            mHandler.removeCallbacksAndMessages(null);
            if (doubleClick != null) {
                doubleClick.clearTimer();
            }

            // Cleared after clearTimer so that dispatchTouchEvent stops forwarding to it.
            doubleClick = null;
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        PubLogUtil.writeToFile(TAG, "SRVideoActivity-------------destroy....end");

    }



}
