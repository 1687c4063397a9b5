package com.fenratia.galmevel.video.prestener.impl;
import android.os.Handler;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.event.ControlEvent;
import com.fenratia.galmevel.video.model.ICameraModel;
import com.fenratia.galmevel.video.model.IMeetVideoModel;
import com.fenratia.galmevel.video.model.IVideoSenceModel;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.prestener.IVideoSceneMgrPrestener;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;
import com.fenratia.galmevel.video.widget.view.IVideoSceneMgr;
import com.fenratia.galmevel.video.widget.view.ScrollLayout;
import java.util.List;
import java.util.Observer;

import org.fenratia.pub.PubLogUtil;
import org.fenratia.srpass.render.GLFrameRenderer;

/**
 * Presenter that picks which remote streams to open for the current scene mode and keeps the
 * view's large, small, share and gallery slots in step with it. It is also an Observer.
 */
public class VideoSceneMgrPrestenerImpl implements IVideoSceneMgrPrestener,Observer {

    private SRLog log;

    private Handler mHandler;
    private IMeetVideoModel meetVideoModel;
    private IVideoSenceModel videoSenceModel;
    private ICameraModel cameraModel;
    private IVideoSceneMgr mControlView;
    private boolean isScroll;
    private String  TAG;
    private int sw;
    private int sh;
    private GLFrameRenderer watchShareRenderer;
    private ScrollLayout mScrollLayout;

    private void setUpdateGalleryModeSence(boolean isOpen) {
        log.E("修改画廊模式..setUpdateGalleryModeSence...111:  isOpen:" + isOpen);
        // The update is posted to mHandler, so it runs later on the handler's thread rather than
        // inside the caller.
        mHandler.sendMessage(mHandler.obtainMessage(10003, isOpen));
    }

    private void setUpdateGalleryModeSenceMsg(boolean isOpen) {
        List<MemberInfo> memberInfoList = meetVideoModel.getRemoveSelfMemberList();
        // A null or empty member list leaves gallery sorting, rendering and paging untouched.
        if (memberInfoList != null && memberInfoList.size() > 0) {
            log.E("重新选流..setUpdateGalleryModeSence...memberInfoList:" + memberInfoList.size() + "  isOpen:" + isOpen);
            // The sort list is set before the render lists are rebuilt, so they use the new order.
            videoSenceModel.setGalleryTermIdSortList(memberInfoList);
            if (videoSenceModel.getVideoSenceMode() == 2) {
                updateGalleryRenderListToHandler();
                updateGalleryMRenderListToHandler();
            }
            // isOpen only controls whether page video is opened. Sorting and render updates happen
            // either way.
            if (isOpen) {
                openPageVideoList(memberInfoList);
            }
        }
    }


    public void isOpenOrCloseLocalCamera(boolean openCamera) {
        // The previous camera state is read before it is overwritten and is used only for the log.
        boolean isCurrentCameraState = cameraModel.getOpenOrCloseCamera();
        log.E("openOrCloseLocalCamera....更新视频的相机...localCamera: " + openCamera + " isCurrentCameraState:" + isCurrentCameraState);
        ControlEvent.getInstance().refreshLoalVideo(openCamera);
        cameraModel.setOpenOrCloseCamera(openCamera);
        mHandler.sendMessage(mHandler.obtainMessage(108, openCamera));
    }

