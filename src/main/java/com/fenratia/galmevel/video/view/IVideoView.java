/*
 * Defines the callbacks a video meeting screen implements so other code can push preview frames,
 * render data, member join and leave events, dual-video, recording and live state, and errors to
 * it, and read its footer view and size.
 */
package com.fenratia.galmevel.video.view;

import android.view.View;
import android.widget.FrameLayout;

import com.fenratia.galmevel.base.error.AppError;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.entry.RenderEntry;

import java.nio.ByteBuffer;
import java.util.List;

import org.fenratia.galmevel.entry.SRError;

public interface IVideoView extends IBaseView {

	/**
	 * The preview overloads differ in input shape: one ByteBuffer with camera index and flags,
	 * three ByteBuffers with a size, or a byte array with a rotation or with camera index and
	 * flags.
	 */
	void onPreviewCallback(ByteBuffer buffer, int cameraIndex, int type, boolean fullScreen, int rotation, boolean isRGBData);

	void onPreviewCallback(ByteBuffer buffer, ByteBuffer buffer1, ByteBuffer buffer2, int width, int height);

	void onPreviewCallback(byte[] data, int width, int height, int rotation);

	void onPreviewCallback(byte[] data, int cameraIndex, int type, boolean fullScreenBoolean, int rotation, boolean isRGBData);

	/**
	 * Receives separate yMask and uvMask arrays plus fulldata with its byte size, and a frame size
	 * as wd by ht.
	 */
	void onRenderCallBackCallBack(int dwUser, int renderid, int dwProperty, byte[] yMask, byte[] uvMask,byte[] fulldata , int size, int wd, int ht);

	void onServerError(int code);
	
	void onServerOk(int code);
	
	void onMeetingError(AppError ppError);

	void showMsg(int msg);

	/**
	 * Takes the member whose arrival is announced; showLeaveTips below takes the member who left.
	 */
	void showJoinTips(MemberInfo memberinfo); // 通知界面有成员加入

	void showLeaveTips(MemberInfo memberinfo);  // 通知界面有成员离开

	void newTermJoin(MemberInfo memberInfo);

	void onTermListRefresh(); // 通知刷新终端列表

	void onForceMuteTips(int result); // 通知界面是否允许被强制静音

	void onLockConfIcon(boolean isLock);

	void changeSenceMode(int mode);// 通知界面会议模式是画廊还是演讲模式

	void hideFoodHeadView(boolean isShow); // 是否显示画廊主图片

	/**
	 * Takes the container to update along with two separate int values, rotation and angle.
	 */
	void updateGalleryMasterBg(FrameLayout frameLayout, int rotation, int angle);

	void closeCameraFailer();
	
	void openCameraFailer();

	void getTermListError(SRError error);

	void termList(List<MemberInfo> memberinfo); // 获取终端列表

	void openOrCloseCamera(boolean isOpen, int yuntaiid);

	void hideLoading();

	void hideLoadingToWaiting();

	void remoteMic(MemberInfo info);
	
	void termLeave(int type);

	void updateExclusiveConfId(String confid);

	void updateGalleryMicImg(RenderEntry re, MemberInfo memberInfo);

	void onRspSendDualVideoFailerCallBack(SRError error);

	void onRspSendDualVideoCallBack();

	void OnRecvDualVideoOpenCallBack(int deviceId);

	void OnRecvDualVideoCloseCallBack(int deviceId);

	void showLoading();

	void updateHandUpCount();

	/**
	 * getFootHeight and getFootViewH both return an int for the footer; callers should use the one
	 * their implementation defines.
	 */
	View getFootView();

	int getFootHeight();

	void chairEndConfCallBack(SRError error);

	void exitConfCallBack(String confid);

	void openImagesBucket();

	/**
	 * pMsgData is an int array whose meaningful length is given separately by msgDataLength.
	 */
	void sendDataStreamRGB(int dataSource , int type , int msgDataLength , int[] pMsgData);

	void liveError(String msg);

	void recordError(String msg);

    int getFootViewH();

	void onUsbCameraCaptureListener(boolean isUsb, int type);

	void onReqDualVideoProxyCallBack(MemberInfo memberInfo);

	void onMeetRecordIcon(int showRec);

	void onMeetOnliveIcon(int showOnLive);

	void onLiveTips(int i);

	void onStopRecordTips();

	void inviteTips(AppError msg);

    /**
     * Receives the current page number together with the total page count.
     */
    void setPageControl(int curPage ,int total);

    void onThirdCameraRotation();

	void changeToScence(int lastMode);

	void showJoinMeetError(String msg);
}
