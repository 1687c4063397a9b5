package com.fenratia.galmevel.video.prestener.impl;
import android.os.Handler;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.event.ControlEvent;
import com.fenratia.galmevel.video.event.SceneModeEvent;
import com.fenratia.galmevel.video.model.ICameraModel;
import com.fenratia.galmevel.video.model.ILocalControlModel;
import com.fenratia.galmevel.video.model.IMeetVideoModel;
import com.fenratia.galmevel.video.model.ISharePicModel;
import com.fenratia.galmevel.video.model.IVideoSenceModel;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.prestener.IVideoSceneMgrPrestener;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;
import com.fenratia.galmevel.video.view.IVideoView;
import com.fenratia.galmevel.video.widget.view.IVideoSceneMgr;
import com.fenratia.galmevel.video.widget.view.ScrollLayout;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.fenratia.pub.PubLogUtil;

/**
 * Presenter that manages video scenes: scene-mode switching, large and small
 * member display, local camera and drive-mode changes, and lock-focus updates.
 */
public class VideoSceneMgrPrestenerImpl implements IVideoSceneMgrPrestener,
        Observer {

    private String TAG;

    private SRLog log;

    /**
     * True while the screen is rotating and false once rotation ends.
     */
    private boolean isStartOrStopRender = false;

    private IVideoSceneMgr mControlView;
    private Handler mHandler;
    private IMeetVideoModel meetVideoModel;
    private ICameraModel cameraModel;
    private IVideoSenceModel videoSenceModel;
    private ILocalControlModel localControlModel;
    private ScrollLayout mScrollLayout;
    private ISharePicModel sharePicModel;

    /**
     * Mirrors the last IS_MOVE_SENCE payload.
     */
    private boolean isScroll = false;
    /**
     * Mic state captured on entering drive mode and read when leaving it.
     */
    boolean beforeChangeSenceMicState;
    private IVideoView videoView;

    /**
     * 设置大小画面成员选中termid
     */
    private void setLarageSmallMemberToHandler() {
        try {
            if (meetVideoModel != null && videoSenceModel != null
                    && mControlView != null) {
                // A nonzero duo termid means someone is sharing, and the watch layout is used
                // instead of the large/small pair.
                if (meetVideoModel.getDuoTermId() != 0) {// 有共享时
                    log.E("SRVideoActivity..setLargeMode..\u4ed6\u4eba\u5171\u4eab...setLarageSmallMember..WatchShareTermId:"
                            + videoSenceModel.getWatchShareTermId()
                            + "  WatchSmallTermId:"
                            + videoSenceModel.getWatchSmallTermId()
                            + "  getDuoTermId:"
                            + meetVideoModel.getDuoTermId());

                    // When this terminal is the one sharing, nothing on the view is updated.
                    if (meetVideoModel.getDuoTermId() != meetVideoModel
                            .getCurrentTermId()) {
                        PubLogUtil.writeToFile(
                                TAG,
                                "setLarageSmallMember...WatchShareTermId:"
                                        + videoSenceModel.getWatchShareTermId()
                                        + "  WatchSmallTermId:"
                                        + videoSenceModel
                                        .getWatchSmallTermId()
                                        + " CurrentTermId:"
                                        + meetVideoModel.getCurrentTermId());

                        MemberInfo WatchShareMem = getWatchShareMemberInfo(videoSenceModel.getWatchShareTermId());
                        MemberInfo WatchSmallMem = meetVideoModel
                                .getMemberInfo(videoSenceModel
                                        .getWatchSmallTermId());

                        // The layout gets the small member as adjusted by setAudioSmallMemberInfo,
                        // while the stored small member below is the unadjusted one.
                        mControlView.updateWatchLayout(WatchShareMem,
                                setAudioSmallMemberInfo(WatchSmallMem));

                        mControlView.setWatchShareMemberInfo(WatchShareMem);
                        mControlView.setWatchSmallMemberInfo(WatchSmallMem);

                        // A null small member skips the no-image step.
                        if (WatchSmallMem != null && !isAudionCamera(WatchSmallMem.isIscamera_on())) {
                            log.E("setLarageSmallMember..renderNoImage..\u5171\u4eab\u5c0f\u5c4f\u5173\u95ed..");
                            mControlView.WatchShareSmallNoImage();
                        }
                    }

                } else {
                    log.E("LargeVideoSceneonRender..\u6ca1\u6709\u5171\u4eab\u65f6...setLarageSmallMember..LargeTermId:"
                            + videoSenceModel.getLargeTermId()
                            + "  SmallTermId:"
                            + videoSenceModel.getSmallTermId()
                            + "  getDuoTermId:"
                            + meetVideoModel.getDuoTermId());

                    PubLogUtil.writeToFile(TAG, "setLarageSmallMember..LargeTermId:"
                            + videoSenceModel.getLargeTermId()
                            + "  SmallTermId:"
                            + videoSenceModel.getSmallTermId()
                            + " CurrentTermId:"
                            + meetVideoModel.getCurrentTermId());

                    MemberInfo LargeMemberInfo = meetVideoModel
                            .getMemberInfo(videoSenceModel.getLargeTermId());
                    MemberInfo SourceSmallMemberInfo = meetVideoModel
                            .getMemberInfo(videoSenceModel.getSmallTermId());

                    mControlView.updateLargeView(LargeMemberInfo,
                            SourceSmallMemberInfo);
                    mControlView.setLarageMemberInfo(LargeMemberInfo);
                    mControlView.setSmallMemberInfo(SourceSmallMemberInfo);

                    // Neither id resolves to a member. The local camera call depends on whether
                    // other members exist, and the return skips the per-member camera handling
                    // below.
                    if (LargeMemberInfo == null && SourceSmallMemberInfo == null) {// 没设置termid
                        List<MemberInfo> mlist = meetVideoModel.getRemoveSelfMemberList();
                        if (mlist != null && mlist.size() > 0) {
                            log.E("openOrCloseLocalCamera..22");
                            isOpenOrCloseLocalCamera(false);
                        } else {
                            // With no other members, the call is made only when the camera flag
                            // says closed.
                            if (cameraModel.getOpenOrCloseCamera()) {
                                isOpenOrCloseLocalCamera(true);
                            }
                        }
                        return;
                    }

                    // When the large member's camera is off, a remote member gets the default
                    // image and the local member gets isOpenOrCloseLocalCamera(true).
                    if (LargeMemberInfo != null
                            && !isAudionCamera(LargeMemberInfo
                            .isIscamera_on())) {
                        if (LargeMemberInfo.getTermid() != meetVideoModel
                                .getCurrentTermId()) {
                            log.E("onRenderCallBackCall\u3002\u3002\u3002SRVideoActivity\u3002\u3002\u3002renderNoImage...\u5927\u5c4f\u8fdc\u7aef\u663e\u793a\u9ed8\u8ba4\u56fe\u7247");
                            mControlView
                                    .setLargeRemoteNoImg(sharePicModel
                                            .isScreenShare()); // 远端关闭摄像头时显示默认图片
                        } else {
                            log.E("SRVideoActivity\u3002\u3002\u3002renderNoImage.camerastatus..\u5927\u5c4f\u672c\u5730\u663e\u793a\u9ed8\u8ba4\u56fe\u7247");
                            isOpenOrCloseLocalCamera(true); // 本地显示默认图片
                        }
                    } else if (LargeMemberInfo != null
                            && LargeMemberInfo.getTermid() == meetVideoModel
                            .getCurrentTermId()) {
                        log.E("SRVideoActivity...localRender....\u5927\u5c4f");
                        log.E("openOrCloseLocalCamera..33");
                        isOpenOrCloseLocalCamera(false);
                    }

                    if (SourceSmallMemberInfo != null
                            && !isAudionCamera(SourceSmallMemberInfo
                            .isIscamera_on())) {
                        if (SourceSmallMemberInfo.getTermid() != meetVideoModel
                                .getCurrentTermId()) {
                            log.E("onRenderCallBackCall\u3002\u3002\u3002SRVideoActivity...renderNoImage....\u5c0f\u5c4f\u8fdc\u7aef\u663e\u793a\u9ed8\u8ba4\u56fe\u7247");
                            ((IVideoSceneMgr) mControlView)
                                    .setLargeRemoteNoImg(sharePicModel
                                            .isScreenShare()); // 远端关闭摄像头时显示默认图片
                        } else {
                            log.E("SRVideoActivity...renderNoImage..camerastatus..\u5c0f\u5c4f\u672c\u5730\u663e\u793a\u9ed8\u8ba4\u56fe\u7247");
                            isOpenOrCloseLocalCamera(true); // 本地显示默认图片
                        }
                    } else if (SourceSmallMemberInfo != null
                            && SourceSmallMemberInfo.getTermid() == meetVideoModel
                            .getCurrentTermId()) {
                        log.E("openOrCloseLocalCamera..44");
                        // When the local member is in the small view with its camera on, the
                        // current camera flag is passed through unchanged.
                        isOpenOrCloseLocalCamera(cameraModel
                                .getOpenOrCloseCamera());
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so the view may be left partly updated.
            StringUtil.Exceptionex(TAG, "***setLarageSmallMember***Exception***",e);
        }

    }

    /**
     * 麦克风状态改变时更新大小屏成员信息
     *
     * @param MemberInfo
     */
    private void remoteMicLarageSmallRender(MemberInfo MemberInfo) {
        // Nothing happens if the view, member or scene model is null.
        if (mControlView != null && MemberInfo != null
                && videoSenceModel != null) {

            // In presenter mode a member whose id equals both the large and small ids updates only
            // the large view.
            if (videoSenceModel.getVideoSenceMode() == 1) { // 主讲人模式

                log.E("SRVideoActivity....\u4e3b\u8bb2\u4eba\u6a21\u5f0f ...getTermid\uff1a"
                        + MemberInfo.getTermid()
                        + " isIsmuted: "
                        + MemberInfo.isIsmuted()
                        + " getLargeTermId:"
                        + videoSenceModel.getLargeTermId()
                        + " getSmallTermId: "
                        + videoSenceModel.getSmallTermId());

                if (MemberInfo.getTermid() == videoSenceModel.getLargeTermId()) {// 大屏mic改变
                    ((IVideoSceneMgr) mControlView)
                            .setLarageMemberInfo(MemberInfo);
                } else if (MemberInfo.getTermid() == videoSenceModel
                        .getSmallTermId()) {// 小屏mic改变
                    ((IVideoSceneMgr) mControlView)
                            .setSmallMemberInfo(MemberInfo);
                }

            } else if (videoSenceModel.getVideoSenceMode() == 4) { // 共享模式

                log.E("SRVideoActivity...\u5171\u4eab\u6a21\u5f0f ...getTermid\uff1a"
                        + MemberInfo.getTermid()
                        + " isIsmuted: "
                        + MemberInfo.isIsmuted()
                        + " getWatchShareTermId:"
                        + videoSenceModel.getWatchShareTermId()
                        + " getWatchSmallTermId: "
                        + videoSenceModel.getWatchSmallTermId());

                if (MemberInfo.getTermid() == videoSenceModel
                        .getWatchSmallTermId()) {
                    ((IVideoSceneMgr) mControlView)
                            .setWatchSmallMemberInfo(MemberInfo);
                }
            }

        }
    }

    /**
     * 把麦克风打开，关闭本地视频，刷新布局
     */
    private void dirveteSence() {
        // Holds the mic state from before drive mode so that otherModeSenceMode can restore it. It
        // is overwritten on every entry to drive mode.
        beforeChangeSenceMicState = localControlModel.getMicState();
        log.E("CHANGE_VIDEO_SENCE..\u9a7e\u9a76\u6a21\u5f0f..MicState:" + beforeChangeSenceMicState);
        if (!beforeChangeSenceMicState) {// 麦克风关，打开
            localControlModel.localMicAudio(true, meetVideoModel.getCurrentTermId());
        }

        // getOpenOrCloseCamera() true means the camera is closed. Every branch that closes the
        // camera sets it to true afterwards, and the branch that reopens it sets it to false.
        if (cameraModel.getOpenOrCloseCamera()) { // 相机是关闭状态
            log.E("openOrCloseLocalCamera..\u9a7e\u9a76\u6a21\u5f0f...\u76f8\u673a\u5df2\u7ecf\u5173\u95ed\u4e86");
            mControlView.updateDriveModelSence(true);
        } else { // 相机打开状态
            log.I("openOrCloseLocalCamera..\u9a7e\u9a76\u6a21\u5f0f...\u5173\u95ed\u76f8\u673a.");
            mControlView.updateDriveModelSence(false);
            log.E("openOrCloseLocalCamera..\u76f8\u673a.(sdk).77777");
            // These three calls keep the SDK, the member model and the camera flag in step.
            // Dropping one leaves them out of sync, and later true/false checks on the flag go
            // wrong.
            localControlModel.openOrCloseLocalCamera(false, meetVideoModel.getCurrentTermId());
            meetVideoModel.updateLocalCameraState(false);
            cameraModel.setOpenOrCloseCamera(true);
        }
    }

    /**
     * 从驾驶模式切换到其他模式时恢复麦克风和相机状态
     */
    private void otherModeSenceMode() {

        // 切换到其他模式，之前关闭麦克风的，切换完要再关闭麦克风
        log.I("CHANGE_VIDEO_SENCE..\u9a7e\u9a76\u6a21\u5f0f\u5207\u6362\u5230\u5176\u4ed6\u6a21\u5f0f...MicState:"
                + beforeChangeSenceMicState + "  getMicState:"
                + localControlModel.getMicState());
        // The mic is turned off again only if it was off before drive mode and is on now. If the
        // user switched it back off while in drive mode, nothing is sent.
        if (beforeChangeSenceMicState != localControlModel.getMicState()
                && beforeChangeSenceMicState != true) {
            localControlModel.localMicAudio(false, meetVideoModel.getCurrentTermId());
        }
        // True here also means the camera was closed before drive mode, so the camera is closed or
        // reopened to match that cached state.
        boolean isbeforeCameraState = cameraModel.getCacheCameraState();
        log.I("openOrCloseLocalCamera....\u76f8\u673a...isbeforeCameraState:"
                + isbeforeCameraState);

        if (isbeforeCameraState) { // 相机以前是关闭的
            if (!cameraModel.getOpenOrCloseCamera()) {
                // 本地相机还开着，需要关闭
                log.E("openOrCloseLocalCamera....\u76f8\u673a(sdk)666");
                localControlModel.openOrCloseLocalCamera(false, meetVideoModel.getCurrentTermId());
                meetVideoModel.updateLocalCameraState(false);
                cameraModel.setOpenOrCloseCamera(true);
            } else {
                log.E("openOrCloseLocalCamera....\u5df2\u7ecf\u5173\u95ed\u76f8\u673a\u4e86");
            }

        } else { // 相机以前是开启的

            if (cameraModel.getOpenOrCloseCamera()) {// 本地相机已经关闭了--相机需要开
                log.E("openOrCloseLocalCamera..\u6253\u5f00\u76f8\u673a..");
                // The member entry for this terminal is marked as camera-on before the SDK camera
                // is opened.
                meetVideoModel
                        .updateCurrentMemberInfo(meetVideoModel.getCurrentTermId(),
                                true);
                log.E("openOrCloseLocalCamera..\u76f8\u673a.(sdk).5555");
                localControlModel.openOrCloseLocalCamera(true, meetVideoModel.getCurrentTermId());
                meetVideoModel.updateLocalCameraState(true);
                cameraModel.setOpenOrCloseCamera(false);
            } else {
                log.E("openOrCloseLocalCamera..\u5df2\u7ecf\u6253\u5f00\u76f8\u673a\u4e86..");
            }
        }

        // 刷新本地视频
        ControlEvent.getInstance().refreshLoalVideo(
                cameraModel.getOpenOrCloseCamera());

    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof SceneModeEvent) {

            // Any other observable is ignored. For a SceneModeEvent the data must be a NotifyCmd,
            // otherwise the cast throws out of update.
            SceneModeEvent.NotifyCmd notifyCmd = (SceneModeEvent.NotifyCmd) data;
            switch (notifyCmd.type) {

                case BACK_TO_FRONT:
                    // A null or non-Boolean payload throws here, and the exception is not caught
                    // in this case.
                    boolean isBackToFront = (Boolean) notifyCmd.data;
                    mControlView.backFront(isBackToFront);
                    break;

                case CHANGE_VIDEO_SENCE:
                    try {
                        // With no child pages the whole update call returns early, and no mode
                        // change or render refresh happens.
                        if (mScrollLayout.getChildCount() == 0) {
                            return;
                        }
                        int currentPage = mScrollLayout.getCurScreen();
                        log.E("CHANGE_VIDEO_SENCE....currentPage:"
                                + currentPage
                                + "  SenceMode:"
                                + videoSenceModel.getVideoSenceMode()
                                + "  getMeetType:" + meetVideoModel.isAudioMeet());

                        if (!meetVideoModel.isAudioMeet()) {
                            // Page to mode in a video meeting: page 0 is drive mode (3), page 1 is
                            // share (4) or presenter (1), and pages above 1 are gallery (2). A
                            // negative page leaves the mode as it was.
                            if ((currentPage == 0)) { // 切换到最左边
                                if (videoSenceModel.getVideoSenceMode() != 3) { // 不是驾驶模式时
                                    // Message 106 is sent only on the step into mode 3 from
                                    // another mode, and before the mode is stored. Repeated swipes
                                    // to page 0 send nothing.
                                    mHandler.sendEmptyMessage(106);
                                    videoSenceModel.setVideoSenceMode(3);// 设置成驾驶模式
                                }

                            } else {
                                if (videoSenceModel.getVideoSenceMode() == 3) {
                                    // Message 107 is sent once when leaving mode 3, before the new
                                    // mode is set.
                                    mHandler.sendEmptyMessage(107);
                                }

                                if (currentPage == 1) {// 主讲人模式或者共享模式
                                    log.E("CHANGE_VIDEO_SENCE...currentPage == 1\u3002\u3002\u3002\u3002\u3002\u4e3b\u8bb2\u4eba\u6a21\u5f0f\u6216\u8005\u5171\u4eab\u6a21\u5f0f() "
                                            + ((IVideoSceneMgr) mControlView).isWatchShareSenceMode());
                                    if (((IVideoSceneMgr) mControlView).isWatchShareSenceMode()) {// 共享模式
                                        videoSenceModel.setVideoSenceMode(4);
                                        if (TvToolsUtil.isBox()) {
                                            videoView.changeToScence(3);
                                        }

                                    } else {// 主讲人

                                        log.E("CHANGE_VIDEO_SENCE...\u4e3b\u8bb2\u4eba\u6a21\u5f0fgetLargeTermId:"
                                                + videoSenceModel.getLargeTermId()
                                                + "..getSmallTermId:"
                                                + videoSenceModel.getSmallTermId());

                                        videoSenceModel.setVideoSenceMode(1);

                                    }

                                } else if (currentPage > 1) {// 画廊模式

                                    PubLogUtil.writeToFile(TAG, "CHANGE_VIDEO_SENCE....\u5207\u6362\u5230\u753b\u5eca\u6a21\u5f0f");
                                    videoSenceModel.setVideoSenceMode(2);

                                }
                            }
                        } else {

                            // An audio meeting has no drive page, so page 0 is share or presenter
                            // and any page from 1 up is gallery. With 3 pages, page 2 maps to 2.
                            if ((currentPage == 0)) {// 共享模式或主讲人模式
                                if (((IVideoSceneMgr) mControlView).isWatchShareSenceMode()) {
                                    videoSenceModel.setVideoSenceMode(4);

                                    if (TvToolsUtil.isBox()) {
                                        videoView.changeToScence(3);
                                    }
                                } else {// 主讲人
                                    videoSenceModel.setVideoSenceMode(1);
                                }

                            } else if (currentPage >= 1) {// 画廊模式
                                PubLogUtil.writeToFile(TAG, "CHANGE_VIDEO_SENCE....\u5207\u6362\u5230\u753b\u5eca\u6a21\u5f0f");
                                videoSenceModel.setVideoSenceMode(2);

                            }
                        }

                        log.E("CHANGE_VIDEO_SENCE..\u8bbe\u7f6e\u5f53\u524d\u7684\u6a21\u5f0f\u4e3a:" + videoSenceModel.getVideoSenceMode());
                        // This runs even when the mode is unchanged, so the view and remote video
                        // selection are re-applied on every CHANGE_VIDEO_SENCE.
                        videoView.changeSenceMode(videoSenceModel.getVideoSenceMode());
                        selectModeRemoteVideo();

                    } catch (Exception e) {
                        StringUtil.Exceptionex(TAG,"***CHANGE_VIDEO_SENCE***Exception***",e);
                    }
                    break;

                case ROTATION_CHANGE_SCREEN:

                    try {

                        // A null payload fails while unboxing. That exception is caught below, and
                        // the flag keeps its old value.
                        if ((Boolean) notifyCmd.data == true) {// 正在旋转
                            log.E("ROTATION_CHANGE_SCREEN.saveBitmap..\u6b63\u5728\u65cb\u8f6c\u4e2d");
                            isStartOrStopRender = true;
                        } else {// 旋转结束
                            log.E("ROTATION_CHANGE_SCREEN..saveBitmap.\u65cb\u8f6c\u7ed3\u675f");
                            isStartOrStopRender = false;
                        }
                        // This is called with true in both cases. Only isStartOrStopRender differs
                        // between rotating and finished.
                        stopOrStartRender(true);
                    } catch (Exception e) {
                        StringUtil.Exceptionex(TAG,"***ROTATION_CHANGE_SCREEN***Exception***",e);
                    }

                    break;

                case CHANGE_SHARE_SENCE:
                    log.E("SRVideoActivity....\u5171\u4eab\u56fe\u7247....\u5f53\u524d\u4f4d\u7f6e:"
                            + ((Integer) notifyCmd.data));
                    // Takes a non-null Integer page index. Setting the current picture also resets
                    // the shot state to 0.
                    sharePicModel.setCurrentSharePic(((Integer) notifyCmd.data));
                    sharePicModel.setShotScreen(0);
                    break;
                case CHANGE_LOCAL_PERVIEW:// 切换本地布局
                    int localindex = (Integer) notifyCmd.data;
                    log.E("\u5207\u6362\u672c\u5730\u5e03\u5c40----CHANGE_LOCAL_PERVIEW:  " + localindex);
                    // The local preview change applies only in mode 1 (large) and mode 2
                    // (gallery). Modes 3 and 4 ignore it.
                    if (videoSenceModel.getVideoSenceMode() != 3) {
                        if (videoSenceModel.getVideoSenceMode() == 1) {
                            ((IVideoSceneMgr) mControlView).changeLargeLocalPreview(localindex);
                        } else if (videoSenceModel.getVideoSenceMode() == 2) {
                            ((IVideoSceneMgr) mControlView).changeGalleryLocalPreview(localindex);
                        }
                    }
                    break;

                case IS_MOVE_SENCE://是否在滚动

                    if (((Boolean) notifyCmd.data) == true) {
                        isScroll = true;
                    } else {
                        isScroll = false;
                    }

                    break;

                case LOCK_VIDEO_SENCE:
                    mHandler.sendEmptyMessage(10006);
                    break;
                case CHANGE_SHARE_ONPAGESSROOLED:
                    sharePicModel.setShotScreen(2);
                    break;
            }
        }
    }

    private void LockVideoSenceMsg() {
        try {
            // A lock id of 0 means no lock. In that case lockVideoId(null) supplies the id, and a
            // result of 0 leaves the selection unchanged.
            int CurrentLockId = meetVideoModel.getLockId();
            if (CurrentLockId != 0) {
                // 返回焦点视频信息,修改界面
                log.E("SRVideoActivity....\u7126\u70b9\u89c6\u9891  lockId: " + CurrentLockId
                        + "  getCurrentTermId:" + meetVideoModel.getCurrentTermId());
                setLockOrSpeakSelect(CurrentLockId, isAudionCamera(true));
            } else {
                int DuoTermId = lockVideoId(null);
                if (DuoTermId != 0) {
                    setLockOrSpeakSelect(DuoTermId, isAudionCamera(true));
                }
            }
            // Active voice is cleared whether or not an id was selected. Gallery render lists are
            // rebuilt only in mode 2.
            meetVideoModel.clearActiveVoice();
            if (videoSenceModel.getVideoSenceMode() == 2) {
                updateGalleryRenderListToHandler();
                updateGalleryMRenderListToHandler();

            }
        } catch (Exception e) {
           StringUtil.Exceptionex(TAG,"***LOCK_VIDEO_SENCE***Exception***",e);
        }

    }


    /**
     * 设置大屏termid
     *
     * @param termid
     */
    private void setLargeSenceTermId(int termid) {
        // A termid of 0 skips the camera sync but is still stored as the large id.
        if (termid != 0) {
            if (termid == meetVideoModel.getCurrentTermId()) {
                // The flag means closed, so its negation passes the open state of the local
                // camera.
                meetVideoModel.updateLocalCameraState(!cameraModel
                        .getOpenOrCloseCamera());
            }
        }

        log.E("\u8bbe\u7f6e\u5927\u5c4f\u7684termid...termId:" + termid);
        PubLogUtil.writeToFile(TAG, "\u8bbe\u7f6e\u5927\u5c4f\u7684termid...termId:" + termid);
        videoSenceModel.setLarageTermId(termid);
        // The large speaker id is reset to 0 each time the large termid is set.
        videoSenceModel.setLargeSpeakId(0);
    }

}
