package com.fenratia.galmevel.video.prestener.impl;
import android.view.View;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.model.ICameraModel;
import com.fenratia.galmevel.video.model.ILocalControlModel;
import com.fenratia.galmevel.video.model.IMeetVideoModel;
import com.fenratia.galmevel.video.model.IVideoSenceModel;
import com.fenratia.galmevel.video.model.entry.LCameraEntry;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.entry.RenderEntry;
import com.fenratia.galmevel.video.model.entry.SelectVideo;
import com.fenratia.galmevel.video.model.impl.ConfigureModelImpl;
import com.fenratia.galmevel.video.prestener.IVideoSceneMgrPrestener;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;
import com.fenratia.galmevel.video.view.IVideoView;
import com.fenratia.galmevel.video.widget.view.IVideoSceneMgr;
import com.fenratia.galmevel.video.widget.view.ScrollLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import org.fenratia.pub.PubLogUtil;
import org.fenratia.galmevel.entry.TermInfo;
import org.fenratia.galmevel.sdk.GalmeVel;

/**
 * Presenter for the meeting video scenes. It adds and removes gallery pages, refreshes gallery
 * tiles, and builds the open and close lists for remote video streams.
 */
public class VideoSceneMgrPrestenerImpl implements IVideoSceneMgrPrestener,Observer {
    private IVideoSceneMgr mControlView;
    private IMeetVideoModel meetVideoModel;
    private IVideoView videoView;
    private IVideoSenceModel videoSenceModel;
    private ICameraModel cameraModel;
    private SRLog log;
    /**
     * Video type put on every close request; it is also what isSelectVideo treats as closing.
     */
    int closeType;
    /**
     * Delay flag that, together with closeType, marks a selection as pending close.
     */
    int delayFlag_1;
    private String TAG;
    private ScrollLayout mScrollLayout; //屏幕布局
    private ILocalControlModel localControlModel;


