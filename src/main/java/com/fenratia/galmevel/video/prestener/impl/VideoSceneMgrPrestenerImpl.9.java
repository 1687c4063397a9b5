package com.fenratia.galmevel.video.prestener.impl;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.event.SceneModeEvent;
import com.fenratia.galmevel.video.h264.GLH264FrameSurface;
import com.fenratia.galmevel.video.model.ICameraModel;
import com.fenratia.galmevel.video.model.IMeetVideoModel;
import com.fenratia.galmevel.video.model.ISharePicModel;
import com.fenratia.galmevel.video.model.IVideoSenceModel;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.entry.SelectVideo;
import com.fenratia.galmevel.video.model.impl.ConfigureModelImpl;
import com.fenratia.galmevel.video.prestener.IVideoSceneMgrPrestener;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.view.IVideoView;
import com.fenratia.galmevel.video.widget.view.IVideoSceneMgr;
import com.fenratia.galmevel.video.widget.view.ScrollLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import org.fenratia.pub.PubLogUtil;
import org.fenratia.galmevel.entry.TermInfo;
import org.fenratia.srpass.render.GLFrameRenderer;
import org.fenratia.srpass.render.GLFrameSurface;

/**
 * 对场景进行管理
 */

public class VideoSceneMgrPrestenerImpl implements IVideoSceneMgrPrestener, Observer {
    private String TAG;
    private SRLog log;
    private Context context;
    private IVideoView videoView;
    private IVideoSceneMgr mControlView;
    private GLFrameRenderer watchShareRenderer;

    //获取模型分布
    private IMeetVideoModel meetVideoModel;
    private IVideoSenceModel videoSenceModel;
    private ISharePicModel sharePicModel;
    private ICameraModel cameraModel;

    private Handler mHandler;
    private SelectVideo openSelectVideo;//打开的视频
    private SelectVideo openVideo;//当前选流的视频
    /**
     * true while drawing is paused (during rotation), false when it should resume.
     */
    private boolean isStartOrStopRender;
    private ScrollLayout mScrollLayout;

    /**
     * 打开当前页的视频
     */
    private void openPageVideoList(List<MemberInfo> memberInfos) {
        try {
            log.E("openPageVideoList.............");
            if (memberInfos == null) {
                return;
            }
            List<TermInfo> list = new ArrayList<TermInfo>();
            int length = memberInfos.size();
            int currentIndex = mScrollLayout.getCurScreen();
            if (currentIndex <= 1) {
                return;
            }
            // Screens 0 and 1 are not member pages, so the member page is the screen index minus
            // 2. Each page holds 3 members: screen 3 gives page 1, which covers members 3 to 5
            // (curIndex 3, endIndex 6).
            int currentIndex_temp = currentIndex - 2;//当前页
            int curIndex = currentIndex_temp * 3;
            int endIndex = curIndex + 3;

            if (curIndex != 0 && curIndex > 0) {
                // For members on earlier pages, a close request is queued for each one that still
                // has a selected stream.
                for (int i = 0; i < curIndex; i++) {
                    if (i < length) {
                        MemberInfo memberInfo = memberInfos.get(i);
                        if (memberInfo != null) {
                            SelectVideo selectVideo = isCheckSelectVideoOpen(memberInfo.getTermid());
                            if (selectVideo != null) {
                                TermInfo info = new TermInfo();
                                info.setTermid(memberInfo.getTermid());
                                info.setVideoType(closeType);
                                list.add(info);
                            }
                        }
                    }
                }
            }

            // Starts at the first member of the page. Stops at endIndex or at the end of the list,
            // whichever comes first, so a short last page opens fewer than 3.
            for (; curIndex < length; curIndex++) {
                if (curIndex < endIndex) {
                    {
                        MemberInfo memberInfo = memberInfos.get(curIndex);
                        // The local terminal is never requested, and a member whose small stream
                        // is already open is skipped.
                        if (memberInfo != null && memberInfo.getTermid() != meetVideoModel.getCurrentTermId()) {
                            if (!isSelectVideo(isCheckVideoOpen(memberInfo.getTermid(), ConfigureModelImpl.selectVideoType.videoSmallType))) {
                                log.E("openPageVideoList.....打开流（当前页）........getTermid:" + memberInfo.getTermid());
                                TermInfo info = new TermInfo();
                                info.setTermid(memberInfo.getTermid());
                                info.setVideoType(ConfigureModelImpl.selectVideoType.videoSmallType);
                                list.add(info);
                            }
                        }
                    }
                } else {
                    break;
                }
            }

            // For members after the page, a close request is queued for each one that still has a
            // selected stream.
            if (endIndex < length) {
                int mincolsecount = endIndex;
                for (; mincolsecount < length; mincolsecount++) {
                    MemberInfo memberInfo = memberInfos.get(mincolsecount);
                    if (memberInfo != null) {
                        SelectVideo selectVideo = isCheckSelectVideoOpen(memberInfo.getTermid());
                        if (selectVideo != null) {
                            TermInfo info = new TermInfo();
                            info.setTermid(memberInfo.getTermid());
                            info.setVideoType(closeType);
                            list.add(info);
                        }
                    }
                }
            }
            // All opens and closes go out in one request. If nothing changed, the list is empty
            // and requestSelectVideo sends nothing.
            requestSelectVideo(list);

            log.E("openPageVideoList.............end");
        } catch (NullPointerException e) {
            StringUtil.Exceptionex(TAG, "***openPageVideoList***NullPointerException", e);
        } catch (IndexOutOfBoundsException e) {
            StringUtil.Exceptionex(TAG, "***openPageVideoList***IndexOutOfBoundsException", e);
        }
    }

