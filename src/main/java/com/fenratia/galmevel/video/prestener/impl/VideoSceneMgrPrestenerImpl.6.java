package com.fenratia.galmevel.video.prestener.impl;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.contant.SRState;
import com.fenratia.galmevel.video.h264.GLFrameH264Render;
import com.fenratia.galmevel.video.h264.GLH264FrameSurface;
import com.fenratia.galmevel.video.model.IMeetVideoModel;
import com.fenratia.galmevel.video.model.ISharePicModel;
import com.fenratia.galmevel.video.model.IVideoSenceModel;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.entry.RenderEntry;
import com.fenratia.galmevel.video.model.entry.SelectVideo;
import com.fenratia.galmevel.video.model.impl.ConfigureModelImpl;
import com.fenratia.galmevel.video.prestener.IVideoSceneMgrPrestener;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;
import com.fenratia.galmevel.video.widget.view.IVideoSceneMgr;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import org.fenratia.pub.PubLogUtil;
import org.fenratia.galmevel.entry.TermInfo;
import org.fenratia.galmevel.sdk.GalmeVel;
import org.fenratia.srpass.render.GLFrameRenderer;
import org.fenratia.srpass.render.GLFrameSurface;

public class VideoSceneMgrPrestenerImpl implements IVideoSceneMgrPrestener, Observer {
    private String TAG;
    private IVideoSceneMgr mControlView;
    private IVideoSenceModel videoSenceModel;
    private IMeetVideoModel meetVideoModel;
    private Handler mHandler;
    private int sw, sh;
    private ISharePicModel sharePicModel;
    int closeType;
    private SRLog log;
    boolean isRender;
    int delayFlag_1;


    private SelectVideo openSelectVideo, openVideo;

    /**
     *打开小流/关闭其它的所有视频(不包括共享)
     */
    private void openLowRemoteCloseOtherVideo(int newTermId, int isTermId) {
        log.E("openLowRemoteCloseOtherVideo...打开小流:" + newTermId + "  noCLoseTermId: " + isTermId);
        List<TermInfo> selectVideoList = new ArrayList<TermInfo>();
        boolean is_OpenCamera = false;
        // Open entries go first. A terminal is opened only if it is nonzero, not the local one,
        // not in own-share mode, has its camera on and is not already selected with this type.
        if ((newTermId != meetVideoModel.getCurrentTermId()) && (newTermId != 0)) {
            if (!mControlView.isShareOwnSenceMode()) {
                //小流不是自己
                is_OpenCamera = meetVideoModel.getIsCamera_on(newTermId);
                log.E("openLowRemoteCloseOtherVideo...打开小流:" + newTermId + "  相机的状态.." + is_OpenCamera);
                if (is_OpenCamera) {
                    int  videoType;
                    if (TvToolsUtil.isBox()) {
                        // On a box, the small stream is checked and opened as
                        // shareOrVideoSmallType.
                        videoType  = ConfigureModelImpl.selectVideoType.shareOrVideoSmallType;
                    } else {
                        videoType = ConfigureModelImpl.selectVideoType.videoSmallType;
                    }
                    SelectVideo selectVideo = isCheckVideoOpen(newTermId, videoType);
                    if (!isSelectVideo(selectVideo)) {
                        //打开小流新的id
                        TermInfo info = new TermInfo();
                        info.setTermid(newTermId);
                        info.setVideoType(videoType);
                        selectVideoList.add(info);
                    }
                }
            }
        }
        List<SelectVideo> list = meetVideoModel.getSelectVideoList();
        //关闭除自己与之前的流
        if (list != null) {
            int listSize = list.size();
            for (int i = 0; i < listSize; i++) {
                SelectVideo bean = list.get(i);
                TermInfo info = new TermInfo();
                // Only newTermId and isTermId keep their streams. Every other selected entry gets
                // a close request with closeType.
                if (!((newTermId == bean.getTermId()) || (isTermId == bean.getTermId()))) {
                    info.setTermid(bean.getTermId());
                    info.setVideoType(closeType);
                    selectVideoList.add(info);
                }
            }
        }
        // Opens and closes go out together in one request.
        requestSelectVideo(selectVideoList);
    }

