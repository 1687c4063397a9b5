package com.fenratia.galmevel.video.ui.activity;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.listener.MyOrientationDetector;
import com.fenratia.galmevel.video.model.entry.CamerasEntry;
import com.fenratia.galmevel.video.prestener.ICameraPrestener;
import com.fenratia.galmevel.video.prestener.IMeetVideoPrestener;
import com.fenratia.galmevel.video.third.ThirdApi;
import com.fenratia.galmevel.video.util.RequestPermissionsUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;
import com.fenratia.galmevel.video.view.IVideoView;
import com.fenratia.galmevel.video.widget.dialog.SecondSureDialog;
import com.fenratia.galmevel.video.widget.view.ScrollLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import org.fenratia.pub.PubShareUtil;

public class SRVideoActivity extends BaseActivity implements IVideoView, Observer,MyOrientationDetector.onOrientationChanged,RequestPermissionsUtil.PermissionsListener {
    private SRLog log;

    private Handler mHandler;

    ICameraPrestener cameraPrestener;

    IMeetVideoPrestener meetVideoPrestener;

    private ScrollLayout mScrollLayout;

    /**
     * 重连界面
     */
    private RelativeLayout reconnect_layout;
    /**
     * 相机index(0,1,2...)
     */
    private List<CamerasEntry> camerasEntryList;
    /**
     * 左边布局
     */
    private LinearLayout meetStateLayout = null;
    /**
     * 头部布局
     */
    private FrameLayout headLayout = null;

    /**
     * 底部布局
     */
    private FrameLayout footLayout = null;
    /**
     * 等待中...
     */
    private LinearLayout meet_waiting = null;
    /**
     * 会议加载中。。。
     */
    private RelativeLayout meet_loading = null;

    /**
     *等待的弹窗
     */
    private SecondSureDialog leaveWaitingDialog = null;


    /**
     * 录制
     */
    private ImageButton btnMeetRecord;
    /**
     * 直播
     */
    private ImageButton btnMeetOnlive;

    /**
     * 解锁
     */
    private ImageButton btnUnLockConf;
    /**
     * 申请发言
     */
    private TextView btnApplySpeak;

    /**
     * 摄像机隐藏属性
     *
     * @param isHide
     */
    private void cameraHideView(boolean isHide) {
        // The change is posted to mHandler as a message rather than applied here: 176 when hiding
        // and 177 when showing.
        if (isHide) {
            mHandler.sendEmptyMessage(176);
        } else {
            mHandler.sendEmptyMessage(177);
        }
    }