    /**
     * description 设置模式对应的选流
     */
    @Override
    public void selectModeRemoteVideo() {
        PubLogUtil.writeToFile(TAG, "selectModeRemoteVideo...设置模式对应的选流...........getVideoSenceMode:" + videoSenceModel.getVideoSenceMode());
        log.E("SRVideoActivity...selectModeRemoteVideo...设置模式对应的选流..000000000000000000000000000000000000000000000.........getVideoSenceMode:" + videoSenceModel.getVideoSenceMode());
        List<MemberInfo> remoteMemberInof = meetVideoModel.getRemoveSelfMemberList();
        if (remoteMemberInof == null || remoteMemberInof.size() == 0) {
            if (videoSenceModel.getVideoSenceMode() == 4) {
                openRemoteShareVideo(meetVideoModel.getDuoTermId());
                // The share is watched only when it comes from another terminal. A share id of 0
                // or self records an own share instead.
                if (meetVideoModel.getDuoTermId() != meetVideoModel.getCurrentTermId() && meetVideoModel.getDuoTermId() != 0) {
                    videoSenceModel.setWatchShareTermId(meetVideoModel.getDuoTermId());
                    // With no remote members there is nobody to put in the small share slot, so 0
                    // is set.
                    setWatchShareSmall(0);
                } else
                    videoSenceModel.setOwnShareTermId(meetVideoModel.getCurrentTermId());
            } else {
                setLargeSenceTermId(meetVideoModel.getCurrentTermId());
                videoSenceModel.setSmallTermId(0);
            }
            setLarageSmallMember();
        } else {
            try {
                int length = remoteMemberInof.size();
                PubLogUtil.writeToFile(TAG, "selectModeRemoteVideo...设置模式对应的选流...length=" + length + "    SenceMode:" + videoSenceModel.getVideoSenceMode());
                if (length < 1) {
                    setLargeSenceTermId(meetVideoModel.getCurrentTermId());
                    videoSenceModel.setSmallTermId(0);
                    setLarageSmallMember();
                } else if (videoSenceModel.getVideoSenceMode() == 1) {
                    // The gallery item is set to -1 whenever the gallery view is showing in a
                    // non-gallery mode, like the negative page that mode 2 gives off the gallery
                    // screens.
                    if (mControlView.isGarraySenceMode()) {
                        mControlView.changeGalaryCurItem(-1);
                    }
                    if (length == 1) {
                        int term_Id = remoteMemberInof.get(0).getTermid();
                        // When the swap is on, self goes large and the remote goes small at low
                        // quality. Otherwise the remote goes large at high quality and self goes
                        // small.
                        if (isChangeLarageSmall()) {
                            PubLogUtil.writeToFile(TAG, "SRVideoActivity.22getSmallTermId:" + videoSenceModel.getSmallTermId());
                            setLargeSenceTermId(meetVideoModel.getCurrentTermId());
                            videoSenceModel.setSmallTermId(term_Id);
                            openLowRemoteCloseOtherVideo(term_Id, 0);
                        } else {
                            setLargeSenceTermId(term_Id);
                            videoSenceModel.setSmallTermId(meetVideoModel.getCurrentTermId());
                            openHighRemoteCloseOtherVideo(term_Id, 0);
                        }
                        setLarageSmallMember();
                    } else {
                        int term_Id = getFocusId(remoteMemberInof, false);
                        if (isChangeLarageSmall()) {
                            setLargeSenceTermId(meetVideoModel.getCurrentTermId());
                            videoSenceModel.setSmallTermId(term_Id);
                            openLowRemoteCloseOtherVideo(term_Id, 0);
                        } else {
                            int oldBigTermId = getselectBigVideo();
                            log.E("SRVideoActivity..oldBigTermId: " + oldBigTermId + " getLargeTermId:" + videoSenceModel.getLargeTermId());
                            // Only a real change of focus, with both an old and a current large id
                            // set, goes through the hand-over path. Otherwise the focus goes large
                            // at high quality and self goes small.
                            if (videoSenceModel.getLargeTermId() != 0 && oldBigTermId != 0 && term_Id != oldBigTermId) {
                                // The old large id is captured before setLargeSenceTermId
                                // overwrites it, because the old stream still has to be handed on
                                // or closed afterwards.
                                int bigTerm_id = videoSenceModel.getLargeTermId();
                                videoSenceModel.setSmallTermId(meetVideoModel.getCurrentTermId());
                                if (meetVideoModel.getIsCamera_on(term_Id)) {
                                    setLargeSenceTermId(term_Id);
                                    openAndDelayHighRemoteVideo(term_Id, bigTerm_id, true);
                                } else {
                                    setLargeSenceTermId(term_Id);
                                    // Self is never closed as a remote stream when a camera-off
                                    // focus takes the large slot.
                                    if (bigTerm_id != meetVideoModel.getCurrentTermId())
                                        closeRemoteVideo(bigTerm_id);
                                }
                            } else {
                                log.E("SRVideoActivity....selectModeRemoteVideo..主讲人模式下..term_Id : " + term_Id + "  getCurrentTermId:" + meetVideoModel.getCurrentTermId());
                                setLargeSenceTermId(term_Id);
                                videoSenceModel.setSmallTermId(meetVideoModel.getCurrentTermId());
                                openHighRemoteCloseOtherVideo(term_Id, 0);
                            }
                        }
                        log.E("LargeVideoSceneonRender..setLarageSmallMember..2262261....设置大小平");
                        setLarageSmallMember();
                    }
                } else if (videoSenceModel.getVideoSenceMode() == 2) {
                    if (mControlView.isLargeSenceMode()) {
                        mControlView.changeLargeView();
                    } else if (mControlView.isWatchShareSenceMode()) {
                        mControlView.changeWatchShareView();
                    }
                    // The screen index is read before any gallery page change below, so the page
                    // maths uses the screen that was showing when this was called.
                    int currentPage = mScrollLayout.getCurScreen();
                    log.E("addGarraySencecreateGridViewToLayout..selectModeRemoteVideo..changeGalaryCurItem.画廊模式 currentPage" + currentPage + " isWatchShareSenceMode: " + mControlView.isWatchShareSenceMode());
                    // On a box device still reporting the watch-share view, the share stream is
                    // closed when gallery mode is applied.
                    if (TvToolsUtil.isBox() && mControlView.isWatchShareSenceMode()) {
                        log.E("selectModeRemoteVideo..changeGalaryCurItem.画廊模式 关闭共享流" + meetVideoModel.getDuoTermId());
                        closeRemoteShareVideo(meetVideoModel.getDuoTermId());
                    }
                    int term_Id = getFocusId(remoteMemberInof, false);
                    int lockId = getGrallyLockId();
                    PubLogUtil.writeToFile(TAG, "SRVideoActivity..当前画廊模式页...term_Id:" + term_Id + "  lockId:" + lockId + " currentPage:" + currentPage);
                    log.E("addGarraySencecreateGridViewToLayout..当前画廊模式页...term_Id:" + term_Id + "  lockId:" + lockId + " currentPage:" + currentPage);
                    setLargeSenceTermId(term_Id);
                    videoSenceModel.setSmallTermId(meetVideoModel.getCurrentTermId());
                    // Turns the scroll screen into a gallery page. If OTHER_MODE_NUM were 2,
                    // screen 3 gives page 1, and screens 0 and 1 give negatives, so no gallery
                    // refresh is posted.
                    int gallaryCurPage = currentPage - Configure.OTHER_MODE_NUM;
                    log.E("addGarraySencecreateGridViewToLayout..当前画廊模式页...gallaryCurPage:" + gallaryCurPage);
                    PubLogUtil.writeToFile(TAG, "SRVideoActivity..当前画廊模式页...gallaryCurPage:" + gallaryCurPage);
                    mControlView.changeGalaryCurItem(gallaryCurPage);
                    if (gallaryCurPage >= 0) {
                        setUpdateGalleryModeSence(true);
                    }
                } else if (videoSenceModel.getVideoSenceMode() == 4) {
                    if (mControlView.isGarraySenceMode()) {
                        mControlView.changeGalaryCurItem(-1);
                    }
                    openRemoteShareVideo(meetVideoModel.getDuoTermId());
                    if (meetVideoModel.getDuoTermId() != meetVideoModel.getCurrentTermId() && meetVideoModel.getDuoTermId() != 0) {
                        videoSenceModel.setWatchShareTermId(meetVideoModel.getDuoTermId());
                        int term_Id = getFocusId(remoteMemberInof, true);
                        setWatchShareSmall(term_Id);
                        openLowRemoteCloseOtherVideo(term_Id, meetVideoModel.getDuoTermId());
                    } else {
                        videoSenceModel.setOwnShareTermId(meetVideoModel.getCurrentTermId());
                        openLowRemoteCloseOtherVideo(0, 0);
                    }
                    setLarageSmallMember();
                } else if (videoSenceModel.getVideoSenceMode() == 3){
                    openLowRemoteCloseOtherVideo(0, 0);
                }
            } catch (Exception e) {
                StringUtil.Exceptionex(TAG, "***selectModeRemoteVideo***Exception***", e);
            }
        }
    }

