/*
 * Declares the operations of a manager for the meeting's video scenes: a paged gallery, a large
 * view with a small overlay video, watching a share with its own small video, one's own image
 * share, and a drive mode. Paired add and remove methods build or tear down each scene and return
 * the View, or list of Views, involved. The is...Mode methods report which scene is active.
 * Getters expose each scene's GL surfaces and renderers in both the GLFrame and the H.264 form, so
 * frames can be routed to them.
 */
package com.fenratia.galmevel.video.widget.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.fenratia.galmevel.video.h264.GLFrameH264Render;
import com.fenratia.galmevel.video.h264.GLH264FrameSurface;
import com.fenratia.galmevel.video.model.entry.ImageItem;
import com.fenratia.galmevel.video.model.entry.LCameraEntry;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.entry.RenderEntry;

import java.util.List;

import org.fenratia.srpass.render.GLFrameRenderer;
import org.fenratia.srpass.render.GLFrameSurface;

public interface IVideoSceneMgr {

	void clearData();

	/**
	 * Removing the gallery returns a List<View> because that scene spans several views; the other
	 * scene removals return a single View.
	 */
	View removeShareOwnViewSence();

	List<View> removeGalleryViewSence();

	View removeWatchShareSence();

	/**
	 * Adds gallery views for one member at an index within count and returns several views, unlike
	 * the single-View add methods.
	 */
	List<View> addGalleryViewSence(Context cxt, MemberInfo item, int index, int count);

	View addGarraySenceItem(MemberInfo item, int index, int page);

	/**
	 * Takes pageSize as well as page, so removal works from the paged position of the member.
	 */
	View removeGarraySenceItem(MemberInfo item, int index,
			int pageSize, int page);

	void addSmallView();

	boolean isSmallVideo();

	View addLargeViewSence(Context cxt, String localid, String localDeviceid);

	View removeLargeViewSence();

	View addShareOwnViewSence(Context context, List<ImageItem> arrayListNoLine);

	View addWatchShareSence(Context cxt);

	/**
	 * Takes the full member list and returns a list of members, the ones for the current gallery
	 * page.
	 */
	List<MemberInfo> getGarrayCurPageMembers(List<MemberInfo> memberInfos);

	int getWidthSmallVideo();

	int getHeightSmallVideo();

	int getSmallVideoTop();

	void updateLargeView(MemberInfo myMemberInfo, MemberInfo memberInfo);

	/**
	 * The watched share and its small overlay each expose a GLFrame surface/renderer pair; their
	 * H.264 counterparts are declared further down.
	 */
	GLFrameRenderer getWatchShareRenderer();

	GLFrameSurface getWatchShareSurface();

	GLFrameRenderer getWatchSmallRenderer();

	GLFrameSurface getWatchSmallSurface();

	boolean isLargeSenceMode();

	boolean isDriveModeSence();

	boolean isWatchShareSenceMode();

	boolean isShareOwnSenceMode();

	boolean isGarraySenceMode();

	void updateWatchLayout(MemberInfo myMemberInfo, MemberInfo memberInfo);

	void WatchShareSmallRender();

	void WatchShareSmallNoImage();

	void setLargeRemoteRender(boolean openCloseCamera);

	void addShareWatchlabel(View view, int tag);

	void addShareOwnlabel(View view, int tag);

	void updateLargeNameLayout(boolean visiblity);

	View updateDriveModelSence(boolean isDrive);

	View resetDriveSecnce();

	View removeDriveModelSence();

	View addDriveModelSence(Context cxt, int pageIndex);

	void updateDriveMeetingStatus(int pageIndex, boolean isConnected);

	void changeGalaryCurItem(int pageIndex);

	void changeLargeLocalPreview(int pageIndex);

	void changeGalleryLocalPreview(int pageIndex);

	void localRender();

	void setWatchShareMemberInfo(MemberInfo attendeeInfo);

	void setSmallMemberInfo(MemberInfo attendeeInfo);

	void setWatchSmallMemberInfo(MemberInfo attendeeInfo);

	FrameLayout getWatchSmallNoImg();

	GLH264FrameSurface getLargeGlH264FrameSurface();

	GLH264FrameSurface getWatchSmallH264Surface();

	GLH264FrameSurface getWatchShareH264Surface();

	void localNoImage();

	/**
	 * The boolean selects whether the renderer for the big or the small local view is returned.
	 */
	GLFrameRenderer getUsbLocalGlFrameRender(boolean isBigRender);

	void removeAllViews();

	void isShowOrHideSmallVideo(boolean isShow,boolean watchshare);

	void removeLargeSenceSamllView();

	void pauseOrResumeWatchShareView(int flag);

	void addWatchSmallView();

	void removeSmallView();

	void removeWatchSmallView();

	boolean isWatchSmallVideo();

	void setLarageMemberInfo(MemberInfo attendeeInfo);

	void setCurrentTermId(int termId);

	boolean isRemoveOwnShare();

	void updateGalleryView();

	void changeWatchShareView();

	void changeLargeView();

	void backFront(boolean backFront);

	void setLargeRemoteNoImg(boolean isOpenCamera);

	void moveSmallVideo(int moveY);

	void moveWacthSmallVideo(int moveY);

	void updateWatchVideo(boolean isOpendCloseLargeCamera);

	void updatShareOwnSenceMode(int clearOwnShare, int status);

	/**
	 * Local camera entries and render entries are kept as separate lists of different entry types.
	 */
	List<LCameraEntry> getMyRenderEntryList();

	List<RenderEntry> getRenderEntryList();

	FrameLayout getLargeFrameNoImg();

	GLFrameRenderer getLargeGlFrameRenderer();

	GLFrameSurface getLargeGlFrameSurface();

	GLFrameH264Render getWatchSmallH264Renderer();

	GLFrameH264Render getLargeGlH264FrameRenderer();

	GLFrameH264Render getWatchShareH264Renderer() ;

	/**
	 * Both update methods take the camera on/off state together with a frame width and height for
	 * the local or gallery video.
	 */
	void updateLocalVideo(boolean isOpendCloseCamera, int width, int height);

	void updateGallaryVideo(boolean isOpendCloseCamera, int width, int height);

	void clearLargeCamera();
}