    /**
     * 更新进入会议加载View
     *
     * @param success
     */
    private void updateMeetLoadingView(boolean success) {
        try {
            // Any loading result ends a reconnect. Hiding goes through setCurrentReconnectState so
            // that the shared reconnecting flag is cleared along with the view.
            if (reconnect_layout.getVisibility() != View.GONE) {
                setCurrentReconnectState(View.GONE);
            }

            // On success both placeholders are hidden and scrolling is turned off. On failure the
            // waiting view is shown and the meeting controls are hidden.
            if (success) {
                meet_loading.setVisibility(View.GONE);
                meet_waiting.setVisibility(View.GONE);
                mScrollLayout.setOnScroll(false);
            } else {
                meet_loading.setVisibility(View.GONE);
                meet_waiting.setVisibility(View.VISIBLE);// 等待。。。
                hideMeetIcon();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏视频会议UI
     */
    private void hideMeetIcon() {
        // Each view is changed only when it is not already GONE, so repeated calls change nothing
        // further.
        if (footLayout.getVisibility() != View.GONE) {
            footLayout.setVisibility(View.GONE);
        }
        if (headLayout.getVisibility() != View.GONE) {
            headLayout.setVisibility(View.GONE);
        }
        if (btnUnLockConf.getVisibility() != View.GONE) {
            btnUnLockConf.setVisibility(View.GONE);
        }
        if (btnMeetRecord.getVisibility() != View.GONE) {
            btnMeetRecord.setVisibility(View.GONE);
        }
        if (btnMeetOnlive.getVisibility() != View.GONE) {
            btnMeetOnlive.setVisibility(View.GONE);
        }
        if (btnApplySpeak.getVisibility() != View.GONE) {
            btnApplySpeak.setVisibility(View.GONE);
        }
    }

    /**
     * 离开会议等待弹框
     */
    private void leaveMeetingWaitingDialog() {
        // Any earlier dialog is closed first, so leaveWaitingDialog refers to only one open
        // dialog.
        closeWaitingDialog();
        try {
            String title = getResources().getString(R.string.sr_leave_meeting_waiting);
            String leftButtonText = getResources().getString(R.string.sr_sure_again);
            leaveWaitingDialog = new SecondSureDialog(SRVideoActivity.this, R.style.sr_custom_dialog, title, leftButtonText);
            leaveWaitingDialog.setWindowType();
            leaveWaitingDialog.show();
            leaveWaitingDialog
                    .setClicklistener(new SecondSureDialog.ClickListenerInterface() {
                        @Override
                        public void onSure() {
                            // With no presenter the dialog just closes and the waiting state is
                            // not exited.
                            if (meetVideoPrestener != null) {
                                // The login company ID and the conference company ID are both
                                // passed to exitMeetWaiting.
                                String userDomain = ThirdApi.getIntance(SRVideoActivity.this).getLoginCompanyID();
                                String confDomain=meetVideoPrestener.getConfCompanyID();
                                log.E("SRVideoActivity....退出呼叫等待....userDomain:"+userDomain+"   confDomain:"+confDomain);
                                meetVideoPrestener.exitMeetWaiting(userDomain,confDomain);
                            }
                            closeWaitingDialog();
                        }

                        @Override
                        public void onCancel() {
                            closeWaitingDialog();
                        }

                        @Override
                        public void onDismiss() {
                            closeWaitingDialog();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置是否显示左边
     *
     * @param isVisible
     */
    private void isVisibleLeftLayout(boolean isVisible) {
        try {
            if (isVisible) {
                if (meetStateLayout.getVisibility() != View.VISIBLE) {
                    meetStateLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (meetStateLayout.getVisibility() != View.GONE) {
                    meetStateLayout.setVisibility(View.GONE);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取摄像头
     *
     * @return
     */
    public List<CamerasEntry> getCameraEntrys() {
        // The same list instance is cleared and refilled on every call, so a list returned earlier
        // also shows the new contents. Built-in cameras come first with mode 1, then USB cameras
        // with mode 2. A USB camera's type is its position in the USB list, so types repeat across
        // the two groups. For example, 2 built-in cameras and 1 USB camera give types 0, 1, 0.
        CamerasEntry camerasEntry;
        if (camerasEntryList == null) {
            camerasEntryList = new ArrayList<CamerasEntry>();
        } else {
            camerasEntryList.clear();
        }
        int count = cameraPrestener.getCameraCountList();
        String cameraName = "";
        //内置相机列表
        for (int i = 0; i < count; i++) {
            camerasEntry = new CamerasEntry();
            camerasEntry.setCameraType(i);
            boolean isTvBox = false;
            // On a TV box every built-in camera gets the generic label plus its index. Index 2,
            // for example, becomes that label followed by "2".
            if (TvToolsUtil.isBox()) {
                isTvBox = true;
            }
            if (isTvBox) {
                cameraName = mContext.getResources().getString(R.string.sr_camera_other) + i;
            } else {
                // Elsewhere, indices 0 to 3 get fixed names, and index 4 and above fall back to
                // the generic label plus the index.
                switch (i) {
                    case 0:
                        cameraName = mContext.getResources().getString(R.string.sr_camera_back);// 后置
                        break;
                    case 1:
                        cameraName = mContext.getResources().getString(R.string.sr_camera_font);// 前置
                        break;
                    case 2:
                        cameraName = mContext.getResources().getString(R.string.sr_camera_m);// m
                        break;
                    case 3:
                        cameraName = mContext.getResources().getString(R.string.sr_camera_hdmi);// hdmi
                        break;
                    default:
                        cameraName = mContext.getResources().getString(R.string.sr_camera_other) + i;
                        break;
                }
            }
            camerasEntry.setCameraName(cameraName);
            camerasEntry.setCameraMode(1);
            camerasEntryList.add(camerasEntry);
        }
        log.E("内助相机count: " + count + " camerasEntryList: " + camerasEntryList.size());
        //Usb相机列表
        List<UsbDevice> asbCameraListcount = cameraPrestener.getCameraUsbDeviceList();
        // A null USB list adds nothing, and null devices are skipped. A USB camera's name is the
        // label plus its device ID.
        if (asbCameraListcount != null) {
            for (int m = 0; m < asbCameraListcount.size(); m++) {
                UsbDevice camera = asbCameraListcount.get(m);
                if (camera != null) {
                    camerasEntry = new CamerasEntry();
                    camerasEntry.setCameraType(m);
                    camerasEntry.setDevceId(camera.getDeviceId());
                    cameraName = mContext.getResources().getString(R.string.sr_usb_camera_other)
                            + camera.getDeviceId();
                    camerasEntry.setCameraName(cameraName);
                    camerasEntry.setCameraMode(2);
                    camerasEntryList.add(camerasEntry);
                }
            }
        }
        log.E("count: " + count + " 内置与外接相机: " + camerasEntryList.size());
        return camerasEntryList;
    }




    /**
     * 加载动画
     */
    private void startLoadingAnimation(ImageView loadingIconView) {
        // A null view is ignored.
        if (loadingIconView == null) {
            return;
        }
        // TV boxes use the XML animation. Other devices use CommonUtils.startLoadImage.
        if (TvToolsUtil.isBox()) {
            Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tv_loading_animation);
            loadingIconView.startAnimation(operatingAnim);
        } else {
            CommonUtils.startLoadImage(loadingIconView);
        }
    }

    /**
     * 返回前台
     */
    private void requestBackFront(){
        // This only runs while Configure.isForntOrBack is false.
        if (!Configure.isForntOrBack) {
            log.E("SRVideoActivity..后台收到申请....返回前台....");
            Intent intent = new Intent(getApplicationContext(), SRVideoActivity.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction("android.intent.action.MAIN");
            // NEW_TASK is required when starting from the application context. REORDER_TO_FRONT
            // brings an existing instance of this activity forward instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            getApplicationContext().startActivity(intent);
        }
    }


    private void setCurrentReconnectState(int status) {
        try {
            reconnect_layout.setVisibility(status);
           // The shared reconnecting flag follows the layout. GONE clears it. Any other state sets
           // it and hides the waiting view, so the two are never shown together.
           if (status == View.GONE) {
                PubShareUtil.setReconnecting(false);
            } else {
                PubShareUtil.setReconnecting(true);
                if (meet_waiting.getVisibility() != View.GONE) {
                    meet_waiting.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preview frames are ignored here.
     */
    @Override
    public void onPreviewCallback(byte[] data, int width, int height, int degress) {
    }

    @Override
    protected boolean isSupportActionBar() {
        return true;
    }


}