    /**
     * 打开远程共享
     */
    public void openRemoteShareVideo(int termId) {
        // Terminal id 0 is ignored, and no state changes.
        if (termId == 0) {
            return;
        }
        // The share flags are set before the already-open check, so they change even when the
        // stream is already selected. For the local terminal they are left as they are.
        if (termId != meetVideoModel.getCurrentTermId()) {
            sharePicModel.setBeingShared(true);
            sharePicModel.setOwnSendShare(false);
            sharePicModel.setOtherSendShare(true);
        }

        boolean isOpen = isCheckShareOpen(termId, GalmeVel.VideoType.SR_CFG_DESKTOP_OPEN.getValue());
        if (isOpen) {
            return;
        }
        List<TermInfo> selectVideoList = new ArrayList<TermInfo>();
        TermInfo info = new TermInfo();
        info.setTermid(termId);
        info.setVideoType(GalmeVel.VideoType.SR_CFG_DESKTOP_OPEN.getValue());
        selectVideoList.add(info);
        meetVideoModel.requestSelectRemoteVideo(selectVideoList);
        // The request list is also stored as the share selection, which isCheckShareOpen reads on
        // later calls.
        meetVideoModel.setSelectShareList(selectVideoList);

    }

    /**
     * 关闭远程共享
     */
    public void closeRemoteShareVideo(int termId) {
        if (termId == 0) {
            return;
        }
        // Nothing is sent unless the share selection holds an open entry for this terminal.
        boolean isOpen = isCheckShareOpen(termId, GalmeVel.VideoType.SR_CFG_DESKTOP_OPEN.getValue());
        if (!isOpen) {
            return;
        }
        List<TermInfo> selectVideoList = new ArrayList<TermInfo>();
        TermInfo info = new TermInfo();
        info.setTermid(termId);
        info.setVideoType(GalmeVel.VideoType.SR_CFG_DESKTOP_CLOSE.getValue());
        selectVideoList.add(info);
        // For the local terminal no close request is sent and the share selection stays as it is.
        if (termId != meetVideoModel.getCurrentTermId()) {
            meetVideoModel.requestSelectRemoteVideo(selectVideoList);
            meetVideoModel.setSelectShareList(selectVideoList);
        } else {
            log.E("requestSelectRemoteVideo..shareSelect..关闭共享流...sdk主动关闭");
        }
        // The Duo terminal id is reset to 0 only outside the watch-share scene.
        if (!mControlView.isWatchShareSenceMode()) {
            PubLogUtil.writeToFile(TAG, "关闭共享流....setDuoTermId:0");
            log.I("关闭共享流..shareSelect..setDuoTermId:0");
            meetVideoModel.setDuoTermId(0);
        }

    }


    /**
     * 判断是否选流  打小流
     */
    private SelectVideo isCheckVideoOpen(int termId, int type) {
        List<SelectVideo> list = meetVideoModel.getSelectVideoList();
        if (list == null) {
            return null;
        }
        openSelectVideo = null;
        for (SelectVideo bean : list) {
            if (bean != null) {
                // A delayed entry counts as open for any requested type. The first match wins and
                // is also kept in openSelectVideo.
                if ((bean.getTermId() == termId) && (bean.getVideoType() == type || bean.getDelayType() == delayFlag_1)) {
                    openSelectVideo = bean;
                    break;
                }
            }
        }
        return openSelectVideo;
    }

    private int getselectBigVideo() {
        // Returns the terminal id of the first big-type entry, or 0 when there is none or the list
        // is null.
        List<SelectVideo> list = meetVideoModel.getSelectVideoList();
        if (list == null) {
            return 0;
        }
        int id = 0;
        for (SelectVideo bean : list) {
            if (bean != null) {
                if ((bean.getVideoType() == ConfigureModelImpl.selectVideoType.videoBigType)) {
                    id = bean.getTermId();
                    break;
                }
            }
        }
        return id;
    }

