/*
 * Declares the presenter that arranges meeting video on screen. It builds the scene from a member
 * list, switches between large and small views, and moves and sizes the small video. It also
 * shares the local screen and receives rendered frames.
 */
package com.fenratia.galmevel.video.prestener;

import android.content.Context;

import com.fenratia.galmevel.video.model.entry.MemberInfo;

import java.nio.ByteBuffer;
import java.util.List;

public interface IVideoSceneMgrPrestener {
    void initVideoSence(Context activity, String confid,String nickname);

    /**
     * Remote frames arrive as three separate plane arrays, each with its own span value passed
     * alongside.
     */
    void onRenderCallBack(int id, int w, int h, byte[] yuv, byte[] bu, byte[] yv, int y_span, int u_span, int v_span);

    void setVideoSence(Context context, List<MemberInfo> memberInfoList);

    void changeScence();

    void backLargeVideoScene();

    void changeLarageSmall();

    void updateMeetingStatus(int id, boolean isRemove);

    void updateVideoModeSence(Context activity, boolean isScreenOpen, int mediaId, boolean is_own);

    void updateLargeVideoView(List<MemberInfo> memberInfoList);

    void setActiveVoice(MemberInfo item);

    void updateLargeNameLayout(boolean isShowName);

    void clearAllModelData(Context activity, boolean isClose);

    void removeAllModeData();

    void removeLargeSenceSamllView();

    void addShareOwnSence(Context context);

    void removeShareOwnSence(Context activity, boolean isOpen);

    void selectModeRemoteVideo();

    void closeSelectAll();

    void moveSmallVideo(int moveType);

    int getWidthSmallVideo();

    int getHeightSmallVideo();

    void moveWacthSmallVideo(int moveType);

    void setScreenStatus(boolean fullScreen);

    boolean getScreenStatus();

    void setmScrollLayoutToScreen(int oldItem);

    void setMaster();

    void remoteMic(MemberInfo memberInfo);

    void onResumeOpenRemoteSelect();

    void onPauseCloseRemoteSelect();

    int getSmallVideoTop();

    void isShowOrHideSmallVideo(boolean isShow);
    void setMicStatus(boolean isOpen);
    void openOrCloseCamera(boolean isOpen, int mediaId);
    /**
     * Orientation changes report a flag plus the new width and height.
     */
    void onConfigurationChanged(boolean isNext,int w,int h);

    /**
     * The local form passes the three planes as ByteBuffers with no spans and puts width and
     * height last.
     */
    void onRenderLocalCallBack(ByteBuffer yuv, ByteBuffer bu, ByteBuffer yv, int w, int h);

    void clearData();
    void requestStopSendDualVideo();

}
