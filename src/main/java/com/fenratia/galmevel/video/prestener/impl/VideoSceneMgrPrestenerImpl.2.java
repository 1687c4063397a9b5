package com.fenratia.galmevel.video.prestener.impl;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.model.ICameraModel;
import com.fenratia.galmevel.video.model.ILocalControlModel;
import com.fenratia.galmevel.video.model.IMeetVideoModel;
import com.fenratia.galmevel.video.model.ISharePicModel;
import com.fenratia.galmevel.video.model.IVideoSenceModel;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.prestener.IVideoSceneMgrPrestener;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.view.IVideoView;
import com.fenratia.galmevel.video.widget.view.IVideoSceneMgr;
import com.fenratia.galmevel.video.widget.view.ScrollLayout;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Observer;

import org.fenratia.pub.PubLogUtil;

/**
 * Presenter that builds and tears down the video scenes (drive, large, gallery, watch-share,
 * own-share) as pages of mScrollLayout and keeps the scene-mode model and page indicator in step
 * with them.
 */
public class VideoSceneMgrPrestenerImpl implements  IVideoSceneMgrPrestener,Observer {
    private String TAG;
    private SRLog log;

    private IVideoView videoView;
    private ScrollLayout mScrollLayout;
    private Handler mHandler;
    private IVideoSceneMgr mControlView;
    private IVideoSenceModel videoSenceModel;
    private IMeetVideoModel meetVideoModel;
    private ICameraModel cameraModel;
    private ILocalControlModel localControlModel; // 本地控制服务
    private ISharePicModel sharePicModel;

