/*
 * Keeps one controller that builds, tracks and tears down five video scene objects: gallery,
 * drive, presenter ("large"), watch-share and own-share. Each add method creates a fresh scene
 * object, stores it in its field, sets that mode's flag and returns the scene's view for the
 * caller to attach. Each remove method clears the flag and tells the scene to tear down, but keeps
 * the reference so it can return the same view for detaching. Forwarding and getter methods
 * null-check the scene field and do nothing, or return null or 0, when it is absent. Some
 * presenter and watch-share calls also require the matching flag. clearData drops every scene and
 * the shared instance.
 */
package com.fenratia.galmevel.video.widget.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.h264.GLFrameH264Render;
import com.fenratia.galmevel.video.h264.GLH264FrameSurface;
import com.fenratia.galmevel.video.model.entry.ImageItem;
import com.fenratia.galmevel.video.model.entry.LCameraEntry;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.entry.RenderEntry;

import java.util.ArrayList;
import java.util.List;

import org.fenratia.pub.PubLogUtil;
import org.fenratia.srpass.render.GLFrameRenderer;
import org.fenratia.srpass.render.GLFrameSurface;

/**
 * 场景管理控制器
 */

public class ScenceControl implements IVideoSceneMgr {
    /**
     * Fully-qualified class name, used as the tag for both SRLog and PubLogUtil file writes;
     * clearData blanks it to an empty string.
     */
    private String TAG = ScenceControl.class.getName();
    /**
     * The instance handed out by getInstance; clearData sets it back to null, so the next
     * getInstance call builds a new controller with default flags and no scenes.
     */
    private static ScenceControl instance = null;
    SRLog log = new SRLog(TAG, Configure.LOG_LEVE);
    boolean isGarrayModeSence = false;//是否画廊模式；
    boolean isShareOwnModeSence = false;// 是否自己共享模式；
    boolean isWatchShareModeSence = false;//是否观看者共享模式
    boolean isLargeModeSence = false;//是否主讲人模式；
    boolean isDriveModeSence = false;//是否驾驶模式；
    /**
     * True while the presenter scene's small overlay is added; set by addSmallView and cleared by
     * removeSmallView, removeLargeViewSence and removeAllViews.
     */
    boolean isSmallVideo = false;
    /**
     * Each scene field is replaced by a new object on every add call and is only nulled by
     * clearData, so after a remove the old scene still answers the getters below.
     */
    private GalleryVideoSence mGalleryVideoSence;
    private DriveModelSence driveModelScene;
    private LargeVideoScene mLargeVideoScene;
    private WatchShareVideoSence watchShareVideoSence;
    private ShareOwnVideoScene shareOwnVideoScene;
    /**
     * Holds whatever list the gallery scene returned on the last getRenderEntryList call; it is
     * replaced on each call and set to null by clearRenderEntryList when non-empty.
     */
    private List<RenderEntry> renderEntryList = new ArrayList<RenderEntry>();
    private List<LCameraEntry> myRenderEntryList = new ArrayList<LCameraEntry>();
    /**
     * Gates WatchShareSmallNoImage and WatchShareSmallRender; isWatchShareSenceMode also resets it
     * whenever watch-share mode is off.
     */
    private boolean isWatchSmallVideo = false;
    /**
     * Set true by removeShareOwnViewSence, even when no own-share scene exists, and reset by
     * addLargeViewSence and clearData; callers read it through isRemoveOwnShare.
     */
    private boolean isRemoveOwnShare = false;

    /**
     * Synchronized on the class, so two threads making the first call cannot create two
     * controllers.
     */
    public static synchronized ScenceControl getInstance() {
        if (instance == null) {
            instance = new ScenceControl();
        }
        return instance;
    }

    @Override
    public View addShareOwnViewSence(Context context, List<ImageItem> list) {
        PubLogUtil.writeToFile(TAG, "addShareOwnViewSence......isShareOwnModeSence:"+isShareOwnModeSence);
        shareOwnVideoScene = new ShareOwnVideoScene(context);
        shareOwnVideoScene.setImageData(list);
        isShareOwnModeSence = true;
        log.I("ScenceControl..addShareOwnViewSence....加入自己共享界面");
        return shareOwnVideoScene.getView();
    }

