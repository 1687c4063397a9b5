package com.fenratia.galmevel.video.prestener.impl;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.event.CameraEvent;
import com.fenratia.galmevel.video.event.SceneModeEvent;
import com.fenratia.galmevel.video.model.ICameraModel;
import com.fenratia.galmevel.video.model.IMeetVideoModel;
import com.fenratia.galmevel.video.model.IVideoSenceModel;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.entry.RenderEntry;
import com.fenratia.galmevel.video.model.impl.ConfigureModelImpl;
import com.fenratia.galmevel.video.prestener.IVideoSceneMgrPrestener;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.view.IVideoView;
import com.fenratia.galmevel.video.widget.view.IVideoSceneMgr;
import com.fenratia.galmevel.video.widget.view.ScrollLayout;
import java.util.List;
import java.util.Observer;

import org.fenratia.pub.PubLogUtil;

/**
 * 主控界面代理中间层实现类
 */
public class VideoSceneMgrPrestenerImpl implements
		IVideoSceneMgrPrestener, Observer {
	private String TAG;
	private Handler mHandler;
	private IVideoSceneMgr mControlView;
	private IVideoView videoView;
	private IMeetVideoModel meetVideoModel;
	private ICameraModel cameraModel;
	private IVideoSenceModel videoSenceModel;
	private ScrollLayout mScrollLayout;
	private SRLog log;

    /**
     * Small views only exist in video meetings. After adding one, the local camera's current open
     * or closed state is applied again so the new view matches it.
     */
    void addSmallVideo() {
        if(!meetVideoModel.isAudioMeet()) {
            PubLogUtil.writeToFile(TAG, "加入主讲人模式中小屏...........addSmallVideo");
            mControlView.addSmallView();
            log.E("addSmallVideo.....openOrCloseLocalCamera.....OpenOrCloseCamera:"+cameraModel.getOpenOrCloseCamera());
            isOpenOrCloseLocalCamera(cameraModel.getOpenOrCloseCamera());
        }
    }

    /**
     * Mirrors addSmallVideo: audio meetings never add a small view, so there is nothing to remove.
     */
    void removeSmallVideo() {
        if(!meetVideoModel.isAudioMeet()) {
            PubLogUtil.writeToFile(TAG, "移出主讲人模式中小屏...........removeSmallVideo");
            mControlView.removeSmallView();
        }
    }

    /**
     * Rebuilds the scene pages after a member joins or leaves, or after sharing starts or stops. A
     * null or empty member list does nothing. The mode flags, the page and the sharer's termId are
     * read here, before the post. The posted Runnable branches on these values, not on the live
     * view state.
     */
    @Override
    public void updateVideoModeSence(final Context context,
                                     final boolean isNewJoin, final int termId, final boolean isShare) {
        List<MemberInfo> memberInfoList = meetVideoModel.getMemberInfoList();
        if(memberInfoList != null && memberInfoList.size() > 0){
            boolean isGarraySenceMode = mControlView.isGarraySenceMode();
            boolean isWatchShareSenceMode = mControlView.isWatchShareSenceMode();
            boolean isLargeSenceMode = mControlView.isLargeSenceMode();
            // Taken before any page is added or removed. The leave branch compares it with the new
            // page count to decide where to scroll.
            int currentPage = mScrollLayout.getCurScreen();
            final int duoTermId = meetVideoModel.getDuoTermId();
            final int size = memberInfoList.size();
            log.E("onRenderCallBackCall。。。updateVideoModeSence... size:" + size
                    + "  isNewJoin:" + isNewJoin + " termId:" + termId
                    + "  duoTermId:" + duoTermId + " isShare:" + isShare
                    + "..画廊:" + isGarraySenceMode + " 观看者共享模式:"+ isWatchShareSenceMode
                    + " 主讲人模式:" + isLargeSenceMode + " currentPage:" + currentPage);
            PubLogUtil.writeToFile(TAG, "updateVideoModeSence... size:" + size
                    + "  isNewJoin:" + isNewJoin + " termId:" + termId
                    + "  duoTermId:" + duoTermId + " isShare:" + isShare
                    + "..画廊:" + isGarraySenceMode + " 观看者共享模式:"+ isWatchShareSenceMode
                    + " 主讲人模式:" + isLargeSenceMode + " currentPage:" + currentPage);
            // This runs at once, before the posted UI work. The sharer's type is cleared when the
            // sharer stops sharing or leaves.
            if(!isNewJoin && termId == duoTermId){//duo停止共享是当前共享者，清除共享者类型
                closeOtherShare(duoTermId);
            }
            // View changes are posted to mHandler so they run on the handler's thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isNewJoin) {
                        log.E("updateVideoModeSence...isNewJoin...true");
                        PubLogUtil.writeToFile(TAG, "updateVideoModeSence...isNewJoin...true...termId:" + termId + " duoTermId:" + duoTermId);
                        // Joins follow the member count. More than one member adds the watch small
                        // view or the small video. Three or more add the gallery page, or add an
                        // item to an existing gallery.
                        if (termId == duoTermId) {//共享者（主席与非主席）
                            if(isLargeSenceMode) removeLarageModeSence();
                            if(!isWatchShareSenceMode) addWatchShareSence(context);
                            if (size > 1 && !mControlView.isWatchSmallVideo()) addWatchSmallView();
                            if(size >= 3) {
                                if(!isGarraySenceMode){
                                    addGarraySence(context);
                                }else if(isShare){
                                    log.E("updateVideoModeSence.....有终端开启共享了，并不是新终端加入.....");
                                }else{
                                    addGarraySenceItem();
                                }
                            }
                        } else {
                            if(isWatchShareSenceMode){//观察者共享模式（主席）主讲人模式 （主席与非主席）画廊模式（主席与非主席）
                                if(isLargeSenceMode) removeLarageModeSence();
                                if (size > 1 && !mControlView.isWatchSmallVideo()) addWatchSmallView();
                                if(isGarraySenceMode){
                                    if(size >= 3) addGarraySenceItem();
                                }else {
                                    if(size >= 3) addGarraySence(context);
                                }
                            }else {//主讲人模式（主席与非主席）画廊模式（主席与非主席）
                                if(!isLargeSenceMode) addLargeSence(context, meetVideoModel.getConfId(), meetVideoModel.getCurrentNickName());
                                // The live state is read again because addLargeSence just above
                                // may have changed it, so the snapshot would be stale.
                                if(mControlView.isLargeSenceMode()) {//主讲人模式
                                    if (size > 1) {
                                        log.E("addLargeSence。。。updateVideoModeSence ....isSmallVideo:" + mControlView.isSmallVideo());
                                        if(!mControlView.isSmallVideo()) addSmallVideo();
                                    }
                                }
                                if(isGarraySenceMode){//画廊模式
                                    if(size >= 3){
                                        log.E("updateVideoModeSence...更新画廊模式数据....");
                                        addGarraySenceItem();
                                    }
                                }else { //添加画廊模式
                                    if(size >= 3) addGarraySence(context);
                                }
                            }
                        }
                        // In scene mode 3 the current screen is kept and only the page indicator
                        // is refreshed. Otherwise the layout jumps to the share page.
                        if(isShare) {
                            int s = videoSenceModel.getVideoSenceMode();
                            if(s == 3){
                                log.E("设置滑动到哪页...77..getCurScreen="+mScrollLayout.getCurScreen());
                                videoView.setPageControl(
                                        mScrollLayout.getChildCount(), mScrollLayout
                                                .getCurScreen());
                            }else{
                                log.E("设置滑动到哪页...66..1");
                                setmScrollLayoutToScreen(Configure.SencePage.SHARE_MODE_page);
                            }
                        }else{
                            // Read after the pages were added, so the indicator shows the new page
                            // count.
                            int pageCount = mScrollLayout.getChildCount();
                            log.I("updateVideoModeSence....1212....新终端加入时页数..pageCount:"
                                    + pageCount
                                    + "  currentPage:"
                                    + currentPage
                                    + " getCurScreen:"
                                    + mScrollLayout.getCurScreen());
                            PubLogUtil.writeToFile(TAG, "新终端加入时页数...pageCount:"+pageCount);
                            videoView.setPageControl(pageCount, mScrollLayout
                                    .getCurScreen());
                        }
                    } else {

                        log.E("updateVideoModeSence...isNewJoin...false");
                        PubLogUtil.writeToFile(TAG, "updateVideoModeSence...isNewJoin...false..termId:" + termId + " duoTermId:" + duoTermId);
                        // When the sharer stops sharing or leaves, the watch-share page is dropped
                        // and the large scene is rebuilt from scratch, even if it already existed.
                        if (termId == duoTermId) {//共享者（主席与非主席）
                            if(isWatchShareSenceMode) removeWatchShareSence();
                            if(!isLargeSenceMode){
                                addLargeSence(context, meetVideoModel.getConfId(), meetVideoModel.getCurrentNickName());
                            }else{
                                removeLarageModeSence();
                                addLargeSence(context, meetVideoModel.getConfId(), meetVideoModel.getCurrentNickName());
                            }

                            if(mControlView.isLargeSenceMode()) {//主讲人模式
                                if (size > 1 && !mControlView.isSmallVideo()) {
                                    addSmallVideo();
                                }
                            }
                            if(isGarraySenceMode){//画廊模式
                                // On a share stop with three or more members, the gallery keeps
                                // all its items because nobody left.
                                if(isShare){//停止共享
                                    if(size < 3){
                                        removeGarrayModeSence();
                                    }else{
                                        log.E("updateVideoModeSence.....停止共享，并不是离开会议");
                                    }
                                }else{
                                    if(size < 3){
                                        removeGarrayModeSence();
                                    }else{
                                        removeGarraySenceItem(termId);
                                    }
                                }
                            }
                        } else {
                            if(isWatchShareSenceMode){//（主席与非主席）观察者共享模式
                                // With one member or none left, the watch small view has no remote
                                // member to show.
                                if(size <= 1 && mControlView.isWatchSmallVideo()){
                                    removeWatchSmallView();
                                }
                                if(isGarraySenceMode){
                                    if(size < 1){
                                        removeGarrayModeSence();
                                    }else{
                                        removeGarraySenceItem(termId);
                                    }
                                }
                            }else{//（主席与非主席）主讲人模式
                                if(isLargeSenceMode) {
                                    if (size <= 1 && mControlView.isSmallVideo()) {
                                        removeSmallVideo();
                                    }
                                }
                                if(isGarraySenceMode){
                                    if(size < 3){
                                        removeGarrayModeSence();
                                    }else{
                                        removeGarraySenceItem(termId);
                                    }
                                }
                            }
                        }
                        int pageCount = mScrollLayout.getChildCount();
                        log.E("updateVideoModeSence..参会人离开时页数......pageCount:" + pageCount + " currentPage:" + currentPage);
                        PubLogUtil.writeToFile(TAG, "参会人离开时页数...pageCount:" + pageCount);
                        // This keeps the old page if it still exists, otherwise it steps back one
                        // page. For example, currentPage 2 with pageCount 2 scrolls to page 1.
                        // Page 0 is never moved.
                        if (currentPage < pageCount) {
                            mScrollLayout.setToScreen(currentPage);
                        } else {
                            if (currentPage > 0) {
                                mScrollLayout.setToScreen(currentPage - 1);
                            }
                            // The scene mode is switched only when an audio meeting falls back
                            // from page 1 to page 0.
                            if (meetVideoModel.isAudioMeet() && (currentPage - 1) == 0) {//语音会议退回到第一页时切换场景模式
                                SceneModeEvent.getInstance().changSenceMode();
                            }
                        }
                        log.E("设置滑动到哪页...1111..getCurScreen="+mScrollLayout.getCurScreen());
                        videoView.setPageControl(pageCount, mScrollLayout.getCurScreen());
                    }
                    // This runs after both the join and the leave paths, so the control view and
                    // remote stream selection always use the final layout.
                    mControlView.setCurrentTermId(meetVideoModel.getCurrentTermId());
                    updateSelectModeRemoteVideo(isNewJoin, isShare, termId);
                }
            });
        }
    }

    private void removeWatchShareSence() {
        // The view returns null when there is no watch-share page. In that case nothing is removed
        // and duoTermId keeps its value.
        View view = mControlView.removeWatchShareSence();
        if(view != null && mScrollLayout != null){
            PubLogUtil.writeToFile(TAG, "移除观看者共享模式.....removeWatchShareSence");
            mScrollLayout.removeView(view);
            // Once the watch-share page is gone, no sharer is kept.
            if(meetVideoModel.getDuoTermId() != 0){
                log.E("观看者共享模式被移出时，清除当前共享者....setDuoTermId:0");
                meetVideoModel.setDuoTermId(0);
            }
        }
    }

    /**
     * A termId of 0 means the local camera. If termId equals the current termId, the local camera
     * event is also sent before the remote handling.
     */
    @Override
    public void openOrCloseCamera(boolean isOpenSelect, final int termId) {
        log.E("SRVideoActivity..openOrCloseCamera..isOpen:" + isOpenSelect + "  termId: " +termId
        + " getLargeTermId: "+videoSenceModel.getLargeTermId()
        + " getSmallTermId: "+videoSenceModel.getSmallTermId() + " getCurrentTermId: "+meetVideoModel.getCurrentTermId());
        PubLogUtil.writeToFile(TAG, "VideoSceneMgrPrestenerImpl...openOrCloseCamera..isOpen:" + isOpenSelect + " termId:" +termId);
        if(isOpenSelect){
            if(termId == 0){//本地打开相机
                log.E("openOrCloseLocalCamera..11");
                isOpenOrCloseLocalCamera(false);
            }else {
                if(termId == meetVideoModel.getCurrentTermId()){
                    log.E("openOrCloseLocalCamera....44444");
                    CameraEvent.getInstance().openLocalCamera(true);
                }
                openCameraSelect(termId);
            }
        }else {
            if(termId == 0){//本地关闭相机
                isOpenOrCloseLocalCamera(true);
            }else {
                if(termId == meetVideoModel.getCurrentTermId()){
                    CameraEvent.getInstance().colseLocalCamera(true);
                }
                closeRemoteVideo(termId);
                // After a remote camera closes, a no-image frame is drawn only if that term
                // occupies a view slot of the current scene mode: large or small in mode 1, watch
                // small in mode 4.
                if(videoSenceModel.getVideoSenceMode() == 1){
                    if(termId == videoSenceModel.getLargeTermId() || termId == videoSenceModel.getSmallTermId()){
                        renderNoImageLarge(false);
                    }
                }else if(videoSenceModel.getVideoSenceMode() == 4){
                    if(termId == videoSenceModel.getWatchSmallTermId()){
                        renderNoImageShare(false);
                    }
                }
            }
        }
        // The gallery is refreshed only when the view and the model both report gallery mode.
        if(mControlView.isGarraySenceMode() && videoSenceModel.getVideoSenceMode() == 2){
            setUpdateGalleryModeSence(false);
        }

    }
    /**
     * Chooses which stream size to request after a remote camera opens. The local term and share
     * modes request nothing. In mode 1, the large term gets the big stream and the small term gets
     * the small stream. In mode 4, only the watch small term gets a stream, and only if that view
     * exists. In mode 2, a small stream is requested only if the term has a gallery render entry.
     */
    private void openCameraSelect(int termId) {
        log.E("相机打开...." +termId
                + "  isShareOwnSenceMode : " +mControlView.isShareOwnSenceMode()
                + "  getLargeTermId: "+videoSenceModel.getLargeTermId()
                + "  getSmallTermId: "+videoSenceModel.getSmallTermId()
                + "  getWatchSmallTermId: "+videoSenceModel.getWatchSmallTermId());
        if(termId == 0 || termId == meetVideoModel.getCurrentTermId()){
            //本地画面不选流
        }else if((mControlView.isShareOwnSenceMode() || (videoSenceModel.getVideoSenceMode() == 3))){
            //共享模式不选流
        }else if(videoSenceModel.getVideoSenceMode() == 1){
            if(termId == videoSenceModel.getLargeTermId()){
                selectRemoteVideo(termId, ConfigureModelImpl.selectVideoType.videoBigType);
            }else if(termId == videoSenceModel.getSmallTermId()){
                selectRemoteVideo(termId, ConfigureModelImpl.selectVideoType.videoSmallType);
            }
        }else if(videoSenceModel.getVideoSenceMode() == 4){
            if(mControlView.isWatchSmallVideo()){
                if(termId == videoSenceModel.getWatchSmallTermId()){
                    selectRemoteVideo(termId, ConfigureModelImpl.selectVideoType.videoSmallType);
                }
            }
        }else if(videoSenceModel.getVideoSenceMode() == 2){
            try{
                if(mControlView.getRenderEntryList() == null){
                    return;
                }
                // The list is fetched again on each pass. If the scan throws a
                // NullPointerException or an IndexOutOfBoundsException, it is logged and no stream
                // is selected.
                int count  = mControlView.getRenderEntryList().size();
                for (int i = 0; i < count; i++) {
                    RenderEntry renderEntry = (RenderEntry) mControlView.getRenderEntryList().get(i);
                    if(renderEntry == null){
                        continue;
                    }
                    if(renderEntry.getTermId() == termId){
                        selectRemoteVideo(termId, ConfigureModelImpl.selectVideoType.videoSmallType);
                        // Only the first matching entry triggers a request, so a term is never
                        // selected twice.
                        break;
                    }
                }
            }catch (NullPointerException ne){
                StringUtil.Exceptionex(TAG, "***画廊模式***NullPointerException", ne);
            }catch (IndexOutOfBoundsException ie){
                StringUtil.Exceptionex(TAG, "***画廊模式***IndexOutOfBoundsException", ie);
            }
        }
    }

}