    /**
     * 判断是否选流
     */
    private SelectVideo isCheckSelectVideoOpen(int termId) {
        // Returns the first entry for the terminal with a video type or a delayed flag. Returns
        // null when there is none or the list is null.
        List<SelectVideo> list = meetVideoModel.getSelectVideoList();
        if (list == null) {
            return null;
        }
        openVideo = null;
        for (SelectVideo bean : list) {
            if (bean != null) {
                if (bean.getTermId() == termId && (bean.getVideoType() == ConfigureModelImpl.selectVideoType.videoBigType || bean.getVideoType() == ConfigureModelImpl.selectVideoType.videoSmallType || bean.getVideoType() == ConfigureModelImpl.selectVideoType.shareOrVideoSmallType || bean.getDelayType() == delayFlag_1)) {
                    openVideo = bean;
                    break;
                }
            }
        }
        return openVideo;
    }

    /**
     * 判断是否选共享流
     */

    private boolean isCheckShareOpen(int termId, int type) {
        boolean isSelect = false;
        List<TermInfo> list = meetVideoModel.getSelectShareList();
        if (list == null) {
            return isSelect;
        }
        for (TermInfo bean : list) {
            if (bean != null) {
                // Both id and type must match. Returns false when the list is null.
                if (bean.getTermid() == termId && bean.getVideoType() == type) {
                    isSelect = true;
                    break;
                }
            }
        }
        return isSelect;
    }

    private void selectRemoteVideo(int termId, int videoType) {
        // Requests the stream only when the camera is on and no entry of this type is selected
        // yet.
        boolean is_OpenCamera = meetVideoModel.getIsCamera_on(termId);
        log.E("onRenderCallBackCall。。selectRemoteVideo...打开选流:" + termId + "  videoType: " + videoType + "  相机的状态:" + is_OpenCamera);
        if (is_OpenCamera) {
            SelectVideo selectVideo = isCheckVideoOpen(termId, videoType);
            if (!isSelectVideo(selectVideo)) {
                //打开一个新的id
                List<TermInfo> selectVideoList = new ArrayList<TermInfo>();
                TermInfo info = new TermInfo();
                info.setTermid(termId);
                info.setVideoType(videoType);
                selectVideoList.add(info);
                requestSelectVideo(selectVideoList);
            }
        }
    }

    private void renderShare(int termId, final GLFrameRenderer glFrameRenderer,
                             final GLFrameSurface glFrameSurface
            , final GLH264FrameSurface glh264Surface, final GLFrameH264Render glFrameH264Render, int width, int height, byte[] frame_i420Y, byte[] frame_i420U, byte[] frame_i420V, int len) {
        // isRender is a field, set back to true on every frame. A member in the projection-pause
        // state sends message 10002 with that state and skips drawing. Otherwise 10001 is sent on
        // every frame. With no member info, the frame is still drawn.
        isRender = true;
        MemberInfo info = getWatchShareMemberInfo(termId);
        if (info != null) {
            if (info.getTermid() == termId) {
                if (info.getState() == SRState.eSRSdkConferenceState.eSRSdkConference_ProjectionPause.getState()) {
                    mHandler.sendMessage(mHandler.obtainMessage(10002, info.getState()));
                    isRender = false;
                } else {
                    mHandler.sendEmptyMessage(10001);
                }
            }
        }
        if (isRender) {
            // The H.264 path hands only the first buffer and len to the renderer. The U and V
            // buffers are used only by the YUV path.
            if (ConfigureModelImpl.isH264) {
                if (glFrameH264Render != null) {
                    glFrameH264Render.onFrame(termId, frame_i420Y, 0, len, width, height);
                }
            } else {
                if (glFrameRenderer != null) {
                    // The frame size is set before the plane data, on each frame.
                    glFrameRenderer.update(width, height, false);
                    glFrameRenderer.update(frame_i420Y, frame_i420U, frame_i420V);
                }
            }

        }
    }