    @Override
    public void addShareOwnlabel(View remoteTextureView, int labelRotation) {
        if (null != shareOwnVideoScene)
            shareOwnVideoScene.addDrawLabelLabel(remoteTextureView, labelRotation);

    }

    @Override
    public GLFrameSurface getLargeGlFrameSurface() {
        if(null == mLargeVideoScene)
            return null;
        return mLargeVideoScene.getRemoteGlFrameSurface();
    }

    @Override
    public GLFrameRenderer getLargeGlFrameRenderer() {
        if(null == mLargeVideoScene)
            return null;
        return mLargeVideoScene.getRemoteGlFrameRenderer();
    }

    @Override
    public GLH264FrameSurface getLargeGlH264FrameSurface() {
        if(null == mLargeVideoScene)
            return null;
        return mLargeVideoScene.getRemoteGlH264FrameSurface();
    }

    @Override
    public GLFrameH264Render getLargeGlH264FrameRenderer() {
        if(null == mLargeVideoScene)
            return null;
        return mLargeVideoScene.getRemoteGlH264FrameRenderer();
    }

    @Override
    public void addShareWatchlabel(View remoteTextureView, int labelRotation) {
        if (null != watchShareVideoSence)
            watchShareVideoSence.addDrawLabelLabel(remoteTextureView, labelRotation);
    }

    @Override
    public void updateLargeView(MemberInfo info, MemberInfo currentMemberInfo) {
        if (null != mLargeVideoScene)
            mLargeVideoScene.updateLayout(info, currentMemberInfo);
    }

    @Override
    public void localNoImage() {
        log.E("localNoImage........关闭相机");
        if (null != mLargeVideoScene && isLargeModeSence)
            mLargeVideoScene.setNoImageVisible();
    }

    @Override
    public void localRender() {
        if (null != mLargeVideoScene && isLargeModeSence)
            mLargeVideoScene.setNoImageDisVisible();
    }

    @Override
    public void updateDriveMeetingStatus(int mosaicCount, boolean isConfrShared) {
        if (null == driveModelScene)
            return;
        driveModelScene.updateDriveMeetingStatus(mosaicCount, isConfrShared);
    }

    // 横竖屏切换时更新view
    @Override
    public void updateLocalVideo(boolean screenStatus, int leftMargin, int rightMargin) {
        log.E("setRequestedOrientation..updateLocalVideo...横竖屏切换时view的更新...isLand:"+screenStatus+" widthPixels:"+leftMargin+" heightPixels:"+rightMargin);
        if (null == mLargeVideoScene)
            return;
        mLargeVideoScene.updateLocalVideo(screenStatus, leftMargin, rightMargin);
    }

    @Override
    public void updateWatchVideo(boolean screenStatus) {
        log.E("setRequestedOrientation..updateWatchVideo...横竖屏切换时view的更新.."+screenStatus);
        if (null == watchShareVideoSence)
            return;
        watchShareVideoSence.updateWatchVideo(screenStatus);
    }

    // 设置画廊模式下横竖屏切换view的更新
    @Override
    public void updateGallaryVideo(boolean screenStatus, int leftMargin, int rightMargin) {
        log.E("setRequestedOrientation..updateGallaryVideo...横竖屏切换时view的更新..screenStatus:"+screenStatus);
        if (null == mGalleryVideoSence)
            return;
        mGalleryVideoSence.updateLocalVideo(screenStatus, leftMargin, rightMargin);
    }

    @Override
    public View removeShareOwnViewSence() {
        isRemoveOwnShare = true;
        if (null == shareOwnVideoScene) {
            return null;
        }
        isShareOwnModeSence = false;
        log.I("ScenceControl..removeShareOwnViewSence...移除自己共享模式");
        shareOwnVideoScene.removeShare();
        return shareOwnVideoScene.getView();
    }

    @Override
    public View addLargeViewSence(Context context, String termId,String videoId) {
        PubLogUtil.writeToFile(TAG, "addLargeViewSence.....isLargeModeSence:"+isLargeModeSence+" confId:"+termId);
        mLargeVideoScene = new LargeVideoScene(context);
        mLargeVideoScene.setCurrentMemberInfo(termId,videoId);
        isLargeModeSence = true;
        isRemoveOwnShare = false;
        return mLargeVideoScene.getView();
    }

