package com.fenratia.galmevel.video.ui.activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import com.galmevel.capture.constant.CameraEntry;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.event.CameraEvent;
import com.fenratia.galmevel.video.event.ChatEvent;
import com.fenratia.galmevel.video.event.ConfStateEvent;
import com.fenratia.galmevel.video.event.ControlEvent;
import com.fenratia.galmevel.video.event.LabelEvent;
import com.fenratia.galmevel.video.event.ShareEvent;
import com.fenratia.galmevel.video.listener.MyOrientationDetector;
import com.fenratia.galmevel.video.model.entry.CamerasEntry;
import com.fenratia.galmevel.video.model.entry.ChatModel;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.entry.TermLeave;
import com.fenratia.galmevel.video.prestener.ICameraPrestener;
import com.fenratia.galmevel.video.prestener.ILabelPrestener;
import com.fenratia.galmevel.video.prestener.IMeetControlPrestener;
import com.fenratia.galmevel.video.prestener.IMeetVideoPrestener;
import com.fenratia.galmevel.video.prestener.IVideoSceneMgrPrestener;
import com.fenratia.galmevel.video.util.RequestPermissionsUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;
import com.fenratia.galmevel.video.view.IVideoView;
import com.fenratia.galmevel.video.widget.dialog.CameraPopupWindow;
import com.fenratia.galmevel.video.widget.dialog.MoreSetupPopupWindow;
import com.fenratia.galmevel.video.widget.dialog.OtherSharingDialog;
import com.fenratia.galmevel.video.widget.dialog.StreamInfosPopupWindow;
import com.fenratia.galmevel.video.widget.dialog.TVStreamInfosPopupWindow;
import com.fenratia.galmevel.video.widget.dialog.ToastDialog;
import com.usbcamera.contant.UsbCameraEntry;
import com.usbcamera.event.UsbCameraEvent;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import org.fenratia.galmevel.entry.MeetingInfo;
import org.fenratia.galmevel.entry.OnliveInfo;
import org.fenratia.galmevel.entry.SRError;

/**
 * Meeting screen that observes camera, control, label, share, conference-state, chat and USB
 * camera events. It also listens for orientation changes and permission results.
 */