    /**更新画廊模式界面**/
    private void updateGalleryMRenderListToHandler() {
        try {
            List<LCameraEntry> myRenderEntryList = mControlView.getMyRenderEntryList();
            if (myRenderEntryList == null || myRenderEntryList.size() <= 0) {
                PubLogUtil.writeToFile(TAG, "updateGalleryMRenderListToHandler......getMyRenderEntryList is null.....");
                return;
            }
            // Only the first entry is used; it is the tile of the current member.
            LCameraEntry renderEntry = myRenderEntryList.get(0);
            MemberInfo mMemberInfo = meetVideoModel.getCurrentMemberInfo();
            if (mMemberInfo == null || renderEntry == null) {
                PubLogUtil.writeToFile(TAG, "updateGalleryMRenderListToHandler......is null.....");
                return;
            }
            //2.显示名称
            if (renderEntry.getNameLayout() != null && renderEntry.getNameLayout().getVisibility() != View.VISIBLE) {
                renderEntry.getNameLayout().setVisibility(View.VISIBLE);
            }
            //3.麦克风
            if (localControlModel.getMicState()) {//打开
                renderEntry.getMicAudioBtn().setVisibility(View.VISIBLE);
            } else {
                renderEntry.getMicAudioBtn().setVisibility(View.GONE);
            }
            //5.更新主控、主持人背景图
            videoView.updateGalleryMasterBg(renderEntry.getmLayout(),mMemberInfo.getTermid(),getGrallyLockId());
            //6.显示号码，名称
            renderEntry.getTermName().setText(mMemberInfo.getTername());
            renderEntry.getTermid().setText(String.valueOf(mMemberInfo.getTermid()));
            //7.是否显示默认图片
            if (cameraModel.getOpenOrCloseCamera()) {//关闭
                if (renderEntry.getDefaultPic().getVisibility() != View.VISIBLE) {
                    renderEntry.getDefaultPic().setVisibility(View.VISIBLE);
                }
                if(TvToolsUtil.isUsbCamera()){
                    if (renderEntry.getGlSurfaceView() != null && renderEntry.getGlSurfaceView().getVisibility() != View.INVISIBLE) {
                        renderEntry.getGlSurfaceView().setVisibility(View.INVISIBLE);
                    }
                }else{
                    if (renderEntry.getCameraGLSurfaceView() != null && renderEntry.getCameraGLSurfaceView().getVisibility() != View.INVISIBLE) {
                        renderEntry.getCameraGLSurfaceView().setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                if (renderEntry.getDefaultPic().getVisibility() != View.GONE) {
                    renderEntry.getDefaultPic().setVisibility(View.GONE);
                }
                if(TvToolsUtil.isUsbCamera()){
                    if (renderEntry.getGlSurfaceView() != null && renderEntry.getGlSurfaceView().getVisibility() != View.VISIBLE) {
                        renderEntry.getGlSurfaceView().setVisibility(View.VISIBLE);
                    }
                }else{
                    if (renderEntry.getCameraGLSurfaceView() != null && renderEntry.getCameraGLSurfaceView().getVisibility() != View.VISIBLE) {
                        renderEntry.getCameraGLSurfaceView().setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }



    //获取画廊需要锁定的Id
    private int getGrallyLockId() {
        int lock_termId = 0;
        if (mControlView.isWatchShareSenceMode()) {//共享状态
            int lockId = meetVideoModel.getLockId();
            int currentTermId = meetVideoModel.getCurrentTermId();
            if (lockId != 0 && currentTermId != 0 && lockId == currentTermId) {//主控本人锁定
                lock_termId = lockId;
            } else {
                lock_termId = videoSenceModel.getWatchSmallTermId();//观看小流的termid
            }
            log.E("SRVideoActivity...getGrallyLockId...lockId:" + lockId + "  currentTermId:" + currentTermId + "  lock_termId:" + lock_termId);
        } else {
            if (isChangeLarageSmall()) {//大小屏切换了
                lock_termId = videoSenceModel.getSmallTermId();
            } else {
                lock_termId = videoSenceModel.getLargeTermId();
            }
        }
        return lock_termId;
    }


    //画廊模式增加参会人
    private void addGarraySenceItem() {
        log.E("addGarraySenceItem....画廊模式增加参会人");
        List<MemberInfo> currentMemberList = meetVideoModel.getRemoveSelfMemberList();
        if (currentMemberList == null || currentMemberList.size() <= 0) {

            return;
        }
        int addPageNum = meetVideoModel.getTermPageNum();
        // The page number comes from the model, and the returned view, if any, is appended as a
        // new page of the scroll layout.
        View currentView = mControlView.addGarraySenceItem(meetVideoModel.getCurrentMemberInfo(), currentMemberList.size(), addPageNum);
        if (currentView != null) {
            mScrollLayout.addView(currentView);
        }
        int sence = videoSenceModel.getVideoSenceMode();
        // The gallery is refreshed only while the scene mode is 2.
        if (sence == 2) {//画廊
            setUpdateGalleryModeSence(true);
        }
    }


    /**画廊模式删除参会人*/
    private void removeGarraySenceItem(int leaveId) {
        try {
            log.E("updateVideoModeSence....removeGarraySenceItem....leaveId:" + leaveId);
            List<MemberInfo> currentMemberList = meetVideoModel.getRemoveSelfMemberList();
            if (currentMemberList == null || currentMemberList.size() <= 0) {

                return;
            }
            if (mScrollLayout == null) {
                return;
            }
            int shouldMemberSize = currentMemberList.size();
            log.E("updateVideoModeSence....removeGarraySenceItem...size:" + shouldMemberSize);
            mControlView.isWatchShareSenceMode();
            // With fewer than two members left in getRemoveSelfMemberList, the whole gallery is
            // taken down instead of removing one item.
            if (shouldMemberSize < 2) {//由宫格模式变为了其它模式
                removeGarrayModeSence();
                return;
            }
            int pageNum = meetVideoModel.getTermPageNum();
            log.E("updateVideoModeSence....removeGarraySenceItem...pageNum:" + pageNum + " leaveId: " + leaveId);
            PubLogUtil.writeToFile(TAG, "....removeGarraySenceItem...leaveId:" + leaveId + " size: " + shouldMemberSize + " pageNum:" + pageNum);
            View currentView = null;
            // When the current screen is not the last page, the leaving member's order is updated
            // before the item is removed. The view removal below works from that updated order.
            if (mScrollLayout.getCurScreen() != mScrollLayout.getChildCount() - 1) {
                PubLogUtil.writeToFile(TAG, "....removeGarraySenceItem..不是最后一页");
                updateCurrentGalleryLeavId(leaveId);
            }
            currentView = mControlView.removeGarraySenceItem(meetVideoModel.getCurrentMemberInfo(), leaveId, shouldMemberSize, pageNum);
            if (currentView != null) {
                mScrollLayout.removeView(currentView);
            }
            int modelSence = videoSenceModel.getVideoSenceMode();
            //删除画廊参会人
            if (modelSence == 2) {//画廊
                setUpdateGalleryModeSence(true);
            }
        } catch (Exception e) {
            StringUtil.Exceptionex(TAG, "***removeGarraySenceItem***Exception***", e);
        }

    }

    //更新画廊当前页提前LeaveID
    private void updateCurrentGalleryLeavId(int leaveId) {
        try {
            List<MemberInfo> totalsortLists = videoSenceModel.getGalleryTermIdSortList();
            if (totalsortLists == null || totalsortLists.size() <= 0) {
                return;
            }
            List<MemberInfo> sortList = mControlView.getGarrayCurPageMembers(totalsortLists);
            if (sortList == null) {
                return;
            }
            int num = sortList.size();
            for (int i = 0; i < num; i++) {
                MemberInfo memberInfo = sortList.get(i);
                if (memberInfo == null) {
                    continue;
                }
                log.E("当前显示的参会人：" + memberInfo.getTername() + " : " + memberInfo.getTermid());
                if (leaveId == memberInfo.getTermid()) {//是当前页的，离开一个人
                    Integer order = memberInfo.getOrder();
                    meetVideoModel.updateOrderLeaveId(order, sortList);
                    return;
                }
            }
        } catch (NullPointerException e) {
            StringUtil.Exceptionex(TAG, "***updateCurrentGalleryLeavId***NullPointerException***", e);
        } catch (IndexOutOfBoundsException e){
            StringUtil.Exceptionex(TAG, "***updateCurrentGalleryLeavId***IndexOutOfBoundsException***", e);
        }

    }

    //更新画廊参会人
    private void updateGalleryRenderListToHandler() {
        try {
            List<MemberInfo> totalsortLists = videoSenceModel.getGalleryTermIdSortList();
            if (totalsortLists == null || totalsortLists.size() <= 0) {
                log.E("updateGalleryRenderList....totalsortLists。。null");
                PubLogUtil.writeToFile(TAG, "updateGalleryRenderListToHandler...totalsortLists is null.....");
                return;
            }
            List<MemberInfo> sortList = mControlView.getGarrayCurPageMembers(totalsortLists);
            if (sortList == null || sortList.size() <= 0) {
                log.E("updateGalleryRenderList....。sortList...null");
                PubLogUtil.writeToFile(TAG, "updateGalleryRenderListToHandler...currntPageMembers is null.....");
                return;
            }
            List<RenderEntry> mRenderEntryList = mControlView.getRenderEntryList();
            if (mRenderEntryList == null || mRenderEntryList.size() <= 0) {
                log.E("....updateGalleryRenderList。RenderEntryList...null");
                PubLogUtil.writeToFile(TAG, "updateGalleryRenderListToHandler...RenderEntryList is null.....");
                return;
            }
            int num = sortList.size();
            int galleryItem = mRenderEntryList.size();
            log.E("....updateGalleryRenderList。。当前页item：" + galleryItem + "  当前参会人size: " + num);
            // Members and render entries are paired by index. If the counts differ, no tile on the
            // page is updated.
            if (num != galleryItem) {
                log.E("updateGalleryRenderList..当前页的item与人不相等");
                PubLogUtil.writeToFile(TAG, "updateGalleryRenderListToHandler...当前页的item与人不相等.....");
                return;
            }
            for (int i = 0; i < num; i++) {
                MemberInfo memberInfo = sortList.get(i);
                RenderEntry renderEntry = mRenderEntryList.get(i);
                // A null member or entry stops the loop, so the tiles after it keep their old
                // names and ids.
                if (memberInfo == null || renderEntry == null) {
                    return;
                }
                log.E("updateGalleryRenderList....memberInfo。。getTermid:" + memberInfo.getTermid() + " ..getTername: " + memberInfo.getTername() + "  isIscamera_on: " + memberInfo.isIscamera_on());
                if (!isAudionCamera(memberInfo.isIscamera_on())) {
                    renderGalleryNoImage(renderEntry.getGlSurface(), renderEntry.getGlRenderer(), renderEntry.getGlh264Surface(), renderEntry.getRemoteNoImg());
                }
                videoView.updateGalleryMicImg(renderEntry, memberInfo);
                log.E("updateGalleryRenderList..memberInfo.getTermid()" + memberInfo.getTermid() + "  getGrallyLockId:" + getGrallyLockId());
                videoView.updateGalleryMasterBg(renderEntry.getMasterBg(), memberInfo.getTermid(),getGrallyLockId());
                renderEntry.getTvTermName().setText(memberInfo.getTername());
                renderEntry.getTvTermId().setText(String.valueOf(memberInfo.getTermid()));
                // The term id and name are also stored on the entry, besides the text views, so
                // the tile can later be matched to its member.
                renderEntry.setTermId(memberInfo.getTermid());
                renderEntry.setTermName(memberInfo.getTername());

            }
        } catch (NullPointerException e) {
            StringUtil.Exceptionex(TAG, "***updateGalleryRenderList***Exception***", e);
        }
    }


    @Override
    public void moveSmallVideo(int moveType) {//移动小屏
        // In an audio meeting there is no small video to move, so the request is dropped.
        if (!meetVideoModel.isAudioMeet()) {//视频会议
            mControlView.moveSmallVideo(moveType);
        }

    }


    /**大小频是否切换了**/
    private boolean isChangeLarageSmall() {
        if (meetVideoModel.isAudioMeet()) {//语音会议
            return false;
        }
        // Example: small id 12 and current id 3 means the screens were swapped. Small id 0 or
        // equal to the current id means they were not. An audio meeting never counts as swapped.
        if (videoSenceModel.getSmallTermId() != 0 && videoSenceModel.getSmallTermId() != meetVideoModel.getCurrentTermId()) {
            PubLogUtil.writeToFile(TAG, "isChangeLarageSmall...大小屏切换了..");
            return true;
        }
        return false;

    }


    //获取当前需要锁定的id
    private int lockVideoId(List<MemberInfo> currentMember) {
        // A null list falls back to getRemoveSelfMemberList. The focus flag is true only in scene
        // mode 4.
        List<MemberInfo> sortLists = currentMember;
        if (sortLists == null) {
            sortLists = meetVideoModel.getRemoveSelfMemberList();
        }
        int lock_termId = getFocusId(sortLists, videoSenceModel.getVideoSenceMode() == 4);
        return lock_termId;
    }

    @Override
    public void closeSelectAll() {//关闭全部选流
        List<SelectVideo> selectList = meetVideoModel.getSelectVideoList();
        if (selectList == null || selectList.size() <= 0) {
            return;
        }
        int size = selectList.size();
        List<TermInfo> selectVideoParamsList = new ArrayList<TermInfo>();
        // Entries with term id 0 are not closed. The close request is sent even when every entry
        // was skipped.
        for (int i = 0; i < size; i++) {
            SelectVideo entry = selectList.get(i);
            if (entry == null) {
                continue;
            }
            if (entry.getTermId() == 0) {
                continue;
            }
            TermInfo selectVideoParams = new TermInfo();
            selectVideoParams.setTermid(entry.getTermId());
            selectVideoParams.setVideoType(closeType);
            selectVideoParamsList.add(selectVideoParams);
        }
        requestSelectVideo(selectVideoParamsList);
        List<TermInfo> mSelectShareList = meetVideoModel.getSelectShareList();
        // The share list is changed in place and then saved back. Null or id 0 entries keep their
        // old type but are still passed to requestSelectRemoteVideo.
        if (mSelectShareList != null && mSelectShareList.size() > 0) {
            int num = mSelectShareList.size();
            for (int i = 0; i < num; i++) {
                TermInfo termInfo = mSelectShareList.get(i);
                if (termInfo == null) {
                    continue;
                }
                if (termInfo.getTermid() == 0) {
                    continue;
                }
                termInfo.setTermid(termInfo.getTermid());
                termInfo.setVideoType(GalmeVel.VideoType.SR_CFG_DESKTOP_CLOSE.getValue());
            }
            log.E("requestSelectRemoteVideo...关闭共享流(closeSelectAll)..");
            meetVideoModel.requestSelectRemoteVideo(mSelectShareList);
            meetVideoModel.setSelectShareList(mSelectShareList);
        }
        // Runs after both close requests, whether or not a share list existed.
        meetVideoModel.setOnRenderCallBack(0, 0);
    }

    //打开高分关闭其它视频
    private void openHighRemoteCloseOtherVideo(int termid, int noCloseId) {
        log.E("openHighRemoteCloseOtherVideo...........termId:" + termid + "  noCLoseTermId:" + noCloseId);
        List<TermInfo> selectVideoParamsList = new ArrayList<TermInfo>();
        // A big stream is requested only for a remote terminal whose camera is on and which has no
        // active big selection. Every other selection is closed except termid and noCloseId.
        if (termid != meetVideoModel.getCurrentTermId() && termid != 0 && !mControlView.isShareOwnSenceMode()) {
            boolean isOpenCamera = meetVideoModel.getIsCamera_on(termid);
            log.E("openHighRemoteCloseOtherVideo...........termId:" + termid + "  相机的状态.." + isOpenCamera);
            if (isOpenCamera) {//相机状态处于打开
                if (!isSelectVideo(isCheckVideoOpen(termid, ConfigureModelImpl.selectVideoType.videoBigType))) {
                    TermInfo selectVideoParams = new TermInfo();
                    selectVideoParams.setTermid(termid);
                    selectVideoParams.setVideoType(ConfigureModelImpl.selectVideoType.videoBigType);
                    selectVideoParamsList.add(selectVideoParams);
                }
            }
        }
        List<SelectVideo> mList = meetVideoModel.getSelectVideoList();
        if (mList != null) {
            int size = mList.size();
            log.E("关闭其他选流:size:" + size);
            for (int i = 0; i < size; i++) {
                SelectVideo entry = mList.get(i);
                if (termid != entry.getTermId() && noCloseId != entry.getTermId()) {
                    TermInfo selectVideoParams = new TermInfo();
                    selectVideoParams.setTermid(entry.getTermId());
                    selectVideoParams.setVideoType(closeType);
                    log.E("关闭其他选流:getTermId:" + entry.getTermId() + " 0 ");
                    selectVideoParamsList.add(selectVideoParams);
                }
            }
        }
        requestSelectVideo(selectVideoParamsList);
    }


    //延时替换开高分
    private void openAndDelayHighRemoteVideo(int termid, int closeId, boolean isSetAudioOpen) {
        // Nothing is requested for the own terminal, for id 0, or while sharing the own screen.
        if (termid == meetVideoModel.getCurrentTermId() || termid == 0 || mControlView.isShareOwnSenceMode()) {
            return;
        }
        // An existing big stream selection for this terminal is kept and not requested twice.
        if (isSelectVideo(isCheckVideoOpen(termid, ConfigureModelImpl.selectVideoType.videoBigType))) {
            return;
        }
        List<TermInfo> mList = new ArrayList<TermInfo>();
        TermInfo selectVideoParams = new TermInfo();
        selectVideoParams.setTermid(termid);
        selectVideoParams.setVideoType(ConfigureModelImpl.selectVideoType.videoBigType);
        //关闭
        int oldSpeakId = videoSenceModel.getLargeSpeakId();//获取之前的主讲人
        // The previous large speaker is closed right away unless it is the terminal being
        // replaced, which gets the delayed close, or the one being opened.
        if (oldSpeakId != 0 && oldSpeakId != closeId && oldSpeakId != termid) {
            TermInfo oldInfo = new TermInfo();
            oldInfo.setTermid(oldSpeakId);
            oldInfo.setVideoType(closeType);
            mList.add(oldInfo);
        }

        int mflag = 0;
        // With a replacement, the big stream request carries the replaced terminal's id, and that
        // terminal's stream is closed with delay flag 1 rather than at once. Only the large
        // speaker id is recorded then; large and small term ids are left as they are.
        if (closeId != termid && closeId != meetVideoModel.getCurrentTermId() && closeId != 0) {//有替换人:延时关闭替换人小流
            selectVideoParams.setReplaceterid(closeId);
            TermInfo delayinfo = new TermInfo();
            delayinfo.setTermid(closeId);
            delayinfo.setVideoType(closeType);
            delayinfo.setDelayflag(1);//延时关闭
            mList.add(delayinfo);
            videoSenceModel.setLargeSpeakId(termid);
            mflag = 1;
        }
        // Without a replacement, the large and small scene ids are set here before the request is
        // sent.
        if (mflag == 0) {
            setLargeSenceTermId(termid);
            if (termid != meetVideoModel.getCurrentTermId()) {
                videoSenceModel.setSmallTermId(meetVideoModel.getCurrentTermId());//小流id
            }
            setLarageSmallMember();
        }
        // The open request is added after every close entry, so one requestSelectVideo call
        // carries the closes first and the big stream last.
        mList.add(selectVideoParams);
        requestSelectVideo(mList);
    }


    //判断是否在选流中
    private boolean isSelectVideo(SelectVideo selectVideo) {
        if (selectVideo == null) {
            return false;
        }
        // A selection whose type is closeType and whose delay flag is delayFlag_1 is still listed
        // but on its way out, so it counts as not selected and the big stream can be requested
        // again.
        if (selectVideo.getVideoType() == closeType && selectVideo.getDelayType() == delayFlag_1) {
            return false;
        }
        return true;
    }


    //关闭远端大流
    private void closeRemoteBigVideo(int termid) {
        log.E("closeRemoteVideo...关闭大流:" + termid);
        //关闭
        SelectVideo selectVideo = isCheckVideoOpen(termid, ConfigureModelImpl.selectVideoType.videoBigType);
        if (selectVideo == null) {
            return;
        }
        List<TermInfo> mList = new ArrayList<TermInfo>();
        TermInfo info = new TermInfo();
        info.setTermid(termid);
        info.setVideoType(closeType);
        mList.add(info);
        requestSelectVideo(mList);
    }

    //关闭远端选流
    private void closeRemoteVideo(int termid) {
        log.E("closeRemoteVideo...关闭选流:" + termid);
        //关闭
        SelectVideo selectVideo = isCheckSelectVideoOpen(termid);
        if (selectVideo == null) {
            return;
        }
        List<TermInfo> mList = new ArrayList<TermInfo>();
        TermInfo info = new TermInfo();
        info.setTermid(termid);
        info.setVideoType(closeType);
        mList.add(info);
        requestSelectVideo(mList);
    }


}