    @Override
    public View removeLargeViewSence() {
        if (null == mLargeVideoScene)
            return null;
        isLargeModeSence = false;
        mLargeVideoScene.clearData();
        removeSmallView();
        log.I("ScenceControl..removeLargeViewSence...移除主讲人模式");
        return mLargeVideoScene.getView();
    }

    @Override
    public View addDriveModelSence(Context context, int currentTermId) {
        PubLogUtil.writeToFile(TAG, "addDriveModelSence....isDriveModeSence:"+isDriveModeSence+" currentTermId:"+currentTermId+"  isDriveModeSence:"+isDriveModeSence);
        driveModelScene = new DriveModelSence(context);
        driveModelScene.setCurrentMemberInfo(currentTermId);
        isDriveModeSence = true;
        return driveModelScene.getView();
    }

    @Override
    public View removeDriveModelSence() {
        if (null == driveModelScene) {
            return null;
        }
        isDriveModeSence = false;
        driveModelScene.clearData();
        log.E("ScenceControl...removeDriveModelSence......移除驾驶模式");
        PubLogUtil.writeToFile(TAG, "ScenceControl...removeDriveModelSence......移除驾驶模式");
        return driveModelScene.getView();
    }

    // 重新设置驾驶模式
    @Override
    public View resetDriveSecnce() {
        if (null == driveModelScene)
            return null;
        isDriveModeSence = false;
        driveModelScene.resetData();
        log.E("ScenceControl...resetDriveSecnce......重置驾驶模式");
        PubLogUtil.writeToFile(TAG, "ScenceControl...resetDriveSecnce......重置驾驶模式");
        return driveModelScene.getView();
    }

    @Override
    public View updateDriveModelSence(boolean and) {
        if (null == driveModelScene)
            return null;
        driveModelScene.setUpDate(and);
        return driveModelScene.getView();
    }

    @Override
    public boolean isDriveModeSence() {
        return isDriveModeSence;
    }

    @Override
    public View addWatchShareSence(Context context) {
        PubLogUtil.writeToFile(TAG, "addWatchShareSence....isWatchShareModeSence:"+isWatchShareModeSence);
        watchShareVideoSence = new WatchShareVideoSence(context);
        isWatchShareModeSence = true;
        log.I("GLFrameH264Render...ScenceControl..addWatchShareSence");
        return watchShareVideoSence.getView();
    }

    @Override
    public View removeWatchShareSence() {
        if (null == watchShareVideoSence)
            return null;
        isWatchShareModeSence = false;
        removeWatchSmallView();
        watchShareVideoSence.removeWatchBigLayout();
        log.E("ScenceControl...removeWatchShareSence.....移除观看者共享模式");
        PubLogUtil.writeToFile(TAG, "removeWatchShareSence.....移除观看者共享模式");
        return watchShareVideoSence.getView();
    }

    @Override
    public void addWatchSmallView() {
        if (null == watchShareVideoSence)
            return;
        watchShareVideoSence.addShareSmallView();
        isWatchSmallVideo = true;
    }

    @Override
    public void removeWatchSmallView() {
        if (null == watchShareVideoSence)
            return;
        isWatchSmallVideo = false;
        watchShareVideoSence.removeShareSmallView();
        log.I("ScenceControl......removeWatchSmallView");
    }

    @Override
    public boolean isWatchSmallVideo() {
        return isWatchSmallVideo;
    }


    @Override
    public GLFrameRenderer getWatchSmallRenderer() {
        if (null == watchShareVideoSence)
            return null;
        return watchShareVideoSence.getWatchSmallRenderer();
    }

    @Override
    public GLFrameSurface getWatchSmallSurface() {
        if (null == watchShareVideoSence)
            return null;
        return watchShareVideoSence.getWatchSmallSurface();
    }

    @Override
    public GLFrameH264Render getWatchSmallH264Renderer() {
        if (null == watchShareVideoSence)
            return null;
        return watchShareVideoSence.getSmallH264Render();
    }

    @Override
    public GLH264FrameSurface getWatchSmallH264Surface() {
        if (null == watchShareVideoSence)
            return null;
        return watchShareVideoSence.getSmallH264Surface();
    }