    /**
     * Synchronized on the presenter, so only one frame is routed into the renderers at a time. Any
     * exception is logged here and does not reach the frame callback.
     */
    private synchronized void onRender(int termId, int frameType, GLFrameRenderer glFrameRenderer, GLFrameSurface glFrameSurface
            , GLH264FrameSurface glh264Surface, GLFrameH264Render glFrameH264Render
            , FrameLayout remoteNoImg, int width, int height, byte[] frame_i420Y, byte[] frame_i420U, byte[] frame_i420V, int len) {
        try {
            // Frames are drawn only for terminals with a selected big, small, shareOrVideoSmall or
            // delayed entry. Other terminals just get a log line.
            SelectVideo isCloseVideo = isCheckSelectVideoOpen(termId);

            if (isCloseVideo != null && isCloseVideo.getTermId() == termId) {
                if (ConfigureModelImpl.isH264) {
                    if ((glFrameH264Render != null) && (glh264Surface != null)) {
                        H264(termId, glh264Surface, glFrameH264Render, remoteNoImg, width, height, frame_i420Y, len);
                    } else {
                        log.E("onRenderCallBackCall...null...还没有创建");
                    }
                } else {
                    if (meetVideoModel.isAudioMeet()) {
                        renderNoImageGallery(glFrameSurface, glFrameRenderer, glh264Surface, remoteNoImg, false);
                        return;
                    }

                    if (glFrameRenderer != null && glFrameSurface != null) {
                        MemberInfo memberInfo = meetVideoModel.getMemberInfo(termId);
                        // Null member info is treated as camera on, and the frame is drawn.
                        if (memberInfo != null && !isAudionCamera(memberInfo.isIscamera_on())) {
                            renderNoImageGallery(glFrameSurface, glFrameRenderer, glh264Surface, remoteNoImg, false);
                        } else {
                            if (videoSenceModel.getVideoSenceMode() == 1 || videoSenceModel.getVideoSenceMode() == 4) {
                                if (videoSenceModel.getVideoSenceMode() == 1) {
                                    renderNoImageLarge(true);
                                }
                                if (videoSenceModel.getVideoSenceMode() == 4) {
                                    renderNoImageShare(true);
                                }
                                // Small-window terminals are sized from the measured size of the
                                // parent view. With no parent, the screen size is not updated. All
                                // other terminals use sw and sh.
                                if ((termId == videoSenceModel.getWatchSmallTermId()) || (termId == videoSenceModel.getSmallTermId())) {
                                    View smallfm = (View) glFrameSurface.getParent();
                                    if (smallfm != null) {
                                        int smW = smallfm.getMeasuredWidth();
                                        int smH = smallfm.getMeasuredHeight();
                                        glFrameRenderer.updateScreenData(smW, smH);
                                    }
                                } else {
                                    glFrameRenderer.updateScreenData(sw, sh);
                                }
                            } else {
                                if (videoSenceModel.getVideoSenceMode() == 2) {
                                    renderNoImageGallery(glFrameSurface, glFrameRenderer, glh264Surface, remoteNoImg, true);
                                    //如果父fm存在，则是它的尺寸，不存在则是默认的更改,只更新一次
                                    if (((View) glFrameSurface.getParent()) != null) {
                                        // In mode 2 the renderer gets 16 by 9, and only when the
                                        // surface has a parent.
                                        glFrameRenderer.updateScreenData(16, 9);
                                    }
                                }
                            }
                            glFrameRenderer.update(width, height, false);
                            // In shared-memory mode the planes come from the model buffer, not
                            // from the callback arrays.
                            if ((Configure.isShareMemory) && (meetVideoModel != null) && (meetVideoModel.getBufData() != null)) {
                                glFrameRenderer.updateBuf(meetVideoModel.getBufData().getyData(), meetVideoModel.getBufData().getuData(), meetVideoModel.getBufData().getvData());
                            } else {
                                glFrameRenderer.update(frame_i420Y, frame_i420U, frame_i420V);
                            }
                        }
                    } else {
                        //创建失败了，找到大流
                        if (videoSenceModel.getVideoSenceMode() == 1 || videoSenceModel.getVideoSenceMode() == 4) {
                            log.E("LargeVideoSceneonRender....setLarageSmallMember...创建主讲人/共享模式失败了");
                            // With no renderer or surface in modes 1 and 4, the frame is dropped
                            // and the large and small members are set again.
                            setLarageSmallMember();
                        }
                    }
                }
            } else {
                log.E("onRenderCallBackCall...GLFrameH264Render....没有选流....id: " + termId);
            }

        } catch (Exception e) {
            StringUtil.Exceptionex(TAG, "***onRender***Exception***", e);
        }
    }

