package com.fenratia.galmevel.video.ui.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import com.fenratia.galmevel.base.ui.dialog.LoadingProgress;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.base.util.receiver.BluetoothStatusReceiver;
import com.fenratia.galmevel.base.util.receiver.HeadStatusReceiver;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.event.CameraEvent;
import com.fenratia.galmevel.video.event.ChatEvent;
import com.fenratia.galmevel.video.event.ConfStateEvent;
import com.fenratia.galmevel.video.event.ControlEvent;
import com.fenratia.galmevel.video.event.LabelEvent;
import com.fenratia.galmevel.video.event.ShareEvent;
import com.fenratia.galmevel.video.listener.MyOrientationDetector;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.prestener.ICameraPrestener;
import com.fenratia.galmevel.video.prestener.ILabelPrestener;
import com.fenratia.galmevel.video.prestener.IMeetControlPrestener;
import com.fenratia.galmevel.video.prestener.IMeetVideoPrestener;
import com.fenratia.galmevel.video.prestener.ISharePicPrestener;
import com.fenratia.galmevel.video.prestener.IVideoSceneMgrPrestener;
import com.fenratia.galmevel.video.third.ThirdApi;
import com.fenratia.galmevel.video.util.RequestPermissionsUtil;
import com.fenratia.galmevel.video.util.SRUtil;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;
import com.fenratia.galmevel.video.util.rom.RomUtils;
import com.fenratia.galmevel.video.view.IVideoView;
import com.fenratia.galmevel.video.widget.dialog.ConfirmDialog;
import com.fenratia.galmevel.video.widget.dialog.EndMeetingDialog;
import com.fenratia.galmevel.video.widget.dialog.JoinUrlConfirmDialog;
import com.fenratia.galmevel.video.widget.dialog.SDKTestDialog;
import com.fenratia.galmevel.video.widget.view.PageControlView;
import com.fenratia.galmevel.video.widget.view.VideoControlScene;
import com.usbcamera.event.UsbCameraEvent;
import java.util.Observer;

/**
 * Meeting screen. It acts as the view for the presenters, observes the event singletons, and
 * receives orientation and permission callbacks. Observers added to the event singletons are
 * removed in EventStop.
 */
public class SRVideoActivity extends BaseActivity implements IVideoView, Observer, MyOrientationDetector.onOrientationChanged, RequestPermissionsUtil.PermissionsListener {

    IMeetVideoPrestener meetVideoPrestener;
    ISharePicPrestener sharePicPrestener;
    IMeetControlPrestener meetControlPrestener;
    ICameraPrestener cameraPrestener;
    IVideoSceneMgrPrestener videoSceneMgrPrestener;
    ILabelPrestener labelPrestener;
    private SRLog log;
    // 会议参会方式
    private int joinType;
    // 退出接口返回标志
    private boolean isEndOrLeave;
    private boolean renderFrameCallback;
    private EndMeetingDialog endDialog;
    private ConfirmDialog leaveMeetingDialog;
    // 当前正在使用的场景
    private int currentSenceMode;
    private boolean isHandle;
    private PageControlView pageControl;
    SDKTestDialog dialog;
    VideoControlScene mControlVideoScene;

    private int currentVolume; // 音频输出音量值
    // 是否有直播进入会议等待
    private boolean isStartWait;
    // urljoinwaitingroom
    private String leaveJoinUrl;
    private FrameLayout headLayout;
    private FrameLayout footLayout;
    private Handler mHandler;


    /**
     * Each presenter is stopped or cleared and then nulled, so a second call does nothing.
     * Afterwards, methods that reach these fields throw NullPointerException, and most of them
     * catch it. labelPrestener is not touched here.
     */
    private void clearPrestenerDate() {

        if (meetVideoPrestener != null) {
            log.E("SRVideoActivity......stop....注意啦");
            meetVideoPrestener.stop();
            meetVideoPrestener = null;
        }
        if (sharePicPrestener != null) {
            sharePicPrestener.stop();
            sharePicPrestener = null;
        }
        if (meetControlPrestener != null) {
            meetControlPrestener.clearData();
            meetControlPrestener = null;
        }
        if (cameraPrestener != null) {
            cameraPrestener.clearData();
            cameraPrestener = null;
        }
        if (mControlVideoScene != null) {
            mControlVideoScene.clearData();
            mControlVideoScene = null;
        }

        if (videoSceneMgrPrestener != null) {
            videoSceneMgrPrestener.clearData();
            videoSceneMgrPrestener = null;
        }
    }

