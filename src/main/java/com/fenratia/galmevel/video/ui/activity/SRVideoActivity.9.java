package com.fenratia.galmevel.video.ui.activity;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.listener.MyOrientationDetector;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.impl.ConfigureModelImpl;
import com.fenratia.galmevel.video.passsdk.manages.HuiJianSDKEvent;
import com.fenratia.galmevel.video.passsdk.manages.plug.VideoPlugManage;
import com.fenratia.galmevel.video.prestener.ILabelPrestener;
import com.fenratia.galmevel.video.prestener.IMeetControlPrestener;
import com.fenratia.galmevel.video.prestener.IMeetVideoPrestener;
import com.fenratia.galmevel.video.prestener.ISharePicPrestener;
import com.fenratia.galmevel.video.prestener.IVideoSceneMgrPrestener;
import com.fenratia.galmevel.video.screencap.ScreenCaptureService;
import com.fenratia.galmevel.video.screencap.ShotScreenUtil;
import com.fenratia.galmevel.video.util.ParamUtil;
import com.fenratia.galmevel.video.util.RequestPermissionsUtil;
import com.fenratia.galmevel.video.util.SRUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;
import com.fenratia.galmevel.video.view.IVideoView;
import com.fenratia.galmevel.video.widget.dialog.MoreSetupPopupWindow;
import com.fenratia.galmevel.video.widget.dialog.OtherSharingDialog;
import com.fenratia.galmevel.video.widget.dialog.ParticipantListView;
import com.fenratia.galmevel.video.widget.dialog.ShareMeetingPopupWindow;
import com.fenratia.galmevel.video.widget.dialog.TVShareMeetingPopupWindow;
import com.fenratia.galmevel.video.widget.view.ScrollLayout;
import com.fenratia.galmevel.video.widget.view.VideoControlScene;
import java.util.Observer;

public class SRVideoActivity extends BaseActivity implements IVideoView, Observer, MyOrientationDetector.onOrientationChanged, RequestPermissionsUtil.PermissionsListener {

    private FrameLayout footLayout;

    private ScrollLayout mScrollLayout;

    VideoControlScene mControlVideoScene;

    /**
     * 打开共享对话框
     */
    private ShareMeetingPopupWindow shareDialog;
    private TVShareMeetingPopupWindow tvshareDialog;

    private MoreSetupPopupWindow moreSetupDialog;
    private ParticipantListView participantListView;
    private OtherSharingDialog otherSharingDialog;
    IVideoSceneMgrPrestener videoSceneMgrPrestener;
    ISharePicPrestener sharePicPrestener;
    IMeetVideoPrestener meetVideoPrestener;
    IMeetControlPrestener meetControlPrestener;
    ILabelPrestener labelPrestener;
    private SRLog log;
    private boolean isOpenAlbum;
    private int mScreenW;
    private int mScreenH;

    private Handler mHandler;