    @Override
    public GLFrameSurface getWatchShareSurface() {
        if (null == watchShareVideoSence)
            return null;
        return watchShareVideoSence.getWatchShareSurface();
    }

    @Override
    public GLFrameRenderer getWatchShareRenderer() {
        if (null == watchShareVideoSence)
            return null;
        return watchShareVideoSence.getWatchShareRenderer();
    }

    @Override
    public GLH264FrameSurface getWatchShareH264Surface() {
        if (null == watchShareVideoSence)
            return null;
        return watchShareVideoSence.getWatchShareH264Surface();
    }

    @Override
    public GLFrameH264Render getWatchShareH264Renderer() {
        if (null == watchShareVideoSence)
            return null;
        return watchShareVideoSence.getWatchShareH264Renderer();
    }

    @Override
    public void moveWacthSmallVideo(int rotation) {
        if (null == watchShareVideoSence)
            return;
        watchShareVideoSence.moveWacthSmallView(rotation);
    }

    @Override
    public boolean isWatchShareSenceMode() {
        if (!isWatchShareModeSence) {
            isWatchSmallVideo = false;
        }
        return isWatchShareModeSence;
    }

    @Override
    public void moveSmallVideo(int rotation) {
        if (null != mLargeVideoScene)
            mLargeVideoScene.moveSmallView(rotation);
    }


    @Override
    public void addSmallView() {
        PubLogUtil.writeToFile(TAG, "addSmallView....isSmallVideo:"+isSmallVideo);
        if (null == mLargeVideoScene)
            return;
        mLargeVideoScene.addSmallView();
        isSmallVideo = true;
    }

    @Override
    public void removeSmallView() {
        if (null != mLargeVideoScene) {
            mLargeVideoScene.removeSmallView();
            isSmallVideo = false;
            log.I("ScenceControl.....主讲人模式小视频removeSmallView");
        }
    }

    @Override
    public boolean isShareOwnSenceMode() {
        return isShareOwnModeSence;
    }

    @Override
    public boolean isLargeSenceMode() {
        return isLargeModeSence;
    }
    @Override
    public boolean isGarraySenceMode() {
        return isGarrayModeSence;
    }
    @Override
    public boolean isSmallVideo() {
        return isSmallVideo;
    }

    @Override
    public void removeAllViews() {
        isSmallVideo = false;
        isGarrayModeSence = false;
        isLargeModeSence = false;
        isWatchShareModeSence = false;
        isShareOwnModeSence = false;
        isDriveModeSence = false;
        isWatchSmallVideo = false;
    }

    @Override
    public List<RenderEntry> getRenderEntryList() {
        if (null == mGalleryVideoSence)
            return null;
        renderEntryList = mGalleryVideoSence.getRenderEntryList();
        return renderEntryList;

    }

    @Override
    public int getHeightSmallVideo() {
        if (null != mLargeVideoScene && mLargeVideoScene.getSmallVideo() != null)
            return mLargeVideoScene.getSmallVideo().getHeight();
        else
            return 0;

    }

    @Override
    public int getWidthSmallVideo() {
        if (null == mLargeVideoScene || null == mLargeVideoScene.getSmallVideo())
            return 0;
        return mLargeVideoScene.getSmallVideo().getWidth();
    }

    @Override
    public List<LCameraEntry> getMyRenderEntryList() {
        if (null == mGalleryVideoSence)
            return null;
        myRenderEntryList = mGalleryVideoSence.getMyRenderEntryList();
        return myRenderEntryList;
    }

    @Override
    public void setLarageMemberInfo(MemberInfo memberInfo) {
        if (null != mLargeVideoScene)
            mLargeVideoScene.setLarageMemberInfo(memberInfo);
    }

    @Override
    public void setSmallMemberInfo(MemberInfo memberInfo) {
        if (null != mLargeVideoScene) {
            if (null == memberInfo)
                removeSmallView();
            mLargeVideoScene.setSmallMemberInfo(memberInfo);
        }
    }

    @Override
    public void setCurrentTermId(int currentId) {
        if (null != mLargeVideoScene)
            mLargeVideoScene.setCurrentId(currentId);
    }