    /**
     * 设置控制视图的显示状态 当发送共享的时候 不能显示头部
     */
    private void setHeadVisibility() {
        // The presenters may already be nulled by clearPrestenerDate. The catch turns this update
        // into a silent no-op in that case.
        try {
            if (meetVideoPrestener.getMeetingState() == 1) {
                if (sharePicPrestener.isBeingShare()) {
                    // 正在共享
                    if (sharePicPrestener.isOwnSendShare()) {
                        isVisibileControlLayout(headLayout, false);
                        isVisibileControlLayout(footLayout, true);
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRspSendDualVideoCallBack() {// 可以发送共享
        writeToFile("-------可以开始共享了-------onRspSendDualVideoCallBack.." + sharePicPrestener.isScreenShare());
        log.E("SRVideoActivity.........可以开始共享了......." + sharePicPrestener.isScreenShare());
        // The order matters: pending 104 is removed before 105 is posted, and pending 120 before
        // 153. The removals affect only messages already queued, not ones sent later.
        mHandler.sendEmptyMessage(171);
        mHandler.removeMessages(104);
        mHandler.sendEmptyMessage(105);
        mHandler.removeMessages(120);
        mHandler.sendEmptyMessage(153);
    }
    /**
     * 视频隐藏 仅显示视频
     */
    private void disVisibility() {
        try {
            if (currentSenceMode == 3) {
                isVisibileControlLayout(headLayout, false);
                isVisibileControlLayout(footLayout, false);
            } else {
                if (meetVideoPrestener.getMeetingState() == 1) {
                    if (sharePicPrestener.isScreenShare()) {
                        isVisibileControlLayout(headLayout, false);
                        isVisibileControlLayout(footLayout, false);
                    } else if (sharePicPrestener.isBeingShare()) {// 正在共享
                        if (sharePicPrestener.isOwnSendShare()) {
                            isVisibileControlLayout(headLayout, false);
                            if (labelPrestener.isLabeling()) {
                                isVisibileControlLayout(footLayout, false);
                            } else {
                                isVisibileControlLayout(footLayout, true);
                            }
                        } else {
                            isVisibileControlLayout(headLayout, false);
                            isVisibileControlLayout(footLayout, false);
                        }
                    } else {
                        isVisibileControlLayout(headLayout, false);
                        isVisibileControlLayout(footLayout, false);
                    }

                    // Returning here also skips the large-name update below.
                    if (pageControl == null) {
                        return;
                    }
                    // The page control is hidden while your own share is being sent and shown
                    // otherwise. The large-name layout follows it only in mode 1.
                    if (sharePicPrestener.isBeingShare() && sharePicPrestener.isOwnSendShare()) {
                        pageControl.setVisibility(View.GONE);
                        if (currentSenceMode == 1) {
                            videoSceneMgrPrestener.updateLargeNameLayout(false);
                        }
                    } else {
                        pageControl.setVisibility(View.VISIBLE);
                        if (currentSenceMode == 1) {
                            videoSceneMgrPrestener.updateLargeNameLayout(true);
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频显示 视频+控制视图
     */
    private void Visibility() {
        try {
            if (currentSenceMode == 3) {
                isVisibileControlLayout(headLayout, false);
                isVisibileControlLayout(footLayout, false);
            } else {
                if (meetVideoPrestener.getMeetingState() == 1) {
                    if (sharePicPrestener.isScreenShare()) {
                        isVisibileControlLayout(headLayout, false);
                        isVisibileControlLayout(footLayout, true);
                    } else if (sharePicPrestener.isBeingShare()) {// 正在共享
                        if (sharePicPrestener.isOwnSendShare()) {
                            isVisibileControlLayout(headLayout, false);
                            if (labelPrestener.isLabeling()) {
                                isVisibileControlLayout(footLayout, false);
                            } else {
                                isVisibileControlLayout(footLayout, true);
                            }
                        } else {
                            isVisibileControlLayout(headLayout, true);
                            isVisibileControlLayout(footLayout, true);
                        }
                    } else {
                        isVisibileControlLayout(headLayout, true);
                        isVisibileControlLayout(footLayout, true);
                    }
                    if (pageControl != null) {
                        pageControl.setVisibility(View.GONE);
                    }
                    videoSceneMgrPrestener.updateLargeNameLayout(false);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only GONE counts as hidden, so an INVISIBLE foot bar still hides the page control.
     */
    private void updateLargeNameLayout() {
        try {
            if (footLayout.getVisibility() != View.GONE) {
                videoSceneMgrPrestener.updateLargeNameLayout(false);
                pageControl.setVisibility(View.GONE);
            } else {
                videoSceneMgrPrestener.updateLargeNameLayout(true);
                pageControl.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除订阅者
     * */
    private void EventStop() {
        CameraEvent.getInstance().deleteObserver(this);
        ControlEvent.getInstance().deleteObserver(this);
        ShareEvent.getInstance().deleteObserver(this);
        LabelEvent.getInstance().deleteObserver(this);
        ConfStateEvent.getInstance().deleteObserver(this);
        ChatEvent.getInstance().deleteObserver(this);
        UsbCameraEvent.getInstance().deleteObserver(this);
    }

    /**
     * 监听SDK终端列表更新回调
     */
    @Override
    public void onTermListRefresh() {
        // Forwarded as message 116, so the refresh runs on mHandler's looper.
        mHandler.sendEmptyMessage(116);
    }

    // 结束弹框
    private void endMeetingDialog() {
        try {
            // The previous dialog is closed first, so at most one end dialog is kept in endDialog.
            closeEndDialog();
            endDialog = new EndMeetingDialog(this, R.style.sr_custom_dialog);
            endDialog.setWindowType();
            endDialog.show();
            endDialog.setClicklistener(new EndMeetingDialog.ClickListenerInterface() {

                @Override
                public void onEndMeeting() {// 结束会议
                    writeToFile("------结束会议-------");
                    // Ending goes straight through EndOrLeaveMeetingClearData with isExit true.
                    // Leaving goes through message 108 instead.
                    EndOrLeaveMeetingClearData(true, false, "正常退出");
                    closeEndDialog();
                }

                @Override
                public void onLeaveMeeting() {// 离开会议
                    writeToFile("------离开会议-------");
                    mHandler.sendEmptyMessage(108);
                    closeEndDialog();
                }

                @Override
                public void onCancelMeeting() {
                    closeEndDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 离开提示弹框
    private void LeaveConfirmDialog() {
        String text = getResources().getString(R.string.sr_leaveMeetingContent);
        String sureText = getResources().getString(R.string.sr_leaveMeeting);
        try {
            // At most one leave dialog is kept in leaveMeetingDialog.
            closeLeaveMeetingDialog();
            leaveMeetingDialog = new ConfirmDialog(this, R.style.sr_custom_dialog, text, sureText, true);
            leaveMeetingDialog.setWindowType();
            leaveMeetingDialog.show();
            leaveMeetingDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

                @Override
                public void doSubmit() {// 确定
                    writeToFile("------离开会议-------");
                    mHandler.sendEmptyMessage(108);
                    closeLeaveMeetingDialog();
                }

                @Override
                public void doCancel() {
                    closeLeaveMeetingDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This dialog is not kept in a field, so only its own buttons dismiss it.
     */
    private void joinPromDailog() {
        String text = getResources().getString(R.string.sr_join_url_propt_msg);
        String sureText = getResources().getString(R.string.sr_leaveMeeting);
        try {
            final JoinUrlConfirmDialog confirmDialog = new JoinUrlConfirmDialog(this, R.style.sr_custom_dialog, text, sureText);
            confirmDialog.setWindowType();
            confirmDialog.show();
            confirmDialog.setClicklistener(new JoinUrlConfirmDialog.ClickListenerInterface() {

                @Override
                public void doCancel() {
                    confirmDialog.dismiss();
                }

                @Override
                public void doSubmit() {
                    writeToFile("------加入会议离开-------");
                    mHandler.sendEmptyMessage(108);
                    confirmDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three outcomes. With meeting state 1, endOrLeave is called and isExit picks end or leave.
     * With an SDK callback or state 0, the screen closes. Any other state always leaves, and
     * isExit is ignored.
     */
    private void EndOrLeaveMeetingClearData(boolean isExit, boolean isSDKBack, String exitReason) {
        try {
            log.E("SRVideoActivity....EndOrLeaveMeetingClearData....当前会议状态:" + meetVideoPrestener.getMeetingState() + "   joinType: " + joinType + " isSDKBack:" + isSDKBack);
            writeToFile("--------------EndOrLeaveMeetingClearData...当前会议状态:" + meetVideoPrestener.getMeetingState() + "   exitReason: " + exitReason + " isSDKBack:" + isSDKBack);
            if (meetVideoPrestener.getMeetingState() == 1) {
                if (isExit) {// 结束
                    endOrLeave(true, exitReason);
                } else {
                    endOrLeave(false, exitReason);
                }
            } else {
                if (isSDKBack || meetVideoPrestener.getMeetingState() == 0) {// 会议结束回调
                    log.E("SRVideoActivity....EndOrLeaveMeetingClearData...关闭相机..0000");
                    mHandler.sendEmptyMessage(121);
                    log.E("SRVideoActivity...EndOrLeaveMeetingClearData...离开会议....关闭界面.." + meetVideoPrestener.getUrlJoinConfWaitConfId());
                    // The waiting ids decide what is kept after finish. A url-join wait id wins
                    // over a live wait, so leaveJoinUrl and isStartWait are never both set. The
                    // third-party server is stopped only when neither wait applies.
                    if (StringUtil.isEmpty(meetVideoPrestener.getUrlJoinConfWaitConfId()) && !meetVideoPrestener.isStartConfWait()) {
                        leaveJoinUrl = "";
                        isStartWait = false;
                        ThirdApi.getIntance(this).stopServer(this);
                    } else if (!StringUtil.isEmpty(meetVideoPrestener.getUrlJoinConfWaitConfId())) {// 加入会议等待
                        leaveJoinUrl = meetVideoPrestener.getUrlJoinConfWaitConfId();
                        isStartWait = false;
                    } else if (meetVideoPrestener.isStartConfWait()) {// 直播等待
                        isStartWait = true;
                        leaveJoinUrl = "";
                    }
                    // clear() runs before finish(), so teardown happens while the activity is
                    // still finishing from this call.
                    clear();
                    finish();
                    log.E("SRVideoActivity...EndOrLeaveMeetingClearData...finish");
                    writeToFile("SRVideoActivity...EndOrLeaveMeetingClearData...finish");
                } else {
                    endOrLeave(false, exitReason);
                }
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消事件的注册监听
     */
    private void unRegisterReceiver() {
        try {
            // Receivers are unregistered only on non-box devices and only while
            // SRUtil.isMeetConnecting() is true.
            if (!TvToolsUtil.isBox() ) {
                if (SRUtil.isMeetConnecting()) {
                    HeadStatusReceiver.unRegisterHeadSetReceiver(this);// 取消耳机监听事件
                    BluetoothStatusReceiver.unRegisterBluetoothSetRReceiver(this);// 取消蓝牙监听事件
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only IllegalArgumentException is caught. Any other failure from the progress dialog
     * propagates.
     */
    private void LoadmediumDialog(boolean isLoading) {
        try {
            if (!isLoading) {
                LoadingProgress.getInstance(this).dismissProgress();
            } else {
                String message = getResources().getString(R.string.sr_loading);
                LoadingProgress.getInstance(this).showProgress(R.style.sr_custom_dialog, R.layout.sr_load_dialog, message, "dialog_prompt", "load_img", true);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示Toast
     */
    private void ToastCommomShow(String msg) {
        // A box device shows the message directly. Elsewhere, the text is posted as message 152 in
        // obj and shown from the handler.
        if (TvToolsUtil.isBox()) {
            showMsg(msg);
        } else {
            Message message = mHandler.obtainMessage();
            message.obj = msg;
            message.what = 152;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Runs on going to the background. Audio meetings are left untouched. A false camera flag
     * triggers closing local video, and true is only logged.
     */
    private void onPuseCloseSelecet() {
        try {
            writeToFile("SRVideoActivity...后台");
            if (meetVideoPrestener.isAudioMeet()) {
                return;
            }

            if (!cameraPrestener.getOpenOrCloseCamera()) {
                log.E("SRVideoActivity...后台....关闭本地视频:");
                CameraEvent.getInstance().colseLocalCamera(true);
            } else {
                log.E("SRVideoActivity...后台....已经关闭本地视频:");
            }
            // The small view is removed only on a Huawei ROM at API 18 or lower.
            if (RomUtils.checkIsHuaweiRom() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                videoSceneMgrPrestener.removeLargeSenceSamllView();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 会议结束或者离开
     *
     * @param isEnd 会议是结束还是离开，true：结束 false:离开
     */
    private void endOrLeave(boolean isEnd, String exitReason) {
        log.E("SRVideoActivity.掉sdk退出接口..EndOrLeaveMeetingClearData..isEnd:" + isEnd);
        renderFrameCallback = false;
        isEndOrLeave = true;
        try {
            if (videoSceneMgrPrestener != null) {
                videoSceneMgrPrestener.closeSelectAll();
            }

            // 退主房间进等待室时不停止自己发送的共享
            if (!StringUtil.isEmpty(exitReason) && !exitReason.equals("exit main room then to waiting room")) {
                log.E("SRVideoActivity.掉sdk退出接口..EndOrLeaveMeetingClearData..isBeingShare:" + sharePicPrestener.isBeingShare() + " isOwnSendShare:" + sharePicPrestener.isOwnSendShare());
                if (sharePicPrestener.isBeingShare() && sharePicPrestener.isOwnSendShare()) {
                    requestStopSendShare(false, false);
                }
            }

            if (isEnd) {
                if (meetVideoPrestener != null) {
                    log.E("SRVideoActivity....EndOrLeaveMeetingClearData....结束:" + isEnd);
                    writeToFile("endOrLeave...结束会议(sdk)...exitReason:" + exitReason);
                    meetVideoPrestener.endMeeting(true, exitReason);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(160,
                            exitReason), 80);
                }
            } else {
                if (meetVideoPrestener != null) {
                    log.E("SRVideoActivity....EndOrLeaveMeetingClearData...离开:");
                    writeToFile("endOrLeave...离开会议(sdk)...exitReason:" + exitReason);
                    meetVideoPrestener.endMeeting(false, exitReason);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void openTestPopWindow() {
        try {
            // The test dialog is created once and reused. Its click listener is set again on every
            // open.
            if (dialog == null) {
                dialog = new SDKTestDialog(this);
            }
            dialog.showPopupWindow();
            dialog.setClicklistener(new SDKTestDialog.ClickListenerInterface() {

                @Override
                public void onSdkTest(String[] arr) {
                    meetControlPrestener.SetUserCmdToEngine(arr);
                }

                @Override
                public void onVolume() {
                    // Toggles output volume. Any non-zero value becomes 0, and 0 becomes 180.
                    if (currentVolume != 0) {
                        currentVolume = 0;
                        log.E("关闭音频流");
                    } else {
                        currentVolume = 180;
                        log.E("打开音频流");
                    }
                    meetControlPrestener.setOutputDeviceVolume(currentVolume);
                }

            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断相机是否打开
     */
    private void onResumeOpenRemoteSelect() {
        try {
            writeToFile("SRVideoActivity...前台");
            log.E("SRVideoActivity。。。前台。。。isAudioMeet:" + meetVideoPrestener.isAudioMeet() + "  getMeetingState:" + meetVideoPrestener.getMeetingState());
            if (!meetVideoPrestener.isAudioMeet() && meetVideoPrestener.getMeetingState() == 1) {
                boolean isbeforeCameraState = cameraPrestener.getCacheCameraState(); // 前后台切换前 相机的状态
                boolean isCameraState = cameraPrestener.getOpenOrCloseCamera(); // 前后台切换后 相机的状态
                // In mode 3 the camera is always forced closed, whatever the cached state.
                if (currentSenceMode == 3) { // 驾驶模式
                    if (!isCameraState) {
                        log.E("SRVideoActivity...前台(驾驶模式)....关闭本地视频:");
                        cameraPrestener.setCacheCameraState(true);
                        CameraEvent.getInstance().colseLocalCamera(true);
                    }
                } else {// 非驾驶模式
                    log.E("SRVideoActivity...前台(非驾驶模式)....isbeforeCameraState:" + isbeforeCameraState + " isCameraState:" + isCameraState);
                    // Cached closed but now open: close it. Cached open but now closed: open it.
                    // If the two states already agree, nothing is sent.
                    if (isbeforeCameraState) {
                        if (!isCameraState) {
                            log.E("SRVideoActivity...前台(非驾驶模式)....关闭本地视频:");
                            cameraPrestener.setCacheCameraState(true);
                            CameraEvent.getInstance().colseLocalCamera(true);
                        }
                    } else {
                        if (isCameraState) {
                            log.E("SRVideoActivity...前台(非驾驶模式)....打开本地视频:");
                            cameraPrestener.setCacheCameraState(false);
                            CameraEvent.getInstance().openLocalCamera(true);
                        }
                    }

                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReqDualVideoProxyCallBack(MemberInfo info) { // 申请共享
        // The request prompt is the member's name followed by the agree string. isHandle is reset
        // to false before the prompt is posted as message 154.
        writeToFile("-------申请共享弹框-------onReqDualVideoProxyCallBack..termid:" + info.getTermid());
        requestBackFront();
        isHandle = false;
        String text = info.getTername() + getResources().getString(R.string.sr_request_project_is_agree);
        Message message = mHandler.obtainMessage();
        message.obj = text;
        message.what = 154;
        mHandler.sendMessage(message);
    }
}