    /**
     * Focus priority is the lock id, then the current speaker if it still has member info, then
     * the master. An unlocked result of self or 0 falls back to the first remote member that is
     * not self. A locked self is replaced only when isShare is true.
     */
    private int getFocusId(List<MemberInfo> remoteMemberInof, boolean isShare) {
        int focusId = 0;
        try {
            log.E("getFocusId..getGrallyLockId.getLockId:" + meetVideoModel.getLockId() + " getCurrentSpeakerId:" + meetVideoModel.getCurrentSpeakerId() + " getMasterId:" + meetVideoModel.getMasterId() + " getCurrentTermId:" + meetVideoModel.getCurrentTermId());
            if (meetVideoModel.getLockId() != 0) {
                focusId = meetVideoModel.getLockId();
                if (isShare) {
                    if (focusId == meetVideoModel.getCurrentTermId()) {
                        focusId = getTermIdNoSelf(remoteMemberInof);
                    }
                }
            } else {
                if (meetVideoModel.getCurrentSpeakerId() != 0) {
                    if (meetVideoModel.getMemberInfo(meetVideoModel.getCurrentSpeakerId()) != null) {
                        focusId = meetVideoModel.getCurrentSpeakerId();
                    } else if (meetVideoModel.getMasterId() != 0)
                        focusId = meetVideoModel.getMasterId();
                } else if (meetVideoModel.getMasterId() != 0) {
                    focusId = meetVideoModel.getMasterId();
                }
                if (focusId == meetVideoModel.getCurrentTermId()) {
                    focusId = getTermIdNoSelf(remoteMemberInof);
                } else if (focusId == 0) {
                    focusId = getTermIdNoSelf(remoteMemberInof);
                }
            }
        } catch (Exception e) {
            StringUtil.Exceptionex(TAG, "***getFocusId***Exception***", e);
        }
        PubLogUtil.writeToFile(TAG, "getFocusId.....term_Id:" + focusId);
        return focusId;
    }