    /**
     * Video type sent when a stream is to be closed.
     */
    int closeType;

    //关闭延时关闭流
    private void closeDelayVideo(int termId) {
        try {
            List<SelectVideo> mlist = meetVideoModel.getSelectVideoList();
            if (mlist != null && mlist.size() > 0) {
                int size = mlist.size();
                for (int i = 0; i < size; i++) {
                    SelectVideo selectVideo = mlist.get(i);
                    if (selectVideo != null) {
                        // Only the first entry for termId that has a replacement term is handled,
                        // because of the break below.
                        if (selectVideo.getTermId() == termId && selectVideo.getReplaceterid() != 0) {
                            log.E("closeDelayVideo...关闭delay Replace流termid:" + selectVideo.getReplaceterid());
                            List<TermInfo> list = new ArrayList<TermInfo>();
                            TermInfo info = new TermInfo();
                            info.setTermid(selectVideo.getReplaceterid());
                            info.setVideoType(closeType);
                            list.add(info);
                            requestSelectVideo(list);
                            // Resetting the replacement to 0 stops a later call from closing the
                            // same stream again.
                            selectVideo.setReplaceterid(0);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            StringUtil.Exceptionex(TAG, "***closeDelayVideo***Exception***", e);
        }
    }

    private void requestSelectVideo(List<TermInfo> list) {
        // In an audio meeting no stream selection is ever sent.
        if (meetVideoModel.isAudioMeet()) {
            return;
        }
        if (list != null && list.size() > 0) {
            log.E("。。requestSelectRemoteVideo......准备选流");
            // The request goes out first, then the same list is stored as the current selection.
            // After that the render callback is reset with (0, 0).
            meetVideoModel.requestSelectRemoteVideo(list);
            meetVideoModel.setSelectVideoList(list);
            log.E("。。requestSelectRemoteVideo......选流...end");
            meetVideoModel.setOnRenderCallBack(0, 0);
        }
    }

    private void setLockOrSpeakSelect(int termId, boolean isAdd) {
        // Term id 0 is ignored in every mode.
        if (termId == 0) {
            return;
        }
        log.E("SRVideoActivity...setLockOrSpeakSelect...openId：" + termId + " currentId:" + meetVideoModel.getCurrentTermId() + " isCamera:" + isAdd);
        if (videoSenceModel.getVideoSenceMode() == 1) {
            // The previous large term is read before setLargeSenceTermId changes it. The close and
            // delay calls below need this old id.
            int currentLargeSenceTermId = videoSenceModel.getLargeTermId();
            // isAdd false means the term joined by microphone: it goes to the large area whether
            // or not its camera is on.
            if (!isAdd) {
                //加入的是麦克风
                //把这个Term显示到大屏区域，本地Terminal显示在缩略图；其余视频关闭
                setLargeSenceTermId(termId);
                //设置小屏号
                if (termId != meetVideoModel.getCurrentTermId()) {
                    videoSenceModel.setSmallTermId(meetVideoModel.getCurrentTermId());
                }
                //设置大小屏成员信息
                setLarageSmallMember();

                // The previous large stream is closed unless it was the local terminal.
                if (currentLargeSenceTermId != meetVideoModel.getCurrentTermId()) {
                    closeRemoteVideo(currentLargeSenceTermId);
                }
            } else {
                //加入的是视频。判断是不是本地的流
                //不是。判断当前的大屏LargeSenceTermId不是本地的。那么打开加入的Termid流；否则不做处理。
                if (termId == meetVideoModel.getCurrentTermId()) {
                    //把这个Term显示到大屏区域，其余视频关闭
                    setLargeSenceTermId(termId);
                    //设置大小屏成员信息
                    setLarageSmallMember();
                    // The local terminal became large, so only the low remote streams are kept and
                    // the others are closed.
                    openLowRemoteCloseOtherVideo(0, 0);

                } else {
                    //判断LargeSenceTermId
                    log.E("SRVideoActivity..setLockOrSpeakSelect...LargeTermId:" + videoSenceModel.getLargeTermId());
                    // If the term is already the large one, nothing is changed.
                    if (termId != videoSenceModel.getLargeTermId()) {
                        //不相等
                        boolean isCamera_on = meetVideoModel.getIsCamera_on(termId);
                        log.E("SRVideoActivity..openHighRemoteCloseOtherVideo...........openId:" + termId + "  相机的状态.." + isCamera_on);
                        // In an audio meeting this is always false, so the voice-only branch runs.
                        if (isAudionCamera(isCamera_on)) {
                            //开视频
                            //把这个Term显示到大屏区域，本地Terminal显示在缩略图；其余视频关闭
                            setLargeSenceTermId(termId);
                            //设置小屏号
                            if (termId != meetVideoModel.getCurrentTermId()) {
                                videoSenceModel.setSmallTermId(meetVideoModel.getCurrentTermId());
                            }
                            //设置大小屏成员信息
                            setLarageSmallMember();

                            // Passes the previous large term so its stream can be handled after
                            // the new high stream opens.
                            openAndDelayHighRemoteVideo(termId, currentLargeSenceTermId, true);
                        } else {
                            //开语音的情况下
                            //把这个Term显示到大屏区域，本地Terminal显示在缩略图；其余视频关闭
                            setLargeSenceTermId(termId);
                            //设置小屏号
                            if (termId != meetVideoModel.getCurrentTermId()) {
                                videoSenceModel.setSmallTermId(meetVideoModel.getCurrentTermId());
                            }
                            //设置大小屏成员信息
                            setLarageSmallMember();

                            //关闭远程Video
                            if (currentLargeSenceTermId != meetVideoModel.getCurrentTermId()) {
                                closeRemoteVideo(currentLargeSenceTermId);
                            }
                        }
                    }
                }
            }
        } else {//其他模式
            PubLogUtil.writeToFile(TAG, "SRVideoActivity..setLockOrSpeakSelect..其他模式(为了显示绿色的标记)。。openId：" + termId);
            if (videoSenceModel.getVideoSenceMode() == 2 || videoSenceModel.getVideoSenceMode() == 3) {
                //画廊模式
                //把这个Term显示到大屏区域，本地Terminal显示在缩略图；其余视频关闭
                setLargeSenceTermId(termId);
                //设置小屏号
                if (termId != meetVideoModel.getCurrentTermId()) {
                    videoSenceModel.setSmallTermId(meetVideoModel.getCurrentTermId());
                }
                //设置大小屏成员信息
                setLarageSmallMember();
                if (mControlView.isWatchShareSenceMode()) {
                    //设置观看共享的小屏id
                    setWatchShareSmall(termId);
                }
                log.E("SRVideoActivity..setLockOrSpeakSelect...GALLARY_MODE");
            } else if (videoSenceModel.getVideoSenceMode() == 4) {
                // Mode 4 only acts on remote terms. Selecting the local terminal changes nothing.
                if (termId != 0) {
                    if (termId != meetVideoModel.getCurrentTermId()) {
                        setWatchShareSmall(termId);
                        setLarageSmallMember();
                        openLowRemoteCloseOtherVideo(termId, 0);
                    }
                }
            }
        }
    }

    //旋转过程中暂停绘制，旋转结束后恢复绘制
    private void stopOrStartRender(boolean isClear) {
        // true pauses drawing (during rotation) and false resumes it. Renderers that are null or
        // not in use are skipped.
        if (isStartOrStopRender) {
            // The large renderer is only paused or resumed in scene mode 1.
            if (mControlView.getLargeGlFrameRenderer() != null && videoSenceModel.getVideoSenceMode() == 1) {
                mControlView.getLargeGlFrameRenderer().stopOrStartDraw(true, isClear);
            }
            if (mControlView.isWatchShareSenceMode()) {
                log.E("ROTATION_CHANGE_SCREEN..旋转过程中");
                if (mControlView.getWatchShareRenderer() != null) {
                    mControlView.getWatchShareRenderer().stopOrStartDraw(true, isClear);
                }
                if (mControlView.getWatchSmallRenderer() != null && mControlView.isWatchSmallVideo()) {
                    mControlView.getWatchSmallRenderer().stopOrStartDraw(true, isClear);
                }
            }
            // Only the pause path sets the shot-screen flag. The resume path does not reset it.
            if (mControlView.isShareOwnSenceMode()) {
                sharePicModel.setShotScreen(1);
            }
        } else {
            if (mControlView.getLargeGlFrameRenderer() != null && videoSenceModel.getVideoSenceMode() == 1) {
                log.E("ROTATION_CHANGE_SCREEN..旋转结束(主讲人模式下)");
                mControlView.getLargeGlFrameRenderer().stopOrStartDraw(false, isClear);
                int largeTermId = videoSenceModel.getLargeTermId();
                int currentTermId = meetVideoModel.getCurrentTermId();
                MemberInfo memberInfo = meetVideoModel.getMemberInfo(largeTermId);
                // After rotation, a remote large term whose camera is off gets the default image
                // again instead of its video.
                if (largeTermId != 0 && largeTermId != currentTermId && memberInfo != null
                        && !memberInfo.isIscamera_on()) {
                    log.E("ROTATION_CHANGE_SCREEN..旋转结束(主讲人模式下,大屏显示默认图片)");
                    renderNoImageLarge(false);
                }
            }
            if (mControlView.isWatchShareSenceMode()) {
                log.E("ROTATION_CHANGE_SCREEN..旋转结束(观看者共享模式)");
                if (mControlView.getWatchShareRenderer() != null) {
                    mControlView.getWatchShareRenderer().stopOrStartDraw(false, isClear);
                }
                if (mControlView.getWatchSmallRenderer() != null && mControlView.isWatchSmallVideo()) {
                    mControlView.getWatchSmallRenderer().stopOrStartDraw(false, isClear);
                }
            }
        }
    }

    private boolean isAudionCamera(boolean isCamera_on) {
        // Forces "camera off" in an audio meeting, whatever the member reports.
        if (meetVideoModel.isAudioMeet()) {
            return false;
        }
        return isCamera_on;
    }

    private MemberInfo setAudioSmallMemberInfo(MemberInfo memberInfo) {
        // Returns null in an audio meeting, so no small-view member is shown.
        if (meetVideoModel.isAudioMeet()) {
            return null;
        }
        return memberInfo;
    }

    private void renderNoImageLarge(boolean isHide) {
        // The change is posted to mHandler, which carries out the view update; isHide travels as
        // the message object.
        mHandler.sendMessage(mHandler.obtainMessage(102, isHide));
    }

    private void renderNoImageShare(boolean isHide) {
        mHandler.sendMessage(mHandler.obtainMessage(103, isHide));
    }

    private void renderNoImageGallery(GLFrameSurface glFrameSurface, GLFrameRenderer renderer, GLH264FrameSurface glh264FrameSurface, FrameLayout frameLayout, boolean isHide) {
        try {
            // true draws the stream, false shows the default image.
            if (isHide) {
                renderGalleryRender(glFrameSurface, renderer, glh264FrameSurface, frameLayout);
            } else {
                renderGalleryNoImage(glFrameSurface, renderer, glh264FrameSurface, frameLayout);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void renderGalleryNoImage(GLFrameSurface mGlFrameSurface, GLFrameRenderer glFrameRenderer, GLH264FrameSurface glh264FrameSurface, FrameLayout mFrameLayout) {
        try {
            // With H264 the H264 surface is posted. Otherwise the GL renderer is paused first so
            // it stops drawing under the default image.
            if (ConfigureModelImpl.isH264) {
                mHandler.sendMessage(mHandler.obtainMessage(110, glh264FrameSurface));
            } else {
                if (glFrameRenderer != null) {
                    glFrameRenderer.stopOrStartDraw(true, false);
                }
                mHandler.sendMessage(mHandler.obtainMessage(110, mGlFrameSurface));
            }
            // The frame layout message is posted in both paths, after the surface message.
            mHandler.sendMessage(mHandler.obtainMessage(111, mFrameLayout));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void renderGalleryRender(GLFrameSurface glFrameSurface, GLFrameRenderer renderer, GLH264FrameSurface mGlh264FrameSurface, FrameLayout frameLayout) {
        try {
            if (ConfigureModelImpl.isH264) {
                mHandler.sendMessage(mHandler.obtainMessage(112, mGlh264FrameSurface));
            } else {
                if (renderer != null) {
                    // The GL renderer is resumed before the surface is posted to be shown again.
                    renderer.stopOrStartDraw(false, false);
                }
                mHandler.sendMessage(mHandler.obtainMessage(112, glFrameSurface));
            }
            mHandler.sendMessage(mHandler.obtainMessage(113, frameLayout));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPauseCloseRemoteSelect() {
    }

    @Override
    public void onResumeOpenRemoteSelect() {
    }

    //分享
    private MemberInfo getWatchShareMemberInfo(int watchShareTermId) {
        if (watchShareTermId == 0)
            return null;
        // If no member matches, whatever getSpecialTypeMemberInfo returns is the result, whether
        // or not its term id matches.
        MemberInfo memberInfo = meetVideoModel.getMemberInfo(watchShareTermId);
        //特殊处理，有些模式下不正常显示（包含本地的在演讲模式）
        if (memberInfo == null) {
            memberInfo = meetVideoModel.getSpecialTypeMemberInfo();
            if (memberInfo != null && memberInfo.getTermid() == watchShareTermId)
                return memberInfo;
        }
        return memberInfo;
    }

    @Override
    public void clearData() {
        try {
            PubLogUtil.writeToFile(TAG, "VideoSceneMgrPrestenerImpl.....clearData...............");

            // Unregistered first so no scene-mode event reaches this object while its data is
            // being torn down.
            SceneModeEvent.getInstance().deleteObserver(this);

            mControlView.clearLargeCamera();
            videoSenceModel.clear();
            //清除管理类的数据
            meetVideoModel.clear();
            //摄像头
            cameraModel.clear();
            //改变场景模式
            removeAllModeSence();
            //清除View在该类的数据
            mControlView.clearData();
            mScrollLayout.removeAllViews();

            if (watchShareRenderer != null) {
                // Set to null after freeing so a second clearData does not free it again.
                watchShareRenderer.freeRender();
                watchShareRenderer = null;
            }
            if (mHandler != null) {
                // Drops queued render messages so none of them touch views after the clear.
                mHandler.removeCallbacksAndMessages(null);
            }
            context = null;
            videoView = null;
            openSelectVideo = null;
            openVideo = null;
        } catch (NullPointerException e) {
            StringUtil.Exceptionex(TAG, "***clearData***NullPointerException***", e);
        }
    }
}