    // 添加画廊模式下view布局 左：pageSize  右：curPageIndex
    @Override
    public List<android.view.View> addGalleryViewSence(Context context, MemberInfo memberInfo, int pageSize, int curPageIndex) {
        mGalleryVideoSence = new GalleryVideoSence(context, memberInfo);
        mGalleryVideoSence.setData(memberInfo, pageSize, curPageIndex);
        isGarrayModeSence = true;
        PubLogUtil.writeToFile(TAG, "ScenceControl........addGalleryViewSence....");
        return mGalleryVideoSence.getView();
    }

    @Override
    public View addGarraySenceItem(MemberInfo memberInfo, int pageSize, int pageIndex) {
        if (null == mGalleryVideoSence)
            return null;
        View view = mGalleryVideoSence.addGarraySenceItem(memberInfo, pageSize, pageIndex);
        PubLogUtil.writeToFile(TAG, "ScenceControl........addGarraySenceItem....");
        return view;
    }

    @Override
    public View removeGarraySenceItem(MemberInfo memberInfo, int curPageSize, int curPageIndex, int removePageIndex) {
        if (null == mGalleryVideoSence)
            return null;
        View view = mGalleryVideoSence.removeGarraySenceItem(memberInfo, curPageSize, curPageIndex, removePageIndex);
        PubLogUtil.writeToFile(TAG, "ScenceControl........removeGarraySenceItem....");
        return view;
    }

    @Override
    public void changeGalaryCurItem(int currentPage) {
        if (null == mGalleryVideoSence)
            return;
        mGalleryVideoSence.changeGalaryCurItem(currentPage, true);
        PubLogUtil.writeToFile(TAG, "ScenceControl........changeGalaryCurItem....currentPage=" + currentPage);
    }

    @Override
    public List<View> removeGalleryViewSence() {
        if (null == mGalleryVideoSence)
            return null;
        isGarrayModeSence = false;
        mGalleryVideoSence.clearGalleryData();
        clearRenderEntryList();
        clearMyRenderEntryList();
        log.E("ScenceControl...removeGalleryViewSence....移除画廊模式");
        PubLogUtil.writeToFile(TAG, "ScenceControl........removeGalleryViewSence....");
        return mGalleryVideoSence.getView();
    }

    @Override
    public List<MemberInfo> getGarrayCurPageMembers(List<MemberInfo> list) {
        if (null == mGalleryVideoSence)
            return null;
        return mGalleryVideoSence.getCurrentPageMemberList(list);
    }

    @Override
    public void backFront(boolean tag) {
        if (null == mLargeVideoScene)
            return;
        mLargeVideoScene.backFront(tag);
    }

    @Override
    public void setWatchShareMemberInfo(MemberInfo lastMemberInfo) {
        if (null == watchShareVideoSence)
            return;
        watchShareVideoSence.setWatchShareMemberInfo(lastMemberInfo);
    }


    @Override
    public void setWatchSmallMemberInfo(MemberInfo memberInfo) {
        if (null == watchShareVideoSence)
            return;
        watchShareVideoSence.setWatchSmallMemberInfo(memberInfo);
    }

    @Override
    public void updateGalleryView() {
        if (null == mGalleryVideoSence)
            return;
        mGalleryVideoSence.updateGalleryView();
    }

    @Override
    public GLFrameRenderer getUsbLocalGlFrameRender(boolean isLarge) {
        if (isLarge) {
            if (null != mLargeVideoScene)
                return mLargeVideoScene.getUsbLocalGlFrameRender();
        } else {
            if (null != mGalleryVideoSence)
                return mGalleryVideoSence.getGalleryUsbLocalGlFrameRender();
        }
        return null;
    }

    @Override
    public void changeLargeLocalPreview(int oldPosition) {
        if (null != mLargeVideoScene)
            mLargeVideoScene.changeLargeLocalPreview(oldPosition);
    }

    @Override
    public void changeGalleryLocalPreview(int oldPosition) {
        if (null != mGalleryVideoSence)
            mGalleryVideoSence.changeGalleryLocalPreview(oldPosition);
    }

    @Override
    public void WatchShareSmallNoImage() {
        if (null != watchShareVideoSence && isWatchSmallVideo)
            watchShareVideoSence.setNoImageVisible();
    }