    /**
     * Returns the first entry unless it is self, in which case the second entry is returned. A
     * null or empty list gives 0.
     */
    private int getTermIdNoSelf(List<MemberInfo> remoteMemberInof) {
        int term_Id = 0;
        if (remoteMemberInof != null && remoteMemberInof.size() > 0) {
            term_Id = remoteMemberInof.get(0).getTermid();
            if (term_Id == meetVideoModel.getCurrentTermId()) {
                term_Id = remoteMemberInof.get(1).getTermid();
            }
        }
        PubLogUtil.writeToFile(TAG, "getTermIdNoSelf.....term_Id:" + term_Id);
        return term_Id;
    }

    private void setWatchShareSmall(int term_Id) {
        log.E("setWatchShareSmall....设置共享模式小屏显示....  smallTermId: " + term_Id + "..getCurrentTermId:" + meetVideoModel.getCurrentTermId());
        videoSenceModel.setWatchSmallTermId(term_Id);
    }

    @Override
    public void requestStopSendDualVideo() {
        // A share id of 0 means there is no share stream to close.
        if (meetVideoModel.getDuoTermId() == 0) {
            return;
        }
        closeRemoteShareVideo(meetVideoModel.getDuoTermId());
    }

    @Override
    public void updateMeetingStatus(int state, boolean isTransforUI) {
        if (mControlView.isDriveModeSence()) {
            mControlView.updateDriveMeetingStatus(state, isTransforUI);
        }
    }

    @Override
    public boolean getScreenStatus() {
        return videoSenceModel.getScreenStatus();
    }

    @Override
    public void setScreenStatus(boolean isOrientationLandscape) {
        videoSenceModel.setScreenStatus(isOrientationLandscape);
    }

    @Override
    public void onConfigurationChanged(boolean isOrientationLandscape, int sw, int sh) {
        log.E("VideoCapture....onConfigurationChanged.....setRequestedOrientation...isScroll: " + isScroll);
        // The size is stored before changeScreen, which reads these fields rather than its
        // arguments.
        this.sw = sw;
        this.sh = sh;

        // Screen status is set before changeScreen, because the set methods pass getScreenStatus()
        // to the view.
        videoSenceModel.setScreenStatus(isOrientationLandscape);
        if (isScroll) {
            mScrollLayout.onChangeScreen(true, sw, sh);
        }

        changeScreen(isOrientationLandscape);
    }

    @Override
    public void updateLargeNameLayout(boolean isLargeNameLayout) {
        mControlView.updateLargeNameLayout(isLargeNameLayout);
    }

    @Override
    public int getSmallVideoTop() {
        return mControlView.getSmallVideoTop();
    }

    @Override
    public void isShowOrHideSmallVideo(boolean flag) {
        mHandler.sendMessage(mHandler.obtainMessage(101, flag));
    }

    @Override
    public void removeLargeSenceSamllView() {
        if (mControlView != null) {
            mControlView.removeLargeSenceSamllView();
        }
    }

    @Override
    public void setMaster() {
        // The small slot is recomputed only in the watch-share view. Share rules are used there,
        // so a lock on self falls back to another member.
        if (mControlView.isWatchShareSenceMode()) {
            int term_Id = getFocusId(meetVideoModel.getRemoveSelfMemberList(), true);
            setWatchShareSmall(term_Id);
        }
    }