public class SRVideoActivity extends BaseActivity implements IVideoView,
        Observer, MyOrientationDetector.onOrientationChanged,
        RequestPermissionsUtil.PermissionsListener {

    private TextView btnApplySpeak;
    private ImageButton btnMeetNetwork;
    private ImageButton btnMeetOnlive;
    private ImageButton btnMeetRecord;
    private ImageButton btnUnLockConf;
    private FrameLayout footLayout;
    private int mScreenH;
    private int mScreenW;
    private MoreSetupPopupWindow moreSetupDialog;
    private OtherSharingDialog otherSharingDialog;
    private StreamInfosPopupWindow streamInfoPopupWindow;
    private TVStreamInfosPopupWindow tvStreamInfosPopupWindow;
    /**
     * Set by START_SHOT and read by STOP_SHOT, like the other isVisible...Icon flags below.
     */
    private boolean isVisibleShotScreen;
    private MeetingInfo currentMeetInfo;
    private SRLog log;
    private boolean isShow;
    private boolean isVisibleLockConfIcon;
    private boolean isVisibleRecordMeetIcon;
    private boolean isVisibleLiveMeetIcon;
    private boolean isVisibleNetWorkIcon;
    private boolean isVisibleApplySpeakIcon;
    private CameraPopupWindow cameraPopupWindow;
    private Handler mHandler;
    /**
     * Gates the handling of USB camera status: open results are acted on only while this is true.
     */
    boolean isOpenCamera;

    IVideoSceneMgrPrestener videoSceneMgrPrestener;
    ILabelPrestener labelPrestener;
    IMeetControlPrestener meetControlPrestener;
    IMeetVideoPrestener meetVideoPrestener;
    ICameraPrestener cameraPrestener;

    /**
     * Dispatches on the concrete event class; data is assumed to be that event's own NotifyCmd.
     * Several event singletons can call this, so each branch handles only its own command types
     * and ignores the rest.
     */
    @Override
    public void update(Observable observable, Object data) {

        // Every case casts cmd.data to the type its event promises. A null or mismatched payload
        // throws here, is caught below and only printed, and the rest of that case is skipped
        // without further notice.
        try {
            if (observable instanceof CameraEvent) {
                CameraEvent.NotifyCmd cmd = (CameraEvent.NotifyCmd) data;
                switch (cmd.type) {
                    case CAMERA_CHANGE://切换了本地相机
                        // A failed switch is caught here, so the error is logged and does not
                        // reach the outer handler.
                        try {
                            CamerasEntry cameraEntry = (CamerasEntry) cmd.data;
                            log.E("...切换相机...切换为：getCameraMode: " + cameraEntry.getCameraMode() + " getCameraType: " + cameraEntry.getCameraType() + " getCameraName: " + cameraEntry.getCameraName());
                            if (cameraPrestener == null) {
                                log.E("切换相机.....空指针异常了...请注意啦....");
                            }
                            cameraPrestener.changeCamera(SRVideoActivity.this, cameraEntry);
                        } catch (Exception e) {
                            e.printStackTrace();
                            log.E("切换相机出错了");
                        }
                        break;
                    case LOCAL_CAMERA_CLOSE://关闭本地视频
                        // Unboxing a null payload throws and skips both close calls. Message 121
                        // is sent only for true, but the local camera UI is closed either way.
                        boolean isCloseCamera = (Boolean) cmd.data;
                        log.E("关闭本地视频...isCloseCamera:" + isCloseCamera);
                        if (isCloseCamera) {
                            mHandler.sendEmptyMessage(121);
                        }
                        openOrCloseLocalCamera(false);
                        openOrCloseCamera(false, 0);
                        break;
                    case LOCAL_CAMERA_OPEN://打开本地视频
                        boolean isOpen = (Boolean) cmd.data;
                        log.E("SRVideoActivity.....打开本地视频....isOpen:" + isOpen);
                        // Capture starts, and the camera is marked on, only when the payload is
                        // true and a camera presenter exists.
                        if (isOpen) {
                            if (cameraPrestener != null) {
                                writeToFile("打开本地视频.LOCAL_CAMERA_OPEN..." + cameraPrestener.getCameraType());
                                cameraPrestener.startCapture(SRVideoActivity.this, cameraPrestener.getCameraType(), mScreenW, mScreenH);
                                meetVideoPrestener.setMeetCameraOn(true);
                            }
                        }
                        // The UI follows the stored meeting camera state rather than isOpen. With
                        // isOpen false, or no camera presenter, the previous state is shown again,
                        // while openOrCloseCamera(true, 0) still runs.
                        openOrCloseLocalCamera(meetVideoPrestener.isMeetCameraOn());
                        openOrCloseCamera(true, 0);
                        break;
                    case UPDATE_LOCAL_CAMERA_STATE://更新本地相机状态
                        //true是关闭相机
                        boolean isCamera = (Boolean) cmd.data;
                        log.E("主持人操作了我的相机.....isCamera:" + isCamera);
                        // The payload is inverted: true means the host closed this camera, so the
                        // cached state and the open state both become false.
                        cameraPrestener.setCacheCameraState(!isCamera);
                        cameraPrestener.setOpenOrCloseCamera(isCamera ? false : true);
                        break;
                }
            } else if (observable instanceof ControlEvent) {
                ControlEvent.NotifyCmd cmd = (ControlEvent.NotifyCmd) data;
                log.E("SRVideoActivity.....ControlEvent.....type:" + cmd.type);
                switch (cmd.type) {
                    case CHANGE_NAME://更改名称
                        MemberInfo memberInfo = (MemberInfo) cmd.data;
                        showChangeDialog(memberInfo);
                        break;
                    case THIRD_INVITE:
                        ThirdInviteActivity();
                        break;
                    case REMOVE_TERM://退会的人是自己
                        log.E("SRVideoActivity:退会的人是自己..EndOrLeaveMeetingClearData");
                        writeToFile("------退会的人是自己-------");
                        if (isShow) {
                            ToastDialog.handleHide();
                        }
                        TermLeave termLeave = (TermLeave) cmd.data;
                        // The toast is already hidden before this check, so a null payload still
                        // dismisses it but leaves the meeting data untouched.
                        if (termLeave == null) {
                            return;
                        }
                        SRError error = null;
                        // Only a leave record naming this terminal is checked for a special
                        // reason. A zero id or another terminal's id falls through to the
                        // normal-exit path below.
                        if (termLeave.getLeaveterid() != 0) {
                            if (termLeave.getLeaveterid() == meetVideoPrestener.getCurrentTermId()) {
                                error = termLeave.getSrError();
                                if (error != null) {
                                    writeToFile("------自己退会的原因-------getBrief_reason:" + error.getBrief_reason() + "    getDetail_reason:" + error.getDetail_reason());
                                    log.E("SRVideoActivity:自己退会的原因..EndOrLeaveMeetingClearData.....getBrief_reason=" + error.getBrief_reason() + "   getDetail_reason:" + error.getDetail_reason() + "   getCur_error:" + error.getCur_error());
                                }
                                // The brief reasons are matched exactly and case-sensitively. A
                                // heartbeat stop posts 118 and returns without clearing meeting
                                // data. The two other known reasons clear data and pass the reason
                                // text on. Any other reason, or none, ends as a normal exit.
                                if (error != null && error.getBrief_reason() != null && error.getBrief_reason().equals("Ter HeartBeat Stopped")) {
                                    writeToFile("自己退会的原因...提示心跳超时，重新连接");
                                    mHandler.sendEmptyMessage(118);
                                    return;
                                } else if (error != null && error.getBrief_reason() != null && error.getBrief_reason().equals("ter Join Conf twice")) {
                                    writeToFile("自己被踢.....退出会议....reason:ter Join Conf twice");
                                    EndOrLeaveMeetingClearData(false, false, error.getBrief_reason());
                                    return;
                                } else if (error != null && error.getBrief_reason() != null && error.getBrief_reason().equals("exit main room then to waiting room")) {
                                    writeToFile("加入等候区....exit main room then to waiting room");
                                    EndOrLeaveMeetingClearData(false, false, error.getBrief_reason());
                                    return;
                                }
                            }
                        }
                        // Reached when the leave has no id, names another terminal, or has an
                        // unrecognised reason.
                        writeToFile(".....自己被退出会议了....正常退出");
                        EndOrLeaveMeetingClearData(false, false, "正常退出");
                        break;
                    case END_OR_LEAVEMEETING://主动离开会议
                        log.E("SRVideoActivity...主动离开或结束会议....");
                        mHandler.sendEmptyMessage(112);
                        break;
                    case LOACL_MUTE_CALLBACK://本地静音
                        log.E("本地静音");
                        if (videoSceneMgrPrestener != null) {
                            videoSceneMgrPrestener.setMicStatus((Boolean) cmd.data);
                        }
                        break;
                    case PARTICIPANT_LIST://参会者列表
                        showParticipantList();
                        break;
                    case ACTIVE_VOICE://活跃者
                        if (videoSceneMgrPrestener != null) {
                            videoSceneMgrPrestener.setActiveVoice((MemberInfo) cmd.data);
                        }
                        break;
                    case SET_POP_VIEW://测试弹窗
                        openTestPopWindow();
                        break;
                    case CHANGE_CAMERA_EVENT://切换相机
                        List<CamerasEntry> cameraEntrys = getCameraEntrys();
                        if (cameraEntrys != null) {
                            int cameraCount = cameraEntrys.size();
                            int curCameraType = cameraPrestener.getCameraType();
                            int curCameraDevID = cameraPrestener.getCameraDeviceId();
                            int inlayCameraCount = cameraPrestener.getCameraCountList();
                            log.E("cameraCount: " + cameraCount + " inlaycameraCount: " + inlayCameraCount);
                            // More than two cameras, or a box device, gets a picker. An empty list
                            // has size 0 and takes the toggle branch instead. inlayCameraCount is
                            // only logged.
                            if (cameraCount > 2 || TvToolsUtil.isBox()) {
                                cameraPopupWindow = new CameraPopupWindow(SRVideoActivity.this, cameraEntrys, curCameraType, curCameraDevID);
                                cameraPopupWindow.showPopupWindow(footLayout);
                                cameraHideView(true);
                                cameraPopupWindow.setClicklistener(new CameraPopupWindow.ClickListenerInterface() {
                                    @Override
                                    public void changeCameraType(CamerasEntry entry) {
                                        // The hidden views come back before the change is
                                        // dispatched, so they return even when the entry is null
                                        // and the change is only logged.
                                        cameraHideView(false);
                                        if (entry != null) {
                                            log.E("changeCameraType...." + entry.getCameraName() + " : " + entry.getCameraType() + " : " + entry.getCameraMode());
                                            CameraEvent.getInstance().changeCamera(entry);
                                        } else {
                                            log.E("changeCameraType。。。切换失败");
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        cameraHideView(false);
                                        cameraPopupWindow.dismiss();
                                    }
                                });
                            } else {
                                // Toggle: back goes to front, and any other current type, front
                                // included, goes to back. The new entry always has mode 1 and
                                // device id 0.
                                int type = curCameraType == CameraEntry.Type.BACK_CAMERA.getValue() ? CameraEntry.Type.FRONT_CAMERA.getValue()
                                        : CameraEntry.Type.BACK_CAMERA.getValue();
                                CamerasEntry entry = new CamerasEntry();
                                entry.setCameraMode(1);
                                entry.setDevceId(0);
                                entry.setCameraType(type);
                                CameraEvent.getInstance().changeCamera(entry);
                            }
                        } else {
                            log.E("没有获取到任何相机");
                        }
                        break;
                    case GET_SEND_STREAM_INFO://发送流的数据
                        // Box devices use the TV popup. Stream info is dropped when the matching
                        // popup is null.
                        if (TvToolsUtil.isBox()) {
                            if (tvStreamInfosPopupWindow != null) {
                                tvStreamInfosPopupWindow.updateSRSendStreamInfo((List) cmd.data);
                            }
                        } else {
                            if (streamInfoPopupWindow != null) {
                                streamInfoPopupWindow.updateSRSendStreamInfo((List) cmd.data);
                            }
                        }
                        break;
                    case GET_RECV_STREAM_INFO://接收流的数据
                        if (TvToolsUtil.isBox()) {
                            if (tvStreamInfosPopupWindow != null) {
                                tvStreamInfosPopupWindow.updateSRRecvStreamInfo((List) cmd.data);
                            }
                        } else {
                            if (streamInfoPopupWindow != null) {
                                streamInfoPopupWindow.updateSRRecvStreamInfo((List) cmd.data);
                            }
                        }
                        break;
                    case OPEN_MORE_SETUP://更多
                        // The red dot is cleared before message 158 is queued, so the handler runs
                        // after the flag change.
                        meetVideoPrestener.setMoreRedIcon(false);
                        mHandler.sendEmptyMessage(158);
                        isVisibileControlLayout(footLayout, false);
                        openMoreSetupDialog();
                        break;
                    case UPDATE_LOCK_CONF_STATE://锁定会议状态
                        boolean isLock = (Boolean) cmd.data;
                        onLockConfIcon(isLock);
                        if (isLock) {
                            ToastCommomShow(getResources().getString(R.string.sr_lock_meeting_tips));
                        } else {
                            ToastCommomShow(getResources().getString(R.string.sr_unlock_meeting_tips));
                        }
                        break;
                    case START_OR_STOP_RECORDING://记录会议
                        log.E("SRVideoActivity....点击录制");
                        meetControlPrestener.setStartOrStopRecordingMeet(meetVideoPrestener.getChannelid(), meetVideoPrestener.getSrMediaPScreenInfoList());
                        break;
                    case UPDATE_MASTER://添加刷新主持人
                        log.E("UPDATE_MASTER....更新主持人...getMasterId:" + meetVideoPrestener.getMasterId() + "  getCurrentTermId:" + meetVideoPrestener.getCurrentTermId() + "  isHandUp:" + meetVideoPrestener.isHandUp());
                        // When this terminal is not the master, lock state and the lock icon are
                        // reset to unlocked, and the record icon follows the meeting's recording
                        // state. When it is the master, any raised hand is withdrawn. Message 170
                        // and showMsg(3) follow in both cases.
                        if (meetVideoPrestener.getMasterId() != meetVideoPrestener.getCurrentTermId()) {
                            meetControlPrestener.setLockConfState(false);
                            onLockConfIcon(false);
                            onMeetRecordIcon(meetControlPrestener.getMeetingRecord());
                        } else {//自己是主持人
                            //是否有举手记录，有就撤销
                            meetVideoPrestener.getConfInfoSates(false);
                            if (meetVideoPrestener.isHandUp()) {
                                meetControlPrestener.handUp(false);
                            }
                        }
                        mHandler.sendEmptyMessage(170);
                        showMsg(3);
                        if (videoSceneMgrPrestener != null) {
                            videoSceneMgrPrestener.setMaster();
                        }
                        break;
                    case CHANGE_SCENCE://切换场景
                        log.E("切换模式...CHANGE_SCENCE.");
                        videoSceneMgrPrestener.changeScence();
                        break;
                }
            } else if (observable instanceof LabelEvent) {
                LabelEvent.NotifyCmd cmd = (LabelEvent.NotifyCmd) data;
                switch (cmd.type) {
                    case SHOW_LABEL_SENCE:
                        labelPrestener.setLabeling(true);
                        isVisibileControlLayout(footLayout, false);
                        break;
                    case STOP_LABEL_SENCE:
                        labelPrestener.setLabeling(false);
                        isVisibileControlLayout(footLayout, true);
                        break;
                }
            } else if (observable instanceof ShareEvent) {
                ShareEvent.NotifyCmd cmd = (ShareEvent.NotifyCmd) data;
                switch (cmd.type) {
                    case SHARE_PICTURE://共享图片
                        log.E("SRVideoActivity...共享图片弹框");
                        isVisibileControlLayout(footLayout, false);
                        sharePicPopupWindow();
                        break;
                    case START_SHARE://发起共享
                        requestStartSendShare(false);
                        break;
                    case STOP_SHARE://停止共享
                        log.E("SRVideoActivity...停止共享");
                        requestStopSendShare(true, false);
                        break;
                    //请求共享
                    case SURE_REQUEST_SHARE:
                        log.E("SRVideoActivity...申请共享");
                        otherSharingDialog(1);
                        break;
                    case NO_SHARE:
                        mHandler.sendEmptyMessage(106);
                        break;
                    case START_SHOT:
                        // Remember which controls were showing before hiding them for a
                        // screenshot, so STOP_SHOT restores only those. The footer counts as shown
                        // only when VISIBLE; the buttons count when not GONE, so an INVISIBLE
                        // button is recorded and comes back VISIBLE.
                        if (footLayout != null && footLayout.getVisibility() == View.VISIBLE) {
                            isVisibleShotScreen = true;
                            footLayout.setVisibility(View.GONE);
                        } else {
                            isVisibleShotScreen = false;
                        }
                        if (btnUnLockConf != null && btnUnLockConf.getVisibility() != View.GONE) {
                            isVisibleLockConfIcon = true;
                            btnUnLockConf.setVisibility(View.GONE);
                        } else {
                            isVisibleLockConfIcon = false;
                        }
                        if (btnMeetRecord != null && btnMeetRecord.getVisibility() != View.GONE) {
                            isVisibleRecordMeetIcon = true;
                            btnMeetRecord.setVisibility(View.GONE);
                        } else {
                            isVisibleRecordMeetIcon = false;
                        }
                        if (btnMeetOnlive != null && btnMeetOnlive.getVisibility() != View.GONE) {
                            isVisibleLiveMeetIcon = true;
                            btnMeetOnlive.setVisibility(View.GONE);
                        } else {
                            isVisibleLiveMeetIcon = false;
                        }
                        if (btnMeetNetwork != null && btnMeetNetwork.getVisibility() != View.GONE) {
                            isVisibleNetWorkIcon = true;
                            btnMeetNetwork.setVisibility(View.GONE);
                        } else {
                            isVisibleNetWorkIcon = false;
                        }
                        if (btnApplySpeak != null && btnApplySpeak.getVisibility() != View.GONE) {
                            isVisibleApplySpeakIcon = true;
                            btnApplySpeak.setVisibility(View.GONE);
                        } else {
                            isVisibleApplySpeakIcon = false;
                        }
                        break;
                    case STOP_SHOT:
                        // These flags hold whatever the last START_SHOT recorded. Two START_SHOTs
                        // in a row record everything as hidden on the second pass, and STOP_SHOT
                        // then restores nothing.
                        if (isVisibleShotScreen) {
                            if (footLayout != null) {
                                if (footLayout.getVisibility() != View.VISIBLE) {
                                    footLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (isVisibleLockConfIcon) {
                            if (btnUnLockConf != null) {
                                if (btnUnLockConf.getVisibility() != View.VISIBLE) {
                                    btnUnLockConf.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (isVisibleRecordMeetIcon) {
                            if (btnMeetRecord != null) {
                                if (btnMeetRecord.getVisibility() != View.VISIBLE) {
                                    btnMeetRecord.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (isVisibleLiveMeetIcon) {
                            if (btnMeetOnlive != null) {
                                if (btnMeetOnlive.getVisibility() != View.VISIBLE) {
                                    btnMeetOnlive.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (isVisibleNetWorkIcon) {
                            if (btnMeetNetwork != null) {
                                if (btnMeetNetwork.getVisibility() != View.VISIBLE) {
                                    btnMeetNetwork.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (isVisibleApplySpeakIcon) {
                            if (btnApplySpeak != null) {
                                if (btnApplySpeak.getVisibility() != View.VISIBLE) {
                                    btnApplySpeak.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        break;
                    case AGREE_REQUEST_SHARE:
                        if (meetVideoPrestener != null) {
                            meetVideoPrestener.resposeSendDualVideoProxy(true);
                        }
                        break;
                }
            } else if (observable instanceof ConfStateEvent) {
                ConfStateEvent.NotifyCmd cmd = (ConfStateEvent.NotifyCmd) data;
                switch (cmd.type) {
                    case APP_CONF_RUN_FRONT:
                        onResumeOpenRemoteSelect();
                        break;
                    case APP_CONF_RUN_BACK:
                        onPuseCloseSelecet();
                        break;
                    case END_URL_CONF_VIDEO:
                        mHandler.sendEmptyMessage(112);
                        break;
                    case IM_END_CONF_VIDEO://结束会议
                        // The presiding terminal clears meeting data directly with the first flag
                        // true. Others post 108.
                        if (getCurrentPreside()) {
                            EndOrLeaveMeetingClearData(true, false, "正常退出");
                        } else {
                            mHandler.sendEmptyMessage(108);
                        }
                        break;
                    case JOIN_URL_DIFFERENT_WAIT://点击链接会议提示框
                        joinPromDailog();
                        break;
                    case START_URL_DIFFERENT_WAIT://点击链接开始会议提示

                        joinPromDailog();
                        break;
                    case JOIN_OR_START_MEET_FAIL://加入或者发起会议失败
                        // The result code is only logged; the user sees the same join-failure text
                        // for every code.
                        int resultCode = (Integer) cmd.data;
                        log.E("----------JOIN_OR_START_MEET_FAIL....入会失败..." + resultCode);
                        writeToFile("----------JOIN_OR_START_MEET_FAIL....入会失败..." + resultCode);
                        showErrorAndLeave(getResources().getString(R.string.sr_join_meet_failer), 140);
                        break;
                }
            } else if (observable instanceof ChatEvent) {
                ChatEvent.NotifyCmd cmd = (ChatEvent.NotifyCmd) data;
                switch (cmd.type) {
                    case SEND_CONF_MESSAGE://发送消息
                        ChatModel model = (ChatModel) cmd.data;
                        meetControlPrestener.sendConfMessage(model.getToTermIdList(), model.getContent());
                        break;
                    case ON_CONF_MESSAGE_ICON://收到消息
                        log.E("SRVideoActivity........收到消息了...是否聊天界面打开...isExistChatView=" + meetVideoPrestener.isExistChatView());
                        //点开聊天界面
                        if (meetVideoPrestener.isExistChatView()) {
                            // With the chat view open, both red dots are cleared. Otherwise chat
                            // is marked unread, and the more-menu dot is set only when the more
                            // dialog is null. Messages 158 and 161 are posted in both cases.
                            meetVideoPrestener.setChatRedIcon(false);
                            meetVideoPrestener.setMoreRedIcon(false);
                        } else {
                            if (moreSetupDialog != null) {//点开更多界面
                                log.E("SRVideoActivity........收到消息了...更多界面打开了...");
                                meetVideoPrestener.setMoreRedIcon(false);
                            } else {
                                meetVideoPrestener.setMoreRedIcon(true);
                            }
                            meetVideoPrestener.setChatRedIcon(true);
                        }
                        mHandler.sendEmptyMessage(158);
                        mHandler.sendEmptyMessage(161);
                        break;
                    case START_ONLIVE://开始或停止直播
                        OnliveInfo onliveInfo = (OnliveInfo) cmd.data;
                        // A null live payload is ignored. The play and pull prefixes are copied
                        // only when current meeting info is available, and that info is cached in
                        // currentMeetInfo.
                        if (onliveInfo != null) {
                            currentMeetInfo = meetVideoPrestener.getCurrentMeetInfo();
                            if (currentMeetInfo != null) {
                                onliveInfo.setPlayaddrprefix(currentMeetInfo.getPlayAddrPrefix());
                                onliveInfo.setPulladdrprefix(currentMeetInfo.getPullAddrPrefix());
                            }
                            meetControlPrestener.startOrStopOnlive(onliveInfo, meetVideoPrestener.getChannelid(), meetVideoPrestener.getSrMediaPScreenInfoList());
                        }
                        break;
                }
            } else if (observable instanceof UsbCameraEvent) {
                UsbCameraEvent.NotifyCmd cmd = (UsbCameraEvent.NotifyCmd) data;
                switch (cmd.type) {
                    case USB_CAMERA_OPEN_STATUS:
                        int statusCode = (Integer) cmd.data;
                        // Status codes other than failure and success are ignored. Both outcomes
                        // act only while isOpenCamera is set, so a USB status that arrives after
                        // the camera was turned off changes nothing.
                        if (statusCode == UsbCameraEntry.UsbCameraStatus.CAMERA_OPEN_FAILER) {
                            log.E("mOnDeviceConnectListener..usb相机打开失败...this.isOpenCamera: " + isOpenCamera);
                            if (isOpenCamera) {
                                SRVideoActivity.this.cameraFailer();
                            }
                        } else if (statusCode == UsbCameraEntry.UsbCameraStatus.CAMERA_OPEN_SUC) {
                            log.E("mOnDeviceConnectListener..相机打开成功: " + isOpenCamera + " getOpenOrCloseCamera:" + cameraPrestener.getOpenOrCloseCamera());
                            // Same start sequence as LOCAL_CAMERA_OPEN: start capture, mark the
                            // camera on, then refresh the UI from the stored state.
                            if (isOpenCamera) {
                                if (cameraPrestener != null) {
                                    log.E("打开本地视频.LOCAL_CAMERA_OPEN..." + cameraPrestener.getCameraType());
                                    cameraPrestener.startCapture(SRVideoActivity.this, cameraPrestener.getCameraType(), mScreenW, mScreenH);
                                    meetVideoPrestener.setMeetCameraOn(true);
                                    openOrCloseLocalCamera(meetVideoPrestener.isMeetCameraOn());
                                    openOrCloseCamera(true, 0);
                                }
                            }
                        }
                        break;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