    /**
     * Camera rotation
     */
    @Override
    public void onThirdCameraRotation() {
        log.E("SRVideoActivity....切换相机了....更新相机角度......");
        // The SDK is told rotation 1 only when the system orientation is 0. Other orientations
        // send no update.
        int screenRotation = SRUtil.getSystemOrientation(this);
        if (screenRotation == 0) {
            HuiJianSDKEvent.getInstance().onUpdateCameraRotation(1);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        log.E("VideoCapture...onConfigurationChanged...orientation:" + newConfig.orientation);
        super.onConfigurationChanged(newConfig);
        // Runs after super.onConfigurationChanged and before the layout and participant list are
        // refreshed.
        ParamUtil.getScreenOrientation(this);
        updateOnConfigurationChanged();
        if (participantListView != null) {
            participantListView.onConfigurationChanged();
        }

    }

    /**
     * 选择伸缩按钮的状态
     *
     * @param control
     * @param isVisible
     */
    private void isVisibileControlLayout(FrameLayout control, boolean isVisible) {
        if (!isVisible) {
            if (control != null) {
                if (control.getVisibility() != View.GONE) {
                    control.setVisibility(View.GONE);
                    if (mControlVideoScene != null) {
                        mControlVideoScene.setHideFocus();
                    }
                }
            }
        } else {
            if (control != null) {
                if (control.getVisibility() != View.VISIBLE) {
                    control.setVisibility(View.VISIBLE);
                    if (mControlVideoScene != null) {
                        mControlVideoScene.setFocus();
                    }
                }
            }
        }
    }

    /**
     * Returns the control entries for one member, or null when meetInfo is null or any exception
     * is thrown. With visible true, every member gets a list. With visible false, only the current
     * terminal gets one.
     */
    private String[] getPritipantControl(MemberInfo meetInfo, boolean visible) {
        String[] meetControlList = null;
        try {
            if (meetInfo != null) {
                log.E("getPritipantControl.....getTermid:" + meetInfo.getTermid() + "  getTername:" + meetInfo.getTername() +
                        " getCurrentTermId:" + meetVideoPrestener.getCurrentTermId() + " isPrestener:" + visible);
            } else {
                // Returning here means every later branch can dereference meetInfo.
                return meetControlList;
            }
            if (visible) {
                if (meetInfo.getTermid() == meetVideoPrestener.getCurrentTermId()) {
                    if (TvToolsUtil.isBox()) {
                        // More than two members selects the full list. Two or fewer selects the
                        // noVideo variant. For example, a size of 3 gives tv_prestentSelfList and
                        // a size of 2 gives tv_prestentSelfList_noVideo.
                        if (meetVideoPrestener.getMemberInfoList() != null && meetVideoPrestener.getMemberInfoList().size() > 2) {
                            meetControlList = Configure.MeetControl.tv_prestentSelfList;
                        } else {
                            meetControlList = Configure.MeetControl.tv_prestentSelfList_noVideo;
                        }
                    } else {
                        if (meetVideoPrestener.getMemberInfoList() != null && meetVideoPrestener.getMemberInfoList().size() > 2) {
                            if (meetVideoPrestener.isAudioMeet()) {
                                meetControlList = Configure.MeetControl.audioPerstentList;
                            } else {
                                meetControlList = Configure.MeetControl.prestentSelfList;
                            }

                        } else {
                            meetControlList = Configure.MeetControl.prestentSelfList_noVideo;
                        }
                    }

                } else {
                    log.E("getPritipantControl.....isOnline:" + meetInfo.isOnline() + " getUsertype:" + meetInfo.getUsertype());
                    if (meetInfo.isOnline()) {
                        // 标准群组
                        if (meetInfo.getUsertype() == 3) {
                            if (TvToolsUtil.isBox()) {
                                meetControlList = Configure.MeetControl.tv_OnlineStandard;
                            } else {
                                meetControlList = Configure.MeetControl.OnlineStandard;
                            }
                            // 特殊用户
                        } else if (meetInfo.getSpecialtype() == ConfigureModelImpl.Special.SPECIALTYPE) {
                            if (TvToolsUtil.isBox()) {
                                meetControlList = Configure.MeetControl.tv_specialList;
                            } else {
                                meetControlList = Configure.MeetControl.specialList;
                            }
                            // 正常用户
                        } else {
                            if (meetVideoPrestener.getMemberInfoList() != null && meetVideoPrestener.getMemberInfoList().size() > 2) {
                                if (TvToolsUtil.isBox()) {
                                    // The apply-speak list is chosen only when force mute is on
                                    // and this member has a hand raised. Either condition alone
                                    // gives the normal list.
                                    if (meetControlPrestener.isForceMute() && meetInfo.isIshandup()) {
                                        meetControlList = Configure.MeetControl.tv_applySpeakList;
                                    } else {
                                        meetControlList = Configure.MeetControl.tv_masterPrestenerList;
                                    }
                                } else {
                                    if (meetControlPrestener.isForceMute() && meetInfo.isIshandup()) {
                                        meetControlList = Configure.MeetControl.applySpeakList;
                                    } else {
                                        meetControlList = Configure.MeetControl.masterPrestenerList;
                                    }

                                }
                            } else {
                                if (TvToolsUtil.isBox()) {
                                    if (meetControlPrestener.isForceMute() && meetInfo.isIshandup()) {
                                        meetControlList = Configure.MeetControl.tv_applySpeakPerstentList;
                                    } else {
                                        meetControlList = Configure.MeetControl.tv_perstentList;
                                    }
                                } else {
                                    if (meetControlPrestener.isForceMute() && meetInfo.isIshandup()) {
                                        meetControlList = Configure.MeetControl.applySpeakPerstentList;
                                    } else {
                                        meetControlList = Configure.MeetControl.perstentList;
                                    }
                                }
                            }
                        }
                    } else {
                        if (Configure.isOwnInvite) {
                            if (meetInfo.getUsertype() == 2) {
                                if (TvToolsUtil.isBox()) {
                                    meetControlList = Configure.MeetControl.tv_notOnlineMeetDevice;
                                } else {
                                    meetControlList = Configure.MeetControl.notOnlineMeetDevice;
                                }
                                // 群组设备
                            } else if (meetInfo.getUsertype() == 1) {
                                if (TvToolsUtil.isBox()) {
                                    meetControlList = Configure.MeetControl.tv_notOnlineDevice;
                                } else {
                                    meetControlList = Configure.MeetControl.notOnlineDevice;
                                }
                                //标准用户
                            } else if (meetInfo.getUsertype() == 3) {
                                if (TvToolsUtil.isBox()) {
                                    meetControlList = Configure.MeetControl.tv_notOnlineStandard;
                                } else {
                                    meetControlList = Configure.MeetControl.notOnlineStandard;
                                }
                                //手机
                            } else if (meetInfo.getUsertype() == 6) {
                                if (TvToolsUtil.isBox()) {
                                    meetControlList = Configure.MeetControl.tv_notOnlineMobile;
                                } else {
                                    meetControlList = Configure.MeetControl.notOnlineMobile;
                                }
                                //临时用户
                            } else if (meetInfo.getUsertype() == 0) {
                                if (TvToolsUtil.isBox()) {
                                    meetControlList = Configure.MeetControl.tv_tempUserList;
                                } else {
                                    meetControlList = Configure.MeetControl.tempUserList;
                                }
                            } else {
                                writeToFile("当前的用户类型....getUsertype:" + meetInfo.getUsertype());
                                if (TvToolsUtil.isBox()) {
                                    meetControlList = Configure.MeetControl.tv_tempUserList;
                                } else {
                                    meetControlList = Configure.MeetControl.tempUserList;
                                }

                            }
                        } else {
                            if (VideoPlugManage.getManager().isInvite) {
                                meetControlList = Configure.MeetControl.Invite_Integration;
                            } else {
                                meetControlList = Configure.MeetControl.notInvite_Integration;
                            }
                        }
                    }
                }
            } else {

                // Any member other than the current terminal leaves meetControlList null here.
                if (meetVideoPrestener.getCurrentTermId() == meetInfo.getTermid()) {
                    if (TvToolsUtil.isBox()) {
                        meetControlList = Configure.MeetControl.tv_controlList;
                    } else {

                        if (meetVideoPrestener.isAudioMeet()) {
                            meetControlList = Configure.MeetControl.audioControlList;
                        } else {
                            meetControlList = Configure.MeetControl.controlList;
                        }
                    }
                }
            }
            log.E("getPritipantControl.....meetControlList:" + new Gson().toJson(meetControlList));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return meetControlList;
    }

    /**
     * Rebuilds only when a phone share dialog exists. tvshareDialog is not checked here.
     */
    private void changeSharePicPopupWindow() {
        if (shareDialog != null) {
            closeShareDialog();
            sharePicPopupWindow();
        }
    }

    private void changeMoreSetupPopupWindow() {
        if (moreSetupDialog != null) {
            closeMoreDialog();
            openMoreSetupDialog();
        }
    }

    /**
     * Any earlier confirmation dialog is closed first, so at most one is held in
     * otherSharingDialog.
     */
    private void otherSharingDialog(final int type) {
        final String message = getResources().getString(R.string.sr_is_sure_share_projector);
        try {
            closeOtherSharingDialog();
            otherSharingDialog = new OtherSharingDialog(this, R.style.sr_custom_dialog, message);
            otherSharingDialog.show();
            otherSharingDialog.setClicklistener(new OtherSharingDialog.ClickListenerInterface() {
                @Override
                public void onSure() {
                    // Message 104 is sent before either share path starts. The screen path removes
                    // 104 and sends 105 again when capture cannot start.
                    mHandler.sendEmptyMessage(104);
                    switch (type) {
                        // Type 1 requests the share and clears the screen-share flag. Type 2 asks
                        // for screen capture permission. Any other type only sends 104 and closes
                        // the dialog.
                        case 1:
                            requestStartSendShare(true);
                            sharePicPrestener.setScreenShare(false);
                            break;
                        case 2:
                            requestScreenShare();
                            break;
                    }
                    closeOtherSharingDialog();
                }

                @Override
                public void onCancel() {
                    // Cancelling drops the photo selection so it is not reused by a later share.
                    sharePicPrestener.clearSelectPhoto();
                    closeOtherSharingDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sharePicPopupWindow() {
        try {
            // On a TV box only the TV popup is created, with the conference id and no click
            // listener. shareDialog is left unchanged.
            if (TvToolsUtil.isBox()) {
                tvshareDialog = new TVShareMeetingPopupWindow(this, meetVideoPrestener.getConfId());
                tvshareDialog.showPopupWindow(footLayout);
            } else {
                shareDialog = new ShareMeetingPopupWindow(this);
                shareDialog.showPopupWindow(footLayout);
                shareDialog.setClicklistener(new ShareMeetingPopupWindow.ClickListenerInterface() {
                    @Override
                    public void onDesktopSharing(int type) {
                        switch (type) {
                            case 1:
                                // isOpenAlbum is set before the read permission request (request
                                // code 101), so it is true even if permission is refused.
                                isOpenAlbum = true;
                                RequestPermissionsUtil.getInstance().initReadPermission(SRVideoActivity.this, 101, new RequestPermissionsUtil.ReadPermissionsListener() {
                                    @Override
                                    public void onRead() {
                                        sharePicPrestener.achieveAllPicList(SRVideoActivity.this);
                                    }

                                });
                                break;
                            case 2:
                                // When someone else is already sharing, the user confirms first
                                // through otherSharingDialog(2). Otherwise capture is requested
                                // directly.
                                if ((sharePicPrestener.isBeingShare() && sharePicPrestener.isOtherSendShare())) {
                                    log.E("SRVideoActivity....申请共享屏幕");
                                    otherSharingDialog(2);
                                } else {
                                    requestScreenShare();
                                }
                                break;
                            case 3:
                                if ((sharePicPrestener.isBeingShare() && sharePicPrestener.isOtherSendShare())) {
                                    log.E("SRVideoActivity....申请共享白板");
                                }
                                break;
                        }

                    }

                    /**
                     * Command cancel
                     */
                    @Override
                    public void onCancel() {
                        closeShareDialog();
                        updateLargeNameLayout();
                    }

                    @Override
                    public void ToastMakeText() {
                        Toast.makeText(SRVideoActivity.this, getResources()
                                .getString(R.string.sr_open_float_window_rom), Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The smart bar height is returned only on Flyme with width not greater than height. For
     * example, 1080×1920 gives the bar height, 1920×1080 gives 0, and other ROMs always give 0.
     */
    private int getFlymeBottom() {
        int bottomBar = 0;
        // flyme的底部栏适配
        if (CommonUtils.isFlyme()) {
            if (mScreenW > mScreenH) {
                bottomBar = 0;
            } else {
                bottomBar = CommonUtils.getSmartBarHeight(this);
            }
        }
        return bottomBar;
    }

    @Override
    public void onScreenChange(int phoneScreen, int videoScreen) {

        try {
            // videoScreen 0 and 2 form the portrait family, and any other value the landscape
            // family. If the phone is already in the matching family (0/2 or 1/3), only the layout
            // is refreshed and no orientation is requested, even when the exact variant differs.
            if (videoScreen == 0 || videoScreen == 2) {
                if (phoneScreen == 0 || phoneScreen == 2) {
                    log.E("VideoCapture...............onConfigurationChanged...直接切换为竖屏");
                    writeToFile("onScreenChange....直接切换为竖屏");
                    updateOnConfigurationChanged();
                } else if (videoScreen == 0) {
                    log.E("VideoCapture...............onConfigurationChanged...竖屏");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    log.E("VideoCapture...............onConfigurationChanged...反向的竖屏");
                    // 反向的竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }

            } else {
                if (phoneScreen == 1 || phoneScreen == 3) {
                    log.E("VideoCapture...............onConfigurationChanged...直接切换为横屏");
                    writeToFile("onScreenChange....直接切换为横屏");
                    updateOnConfigurationChanged();
                } else if (videoScreen == 1) {
                    // 横屏
                    log.E("VideoCapture...............onConfigurationChanged...横屏");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    log.E("VideoCapture...............onConfigurationChanged...反向的横屏");
                    // 反向的横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * true only requests dual video. false also enables scrolling and posts message 120 after
     * 10000 ms.
     */
    private void requestStartSendShare(boolean isRequest) {
        try {
            if (isRequest) {
                log.E("requestStartSendShare.....申请共享........");
                writeToFile("requestStartSendShare.....申请共享........");
                meetVideoPrestener.requestStartSendDualVideo();
            } else {
                log.E("requestStartSendShare.....开始共享........");
                writeToFile("requestStartSendShare.....开始共享........");
                mScrollLayout.setOnScroll(true);
                meetVideoPrestener.requestStartSendDualVideo();
                mHandler.sendEmptyMessageDelayed(120, 10000);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        log.E("SRVideoActivity....onActivityResult....requestCode:" + requestCode + " ..resultCode:" + resultCode + " data:" + data);
        try {
            // Request code 1 is the one requestScreenShare passes with the capture intent. Sharing
            // goes ahead only when data is non-null and the result is RESULT_OK. Any other outcome
            // clears the screen-share flag, drops a pending message 104, sends 105 and shows a
            // toast.
            if (requestCode == 1) {
                if (data != null && resultCode == Activity.RESULT_OK) {
                    log.E("SRVideoActivity....获取截屏权限..准备屏幕共享");
                    sharePicPrestener.setScreenShare(true);
                    meetVideoPrestener.requestStartSendDualVideo();
                    // Message 120 is posted 10000 ms later, the same delay
                    // requestStartSendShare(false) uses.
                    mHandler.sendEmptyMessageDelayed(120, 10000);
                    // The result code and intent go onto the ShotScreenUtil singleton next to the
                    // MediaProjectionManager stored in requestScreenShare.
                    ShotScreenUtil.getInstance().setResult(resultCode);
                    ShotScreenUtil.getInstance().setIntent(data);
                    ShotScreenUtil.getInstance().setVideoView(this);
                    log.E("SRVideoActivity....start service ScreenCaptureService");

                } else {
                    log.E("SRVideoActivity....获取权限失败...不能屏幕共享");
                    sharePicPrestener.setScreenShare(false);
                    mHandler.removeMessages(104);
                    mHandler.sendEmptyMessage(105);
                    Toast.makeText(this, getResources().getString(R.string.sr_screen_share_error), Toast.LENGTH_SHORT).show();
                }

            } else if (requestCode == Configure.REQUESTCODE_ALBUM) {
                boolean isClear = data.getBooleanExtra(Configure.CLEAR_ALBUM, false);
                log.E("SRVideoActivity....清除相册的选择...isClear:" + isClear);
                if (isClear) {
                    sharePicPrestener.clearSelectPhoto();
                }

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void startScreenShare() {
        log.E("SRVideoActivity....开始屏幕共享了...ScreenCaptureService");
        try {
            // Passing true here is undone by isShowOrHideSmallVideo(false) in
            // requestStopSendShare.
            videoSceneMgrPrestener.isShowOrHideSmallVideo(true);
            Intent intent = new Intent(this, ScreenCaptureService.class);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 停止主讲
     */
    private void requestStopSendShare(boolean isHidShareScene, boolean isnotify) {
        // The stop request is sent before the local cleanup, for both screen and picture sharing.
        try {
            writeToFile("STOP_SHARE....本人停止共享了....");
            meetVideoPrestener.requestStopSendDualVideo();
            // For screen sharing, the service is stopped and the flag cleared. isnotify then
            // answers the dual-video proxy with true. For picture sharing, isnotify is passed on
            // to removeShareOwnSence.
            if (sharePicPrestener.isScreenShare()) {
                log.E("STOP_SHARE....本人停止桌面共享了....");
                // Passing false here is the counterpart of isShowOrHideSmallVideo(true) in
                // startScreenShare.
                videoSceneMgrPrestener.isShowOrHideSmallVideo(false);
                Intent intent = new Intent(this, ScreenCaptureService.class);
                stopService(intent);
                // 本人停止共享了
                sharePicPrestener.setScreenShare(false);
                if (isnotify) {
                    log.E("SRVideoActivity...停止桌面共享后，同意别人的共享.....end");
                    meetVideoPrestener.resposeSendDualVideoProxy(true);
                }
            } else {
                log.E("STOP_SHARE....本人停止图片共享了....");
                sharePicPrestener.stopShareCallBack();
                videoSceneMgrPrestener.removeShareOwnSence(this, isnotify);
            }
            // The share scene is torn down only on request: labeling off, share icons reset,
            // remote video mode selected, then share data cleared.
            if (isHidShareScene) {
                labelPrestener.setLabeling(false);
                mControlVideoScene.updateShareIcons(false);
                videoSceneMgrPrestener.selectModeRemoteVideo();
                sharePicPrestener.clearShareData();
                Visibility();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void requestScreenShare() {
        //安卓版本大于等于5.0
        if (Build.VERSION.SDK_INT >= 21) {
            MediaProjectionManager mProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            log.E("SRVideoActivity....开始共享屏幕");
            try {
                startActivityForResult(mProjectionManager.createScreenCaptureIntent(), 1);
                // The manager is stored only after startActivityForResult returned without
                // throwing. On ActivityNotFoundException it is never stored.
                ShotScreenUtil.getInstance().setMediaProjectionManager(mProjectionManager);
            } catch (ActivityNotFoundException e) {
                mHandler.removeMessages(104);
                mHandler.sendEmptyMessage(105);
                Toast.makeText(this, getResources().getString(R.string.sr_no_support_share), Toast.LENGTH_SHORT).show();
            }
        } else {
            mHandler.removeMessages(104);
            mHandler.sendEmptyMessage(105);
            Toast.makeText(this, getResources().getString(R.string.sr_no_support_share), Toast.LENGTH_SHORT).show();
        }
    }


}
