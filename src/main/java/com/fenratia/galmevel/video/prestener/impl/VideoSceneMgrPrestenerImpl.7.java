package com.fenratia.galmevel.video.prestener.impl;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.event.ShareEvent;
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
import java.util.Observer;

import org.fenratia.pub.PubLogUtil;

/**
 * Presenter that keeps the pages of mScrollLayout, the control view and the scene model in step.
 * Several public calls only post a message or a Runnable to mHandler, so their effect happens
 * later on that handler's thread, not during the call.
 */
public class VideoSceneMgrPrestenerImpl implements IVideoSceneMgrPrestener, Observer {
    private String TAG;
    private IVideoView videoView;
    private IMeetVideoModel meetVideoModel;
    private ISharePicModel sharePicModel;
    private IVideoSenceModel videoSenceModel;
    private SRLog log;

    private IVideoSceneMgr mControlView;
    private Handler mHandler;
    private ScrollLayout mScrollLayout;//公共的自定义ViewPage，方便各种模式之间的切换与移除
    
    @Override
    public void changeLarageSmall() {
        List<MemberInfo> memberInfoList = meetVideoModel.getMemberInfoList();
        if (memberInfoList != null
            && memberInfoList.size() > 0) {
            // Swapping only happens with exactly two members: three or more, one, none or a null
            // list leave everything unchanged.
            if (memberInfoList.size() < 3) {
                if(memberInfoList.size() > 1){
                    log.E("SRVideoActivity..changeLarageSmall..点击了大小屏切换了:"+memberInfoList.size());

                    int smallTmeId = videoSenceModel.getSmallTermId();
                    int largeTmeId = videoSenceModel.getLargeTermId();

                    // Swap: the old small id becomes the large one and the old large id becomes
                    // the small one. Both ids are read before either is written so neither value
                    // is lost.
                    setLargeSenceTermId(smallTmeId);
                    videoSenceModel.setSmallTermId(largeTmeId);

                    // The high stream goes to whichever of the two views does not show the local
                    // terminal. If the large view now shows it, the other member is in the small
                    // view and gets the low stream instead.
                    if (videoSenceModel.getLargeTermId() != meetVideoModel
                            .getCurrentTermId()) {
                        openHighRemoteCloseOtherVideo(videoSenceModel.getLargeTermId(), 0);
                    } else if (videoSenceModel.getSmallTermId() != meetVideoModel
                            .getCurrentTermId()) {
                        openLowRemoteCloseOtherVideo(videoSenceModel.getSmallTermId(), 0);
                    }
                    setLarageSmallMember();
                }
            }
        }
    }

    @Override
    public void remoteMic(MemberInfo memberInfo) {
        mHandler.sendMessage(mHandler.obtainMessage(109, memberInfo));
        // In grid mode (2) the grid is refreshed as well, beyond the posted message 109.
        if(videoSenceModel.getVideoSenceMode() == 2){//网格模式
            setUpdateGalleryModeSence(false);
        }
    }

    @Override
    public void setMicStatus(boolean isOffOn) {
        mHandler.sendEmptyMessage(105);
    }

    /**
     * 根据之前的模式在合适的位置加入观看者共享模式界面
     * @param context
     */
    private void addWatchShareSence(Context context) {
        View shareView = mControlView.addWatchShareSence(context);
        if (shareView == null) return;
        log.E("addWatchShareSence.............");
        if (mScrollLayout != null) {
            // ViewGroup.addView with an index beyond the child count throws
            // IndexOutOfBoundsException. When there are too few pages the view is appended
            // instead. With exactly SHARE_MODE_page children, appending still puts it at that
            // index.
            if (mScrollLayout.getChildCount() <= Configure.SencePage.SHARE_MODE_page) {
                PubLogUtil.writeToFile(TAG,"加入观看者共享界面...1111");
                mScrollLayout.addView(shareView);
            }else {
                PubLogUtil.writeToFile(TAG,"加入观看者共享界面...2222");
                mScrollLayout.addView(shareView, Configure.SencePage.SHARE_MODE_page);
            }
            // Mode 3 is kept as is; any other mode becomes 4, and only a box also switches to
            // scene 3.
            if(videoSenceModel.getVideoSenceMode() != 3){
                videoSenceModel.setVideoSenceMode(4);
                if (TvToolsUtil.isBox()) {
                    videoView.changeToScence(3);
                }
            }
        }
    }