    @Override
    public void WatchShareSmallRender() {
        if (null != watchShareVideoSence && isWatchSmallVideo)
            watchShareVideoSence.setNoImageDisVisible();
    }

    @Override
    public void updatShareOwnSenceMode(int leftMargin, int rightMargin) {
        if (shareOwnVideoScene == null) {
            return;
        }
        log.E("setRequestedOrientation....updatShareOwnSenceMode...横竖屏切换时view的更新");
        shareOwnVideoScene.updateScreen(leftMargin, rightMargin);
    }

    @Override
    public void changeLargeView() {
        if (null == mLargeVideoScene)
            return;
        mLargeVideoScene.changeLargeView();
    }


    @Override
    public void changeWatchShareView() {
        if (null == watchShareVideoSence)
            return;
        watchShareVideoSence.changeWatchShareView();
    }

    @Override
    public void updateWatchLayout(MemberInfo info, MemberInfo arget) {
        if (null == watchShareVideoSence)
            return;
        watchShareVideoSence.updateWatchLayout(info, arget);
    }

    @Override
    public void pauseOrResumeWatchShareView(int status) {
        if (null == watchShareVideoSence)
            return;

        watchShareVideoSence.pauseOrResumeWatchShareView(status);
    }

    @Override
    public void setLargeRemoteNoImg(boolean isShow) {
        if (null != mLargeVideoScene && isLargeModeSence)
            mLargeVideoScene.setLargeRemoteNoImg(isShow);
    }

    @Override
    public void setLargeRemoteRender(boolean isShow) {
        if (null != mLargeVideoScene && isLargeModeSence)
            mLargeVideoScene.setLargeRemoteRender(isShow);
    }

    @Override
    public FrameLayout getWatchSmallNoImg() {
        if (null == watchShareVideoSence)
            return null;
        return watchShareVideoSence.getWatchSmallNoImg();
    }

    @Override
    public FrameLayout getLargeFrameNoImg() {
        if (null == mLargeVideoScene)
            return null;
        return mLargeVideoScene.getLargeFrameNoImg();
    }

    @Override
    public void clearLargeCamera() {
        if (null == mLargeVideoScene)
            return;
        mLargeVideoScene.clearLargeCamera();
    }

    @Override
    public void updateLargeNameLayout(boolean isShow) {
        if (null == mLargeVideoScene)
            return;
        mLargeVideoScene.updateLargeNameLayout(isShow);
    }

    @Override
    public int getSmallVideoTop() {
        if (null == mLargeVideoScene)
            return 0;
        return mLargeVideoScene.getSmallVideoTop();
    }

    @Override
    public void isShowOrHideSmallVideo(boolean isShow, boolean isshowName) {
        if (null == mLargeVideoScene)
            return;
        mLargeVideoScene.isShowOrHideSmallVideo(isShow, isshowName);
    }

    @Override
    public void removeLargeSenceSamllView() {
        if (null == mLargeVideoScene)
            return;
        mLargeVideoScene.removeSmallLayout();
    }

    @Override
    public boolean isRemoveOwnShare() {
        return isRemoveOwnShare;
    }

    @Override
    public void clearData() {
        instance = null;
        clearRenderEntryList();
        clearMyRenderEntryList();
        driveModelScene = null;
        watchShareVideoSence = null;
        mLargeVideoScene = null;
        mGalleryVideoSence = null;
        shareOwnVideoScene = null;
        isRemoveOwnShare = false;
        log = null;
        TAG = "";
    }

    /**
     * Acts only on a non-empty list: it empties whatever list the field holds, after
     * getRenderEntryList the one the gallery scene returned, then nulls the field; an empty list
     * is left in place.
     */
    private void clearRenderEntryList() {
        if (null != renderEntryList && renderEntryList.size() > 0) {
            renderEntryList.clear();
            renderEntryList = null;
        }
    }
    /**
     * Same rule as clearRenderEntryList for the local camera entries.
     */
    private void clearMyRenderEntryList() {
        if (null != myRenderEntryList && myRenderEntryList.size() > 0) {
            myRenderEntryList.clear();
            myRenderEntryList = null;
        }
    }
}