    /**
     * Normalises the stored size so portrait passes the shorter side first and landscape the
     * longer side first. For example, sw 1920 and sh 1080 in portrait give setVertical(1080,
     * 1920).
     */
    private void changeScreen(boolean flag) {
        log.E("VideoCapture..onConfigurationChanged(changeScreen)...:" + flag);
        if (!flag) {
            if (sw < sh) {
                setVertical(sw, sh);
            } else {
                setVertical(sh, sw);
            }
        } else {
            if (sw > sh) {
                setlandscape(sw, sh);
            } else {
                setlandscape(sh, sw);
            }
        }
    }

    //将方向改变为横排
    private void setlandscape(int width, int height) {
        log.E("setlandscape:onConfigurationChanged:SrLogi " + width + " : " + height);
        if (mControlView.isLargeSenceMode() && mControlView.getLargeGlFrameRenderer() != null) {
            mControlView.updateLocalVideo(videoSenceModel.getScreenStatus(), width, height);
        }

        if (mControlView.isWatchShareSenceMode()) {
            if (mControlView.getWatchShareRenderer() != null) {
                mControlView.getWatchShareRenderer().updateScreenData(width, height);
            }
            mControlView.updateWatchVideo(videoSenceModel.getScreenStatus());
        }

        if (mControlView.isGarraySenceMode()) {
            mControlView.updateGallaryVideo(videoSenceModel.getScreenStatus(), width, height);
        }

        if (mControlView.isShareOwnSenceMode()) {
            mControlView.updatShareOwnSenceMode(width, height);
        }
    }

    //将方向改变为竖屏
    private void setVertical(int width, int height) {
        log.E("setVertical:onConfigurationChanged: " + width + " : " + height);
        if (mControlView.isLargeSenceMode()) {
            if (mControlView.getLargeGlFrameRenderer() != null) {
                mControlView.getLargeGlFrameRenderer().updateScreenData(width, height);
            }
            mControlView.updateLocalVideo(videoSenceModel.getScreenStatus(), width, height);
        }
        if (mControlView.isWatchShareSenceMode()) {
            if (mControlView.getWatchShareRenderer() != null) {
                watchShareRenderer = mControlView.getWatchShareRenderer();
                watchShareRenderer.updateScreenData(width, height);
            }
            mControlView.updateWatchVideo(videoSenceModel.getScreenStatus());
        }

        if (mControlView.isGarraySenceMode()) {
            log.E("updateGallaryVideo.画廊..widthPixels:" + width + " heightPixels:" + height);
            mControlView.updateGallaryVideo(videoSenceModel.getScreenStatus(), width, height);
        }
        if (mControlView.isShareOwnSenceMode()) {
            mControlView.updatShareOwnSenceMode(width, height);
        }
    }

    /**
     * @param isJoinRoom 是否为加入会议
     * @param isShare    是否是共享
     * @param term_Id    关闭共享的来源终端id
     * @description 更新选流
     */
    private void updateSelectModeRemoteVideo(boolean isJoinRoom, boolean isShare,
                                            int term_Id) {
        int duoTermId = meetVideoModel.getDuoTermId();

        log.E("SRVideoActivity.....更新选流...updateSelectModeRemoteVideo..duoTermId:" + duoTermId + "  isShare: " + isShare + "  termId:" + term_Id + "  isNewJoin:" + isJoinRoom + "  isWatchShareSenceMode: " + mControlView.isWatchShareSenceMode());
        // A join skips all closing and only reselects. A share event closes that terminal's share.
        // A leave also closes its share if it was the sharer, then closes its video.
        if (!isJoinRoom) {
            if (isShare) {
                closeOtherShare(term_Id);
            } else {
                if (duoTermId == term_Id) {
                    closeOtherShare(term_Id);
                }
                closeRemoteVideo(term_Id);
            }
        }
        // Reselection runs after the closes, so the mode already changed by closeOtherShare
        // decides the new streams.
        selectModeRemoteVideo();
    }

    /**
     * description：关闭其他终端共享流
     **/
    private void closeOtherShare(int term_Id) {
        log.E("SRVideoActivity...关闭其他终端共享流: " + term_Id);
        closeRemoteShareVideo(term_Id);
        log.E("SRVideoActivity...关闭其他终端共享流时当前的模式..... " + videoSenceModel.getVideoSenceMode());
        // Dropping mode 4 to 1 stops the following reselection from reopening the share that was
        // just closed.
        if (videoSenceModel.getVideoSenceMode() == 4) {
            videoSenceModel.setVideoSenceMode(1);
        }
    }

}