    //加入自己的共享模式
    @Override
    public void addShareOwnSence(Context context) {
        List bitmapList = sharePicModel.getSelectPhotos();
        if (bitmapList != null
            && bitmapList.size() > 0) {
            log.E("addShareOwnSence......开始共享....." + "size:" + bitmapList.size());
            View view = mControlView.addShareOwnViewSence(context, bitmapList);
            if (view != null) {
                log.E("SRVideoActivity...addShareOwnlabel.........."+"getFootHeight:"+videoView.getFootHeight());
                mControlView.addShareOwnlabel(videoView.getFootView(),videoView.getFootHeight());
                // Own sharing replaces every other page: the layout is emptied and reset to page
                // 0, and the share view becomes its only page with scrolling turned off.
                mScrollLayout.removeAllViews();
                mScrollLayout.setToScreen(0);
                videoView.setPageControl(0,0);
                PubLogUtil.writeToFile(TAG,"加入自己的共享模式......");
                mScrollLayout.addView(view);
                //设置是否在滑动
                mScrollLayout.setOnScroll(false);
                mScrollLayout.setOwnSendShare(true);
            }
        } else {
            log.I("addShareOwnSence......开始共享失败....bitmapList is null");
        }
    }

    @Override
    public void removeShareOwnSence(final Context context, final  boolean isRequestShare) {
        // Does nothing unless a share is running and it was started here; the rebuild is posted to
        // mHandler.
        if (sharePicModel.isBeingShared()
                && sharePicModel.isOwnSendShare()) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mControlView.removeShareOwnViewSence();
                PubLogUtil.writeToFile(TAG,"移出本人的共享模式.......");
                // Clearing the pages does not lose the previous mode: the flags below are read
                // from mControlView, not from the layout.
                mScrollLayout.removeAllViews();
                sharePicModel.clearModelData();
                List<MemberInfo> memberInfoList = meetVideoModel.getMemberInfoList();
                // With a null or empty member list the work stops here, leaving the layout with no
                // pages.
                if(memberInfoList == null || memberInfoList.size() == 0){
                    return;
                }
                boolean isGarrayMode = mControlView.isGarraySenceMode();//移出共享之前的模式
                boolean isLargeMode = mControlView.isLargeSenceMode();
                boolean isDriveMode = mControlView.isDriveModeSence();
                boolean isWatchMode = mControlView.isWatchShareSenceMode();
                int videoSeneMode = videoSenceModel.getVideoSenceMode();
                int memberInfoSize = memberInfoList.size();
                PubLogUtil.writeToFile(TAG,"SRVideoActivity...移出共享..."+"重新加入之前存在的模式.isLargeModeSence:"+
                        isLargeMode+"  isGarrayModeSence:"+isGarrayMode+"   isWatchShareSenceMode:"+isWatchMode+
                        "  videoSeneMode:"+videoSeneMode+"  memberInfoList:"+memberInfoSize);
                log.E("SRVideoActivity..."+"removeShareOwnSence..."+"重新加入之前存在的模式..isDriveModeSence:"+isDriveMode+"  isLargeModeSence:"+
                        isLargeMode+"  isSmallVideo:"+mControlView.isSmallVideo()+"  isGarrayModeSence:"
                        +isGarrayMode+"   isWatchShareSenceMode:"+isWatchMode+"  videoSeneMode:"+videoSeneMode+
                        "  memberInfoList:"+memberInfoSize+" isRequestShare:"+isRequestShare);
                //驾驶模式进行保留
                if(isDriveMode) {
                    PubLogUtil.writeToFile(TAG,"addDriveSecnce....移出自己的共享模式后，重新加入驾驶模式.........");
                    // Drive mode is restored in both branches, before any other page, so it keeps
                    // the first position.
                    addDriveSecnce(context);
                }
                if(!isRequestShare){//停止共享
                    if(isWatchMode){//观看者共享移除
                        removeWatchShareSence();
                        removeWatchSmallView();
                    }
                    if (isLargeMode) {//重新加入大视屏模式
                        addLargeSence(context, meetVideoModel.getConfId(),
                                meetVideoModel.getCurrentNickName());
                        // The small video comes back if it existed before, or otherwise whenever
                        // more than one member is present.
                        if(mControlView.isSmallVideo()) {//存在小的视频屏幕
                            addSmallVideo();
                        } else if(memberInfoSize > 1){//如果都不存在，根据人数进行添加小视屏
                            addSmallVideo();
                        }
                    }
                }else {//共享其他人的共享模式界面与大视屏界面只能保留一种
                    // The large scene and the watch-share scene are never kept together. Accepting
                    // another share removes the large one and its small video first.
                    if(isLargeMode) {
                        removeLarageModeSence();
                        removeSmallVideo();
                    }
                    //加入共享界面
                    if(!isWatchMode)  {
                        addWatchShareSence(context);
                    }
                    // 是否加入小视频(存在共享)
                    if(memberInfoSize > 1 && !mControlView.isWatchSmallVideo()) {
                        addWatchSmallView();
                    }
                }
                // The grid is re-added after the large or share page so it follows them in page
                // order.
                if(isGarrayMode){//重新加入网格模式
                    addGarraySence(context);
                }
                //滑到大视屏界面
                mScrollLayout.setToScreen(Configure.SencePage.LARGE_MODE_page);
                int page = mScrollLayout.getChildCount();
                PubLogUtil.writeToFile(TAG,"移出自己的共享模式后还有...."+"page:"+page);
                log.E("设置滑动到哪页...1010..getCurScreen="+mScrollLayout.getCurScreen()+" page:"+page);
                // The page count is taken after all re-adds so the page indicator matches the
                // rebuilt layout.
                videoView.setPageControl(page,mScrollLayout.getCurScreen());
                if(isRequestShare) {//共享其他人的共享模式界面
                    videoView.changeSenceMode(4);
                } else{
                    videoView.changeSenceMode(1);
                }
                mScrollLayout.setOwnSendShare(false);
                mControlView.setCurrentTermId(meetVideoModel.getCurrentTermId());
                // Ending own sharing also resets the duo term id to 0 when one is set.
                if(meetVideoModel.getDuoTermId() != 0){
                    log.E("SRVideoActivity...removeShareOwnSence自己的共享结束后，也相应的清除当前的共享着....setDuoTermId:0");
                    meetVideoModel.setDuoTermId(0);
                }
                // The other party's share is agreed to only at the end, after the layout has been
                // rebuilt for watching.
                if(isRequestShare) {
                    // 同意别人的共享
                    log.E("SRVideoActivity...移出自己的共享后，同意别人的共享.....end");
                    ShareEvent.getInstance().AgreeRequestShare();
                }
            }
        });
        }
    }
    /**
     * 主动移出观看者共享模式中的小屏幕视屏
     * @param termId
     */
    @Override
    public void moveWacthSmallVideo(int termId) {
        //语音会议不存在视频
        if(!meetVideoModel.isAudioMeet()) {
            PubLogUtil.writeToFile(TAG,"移出观看者共享模式中的小视屏..........moveWacthSmallVideo....");
            // 移除观看者共享模式中的小屏
            mControlView.moveWacthSmallVideo(termId);
        }
    }

    /**
     * 更新大视频界面
     * @param memberList
     */
    @Override
    public void updateLargeVideoView(List<MemberInfo> memberList) {
        // Only posts message 10004 with the list; the refresh happens in updateLargeVideoViewMsg
        // when the handler processes it.
        mHandler.sendMessage(mHandler.obtainMessage(10004,memberList));
    }

    private void updateLargeVideoViewMsg(List<MemberInfo> memberList){
        if (mControlView.isLargeSenceMode()) {
            int largeTermId = videoSenceModel.getLargeTermId();
            int smallTermId = videoSenceModel.getSmallTermId();
            meetVideoModel.getCurrentTermId();
            try {
                MemberInfo largeMemberInfo = meetVideoModel.getMemberInfo(largeTermId);
                MemberInfo smallMemberInfo = meetVideoModel.getMemberInfo(smallTermId);
                // updateLargeView receives the infos even when either is null; the per-member
                // setters below are called only for non-null infos.
                mControlView.updateLargeView(largeMemberInfo,smallMemberInfo);
                if (largeMemberInfo != null) {
                    log.E("更新主讲人界面...updateLargeVideoView..." + "largeTermId:" + largeTermId + "  Tername:" + largeMemberInfo.getTername()+"..isIscamera_on:"+largeMemberInfo.isIscamera_on());
                    mControlView.setLarageMemberInfo(largeMemberInfo);
                }
                if (smallMemberInfo != null) {
                    log.E("更新主讲人界面...updateLargeVideoView..." + "smallTermId:" + smallTermId + "  Tername:" + smallMemberInfo.getTername()+" isIscamera_on:"+smallMemberInfo.isIscamera_on());
                    mControlView.setSmallMemberInfo(smallMemberInfo);
                }
            } catch (Exception ex) {
                StringUtil.Exceptionex(TAG, "***updateLargeVideoView**主讲人界面*Exception***", ex);
            }
        } else if (mControlView.isWatchShareSenceMode()) {
            int watchShareTermId = videoSenceModel.getWatchShareTermId();
            int smallTermId = videoSenceModel.getWatchSmallTermId();
            meetVideoModel.getCurrentTermId();
            try {
                MemberInfo watchShareMemberInfo = getWatchShareMemberInfo(watchShareTermId);
                if (watchShareMemberInfo != null) {
                    log.E("pauseOrResumeWatchShareView..." + "watchShareTermId:" + watchShareTermId + "  Tername:" + watchShareMemberInfo.getTername() + " ..isIscamera_on:" + watchShareMemberInfo.isIscamera_on());
                    mControlView.setWatchShareMemberInfo(watchShareMemberInfo);
                    mControlView.pauseOrResumeWatchShareView(watchShareMemberInfo.getState());
                }
                MemberInfo smallMemberInfo = meetVideoModel.getMemberInfo(smallTermId);
                if (smallMemberInfo != null) {
                    log.E("更新共享界面...updateLargeVideoView..." + "watchSmallTermId:" + smallTermId + "  Tername:" + smallMemberInfo.getTername() + " isIscamera_on:" + smallMemberInfo.isIscamera_on());
                    mControlView.setWatchSmallMemberInfo(smallMemberInfo);
                }
            } catch (Exception ex) {
                StringUtil.Exceptionex(TAG, "***updateLargeVideoView**共享*Exception***", ex);
            }
        }
        // The grid is refreshed only when the control view and the scene model both agree on grid
        // mode.
        if(mControlView.isGarraySenceMode() && videoSenceModel.getVideoSenceMode() == 2){//网格模式
            updateGalleryRenderListToHandler();
            updateGalleryMRenderListToHandler();
        }
    }
    /**
     * 设置活跃的语音信息
     *
     * @param mInfo
     */
    @Override
    public void setActiveVoice(MemberInfo mInfo) {
        // Only posts message 10005; the speaker switch is done in setActiveVoiceMsg.
        mHandler.sendMessage(mHandler.obtainMessage(10005,mInfo));
    }

    private void setActiveVoiceMsg(MemberInfo mInfo){
        try {
            if (mInfo == null) {
                return;
            }
            List<MemberInfo> memberInfoList = meetVideoModel.getRemoveSelfMemberList();
            // A null or empty list ends here, and so does a single entry below, so voice
            // activation needs more than one entry.
            if(memberInfoList == null ||(memberInfoList != null && memberInfoList.size() <= 0)){
                return;
            }
            int size = memberInfoList.size();
            if(size > 1){//不止一个人的时候进行读取
                int lockId = meetVideoModel.getLockId();//查看是否存在锁视屏的情形
                PubLogUtil.writeToFile(TAG, "语音激励..."+"lockId:" + lockId
                        + " speakId :" + mInfo.getTermid() + "  :"
                        + mInfo.getTername() + "  getCurrentTermId:"
                        + meetVideoModel.getCurrentTermId() + "  getLargeTermId: "
                        + videoSenceModel.getLargeTermId()+" isIscamera_on: "+mInfo.isIscamera_on());
                log.E("SRVideoActivity..setActiveVoice().语音激励..."+"lockId:" + lockId
                        + " speakId :" + mInfo.getTermid() + "  :"
                        + mInfo.getTername() + "  getCurrentTermId:"
                        + meetVideoModel.getCurrentTermId() + "  getLargeTermId: "
                        + videoSenceModel.getLargeTermId()+" isIscamera_on: "+mInfo.isIscamera_on());
                // lockId 0 means no locked video. In that case the view switches to the speaker
                // only when the speaker differs from the current term id. With a lock, the
                // activation mark is cleared and the view stays as is.
                if (lockId == 0) {//不存在锁视屏的时候只有当前的视屏与语音激励不一样的时候才进行读取语音激励
                    int speakId = mInfo.getTermid();
                    if (speakId != meetVideoModel.getCurrentTermId()) {
                        setLockOrSpeakSelect(speakId, isAudionCamera(mInfo.isIscamera_on()));
                    }
                } else {//存在锁视屏的时候，清除有激励的痕迹
                    meetVideoModel.clearActiveVoice();
                }
                if (videoSenceModel.getVideoSenceMode() == 2) {
                    updateGalleryRenderListToHandler();
                    updateGalleryMRenderListToHandler();
                }
            }
        }catch (NullPointerException ex){
            StringUtil.Exceptionex(TAG,"***setActiveVoice***NullPointerException***",ex);
        }
    }

    private void setLarageSmallMember() {
        // Only posts message 100; the large/small views are refreshed when it is handled.
        mHandler.sendEmptyMessage(100);
    }
}