    private void H264(int termId, final GLH264FrameSurface glh264Surface, final GLFrameH264Render glFrameH264Render, FrameLayout remoteNoImg, int width, int height, byte[] frame_i420Y, int length) {
        if (meetVideoModel.isAudioMeet()) {
            renderNoImageGallery(null, null, glh264Surface, remoteNoImg, false);
            return;
        }

        // Mirrors the YUV branch of onRender, but draws through the H.264 renderer with one buffer
        // and a length.
        if (glFrameH264Render != null && glh264Surface != null) {
            MemberInfo memberInfo = meetVideoModel.getMemberInfo(termId);
            if (memberInfo != null && !isAudionCamera(memberInfo.isIscamera_on())) {
                log.E("onRenderCallBackCall..H264..onFrame.....renderNoImageGallery :" + termId);
                renderNoImageGallery(null, null, glh264Surface, remoteNoImg, false);
            } else {
                if (videoSenceModel.getVideoSenceMode() == 1 || videoSenceModel.getVideoSenceMode() == 4) {
                    if (videoSenceModel.getVideoSenceMode() == 1) {
                        renderNoImageLarge(true);
                    }
                    if (videoSenceModel.getVideoSenceMode() == 4) {
                        renderNoImageShare(true);
                    }
                    if ((termId == videoSenceModel.getWatchSmallTermId()) || (termId == videoSenceModel.getSmallTermId())) {
                        int smW = 0, smH = 0;
                        View smallfm = (View) glh264Surface.getParent();
                        if (smallfm != null) {
                            smW = smallfm.getMeasuredWidth();
                            smH = smallfm.getMeasuredHeight();
                            glFrameH264Render.updateScreenData(smW, smH);
                        }
                    } else {
                        glFrameH264Render.updateScreenData(sw, sh);
                    }
                } else {
                    if (videoSenceModel.getVideoSenceMode() == 2) {
                        renderNoImageGallery(null, null, glh264Surface, remoteNoImg, true);
                        //如果父fm存在，则是它的尺寸，不存在则是默认的更改,只更新一次
                        if (((View) glh264Surface.getParent()) != null) {
                            glFrameH264Render.updateScreenData(16, 9);
                        }
                    }
                }
                glFrameH264Render.onFrame(termId, frame_i420Y, 0, length, width, height);
            }
        } else {
            //创建失败了,找到大流那一路。
            if (videoSenceModel.getVideoSenceMode() == 1 || videoSenceModel.getVideoSenceMode() == 4) {
                // The frame is dropped, and modes 1 and 4 set the large and small members again.
                setLarageSmallMember();
            }
        }

    }


    private void gelleryRender(int termId, int frameType, int width, int height, byte[] frame_i420Y, byte[] frame_i420U, byte[] frame_i420V, int len) {
        try {
            // The render entry list is re-read on each access. A null entry ends the search, and
            // only the first entry matching the terminal is drawn.
            if (mControlView.getRenderEntryList() != null) {
                int size = mControlView.getRenderEntryList().size();
                for (int i = 0; i < size; i++) {
                    RenderEntry entry = mControlView.getRenderEntryList().get(i);
                    if (entry == null) {
                        return;
                    }
                    if (entry.getTermId() == termId) {
                        onRender(termId, frameType, entry.getGlRenderer(), entry.getGlSurface(), entry.getGlh264Surface(), entry.getGlFrameH264Render(), entry.getRemoteNoImg(), width, height, frame_i420Y, frame_i420U, frame_i420V, len);
                        return;
                    }
                }
            }
        } catch (NullPointerException e) {
            StringUtil.Exceptionex(TAG, "***gelleryRender***NullPointerException", e);
        } catch (IndexOutOfBoundsException e) {
            StringUtil.Exceptionex(TAG, "***gelleryRender***IndexOutOfBoundsException", e);
        }
    }