    void addGarraySence(Context context) {
        try { // 加入画廊模式
            boolean isGarrayModeSence=mControlView.isGarraySenceMode();
            // A null or empty member list leaves the layout unchanged.
            List<MemberInfo> list = meetVideoModel.getRemoveSelfMemberList();
            if (list == null || list.size() <= 0) {
                return;
            }
            int pageNum = meetVideoModel.getTermPageNum();
            PubLogUtil.writeToFile(TAG,"加入画廊模式....."+"pageNum:"+pageNum+" RemoveSelfMemberList:"+list.size()
            +"  isGarrayModeSence:"+isGarrayModeSence);
            log.E("SRVideoActivity...addGarraySence...pageNum:"+pageNum);
            // Each returned View becomes one scroll page, appended in list order after the
            // existing pages.
            List<View> garaygroup = mControlView.addGalleryViewSence(context,meetVideoModel.getCurrentMemberInfo(),list.size(),pageNum);
            if (garaygroup != null && mScrollLayout != null) {
                int mPageCount = garaygroup.size();
                for (int i = 0; i < mPageCount; i++) {
                    View myView = garaygroup.get(i);
                    mScrollLayout.addView(myView);
                    PubLogUtil.writeToFile(TAG,"加入画廊模式...end..i:"+i);
                }
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so a partly added gallery can remain.
            StringUtil.Exceptionex(TAG, "***addGarraySence***Exception", e);
        }
    }

    void removeLarageModeSence(){ //移除主讲模式
            View largeview = mControlView.removeLargeViewSence();
            if (largeview != null && mScrollLayout != null) {
                PubLogUtil.writeToFile(TAG,"移除主讲模式........removeLarageModeSence");
                mScrollLayout.removeView(largeview);
            }
    }
    void removeGarrayModeSence(){ //移除画廊模式
        try {
            // Every gallery page handed back by mControlView is detached from the scroll layout.
            List<View> garaygroup = mControlView.removeGalleryViewSence();
            if (garaygroup != null && mScrollLayout != null) {
                int mPageCount = garaygroup.size();
                for (int i = 0; i < mPageCount; i++) {
                    View myView = garaygroup.get(i);
                    log.E("removeGarrayModeSence.....移除画廊模式........i:"+i);
                    PubLogUtil.writeToFile(TAG,"removeGarrayModeSence...移除画廊模式..start.......i:"+i);
                    mScrollLayout.removeView(myView);
                    PubLogUtil.writeToFile(TAG,"removeGarrayModeSence...移除画廊模式..end.......i:"+i);
                }
            }
        } catch (Exception e) {
            StringUtil.Exceptionex(TAG, "***removeGarrayModeSence***Exception", e);
        }
    }
    void removeDriveModeSence(){
        // In an audio meeting the drive view is left in place.
        if (!meetVideoModel.isAudioMeet()) {
            View driveview = mControlView.removeDriveModelSence(); // 移除驾驶模式
            if (driveview != null && mScrollLayout != null) {
                log.E("removeDriveModeSence....移除驾驶模式模式...");
                PubLogUtil.writeToFile(TAG,"removeDriveModeSence...移除驾驶模式模式........");
                mScrollLayout.removeView(driveview);
            }
        }
    }
    /**
     * With no mControlView nothing is removed. Otherwise each scene is removed only if it is
     * present, so a call with no scenes shown is harmless.
     */
    private void removeAllModeSence(){
        log.E("removeAllModeSence.............");
        PubLogUtil.writeToFile(TAG,"removeAllModeSence.............");
        if(mControlView==null) return ;
        if(mControlView.isGarraySenceMode()){ //移除画廊模式
            removeGarrayModeSence();
        }
        if(mControlView.isLargeSenceMode()){  //移除主讲老师模式
            removeLarageModeSence();
        }
        if(mControlView.isDriveModeSence()){ //移除驾驶模式模式
            removeDriveModeSence();
        }
        if(mControlView.isWatchShareSenceMode()){ //移除观看者共享模式【远】
           removeWatchShareSence();
        }
        if(mControlView.isShareOwnSenceMode()){ //移除本人共享模式【自己】
            View shareview =mControlView.removeShareOwnViewSence(); //移除本人共享模式
            if(shareview!=null&&mScrollLayout!=null){
                PubLogUtil.writeToFile(TAG,"移除自己的共享模式.....");
                mScrollLayout.removeView(shareview);
            }
        }

    }

    @Override
    public void setVideoSence(final Context context, List<MemberInfo> list) {
        if (list == null) {
            return;
        }
        try {
            final int videoSeneMode = videoSenceModel.getVideoSenceMode();
            final int duoTermId = meetVideoModel.getDuoTermId();
            final int masterId = meetVideoModel.getMasterId();
            final int termId = meetVideoModel.getCurrentTermId();
            final int size = list.size();
            log.E("SRVideoActivity...setVideoSence....duoTermId:"+ duoTermId+" masterId:"+masterId+"  termId:"+termId+" videoSeneMode:"+videoSeneMode+" size: "+ size);
            PubLogUtil.writeToFile(TAG,"入会成功后显示的视频模式（初始化）...."+"videoSeneMode:"+videoSeneMode+" duoTermId:"+duoTermId+" masterId:"+masterId+" termId:"+termId+" size: "+ size);
            // Everything from here runs later on mHandler, using the values captured above. An
            // exception thrown inside run() is not caught by the surrounding try.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The drive scene is added first and only when it is absent. Every other scene
                    // is then added after it.
                    if(mControlView.isDriveModeSence()==false){//驾驶模式
                        PubLogUtil.writeToFile(TAG,"addDriveSecnce......setVideoSence....加入驾驶模式...");
                        addDriveSecnce(context);
                    }

                    // A non-zero duoTermId means a shared stream exists. When it equals our own
                    // term id we are the sharer, so no watch-share scene is built.
                    if (duoTermId != 0) { // 多流
                        if (duoTermId != termId) { // 观看共享 Watchshare
                            if(mControlView.isLargeSenceMode()){//达到要移除主讲模式
                                removeLarageModeSence();
                            }
                            if(mControlView.isWatchShareSenceMode()==false){//加入观看者共享模式【远】
                                addWatchShareSence(context);
                            }
                            // The small window needs at least one other member besides ourselves,
                            // hence size greater than 1.
                            if(mControlView.isWatchShareSenceMode()
                                    &&size>1 && !mControlView.isWatchSmallVideo()){ //加入观看者共享小屏
                                addWatchSmallView(); //加入观看者小屏
                            }
                            // The gallery is always removed before it is added again, so repeated
                            // calls rebuild its pages instead of stacking duplicates. It needs at
                            // least 3 members.
                            if(size>=3){ //加入画廊模式  【加入画廊模式只能三个人以上】
                                if(mControlView.isGarraySenceMode()) { //画廊
                                    removeGarrayModeSence();
                                }
                                addGarraySence(context);
                            }
                        } else {
                            log.E("SRVideoActivity...setVideoSence....本人共享...");
                        }
                    } else {
                        if(mControlView.isWatchShareSenceMode()){ //移除观看共享【远】
                            removeWatchShareSence();
                        }
                        if(mControlView.isLargeSenceMode()==false){//加入主讲模式
                            addLargeSence(context, meetVideoModel.getConfId(),meetVideoModel.getCurrentNickName());
                        }
                        if(mControlView.isLargeSenceMode()
                                &&size>1&& mControlView.isSmallVideo()==false){ //加入主讲老师小屏
                            addSmallVideo();  //加入主讲老师小屏
                        }
                        if(size>=3){ //加入画廊模式  【加入画廊模式只能三个人以上】
                            if(mControlView.isGarraySenceMode()) { //画廊
                                removeGarrayModeSence();
                            }
                            addGarraySence(context);
                        }
                    }
            // In share mode the layout jumps to the share page. In modes other than 1 the current
            // page is re-applied so the page indicator is refreshed. In mode 1 only the indicator
            // is updated and the page stays where it is.
            if(videoSeneMode==4){ //共享模式
                log.E("设置滑动到哪页。22。。。currentScreen=1");
                setmScrollLayoutToScreen(Configure.SencePage.SHARE_MODE_page);
            }else if(videoSeneMode!=1){
               int pageCount=mScrollLayout.getCurScreen();
                log.E("设置滑动到哪页。11。。。currentScreen:"+pageCount);
                setmScrollLayoutToScreen(pageCount);
            }else{ // 主讲模式
                log.E("设置滑动到哪页...99..getCurScreen="+mScrollLayout.getCurScreen());
                videoView.setPageControl(mScrollLayout.getChildCount(), mScrollLayout.getCurScreen());
            }
            int pageNum=mScrollLayout.getChildCount();
            PubLogUtil.writeToFile(TAG,"入会成功后显示的视频模式（初始化）...end....."+"page:"+pageNum);

            // The current term id is recorded only after the scenes for it have been built.
            mControlView.setCurrentTermId(termId);

                }
            });
        } catch (Exception e) {
            StringUtil.Exceptionex(TAG, "***setVideoSence***Exception***", e);
        }
    }
    @Override
    public void setmScrollLayoutToScreen(int currentScreen) {
        int pageCount=mScrollLayout.getChildCount();
        PubLogUtil.writeToFile(TAG,"设置滑动到哪页....pageCount:"+pageCount+"  currentScreen:"+currentScreen+"  VideoSenceMode:"+videoSenceModel.getVideoSenceMode()
        +" getCurScreen:"+mScrollLayout.getCurScreen());
        log.E("设置滑动到哪页....pageCount:"+pageCount+"  currentScreen:"+currentScreen+"  VideoSenceMode:"+videoSenceModel.getVideoSenceMode()
              +" getCurScreen:"+mScrollLayout.getCurScreen());
        // The index is applied only when it is below the page count. For example, with 3 pages,
        // index 3 is ignored and the page indicator is left unchanged.
        if(pageCount>currentScreen){
            mScrollLayout.setToScreen(currentScreen);
            videoView.setPageControl(mScrollLayout.getChildCount(), mScrollLayout.getCurScreen());
        }
    }


    // 切换模式
    @Override
    public void changeScence() {
        try {
            int mode = videoSenceModel.getVideoSenceMode(); // 场景模式

            log.E("changeScence...切换模式...."+mode+" isGarraySenceMode: "+mControlView.isGarraySenceMode()+" : "+mControlView.isLargeSenceMode()+" : "+mControlView.isWatchShareSenceMode());
            // Modes 1 and 4 switch to the gallery only if gallery pages exist. Without a gallery,
            // mode 1 swaps the large and small video and mode 4 does nothing. Only
            // NullPointerException is caught here.
            switch (mode) {
                case 4: // 共享
                case 1: // 主讲

                    if (mControlView.isGarraySenceMode()) { // 画廊
                        log.E("设置滑动到哪页...33..2");
                        this.setmScrollLayoutToScreen(2);
                        videoSenceModel.setVideoSenceMode(2);
                        if(mControlView.isWatchShareSenceMode()) { // 共享
                            videoView.changeToScence(Configure.SenceView.SHARE_MODE_VIEW);
                        }else{
                            videoView.changeToScence(Configure.SenceView.LARGE_MODE_VIEW);
                        }
                    } else if(mode==1){
                        changeLarageSmall();
                        videoView.hideFoodHeadView(true);
                    }

                    break;
                case 2: // 画廊
                    // Leaving the gallery prefers the large scene over watch-share.
                    // changeToScence(3) runs even when neither scene exists.
                    if (mControlView.isLargeSenceMode()) {
                        log.E("设置滑动到哪页..44...1");
                        this.setmScrollLayoutToScreen(Configure.SencePage.LARGE_MODE_page);
                        videoSenceModel.setVideoSenceMode(1);
                    }else if(mControlView.isWatchShareSenceMode()){
                        log.E("设置滑动到哪页..55...1");
                        this.setmScrollLayoutToScreen(Configure.SencePage.SHARE_MODE_page);
                        videoSenceModel.setVideoSenceMode(4);
                    }
                    videoView.changeToScence(3);
                    break;
                default:
                    break;
            }


        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void backLargeVideoScene() {
        try {
        int mode = videoSenceModel.getVideoSenceMode(); // 场景模式

        // Only the gallery mode is handled. Every other mode leaves the page and the mode
        // untouched.
        switch (mode) {


            case 2: // 画廊
                if (mControlView.isLargeSenceMode()) {
                    log.E("设置滑动到哪页.....11");
                    this.setmScrollLayoutToScreen(Configure.SencePage.LARGE_MODE_page);
                    videoSenceModel.setVideoSenceMode(1);
                }else if(mControlView.isWatchShareSenceMode()) {
                    log.E("设置滑动到哪页.....22");
                    this.setmScrollLayoutToScreen(Configure.SencePage.SHARE_MODE_page);
                    videoSenceModel.setVideoSenceMode(4);

                }
                break;
            default:
                break;
        }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

            @Override
            public void clearAllModelData(Context context,boolean isAddDriveView) {  // 退出的时候做初始化
                try {
                log.E("VideoSceneMgrPrestenerImpl.....clearAllModelData.......加入等候区........isAddDriveView:"+isAddDriveView);
                if(isAddDriveView) { //添加驾驶模式
                    if(mControlView.isDriveModeSence()){ //驾驶模式
                        PubLogUtil.writeToFile(TAG,"addDriveSecnce.....clearAllModelData....重新加入驾驶模式.....");
                        addDriveSecnce(context);
                    }
                }

                // Views are removed before the models are cleared, because the is...Mode checks
                // read state held by mControlView.
                if(mControlView.isLargeSenceMode()){  //移除主讲老师模式
                    removeLarageModeSence();
                }

                if(mControlView.isGarraySenceMode()){ //移除画廊模式
                    removeGarrayModeSence();
                }
                if(mControlView.isWatchShareSenceMode()){ //移除观看共享
                    removeWatchShareSence();
                }

                if(mControlView.isShareOwnSenceMode()){
                    View shareview =mControlView.removeShareOwnViewSence(); //移除本人共享模式
                    // This return also skips the model clearing below.
                    if(shareview==null||mScrollLayout==null){
                        return;
                    }
                    PubLogUtil.writeToFile(TAG,"移除自己的共享模式....加入等候区......");
                    log.E("VideoSceneMgrPrestenerImpl.....移除自己的共享模式.......加入等候区........");
                    mScrollLayout.removeView(shareview);
                }


            meetVideoModel.clearModelData();
            videoSenceModel.clearModelData();
            cameraModel.clearModelData();
            localControlModel.clearModelData();
            sharePicModel.clearModelData();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
    }

    @Override
    public void removeAllModeData() {
        try {
            // A NullPointerException from any step stops the clears that follow it.
            removeAllModeSence();

            meetVideoModel.clearModelData();
            videoSenceModel.clearModelData();
            cameraModel.clearModelData();
            localControlModel.clearModelData();
            sharePicModel.clearModelData();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }


    @Override
    public void onRenderLocalCallBack(ByteBuffer datay,ByteBuffer datau,ByteBuffer datav, int width,int height) {
        try {
            int mode = videoSenceModel.getVideoSenceMode(); // 场景模式

            switch (mode) {
                case 1: // 主讲
                    // Mode 1 renders the local frame through the renderer for true and mode 2
                    // through the one for false. In any other mode the frame is dropped. update
                    // sets the frame size before the buffers are passed in.
                    if (mControlView.getUsbLocalGlFrameRender(true) != null) {
                        mControlView.getUsbLocalGlFrameRender(true).update(width, height, false);
                        mControlView.getUsbLocalGlFrameRender(true).updateBuf(datay, datau, datav);
                    }
                    break;
                case 2: // 画廊
                    if (mControlView.getUsbLocalGlFrameRender(false) != null) {
                        mControlView.getUsbLocalGlFrameRender(false).update(width, height, false);
                        mControlView.getUsbLocalGlFrameRender(false).updateBuf(datay, datau, datav);
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * 加入观看者共享小屏
     */
    void addWatchSmallView(){
        // In an audio meeting no small video window is added.
        if(!meetVideoModel.isAudioMeet()) {
            PubLogUtil.writeToFile(TAG,"加入观看者共享小屏...........addWatchSmallView");
            mControlView.addWatchSmallView();
        }
    }

    void removeWatchSmallView(){
        // In an audio meeting the watch-share small window is left as it is.
        if(!meetVideoModel.isAudioMeet()) {
            PubLogUtil.writeToFile(TAG,"移出观看者共享小屏...........removeWatchSmallView");
            mControlView.removeWatchSmallView();
        }
    }

}