    @Override
    public void onRenderCallBack(int termId, int frameType, int iDataType, byte[] frame_i420Y, byte[] frame_i420U, byte[] frame_i420V, int width, int height, int length) {
        if (ConfigureModelImpl.isH264) {
            // With H.264 enabled, only callbacks whose data type is 0x06 go further. Every other
            // callback is dropped before any bookkeeping.
            if (iDataType != 0x06) {
                return;
            }
        }
        // Delay cleanup and the render bookkeeping run for every accepted frame, before the member
        // list check. They run even when nothing is drawn.
        closeDelayVideo(termId);
        meetVideoModel.setOnRenderCallBack(termId, frameType);

        // When the first frame from the pending speaker id arrives and that id is not yet the
        // large one, the previous large stream is closed unless it is the local terminal. Then the
        // speaker is promoted, the small slot is set to the local terminal, and the pending id is
        // reset to 0 so this runs only once.
        if (videoSenceModel.getLargeSpeakId() == termId) {
            if (videoSenceModel.getLargeSpeakId() != videoSenceModel.getLargeTermId()) {
                //打开了一路流，但不属于主讲人流畅。需要先关掉之前的大视频。重新赋值
                if (videoSenceModel.getLargeTermId() != meetVideoModel.getCurrentTermId()) {
                    //不是自己那就得关闭,
                    if (videoSenceModel.getVideoSenceMode() == 1) {
                        closeRemoteVideo(videoSenceModel.getLargeTermId());
                    } else {
                        closeRemoteBigVideo(videoSenceModel.getLargeTermId());
                    }

                }
                setLargeSenceTermId(videoSenceModel.getLargeSpeakId());
                videoSenceModel.setSmallTermId(meetVideoModel.getCurrentTermId());
                setLarageSmallMember();  //设置主讲人
                videoSenceModel.setLargeSpeakId(0);
            }
        }

        // With no member list, the frame is not drawn.
        if (meetVideoModel.getMemberInfoList() == null) {
            return;
        }
        if (videoSenceModel.getVideoSenceMode() == 4) {
            // In mode 4, frame type 4 from the watched share terminal goes to the share renderer.
            // Other frame types from the watched small terminal go to the small window.
            if ((frameType == 4) && (videoSenceModel.getWatchShareTermId() == termId)) {
                //共享图像
                renderShare(termId, mControlView.getWatchShareRenderer(), mControlView.getWatchShareSurface(), mControlView.getWatchShareH264Surface(), mControlView.getWatchShareH264Renderer(), width, height, frame_i420Y, frame_i420U, frame_i420V, length);
            } else {
                if ((frameType != 4) && (videoSenceModel.getWatchSmallTermId() == termId)) {
                    //显示小流区域
                    onRender(termId, frameType, mControlView.getWatchSmallRenderer(), mControlView.getWatchSmallSurface(), mControlView.getWatchSmallH264Surface(), mControlView.getWatchSmallH264Renderer(), mControlView.getWatchSmallNoImg(), width, height, frame_i420Y, frame_i420U, frame_i420V, length);

                }
            }
        } else {

            // In mode 1 the large and small terminal ids both draw into the same large renderer
            // set.
            if (videoSenceModel.getVideoSenceMode() == 1) {
                if (termId == videoSenceModel.getLargeTermId()) {
                    onRender(termId, frameType, mControlView.getLargeGlFrameRenderer(), mControlView.getLargeGlFrameSurface(), mControlView.getLargeGlH264FrameSurface(), mControlView.getLargeGlH264FrameRenderer(), mControlView.getLargeFrameNoImg(), width, height, frame_i420Y, frame_i420U, frame_i420V, length);
                } else if (termId == videoSenceModel.getSmallTermId()) {
                    onRender(termId, frameType, mControlView.getLargeGlFrameRenderer(), mControlView.getLargeGlFrameSurface(), mControlView.getLargeGlH264FrameSurface(), mControlView.getLargeGlH264FrameRenderer(), mControlView.getLargeFrameNoImg(), width, height, frame_i420Y, frame_i420U, frame_i420V, length);
                }
            } else {
                // Mode 2 ignores frame type 4. Other modes draw nothing.
                if (videoSenceModel.getVideoSenceMode() == 2 && frameType != 4) {
                    gelleryRender(termId, frameType, width, height, frame_i420Y, frame_i420U, frame_i420V, length);
                }
            }
        }

    }


    @Override
    public int getHeightSmallVideo() {
        return mControlView.getHeightSmallVideo();
    }

    @Override
    public int getWidthSmallVideo() {
        return mControlView.getWidthSmallVideo();
    }


}
