/*
 * Coordinates a meeting's video scenes. It adds and removes the drive, large-speaker, watch-share,
 * own-share and gallery pages of a ScrollLayout through the IVideoSceneMgr view, records the
 * active scene mode and the large, small and watch-small term ids in the scene model, and turns
 * those choices into open and close stream requests through the meeting model. Render callbacks
 * route each incoming frame, by scene mode and term id, to the renderer of the matching slot. View
 * changes are funnelled through a Handler created in init, so many public calls only queue work.
 * SceneModeEvent notifications drive page-based mode switches, rotation pauses and lock-focus
 * updates, and clearData unregisters the observer and drains the handler.
 */
package com.fenratia.galmevel.video.prestener.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.event.SceneModeEvent;
import com.fenratia.galmevel.video.h264.GLH264FrameSurface;
import com.fenratia.galmevel.video.model.ICameraModel;
import com.fenratia.galmevel.video.model.ILocalControlModel;
import com.fenratia.galmevel.video.model.IMeetVideoModel;
import com.fenratia.galmevel.video.model.ISharePicModel;
import com.fenratia.galmevel.video.model.IVideoSenceModel;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.entry.SelectVideo;
import com.fenratia.galmevel.video.model.impl.CameraModelImpl;
import com.fenratia.galmevel.video.model.impl.LocalControlModelImpl;
import com.fenratia.galmevel.video.model.impl.MeetVideoModelImpl;
import com.fenratia.galmevel.video.model.impl.SharePicModelImpl;
import com.fenratia.galmevel.video.model.impl.VideoSenceModelImpl;
import com.fenratia.galmevel.video.prestener.IVideoSceneMgrPrestener;
import com.fenratia.galmevel.video.util.ParamUtil;
import com.fenratia.galmevel.video.view.IVideoView;
import com.fenratia.galmevel.video.widget.view.IVideoSceneMgr;
import com.fenratia.galmevel.video.widget.view.ScrollLayout;
import java.util.List;
import java.util.Observer;

import org.fenratia.pub.PubLogUtil;
import org.fenratia.galmevel.sdk.GalmeVel;
import org.fenratia.srpass.render.GLFrameRenderer;
import org.fenratia.srpass.render.GLFrameSurface;
import com.fenratia.galmevel.video.util.StringUtil;
import java.nio.ByteBuffer;
import com.fenratia.galmevel.video.event.CameraEvent;
import com.fenratia.galmevel.video.model.entry.RenderEntry;
import com.fenratia.galmevel.video.model.impl.ConfigureModelImpl;
import com.fenratia.galmevel.video.event.ControlEvent;
import com.fenratia.galmevel.video.util.TvToolsUtil;
import com.fenratia.galmevel.video.model.entry.LCameraEntry;
import java.util.ArrayList;
import org.fenratia.galmevel.entry.TermInfo;
import com.fenratia.galmevel.video.contant.SRState;
import com.fenratia.galmevel.video.h264.GLFrameH264Render;
import com.fenratia.galmevel.video.event.ShareEvent;
import java.util.Observable;

/**
 * The presenter builds the drive and large-speaker scene pages inside the ScrollLayout and routes
 * view updates through mHandler. It observes SceneModeEvent for scene changes.
 *
 * Presenter that builds and tears down the video scenes (drive, large, gallery, watch-share,
 * own-share) as pages of mScrollLayout and keeps the scene-mode model and page indicator in step
 * with them.
 *
 * 主控界面代理中间层实现类
 *
 * Presenter that picks which remote streams to open for the current scene mode and keeps the
 * view's large, small, share and gallery slots in step with it. It is also an Observer.
 *
 * Presenter for the meeting video scenes. It adds and removes gallery pages, refreshes gallery
 * tiles, and builds the open and close lists for remote video streams.
 *
 * Presenter that keeps the pages of mScrollLayout, the control view and the scene model in step.
 * Several public calls only post a message or a Runnable to mHandler, so their effect happens
 * later on that handler's thread, not during the call.
 *
 * Presenter that manages video scenes: scene-mode switching, large and small
 * member display, local camera and drive-mode changes, and lock-focus updates.
 *
 * 对场景进行管理
 */
public class VideoSceneMgrPrestenerImpl implements IVideoSceneMgrPrestener, Observer {
    /**
     * Message codes for mHandler. Each value has its own case in handleMessage, and they share one
     * switch with the 10001-10006 codes declared below, so every code in both groups must stay
     * distinct.
     */
    private static final int DIRVETE_SENCE = 106;
    private static final int ISSHOW_OR_HIDE_SAMLLVIDEO = 101;
    private static final int OTHER_MODE_SENCE_NODE = 107;
    private static final int RENDER_NOIMAGE_LARGE = 102;
    private static final int RENDER_NOIMAGE_SHARE = 103;
    private static final int SET_LARGE_SMALL_MEMBER = 100;
    private static final int UPDATE_CALLERY_RENDER_LIST = 104;
    private static final int UPDATE_GALLERY_MYRENDER_LIST = 105;
    private static final int UPDATE_LOCAL_CAMERA_STATE = 108;
    private static final int UPDATE_REMOTE_IMG_VIEW_GONE = 113;
    private static final int UPDATE_REMOTE_IMG_VIEW_VISIBLE = 111;
    private static final int UPDATE_REMOTE_MIC = 109;
    private static final int UPDATE_SURFACE_VIEW_GONE = 110;
    private static final int UPDATE_SURFACE_VIEW_VISIBLE = 112;

    private String TAG = VideoSceneMgrPrestenerImpl.class.getName();

    private SRLog log = new SRLog(TAG, Configure.LOG_LEVE);
    //获取模型分布
    private IMeetVideoModel meetVideoModel;
    private ILocalControlModel localControlModel; // 本地控制服务
    private ISharePicModel sharePicModel;
    private ICameraModel cameraModel;
    private Context context;
    private Handler mHandler;
    private GLFrameRenderer watchShareRenderer;

    /**
     * More what codes for the same handleMessage switch. They are instance fields rather than
     * static constants, but they are compared in exactly the same way as the static codes above.
     */
    private final int PAUSE_RESUME_WATCHSHARE_VIEW = 10001;
    private final int PAUSE_RESUME_WATCHSHARE_VIEW_STATUE = 10002;
    private final int SET_UPDATE_GALLERY_MODE_SENCE = 10003;
    private final int UPDATE_LARAGE_VIDEO_MSG = 10004;
    private final int SET_VOICE_MSG = 10005;
    private final int LOCK_VIDOE_SENCE_MSG = 10006;

    /**
     * Mic state saved by dirveteSence when drive mode is entered. otherModeSenceMode compares it
     * with the current mic state so that a mic which was off before drive mode is turned off again
     * on leaving.
     */
    boolean beforeChangeSenceMicState = false;
    boolean beforeChangeSenceCameraState = false;
    /**
     * Video type put on every close request; it is also what isSelectVideo treats as closing.
     *
     * Video type sent when a stream is to be closed.
     */
    int closeType = GalmeVel.VideoType.SR_CFG_VIDEO_CLOSE.getValue();
    /**
     * Delay-type value that marks an entry as a delayed close. isCheckVideoOpen and
     * isCheckSelectVideoOpen match any entry carrying it, whatever its video type, and
     * isSelectVideo treats a close entry carrying it as not selected, so such a term can be
     * reopened.
     */
    int delayFlag_1 = 1;
    /**
     * Reset to true at the start of each renderShare call and cleared when the sharer is in the
     * projection-pause state. While it is false, that share frame is not drawn.
     */
    boolean isRender = true;
    long timeOnKey = 0L;

    private IVideoSenceModel videoSenceModel;
    private IVideoView videoView;
    /**
     * View that owns the scene widgets and reports which scene pages exist. Most "does this page
     * exist" checks in this class ask this view rather than the scene model, so the view and
     * mScrollLayout must be kept in step.
     */
    private IVideoSceneMgr mControlView;

    //公共的自定义ViewPage，方便各种模式之间的切换与移除
    private ScrollLayout mScrollLayout; //屏幕布局
    /**
     * Set from IS_MOVE_SENCE notifications in update. onConfigurationChanged resizes the scroll
     * layout only while this flag is true.
     */
    private boolean isScroll = false;

    /**
     * True while the screen is rotating and false once rotation ends.
     *
     * true while drawing is paused (during rotation), false when it should resume.
     */
    private boolean isStartOrStopRender = false;

    /**
     * Result slot reused by isCheckVideoOpen. It is reset to null at the start of each search, so
     * it only holds the match from the most recent call.
     */
    private SelectVideo openSelectVideo = null;//打开的视频
    /**
     * Screen width and height. onConfigurationChanged replaces them, and they size the large and
     * share slot renderers in onRender and H264 as well as the orientation handling in
     * changeScreen.
     */
    private int sw, sh;


    /**
     * Stores the collaborators, then init fetches the model singletons, registers this presenter
     * as a SceneModeEvent observer and creates mHandler. The no-argument Handler binds to the
     * Looper of the thread running this constructor. handleMessage changes views, so that thread
     * needs to be the UI thread.
     */
    public VideoSceneMgrPrestenerImpl(IVideoView videoView, ScrollLayout mScrollLayout,
                                      IVideoSceneMgr mControlView, int sw, int sh, Context context) {
        log.E("SRVideoActivity..VideoSceneMgrPrestenerImpl...........");
        PubLogUtil.writeToFile(TAG, "SRVideoActivity..VideoSceneMgrPrestenerImpl...........init");
        this.videoView = videoView;
        this.mScrollLayout = mScrollLayout;
        this.mControlView = mControlView;
        this.sw = sw;
        this.sh = sh;
        init(context);
    }

    /**
     * The models are fetched before the observer is registered, so an update callback delivered
     * straight after registration already finds them set.
     */
    void init(Context context) {
        this.context = context;
        videoSenceModel = VideoSenceModelImpl.getInstance();
        meetVideoModel = MeetVideoModelImpl.getInstance();
        localControlModel = LocalControlModelImpl.getInstance();
        sharePicModel = SharePicModelImpl.getInstance();
        cameraModel = CameraModelImpl.getInstance();
        //注册模式视图通知
        SceneModeEvent.getInstance().addObserver(this);
        // Every queued view change runs here. msg.obj carries a Boolean, an Integer, a MemberInfo,
        // a surface, a FrameLayout or a member list depending on msg.what, and each case casts it
        // to the type its sender posted.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A NullPointerException from any case is printed and dropped, so later messages
                // are still handled. Other exception types are not caught here.
                try {
                    switch (msg.what) {
                        case SET_LARGE_SMALL_MEMBER:
                            setLarageSmallMemberToHandler();
                            break;
                        case ISSHOW_OR_HIDE_SAMLLVIDEO:
                            // obj is the Boolean posted by isShowOrHideSmallVideo. The camera flag
                            // passed with it is read from cameraModel when the message runs, not
                            // when it was posted.
                            boolean mic = (boolean) msg.obj;
                            mControlView.isShowOrHideSmallVideo(mic, cameraModel.getOpenOrCloseCamera());
                            break;
                        case RENDER_NOIMAGE_LARGE:
                            // true comes from renderNoImageLarge(true), sent when a frame for the
                            // large scene arrives, and switches the slot to video. false shows the
                            // remote no-image placeholder. Both forms pass the screen-share flag
                            // as it stands when the message is handled.
                            boolean large = (boolean) msg.obj;
                            if (large) {
                                mControlView.setLargeRemoteRender(sharePicModel.isScreenShare());
                            } else {
                                mControlView.setLargeRemoteNoImg(sharePicModel.isScreenShare());
                            }
                            break;
                        case RENDER_NOIMAGE_SHARE:
                            // Same pattern for the small slot of the watch-share page: true shows
                            // the video, false shows its placeholder.
                            boolean share = (boolean) msg.obj;
                            if (share) {
                                mControlView.WatchShareSmallRender();
                            } else {
                                mControlView.WatchShareSmallNoImage();
                            }
                            break;
                        case UPDATE_CALLERY_RENDER_LIST:
                            updateGalleryRenderListToHandler();
                            break;
                        case UPDATE_GALLERY_MYRENDER_LIST:
                            updateGalleryMRenderListToHandler();
                            break;
                        case DIRVETE_SENCE:
                            dirveteSence();
                            break;
                        case OTHER_MODE_SENCE_NODE:
                            otherModeSenceMode();
                            break;
                        case UPDATE_LOCAL_CAMERA_STATE:
                            // state is the flag passed to isOpenOrCloseLocalCamera. Like
                            // cameraModel's open-or-close value, true is paired with the local
                            // placeholder and false with local rendering. During a screen share
                            // the small video is toggled instead.
                            boolean state = (boolean) msg.obj;
                            mControlView.updateGalleryView();
                            if (sharePicModel.isScreenShare()) {
                                mControlView.isShowOrHideSmallVideo(true, state);
                            } else {
                                if (state) {
                                    mControlView.localNoImage();
                                } else {
                                    mControlView.localRender();
                                }
                            }
                            break;
                        case UPDATE_REMOTE_MIC:
                            remoteMicLarageSmallRender((MemberInfo) msg.obj);
                            break;
                        // The surface arrives as a plain Object, so it is dispatched by runtime
                        // type, testing the H264 surface type first. Surfaces are made INVISIBLE
                        // rather than GONE, and the visibility check skips calls that would not
                        // change anything.
                        case UPDATE_SURFACE_VIEW_GONE:
                            if (msg.obj != null) {
                                if (msg.obj instanceof GLH264FrameSurface) {
                                    GLH264FrameSurface glFloatSurface = (GLH264FrameSurface) msg.obj;
                                    if (glFloatSurface != null && glFloatSurface.getVisibility() != View.INVISIBLE) {
                                        glFloatSurface.setVisibility(View.INVISIBLE);
                                    }
                                } else if (msg.obj instanceof GLFrameSurface) {
                                    GLFrameSurface floatSurface = (GLFrameSurface) msg.obj;
                                    if (floatSurface != null && floatSurface.getVisibility() != View.INVISIBLE) {
                                        floatSurface.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                            break;
                        // The placeholder layout is hidden with GONE, unlike the surfaces above,
                        // which are only made INVISIBLE.
                        case UPDATE_REMOTE_IMG_VIEW_GONE:
                            if (msg.obj != null && msg.obj instanceof FrameLayout) {
                                FrameLayout iv = (FrameLayout) msg.obj;
                                if (iv != null && iv.getVisibility() != View.GONE) {
                                    iv.setVisibility(View.GONE);
                                }
                            }
                            break;
                        case UPDATE_SURFACE_VIEW_VISIBLE:
                            if (msg.obj != null) {
                                if (msg.obj instanceof GLH264FrameSurface) {
                                    GLH264FrameSurface glHSu = (GLH264FrameSurface) msg.obj;
                                    if (glHSu != null && glHSu.getVisibility() != View.VISIBLE) {
                                        glHSu.setVisibility(View.VISIBLE);
                                    }
                                } else if (msg.obj instanceof GLFrameSurface) {
                                    GLFrameSurface glSu = (GLFrameSurface) msg.obj;
                                    if (glSu != null && glSu.getVisibility() != View.VISIBLE) {
                                        glSu.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            break;
                        case UPDATE_REMOTE_IMG_VIEW_VISIBLE:
                            if (msg.obj != null && msg.obj instanceof FrameLayout) {
                                FrameLayout iv = (FrameLayout) msg.obj;
                                if (iv != null && iv.getVisibility() != View.VISIBLE) {
                                    iv.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        // Posted by renderShare with no obj for each share frame whose sharer is
                        // not paused. The view is therefore always called with the fixed value 1.
                        case PAUSE_RESUME_WATCHSHARE_VIEW:
                            if (mControlView != null) {
                                mControlView.pauseOrResumeWatchShareView(1);
                            }
                            break;
                        // obj is the sharer's state int that renderShare read from its MemberInfo,
                        // passed straight through to the view.
                        case PAUSE_RESUME_WATCHSHARE_VIEW_STATUE:
                            if (mControlView != null) {
                                mControlView.pauseOrResumeWatchShareView((int) msg.obj);
                            }
                            break;
                        // A null obj is ignored. The Boolean decides whether the gallery page's
                        // streams are reopened after the tiles are refreshed.
                        case SET_UPDATE_GALLERY_MODE_SENCE:
                            if (msg.obj != null) {
                                setUpdateGalleryModeSenceMsg((boolean) msg.obj);
                            }
                            break;
                        // Unchecked cast. updateLargeVideoView posts the caller's member list as
                        // obj, and updateLargeVideoViewMsg receives it.
                        case UPDATE_LARAGE_VIDEO_MSG:
                            if (msg.obj != null) {
                                updateLargeVideoViewMsg((List<MemberInfo>) msg.obj);
                            }
                            break;
                        case SET_VOICE_MSG:
                            if (msg.obj != null) {
                                setActiveVoiceMsg((MemberInfo) msg.obj);
                            }
                            break;
                        case LOCK_VIDOE_SENCE_MSG:
                            LockVideoSenceMsg();
                            break;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        };

    }

    /**
     * Called once the meeting is joined. It makes sure the drive and large pages exist, scrolls to
     * the large page and stores the orientation. In landscape, setlandscape gets the longer side
     * as width, so sw 1080 and sh 1920 become setlandscape(1920, 1080). Portrait needs no call
     * here.
     */
    @Override
    public void initVideoSence(Context context, String localName, String muVcIp) {
        log.E("会议成功...initVideoSence........."
                + ".getDuoTermId:" + meetVideoModel.getDuoTermId());
        PubLogUtil.writeToFile(TAG, "会议成功....initVideoSence..." + "" +
                "isDriveModeSence:" + mControlView.isDriveModeSence() + " isLargeSenceMode:" + mControlView.isLargeSenceMode()
                + "...getDuoTermId:" + meetVideoModel.getDuoTermId());
        // The drive page is added first. That way the child count addLargeSence compares against
        // LARGE_MODE_page already includes the drive page inserted at index 0.
        if (!mControlView.isDriveModeSence()) {
            PubLogUtil.writeToFile(TAG, "addDriveSecnce....initVideoSence.....加入驾驶模式...");
            addDriveSecnce(context);
        }
        if (!mControlView.isLargeSenceMode()) {
            addLargeSence(context, localName, muVcIp);
        }
        if (mScrollLayout.getCurScreen() != Configure.SencePage.LARGE_MODE_page) {
            log.E("initVideoSence..设置滑动到哪页.............." + "滑动到主讲人模式");
            setmScrollLayoutToScreen(Configure.SencePage.LARGE_MODE_page);
        } else {
            log.E("initVideoSence..已经在主讲人模式页.....");
        }
        // A true result is treated as landscape. It is stored in the scene model, and the block
        // below applies the landscape sizes.
        boolean isScreenDirection = ParamUtil.getScreenOrientation(context);
        log.E("initVideoSence...会议成功....当前屏幕..." + "isScreenDirection:" + isScreenDirection);
        videoSenceModel.setScreenStatus(isScreenDirection);
        if (isScreenDirection) {
            if (sw > sh) {
                setlandscape(sw, sh);
            } else {
                setlandscape(sh, sw);
            }
        }
    }

    /**
     * Builds the large page through the view and places it at LARGE_MODE_page. If a large page
     * already exists it returns early, unless the view reports that the own-share page is being
     * removed, in which case the large page is built again. A null view from addLargeViewSence
     * adds nothing and leaves the scene mode unchanged.
     */
    void addLargeSence(Context context, String localName, String muVcIp) {
        boolean isLargeModeSence = mControlView.isLargeSenceMode();
        PubLogUtil.writeToFile(TAG, "加入主讲人模式...000..isLargeModeSence:" + isLargeModeSence);
        log.E("onRenderCallBackCall。加入主讲人模式...000..isLargeModeSence:" + isLargeModeSence);
        if (isLargeModeSence) {
            {
                if (!mControlView.isRemoveOwnShare()) {
                    return;
                } else {
                    log.E("移出本人的共享时加入主讲人模式......");
                }
            }
        }

        log.E("usbCamera....addLargeViewSence..." + "getOpenOrCloseCamera:"
                + cameraModel.getOpenOrCloseCamera());
        View largeView = mControlView.addLargeViewSence(context, localName, muVcIp);
        if (largeView == null) {
            return;
        }
        // The view gets the current term id as soon as the page exists, before the local camera
        // state is reapplied below.
        mControlView.setCurrentTermId(meetVideoModel.getCurrentTermId());
        if (largeView != null && mScrollLayout != null) {
            log.E("openOrCloseLocalCamera..." + "加入主讲人模式...111.."
                    + "getOpenOrCloseCamera:" + cameraModel.getOpenOrCloseCamera());

            // Reapplies the stored camera flag so the new page's local preview matches it. The
            // call also posts UPDATE_LOCAL_CAMERA_STATE and refreshes the local video through
            // ControlEvent.
            isOpenOrCloseLocalCamera(cameraModel.getOpenOrCloseCamera());

            log.E("加入主讲人模式...111.."
                    + "isLargeModeSence:" + mControlView.isLargeSenceMode());
            PubLogUtil.writeToFile(TAG, "addLargeSence....加入主讲人模式...." + "isLargeSenceMode:"
                    + mControlView.isLargeSenceMode());

            // Placement rule: if LARGE_MODE_page is k and the layout has k or fewer children, the
            // page is appended at the end. With more than k children it is inserted at index k,
            // which shifts the later pages one place to the right.
            if (mScrollLayout.getChildCount() <= Configure.SencePage.LARGE_MODE_page) {
                PubLogUtil.writeToFile(TAG, "加入主讲人模式......111");
                mScrollLayout.addView(largeView);
            } else {
                PubLogUtil.writeToFile(TAG, "加入主讲人模式......222");
                mScrollLayout.addView(largeView, Configure.SencePage.LARGE_MODE_page);
            }
            // Scene mode 3 is kept; any other mode switches to the large (speaker) mode 1
            if (videoSenceModel.getVideoSenceMode() != 3) {
                videoSenceModel.setVideoSenceMode(1);
            }
        }
    }


    /**
     * Video meetings only. An existing drive page is reset and removed first when resetDriveSecnce
     * returns it, then a fresh page is built and inserted at index 0, so a repeated call replaces
     * the page instead of stacking a second one. A null view leaves no drive page. Any exception
     * is printed and ignored.
     */
    void addDriveSecnce(Context context) {
        try {
            if (!meetVideoModel.isAudioMeet()) {
                if (mControlView.isDriveModeSence()) {
                    log.E("addDriveSecnce...000.." + "已经存在驾驶模式了");
                    PubLogUtil.writeToFile(TAG, "addDriveSecnce...000.."
                            + "已经存在驾驶模式了.." + "并移除....");
                    View view = mControlView.resetDriveSecnce();
                    if (view != null) {
                        log.E("addDriveSecnce...哈哈...." + "还真是移除成功了.......");
                        PubLogUtil.writeToFile(TAG, "addDriveSecnce...哈哈...."
                                + "还真是移除成功了.......");
                        mScrollLayout.removeView(view);
                    }
                }
                log.E("addDriveSecnce...000.." + "需要重新加入驾驶模式...."
                        + "isDriveModeSence:" + mControlView.isDriveModeSence());
                PubLogUtil.writeToFile(TAG, "addDriveSecnce...000.." + "需要重新加入驾驶模式...."
                        + "isDriveModeSence:" + mControlView.isDriveModeSence());
                View driveView = mControlView.addDriveModelSence(context, meetVideoModel.getCurrentTermId());
                if (driveView == null) {
                    return;
                }
                log.E("加入驾驶模式...111.." + "isDriveModeSence:" + mControlView.isDriveModeSence());
                PubLogUtil.writeToFile(TAG, "加入驾驶模式....111.." + "isDriveModeSence:"
                        + mControlView.isDriveModeSence());
                mScrollLayout.addView(driveView, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the gallery pages from the member list that excludes the local term, and appends each
     * returned View at the end of the layout in list order, after the drive, large or share pages.
     * Nothing is built when the list is null or empty. The page count passed to the view comes
     * from getTermPageNum.
     */
    void addGarraySence(Context context) {
        try { // 加入画廊模式
            boolean isGarrayModeSence=mControlView.isGarraySenceMode();
            List<MemberInfo> list = meetVideoModel.getRemoveSelfMemberList();
            if (list == null || list.size() <= 0) {
                return;
            }
            int pageNum = meetVideoModel.getTermPageNum();
            PubLogUtil.writeToFile(TAG,"加入画廊模式....."+"pageNum:"+pageNum+" RemoveSelfMemberList:"+list.size()
            +"  isGarrayModeSence:"+isGarrayModeSence);
            log.E("SRVideoActivity...addGarraySence...pageNum:"+pageNum);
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
            StringUtil.Exceptionex(TAG, "***addGarraySence***Exception", e);
        }
    }

    /**
     * Removes the large page only when the view hands one back. Otherwise the layout is left
     * untouched.
     */
    void removeLarageModeSence(){ //移除主讲模式
            View largeview = mControlView.removeLargeViewSence();
            if (largeview != null && mScrollLayout != null) {
                PubLogUtil.writeToFile(TAG,"移除主讲模式........removeLarageModeSence");
                mScrollLayout.removeView(largeview);
            }
    }
    /**
     * Removes each gallery View the view hands back. Any exception is routed to
     * StringUtil.Exceptionex, so one bad page does not abort the caller.
     */
    void removeGarrayModeSence(){ //移除画廊模式
        try {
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
    /**
     * Audio meetings never add a drive page, so they skip its removal as well.
     */
    void removeDriveModeSence(){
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
     * Tears down every page type the view reports present. The own-share page has no helper
     * method, so it is removed inline. removeAllModeData and clearData both use this.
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

    /**
     * Rebuilds the pages for an existing member list. The mode and the ids are read before
     * posting, so the Runnable acts on their values at call time even if the models change before
     * it runs. Drive is ensured first. A share by another term swaps the large page for the
     * watch-share page; without a share, watch-share is dropped and large ensured. The page is
     * then chosen from the saved mode.
     */
    @Override
    public void setVideoSence(final Context context, List<MemberInfo> list) {
        // A null list is ignored. An empty list still posts the update with size 0, which touches
        // only the drive and main pages and adds no small view or gallery.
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
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mControlView.isDriveModeSence()==false){//驾驶模式
                        PubLogUtil.writeToFile(TAG,"addDriveSecnce......setVideoSence....加入驾驶模式...");
                        addDriveSecnce(context);
                    }

                    // A nonzero share id equal to the local term means the local term is sharing.
                    // That branch only logs and keeps the current pages.
                    if (duoTermId != 0) { // 多流
                        if (duoTermId != termId) { // 观看共享 Watchshare
                            if(mControlView.isLargeSenceMode()){//达到要移除主讲模式
                                removeLarageModeSence();
                            }
                            if(mControlView.isWatchShareSenceMode()==false){//加入观看者共享模式【远】
                                addWatchShareSence(context);
                            }
                            // More than one member means there is a remote to show in the small
                            // window. It is added only when the watch-share page now exists and
                            // the small window is not already there.
                            if(mControlView.isWatchShareSenceMode()
                                    &&size>1 && !mControlView.isWatchSmallVideo()){ //加入观看者共享小屏
                                addWatchSmallView(); //加入观看者小屏
                            }
                            // The gallery is removed and added again rather than patched, so its
                            // pages are rebuilt for the new member count. For example, size 5
                            // removes the old gallery pages and appends freshly built ones.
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
            // Uses the mode saved before posting. Mode 4 scrolls to SHARE_MODE_page. Any mode
            // other than 1 re-applies the current screen, which also refreshes the page indicator.
            // Mode 1 only updates the indicator with the new page count.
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

            // Set last, so the term id also reaches any page added earlier in this Runnable.
            mControlView.setCurrentTermId(termId);

                }
            });
        } catch (Exception e) {
            StringUtil.Exceptionex(TAG, "***setVideoSence***Exception***", e);
        }
    }
    /**
     * Targets beyond the last page are ignored. With 3 pages, index 2 scrolls and updates the
     * indicator, while index 3 does nothing, so callers may pass a page that has not been added
     * yet.
     */
    @Override
    public void setmScrollLayoutToScreen(int currentScreen) {
        int pageCount=mScrollLayout.getChildCount();
        PubLogUtil.writeToFile(TAG,"设置滑动到哪页....pageCount:"+pageCount+"  currentScreen:"+currentScreen+"  VideoSenceMode:"+videoSenceModel.getVideoSenceMode()
        +" getCurScreen:"+mScrollLayout.getCurScreen());
        log.E("设置滑动到哪页....pageCount:"+pageCount+"  currentScreen:"+currentScreen+"  VideoSenceMode:"+videoSenceModel.getVideoSenceMode()
              +" getCurScreen:"+mScrollLayout.getCurScreen());
        if(pageCount>currentScreen){
            mScrollLayout.setToScreen(currentScreen);
            videoView.setPageControl(mScrollLayout.getChildCount(), mScrollLayout.getCurScreen());
        }
    }


    // 切换模式
    @Override
    public void changeScence() {
        // Toggles between the gallery and the main page. From mode 1 or 4, when a gallery exists,
        // it moves to page index 2 and mode 2 and picks the share or large scene view. From mode 1
        // without a gallery it swaps the large and small slots instead. From mode 2 it returns to
        // the large page (mode 1) or the share page (mode 4).
        try {
            int mode = videoSenceModel.getVideoSenceMode(); // 场景模式

            log.E("changeScence...切换模式...."+mode+" isGarraySenceMode: "+mControlView.isGarraySenceMode()+" : "+mControlView.isLargeSenceMode()+" : "+mControlView.isWatchShareSenceMode());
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
                    if (mControlView.isLargeSenceMode()) {
                        log.E("设置滑动到哪页..44...1");
                        this.setmScrollLayoutToScreen(Configure.SencePage.LARGE_MODE_page);
                        videoSenceModel.setVideoSenceMode(1);
                    }else if(mControlView.isWatchShareSenceMode()){
                        log.E("设置滑动到哪页..55...1");
                        this.setmScrollLayoutToScreen(Configure.SencePage.SHARE_MODE_page);
                        videoSenceModel.setVideoSenceMode(4);
                    }
                    // changeToScence(3) runs for mode 2 whether or not either page above existed.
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
        // Acts only in gallery mode 2. It returns to the large page (mode 1) when it exists,
        // otherwise to the watch-share page (mode 4). All other modes are left as they are.
        try {
        int mode = videoSenceModel.getVideoSenceMode(); // 场景模式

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
                // Resets the scenes for the waiting area. When isAddDriveView is true and a drive
                // page already exists, that page is replaced through addDriveSecnce. The large,
                // gallery, watch-share and own-share pages are then removed and all five models
                // cleared. If the own-share page is reported but the view returns no View for it,
                // the method returns before any model is cleared.
                try {
                log.E("VideoSceneMgrPrestenerImpl.....clearAllModelData.......加入等候区........isAddDriveView:"+isAddDriveView);
                if(isAddDriveView) { //添加驾驶模式
                    if(mControlView.isDriveModeSence()){ //驾驶模式
                        PubLogUtil.writeToFile(TAG,"addDriveSecnce.....clearAllModelData....重新加入驾驶模式.....");
                        addDriveSecnce(context);
                    }
                }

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
                    if(shareview==null||mScrollLayout==null){
                        return;
                    }
                    PubLogUtil.writeToFile(TAG,"移除自己的共享模式....加入等候区......");
                    log.E("VideoSceneMgrPrestenerImpl.....移除自己的共享模式.......加入等候区........");
                    mScrollLayout.removeView(shareview);
                }


            // The models are cleared only after the pages are gone, because removeWatchShareSence
            // still reads the share term id from meetVideoModel.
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


    /**
     * Pushes one local camera YUV frame into the USB local renderer. The argument true selects the
     * large scene's renderer in mode 1, false selects the gallery's renderer in mode 2, and frames
     * in any other mode are dropped. The dimensions are set before the plane buffers on every
     * frame.
     */
    @Override
    public void onRenderLocalCallBack(ByteBuffer datay,ByteBuffer datau,ByteBuffer datav, int width,int height) {
        try {
            int mode = videoSenceModel.getVideoSenceMode(); // 场景模式

            switch (mode) {
                case 1: // 主讲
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
        if(!meetVideoModel.isAudioMeet()) {
            PubLogUtil.writeToFile(TAG,"加入观看者共享小屏...........addWatchSmallView");
            mControlView.addWatchSmallView();
        }
    }

    void removeWatchSmallView(){
        if(!meetVideoModel.isAudioMeet()) {
            PubLogUtil.writeToFile(TAG,"移出观看者共享小屏...........removeWatchSmallView");
            mControlView.removeWatchSmallView();
        }
    }

    /**
     * After the small view is added, the stored camera flag is reapplied so the local tile in it
     * shows video or its placeholder to match.
     */
    void addSmallVideo() {
        if(!meetVideoModel.isAudioMeet()) {
            PubLogUtil.writeToFile(TAG, "加入主讲人模式中小屏...........addSmallVideo");
            mControlView.addSmallView();
            log.E("addSmallVideo.....openOrCloseLocalCamera.....OpenOrCloseCamera:"+cameraModel.getOpenOrCloseCamera());
            isOpenOrCloseLocalCamera(cameraModel.getOpenOrCloseCamera());
        }
    }

    void removeSmallVideo() {
        if(!meetVideoModel.isAudioMeet()) {
            PubLogUtil.writeToFile(TAG, "移出主讲人模式中小屏...........removeSmallVideo");
            mControlView.removeSmallView();
        }
    }

    /**
     * Handles a member joining or leaving (isNewJoin) or a share starting or stopping (isShare)
     * for termId. The scene flags and the current page are read before posting, so the Runnable's
     * branches follow the pages that existed at call time, while the later mControlView checks
     * inside it also see pages added earlier in the same run.
     */
    @Override
    public void updateVideoModeSence(final Context context,
                                     final boolean isNewJoin, final int termId, final boolean isShare) {
        List<MemberInfo> memberInfoList = meetVideoModel.getMemberInfoList();
        // An empty or null member list leaves pages and streams unchanged, including the early
        // share close below.
        if(memberInfoList != null && memberInfoList.size() > 0){
            boolean isGarraySenceMode = mControlView.isGarraySenceMode();
            boolean isWatchShareSenceMode = mControlView.isWatchShareSenceMode();
            boolean isLargeSenceMode = mControlView.isLargeSenceMode();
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
            // For a departure or a share stop by the current sharer, its share stream is closed at
            // once and mode 4 drops back to 1. This happens before the page rebuild is queued.
            if(!isNewJoin && termId == duoTermId){//duo停止共享是当前共享者，清除共享者类型
                closeOtherShare(duoTermId);
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isNewJoin) {
                        log.E("updateVideoModeSence...isNewJoin...true");
                        PubLogUtil.writeToFile(TAG, "updateVideoModeSence...isNewJoin...true...termId:" + termId + " duoTermId:" + duoTermId);
                        // The event's term is the sharer, so the watch-share page replaces the
                        // large page and gets a small window when there is more than one member.
                        if (termId == duoTermId) {//共享者（主席与非主席）
                            if(isLargeSenceMode) removeLarageModeSence();
                            if(!isWatchShareSenceMode) addWatchShareSence(context);
                            if (size > 1 && !mControlView.isWatchSmallVideo()) addWatchSmallView();
                            // With three or more members the gallery is built when absent. When it
                            // exists, one tile is added unless the event is a share start, since
                            // no new member arrived in that case.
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
                        // A share event jumps to SHARE_MODE_page, except in mode 3, where only the
                        // indicator is refreshed so the user stays on the current page.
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
                        // The departing term or the stopping sharer was the sharer. The
                        // watch-share page goes, and the large page is built again even when it
                        // exists, so it is recreated fresh after the share.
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
                                // After a share stop the gallery survives unless fewer than three
                                // members remain. After a departure it is removed under three
                                // members, otherwise the leaver's tile is removed.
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
                                if(size <= 1 && mControlView.isWatchSmallVideo()){
                                    removeWatchSmallView();
                                }
                                if(isGarraySenceMode){
                                    // In this watch-share branch the gallery is removed only below
                                    // one member. Otherwise the leaver's tile is taken out.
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
                        // Keeps the same page index when it still exists, otherwise steps back one
                        // page. Example: currentPage 4 with 5 pages; removing a gallery page
                        // leaves 4 pages, 4 is not less than 4, so the layout moves to page 3.
                        int pageCount = mScrollLayout.getChildCount();
                        log.E("updateVideoModeSence..参会人离开时页数......pageCount:" + pageCount + " currentPage:" + currentPage);
                        PubLogUtil.writeToFile(TAG, "参会人离开时页数...pageCount:" + pageCount);
                        if (currentPage < pageCount) {
                            mScrollLayout.setToScreen(currentPage);
                        } else {
                            if (currentPage > 0) {
                                mScrollLayout.setToScreen(currentPage - 1);
                            }
                            if (meetVideoModel.isAudioMeet() && (currentPage - 1) == 0) {//语音会议退回到第一页时切换场景模式
                                SceneModeEvent.getInstance().changSenceMode();
                            }
                        }
                        log.E("设置滑动到哪页...1111..getCurScreen="+mScrollLayout.getCurScreen());
                        videoView.setPageControl(pageCount, mScrollLayout.getCurScreen());
                    }
                    mControlView.setCurrentTermId(meetVideoModel.getCurrentTermId());
                    // Stream selection runs after the pages are final, because
                    // selectModeRemoteVideo reads the current screen and asks the view which pages
                    // exist.
                    updateSelectModeRemoteVideo(isNewJoin, isShare, termId);
                }
            });
        }
    }

    /**
     * Removing the watch-share page also resets the share term id to 0, so later code sees no
     * active share. If the view returns no page, the id is left as it is.
     */
    private void removeWatchShareSence() {
        View view = mControlView.removeWatchShareSence();
        if(view != null && mScrollLayout != null){
            PubLogUtil.writeToFile(TAG, "移除观看者共享模式.....removeWatchShareSence");
            mScrollLayout.removeView(view);
            if(meetVideoModel.getDuoTermId() != 0){
                log.E("观看者共享模式被移出时，清除当前共享者....setDuoTermId:0");
                meetVideoModel.setDuoTermId(0);
            }
        }
    }

    /**
     * termId 0 means the local camera. Opening passes false to isOpenOrCloseLocalCamera and
     * closing passes true, matching cameraModel, where true is paired with the placeholder. For a
     * remote term, opening selects its stream for the slot it holds, and closing closes its stream
     * and shows a placeholder when it sits in the large, small or watch-small slot.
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
                // When the local term id itself arrives, a CameraEvent is raised in addition to
                // the stream handling below.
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
        // In gallery mode the tiles are refreshed without reopening the page's streams, since
        // isOpen is false.
        if(mControlView.isGarraySenceMode() && videoSenceModel.getVideoSenceMode() == 2){
            setUpdateGalleryModeSence(false);
        }

    }
    /**
     * Chooses which stream to open for a term whose camera came on. The large slot gets the big
     * type, the small and watch-small slots get the small type, and a gallery tile gets the small
     * type when the term has a tile. The local term, the own-share page and mode 3 open nothing.
     * Every open goes through selectRemoteVideo, which checks the camera and existing selection.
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
                int count  = mControlView.getRenderEntryList().size();
                for (int i = 0; i < count; i++) {
                    RenderEntry renderEntry = (RenderEntry) mControlView.getRenderEntryList().get(i);
                    if(renderEntry == null){
                        continue;
                    }
                    if(renderEntry.getTermId() == termId){
                        selectRemoteVideo(termId, ConfigureModelImpl.selectVideoType.videoSmallType);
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

    /**
     * Defers the gallery refresh to mHandler. isOpen decides whether the current page's streams
     * are also reopened when the message runs.
     */
    private void setUpdateGalleryModeSence(boolean isOpen) {
        log.E("修改画廊模式..setUpdateGalleryModeSence...111:  isOpen:" + isOpen);
        mHandler.sendMessage(mHandler.obtainMessage(SET_UPDATE_GALLERY_MODE_SENCE, isOpen));
    }

    /**
     * Stores the remote member list as the gallery order first, so the render-list updates read
     * that new order. Tiles are redrawn only in mode 2, while openPageVideoList runs whenever
     * isOpen is true.
     */
    private void setUpdateGalleryModeSenceMsg(boolean isOpen) {
        List<MemberInfo> memberInfoList = meetVideoModel.getRemoveSelfMemberList();
        if (memberInfoList != null && memberInfoList.size() > 0) {
            log.E("重新选流..setUpdateGalleryModeSence...memberInfoList:" + memberInfoList.size() + "  isOpen:" + isOpen);
            videoSenceModel.setGalleryTermIdSortList(memberInfoList);
            if (videoSenceModel.getVideoSenceMode() == 2) {
                updateGalleryRenderListToHandler();
                updateGalleryMRenderListToHandler();
            }
            if (isOpen) {
                openPageVideoList(memberInfoList);
            }
        }
    }


    /**
     * The argument is stored as cameraModel's open-or-close value, which this class reads as
     * closed when true. The ControlEvent refresh and the model update happen at once, while the
     * tile change waits for the posted UPDATE_LOCAL_CAMERA_STATE message.
     */
    public void isOpenOrCloseLocalCamera(boolean openCamera) {
        boolean isCurrentCameraState = cameraModel.getOpenOrCloseCamera();
        log.E("openOrCloseLocalCamera....更新视频的相机...localCamera: " + openCamera + " isCurrentCameraState:" + isCurrentCameraState);
        ControlEvent.getInstance().refreshLoalVideo(openCamera);
        cameraModel.setOpenOrCloseCamera(openCamera);
        mHandler.sendMessage(mHandler.obtainMessage(UPDATE_LOCAL_CAMERA_STATE, openCamera));
    }

    /**
     * description 设置模式对应的选流
     */
    @Override
    public void selectModeRemoteVideo() {
        // Decides which remote streams to keep for the current mode and sets the large, small and
        // watch-small term ids. Mode 1 places one remote and the local term in the large and small
        // slots. Mode 2 switches to the gallery page's streams. Mode 4 opens the share stream and
        // at most one small stream. Mode 3 closes all camera streams. Exceptions are logged and
        // ignored.
        PubLogUtil.writeToFile(TAG, "selectModeRemoteVideo...设置模式对应的选流...........getVideoSenceMode:" + videoSenceModel.getVideoSenceMode());
        log.E("SRVideoActivity...selectModeRemoteVideo...设置模式对应的选流..000000000000000000000000000000000000000000000.........getVideoSenceMode:" + videoSenceModel.getVideoSenceMode());
        List<MemberInfo> remoteMemberInof = meetVideoModel.getRemoveSelfMemberList();
        if (remoteMemberInof == null || remoteMemberInof.size() == 0) {
            // With no remote member, mode 4 still opens the share stream, and when another term
            // shares, the watch-small slot is set to 0, meaning no term. Other modes put the local
            // term in the large slot and clear the small slot.
            if (videoSenceModel.getVideoSenceMode() == 4) {
                openRemoteShareVideo(meetVideoModel.getDuoTermId());
                if (meetVideoModel.getDuoTermId() != meetVideoModel.getCurrentTermId() && meetVideoModel.getDuoTermId() != 0) {
                    videoSenceModel.setWatchShareTermId(meetVideoModel.getDuoTermId());
                    setWatchShareSmall(0);
                } else
                    videoSenceModel.setOwnShareTermId(meetVideoModel.getCurrentTermId());
            } else {
                setLargeSenceTermId(meetVideoModel.getCurrentTermId());
                videoSenceModel.setSmallTermId(0);
            }
            setLarageSmallMember();
        } else {
            try {
                int length = remoteMemberInof.size();
                PubLogUtil.writeToFile(TAG, "selectModeRemoteVideo...设置模式对应的选流...length=" + length + "    SenceMode:" + videoSenceModel.getVideoSenceMode());
                if (length < 1) {
                    setLargeSenceTermId(meetVideoModel.getCurrentTermId());
                    videoSenceModel.setSmallTermId(0);
                    setLarageSmallMember();
                } else if (videoSenceModel.getVideoSenceMode() == 1) {
                    // Mode 1 resets the gallery's current item with -1, the same value mode 4 uses
                    // below.
                    if (mControlView.isGarraySenceMode()) {
                        mControlView.changeGalaryCurItem(-1);
                    }
                    // With one remote the pair is fixed. Normally the remote is large with its big
                    // stream and the local term small. When the pair was swapped, the local term
                    // is large and the remote small with a small stream. Either way every other
                    // selected stream is closed.
                    if (length == 1) {
                        int term_Id = remoteMemberInof.get(0).getTermid();
                        if (isChangeLarageSmall()) {
                            PubLogUtil.writeToFile(TAG, "SRVideoActivity.22getSmallTermId:" + videoSenceModel.getSmallTermId());
                            setLargeSenceTermId(meetVideoModel.getCurrentTermId());
                            videoSenceModel.setSmallTermId(term_Id);
                            openLowRemoteCloseOtherVideo(term_Id, 0);
                        } else {
                            setLargeSenceTermId(term_Id);
                            videoSenceModel.setSmallTermId(meetVideoModel.getCurrentTermId());
                            openHighRemoteCloseOtherVideo(term_Id, 0);
                        }
                        setLarageSmallMember();
                    } else {
                        // With several remotes the focus term comes from getFocusId: the lock,
                        // then the current speaker, then the master, then the first remote.
                        int term_Id = getFocusId(remoteMemberInof, false);
                        if (isChangeLarageSmall()) {
                            setLargeSenceTermId(meetVideoModel.getCurrentTermId());
                            videoSenceModel.setSmallTermId(term_Id);
                            openLowRemoteCloseOtherVideo(term_Id, 0);
                        } else {
                            int oldBigTermId = getselectBigVideo();
                            log.E("SRVideoActivity..oldBigTermId: " + oldBigTermId + " getLargeTermId:" + videoSenceModel.getLargeTermId());
                            // When another remote already holds the large slot with a big stream
                            // and the focus changes, the new big stream is requested with the old
                            // large term as its delayed replacement, instead of closing the old
                            // one first. If the new term's camera is off, the old term's stream is
                            // simply closed, unless the old term is local.
                            if (videoSenceModel.getLargeTermId() != 0 && oldBigTermId != 0 && term_Id != oldBigTermId) {
                                int bigTerm_id = videoSenceModel.getLargeTermId();
                                videoSenceModel.setSmallTermId(meetVideoModel.getCurrentTermId());
                                if (meetVideoModel.getIsCamera_on(term_Id)) {
                                    setLargeSenceTermId(term_Id);
                                    openAndDelayHighRemoteVideo(term_Id, bigTerm_id, true);
                                } else {
                                    setLargeSenceTermId(term_Id);
                                    if (bigTerm_id != meetVideoModel.getCurrentTermId())
                                        closeRemoteVideo(bigTerm_id);
                                }
                            } else {
                                log.E("SRVideoActivity....selectModeRemoteVideo..主讲人模式下..term_Id : " + term_Id + "  getCurrentTermId:" + meetVideoModel.getCurrentTermId());
                                setLargeSenceTermId(term_Id);
                                videoSenceModel.setSmallTermId(meetVideoModel.getCurrentTermId());
                                openHighRemoteCloseOtherVideo(term_Id, 0);
                            }
                        }
                        log.E("LargeVideoSceneonRender..setLarageSmallMember..2262261....设置大小平");
                        setLarageSmallMember();
                    }
                } else if (videoSenceModel.getVideoSenceMode() == 2) {
                    if (mControlView.isLargeSenceMode()) {
                        mControlView.changeLargeView();
                    } else if (mControlView.isWatchShareSenceMode()) {
                        mControlView.changeWatchShareView();
                    }
                    int currentPage = mScrollLayout.getCurScreen();
                    log.E("addGarraySencecreateGridViewToLayout..selectModeRemoteVideo..changeGalaryCurItem.画廊模式 currentPage" + currentPage + " isWatchShareSenceMode: " + mControlView.isWatchShareSenceMode());
                    // On a box device the share stream is closed while the gallery page is shown.
                    if (TvToolsUtil.isBox() && mControlView.isWatchShareSenceMode()) {
                        log.E("selectModeRemoteVideo..changeGalaryCurItem.画廊模式 关闭共享流" + meetVideoModel.getDuoTermId());
                        closeRemoteShareVideo(meetVideoModel.getDuoTermId());
                    }
                    int term_Id = getFocusId(remoteMemberInof, false);
                    int lockId = getGrallyLockId();
                    PubLogUtil.writeToFile(TAG, "SRVideoActivity..当前画廊模式页...term_Id:" + term_Id + "  lockId:" + lockId + " currentPage:" + currentPage);
                    log.E("addGarraySencecreateGridViewToLayout..当前画廊模式页...term_Id:" + term_Id + "  lockId:" + lockId + " currentPage:" + currentPage);
                    // Even in gallery mode the large id follows the focus term, which
                    // getGrallyLockId uses to choose the highlighted tile.
                    setLargeSenceTermId(term_Id);
                    videoSenceModel.setSmallTermId(meetVideoModel.getCurrentTermId());
                    // Converts the layout screen into a gallery page index. With OTHER_MODE_NUM
                    // equal to k, screen k becomes gallery page 0. A negative result, which means
                    // a screen before the gallery, still updates the view but skips reopening
                    // streams.
                    int gallaryCurPage = currentPage - Configure.OTHER_MODE_NUM;
                    log.E("addGarraySencecreateGridViewToLayout..当前画廊模式页...gallaryCurPage:" + gallaryCurPage);
                    PubLogUtil.writeToFile(TAG, "SRVideoActivity..当前画廊模式页...gallaryCurPage:" + gallaryCurPage);
                    mControlView.changeGalaryCurItem(gallaryCurPage);
                    if (gallaryCurPage >= 0) {
                        setUpdateGalleryModeSence(true);
                    }
                } else if (videoSenceModel.getVideoSenceMode() == 4) {
                    if (mControlView.isGarraySenceMode()) {
                        mControlView.changeGalaryCurItem(-1);
                    }
                    // When another term shares, the watch-small slot gets the focus term under the
                    // share rule, and only that small stream plus any stream of the sharer are
                    // kept. When the local term shares, every camera stream is closed.
                    openRemoteShareVideo(meetVideoModel.getDuoTermId());
                    if (meetVideoModel.getDuoTermId() != meetVideoModel.getCurrentTermId() && meetVideoModel.getDuoTermId() != 0) {
                        videoSenceModel.setWatchShareTermId(meetVideoModel.getDuoTermId());
                        int term_Id = getFocusId(remoteMemberInof, true);
                        setWatchShareSmall(term_Id);
                        openLowRemoteCloseOtherVideo(term_Id, meetVideoModel.getDuoTermId());
                    } else {
                        videoSenceModel.setOwnShareTermId(meetVideoModel.getCurrentTermId());
                        openLowRemoteCloseOtherVideo(0, 0);
                    }
                    setLarageSmallMember();
                } else if (videoSenceModel.getVideoSenceMode() == 3){
                    // Mode 3 closes every selected camera stream and changes no slot ids.
                    openLowRemoteCloseOtherVideo(0, 0);
                }
            } catch (Exception e) {
                StringUtil.Exceptionex(TAG, "***selectModeRemoteVideo***Exception***", e);
            }
        }
    }

    /**
     * Priority: the lock id; else the current speaker if still a member; else the master. A result
     * of 0 or the local term falls back to the first remote. Example: lock 0, speaker 7 not in the
     * list, master 3 equal to self gives the first remote. A lock on the local term falls back
     * only when isShare is true. An exception returns the value reached so far.
     */
    private int getFocusId(List<MemberInfo> remoteMemberInof, boolean isShare) {
        int focusId = 0;
        try {
            log.E("getFocusId..getGrallyLockId.getLockId:" + meetVideoModel.getLockId() + " getCurrentSpeakerId:" + meetVideoModel.getCurrentSpeakerId() + " getMasterId:" + meetVideoModel.getMasterId() + " getCurrentTermId:" + meetVideoModel.getCurrentTermId());
            if (meetVideoModel.getLockId() != 0) {
                focusId = meetVideoModel.getLockId();
                if (isShare) {
                    if (focusId == meetVideoModel.getCurrentTermId()) {
                        focusId = getTermIdNoSelf(remoteMemberInof);
                    }
                }
            } else {
                if (meetVideoModel.getCurrentSpeakerId() != 0) {
                    if (meetVideoModel.getMemberInfo(meetVideoModel.getCurrentSpeakerId()) != null) {
                        focusId = meetVideoModel.getCurrentSpeakerId();
                    } else if (meetVideoModel.getMasterId() != 0)
                        focusId = meetVideoModel.getMasterId();
                } else if (meetVideoModel.getMasterId() != 0) {
                    focusId = meetVideoModel.getMasterId();
                }
                if (focusId == meetVideoModel.getCurrentTermId()) {
                    focusId = getTermIdNoSelf(remoteMemberInof);
                } else if (focusId == 0) {
                    focusId = getTermIdNoSelf(remoteMemberInof);
                }
            }
        } catch (Exception e) {
            StringUtil.Exceptionex(TAG, "***getFocusId***Exception***", e);
        }
        PubLogUtil.writeToFile(TAG, "getFocusId.....term_Id:" + focusId);
        return focusId;
    }

    /**
     * Returns the first member's id unless that is the local term, in which case the second
     * member's id is returned. A null or empty list gives 0.
     */
    private int getTermIdNoSelf(List<MemberInfo> remoteMemberInof) {
        int term_Id = 0;
        if (remoteMemberInof != null && remoteMemberInof.size() > 0) {
            term_Id = remoteMemberInof.get(0).getTermid();
            if (term_Id == meetVideoModel.getCurrentTermId()) {
                term_Id = remoteMemberInof.get(1).getTermid();
            }
        }
        PubLogUtil.writeToFile(TAG, "getTermIdNoSelf.....term_Id:" + term_Id);
        return term_Id;
    }

    private void setWatchShareSmall(int term_Id) {
        log.E("setWatchShareSmall....设置共享模式小屏显示....  smallTermId: " + term_Id + "..getCurrentTermId:" + meetVideoModel.getCurrentTermId());
        videoSenceModel.setWatchSmallTermId(term_Id);
    }

    @Override
    public void requestStopSendDualVideo() {
        // Nothing to close without an active share. Otherwise the share stream of the sharing term
        // is closed.
        if (meetVideoModel.getDuoTermId() == 0) {
            return;
        }
        closeRemoteShareVideo(meetVideoModel.getDuoTermId());
    }

    @Override
    public void updateMeetingStatus(int state, boolean isTransforUI) {
        // Status is forwarded only when a drive page exists.
        if (mControlView.isDriveModeSence()) {
            mControlView.updateDriveMeetingStatus(state, isTransforUI);
        }
    }

    @Override
    public boolean getScreenStatus() {
        return videoSenceModel.getScreenStatus();
    }

    @Override
    public void setScreenStatus(boolean isOrientationLandscape) {
        videoSenceModel.setScreenStatus(isOrientationLandscape);
    }

    @Override
    public void onConfigurationChanged(boolean isOrientationLandscape, int sw, int sh) {
        log.E("VideoCapture....onConfigurationChanged.....setRequestedOrientation...isScroll: " + isScroll);
        this.sw = sw;
        this.sh = sh;

        videoSenceModel.setScreenStatus(isOrientationLandscape);
        if (isScroll) {
            mScrollLayout.onChangeScreen(true, sw, sh);
        }

        changeScreen(isOrientationLandscape);
    }

    @Override
    public void updateLargeNameLayout(boolean isLargeNameLayout) {
        mControlView.updateLargeNameLayout(isLargeNameLayout);
    }

    @Override
    public int getSmallVideoTop() {
        return mControlView.getSmallVideoTop();
    }

    @Override
    public void isShowOrHideSmallVideo(boolean flag) {
        // Deferred to the handler, which also reads the current camera flag when it runs.
        mHandler.sendMessage(mHandler.obtainMessage(ISSHOW_OR_HIDE_SAMLLVIDEO, flag));
    }

    @Override
    public void removeLargeSenceSamllView() {
        if (mControlView != null) {
            mControlView.removeLargeSenceSamllView();
        }
    }

    @Override
    public void setMaster() {
        // Only in watch-share mode: recomputes the focus term under the share rule and places it
        // in the watch-small slot.
        if (mControlView.isWatchShareSenceMode()) {
            int term_Id = getFocusId(meetVideoModel.getRemoveSelfMemberList(), true);
            setWatchShareSmall(term_Id);
        }
    }

    private void changeScreen(boolean flag) {
        // Normalises the order of the dimensions. Portrait passes (short, long) and landscape
        // passes (long, short). Example: sw 1920 and sh 1080 in landscape call setlandscape(1920,
        // 1080); in portrait they call setVertical(1080, 1920).
        log.E("VideoCapture..onConfigurationChanged(changeScreen)...:" + flag);
        if (!flag) {
            if (sw < sh) {
                setVertical(sw, sh);
            } else {
                setVertical(sh, sw);
            }
        } else {
            if (sw > sh) {
                setlandscape(sw, sh);
            } else {
                setlandscape(sh, sw);
            }
        }
    }

    //将方向改变为横排
    private void setlandscape(int width, int height) {
        // Sends the landscape dimensions to each page the view reports present. The large page's
        // local video is updated only when a large renderer exists.
        log.E("setlandscape:onConfigurationChanged:SrLogi " + width + " : " + height);
        if (mControlView.isLargeSenceMode() && mControlView.getLargeGlFrameRenderer() != null) {
            mControlView.updateLocalVideo(videoSenceModel.getScreenStatus(), width, height);
        }

        if (mControlView.isWatchShareSenceMode()) {
            if (mControlView.getWatchShareRenderer() != null) {
                mControlView.getWatchShareRenderer().updateScreenData(width, height);
            }
            mControlView.updateWatchVideo(videoSenceModel.getScreenStatus());
        }

        if (mControlView.isGarraySenceMode()) {
            mControlView.updateGallaryVideo(videoSenceModel.getScreenStatus(), width, height);
        }

        if (mControlView.isShareOwnSenceMode()) {
            mControlView.updatShareOwnSenceMode(width, height);
        }
    }

    //将方向改变为竖屏
    private void setVertical(int width, int height) {
        // Sends the portrait dimensions to each present page. For the large page, its renderer's
        // screen data is updated as well as the local video.
        log.E("setVertical:onConfigurationChanged: " + width + " : " + height);
        if (mControlView.isLargeSenceMode()) {
            if (mControlView.getLargeGlFrameRenderer() != null) {
                mControlView.getLargeGlFrameRenderer().updateScreenData(width, height);
            }
            mControlView.updateLocalVideo(videoSenceModel.getScreenStatus(), width, height);
        }
        if (mControlView.isWatchShareSenceMode()) {
            if (mControlView.getWatchShareRenderer() != null) {
                // The watch-share renderer is kept in a field, so clearData can free it later.
                watchShareRenderer = mControlView.getWatchShareRenderer();
                watchShareRenderer.updateScreenData(width, height);
            }
            mControlView.updateWatchVideo(videoSenceModel.getScreenStatus());
        }

        if (mControlView.isGarraySenceMode()) {
            log.E("updateGallaryVideo.画廊..widthPixels:" + width + " heightPixels:" + height);
            mControlView.updateGallaryVideo(videoSenceModel.getScreenStatus(), width, height);
        }
        if (mControlView.isShareOwnSenceMode()) {
            mControlView.updatShareOwnSenceMode(width, height);
        }
    }

    /**
     * @param isJoinRoom 是否为加入会议
     * @param isShare    是否是共享
     * @param term_Id    关闭共享的来源终端id
     * @description 更新选流
     */
    private void updateSelectModeRemoteVideo(boolean isJoinRoom, boolean isShare,
                                            int term_Id) {
        // For a departure or a share stop, the relevant streams are closed before reselecting. A
        // share stop closes that term's share stream. A departure closes its camera stream, and
        // also its share stream when it was the sharer. A join only reselects.
        int duoTermId = meetVideoModel.getDuoTermId();

        log.E("SRVideoActivity.....更新选流...updateSelectModeRemoteVideo..duoTermId:" + duoTermId + "  isShare: " + isShare + "  termId:" + term_Id + "  isNewJoin:" + isJoinRoom + "  isWatchShareSenceMode: " + mControlView.isWatchShareSenceMode());
        if (!isJoinRoom) {
            if (isShare) {
                closeOtherShare(term_Id);
            } else {
                if (duoTermId == term_Id) {
                    closeOtherShare(term_Id);
                }
                closeRemoteVideo(term_Id);
            }
        }
        selectModeRemoteVideo();
    }

    /**
     * description：关闭其他终端共享流
     **/
    private void closeOtherShare(int term_Id) {
        // Closes the share stream and, when in mode 4, moves the scene mode back to 1.
        log.E("SRVideoActivity...关闭其他终端共享流: " + term_Id);
        closeRemoteShareVideo(term_Id);
        log.E("SRVideoActivity...关闭其他终端共享流时当前的模式..... " + videoSenceModel.getVideoSenceMode());
        if (videoSenceModel.getVideoSenceMode() == 4) {
            videoSenceModel.setVideoSenceMode(1);
        }
    }


    /**更新画廊模式界面**/
    private void updateGalleryMRenderListToHandler() {
        // Refreshes the local gallery tile, the first entry of getMyRenderEntryList. It shows the
        // name, sets the mic icon from the local mic state, applies the highlight from
        // getGrallyLockId, and shows video or the placeholder from the camera flag, where true
        // shows the placeholder. USB cameras use the GL surface and other cameras the camera GL
        // surface.
        try {
            List<LCameraEntry> myRenderEntryList = mControlView.getMyRenderEntryList();
            if (myRenderEntryList == null || myRenderEntryList.size() <= 0) {
                PubLogUtil.writeToFile(TAG, "updateGalleryMRenderListToHandler......getMyRenderEntryList is null.....");
                return;
            }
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
        // Picks the term to highlight in the gallery. In watch-share mode a lock on the local term
        // wins, otherwise the watch-small term is used. Outside it, the large term is used, or the
        // small term after a swap. Example: large 5 with a remote small 9 counts as swapped, so 9
        // is returned.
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
        // Adds one gallery member. When the view returns a new page, it is appended to the layout.
        // In mode 2 the tiles are refreshed and the current page's streams reopened.
        log.E("addGarraySenceItem....画廊模式增加参会人");
        List<MemberInfo> currentMemberList = meetVideoModel.getRemoveSelfMemberList();
        if (currentMemberList == null || currentMemberList.size() <= 0) {

            return;
        }
        int addPageNum = meetVideoModel.getTermPageNum();
        View currentView = mControlView.addGarraySenceItem(meetVideoModel.getCurrentMemberInfo(), currentMemberList.size(), addPageNum);
        if (currentView != null) {
            mScrollLayout.addView(currentView);
        }
        int sence = videoSenceModel.getVideoSenceMode();
        if (sence == 2) {//画廊
            setUpdateGalleryModeSence(true);
        }
    }


    /**画廊模式删除参会人*/
    private void removeGarraySenceItem(int leaveId) {
        // Removes one gallery member. Below two remaining remotes the whole gallery is removed
        // instead. The leaver's slot may be reordered first, then any page the view returns is
        // removed from the layout, and mode 2 refreshes the tiles and streams. Exceptions are
        // logged.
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
            if (shouldMemberSize < 2) {//由宫格模式变为了其它模式
                removeGarrayModeSence();
                return;
            }
            int pageNum = meetVideoModel.getTermPageNum();
            log.E("updateVideoModeSence....removeGarraySenceItem...pageNum:" + pageNum + " leaveId: " + leaveId);
            PubLogUtil.writeToFile(TAG, "....removeGarraySenceItem...leaveId:" + leaveId + " size: " + shouldMemberSize + " pageNum:" + pageNum);
            View currentView = null;
            // The reorder runs only when the current screen is not the last page. On the last page
            // it is skipped.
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
        // Finds leaveId among the current page's members and passes its order, together with that
        // page's list, to the meeting model. It stops at the first match and does nothing when the
        // leaver is on another page.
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
        // Binds the current gallery page's members to its tiles by position. It gives up when the
        // member count and tile count differ, since tile i is written from member i. For each tile
        // it sets the placeholder when the camera is off, the mic icon, the highlight, name and
        // id, and the tile's term id that gelleryRender later matches frames against.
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
            if (num != galleryItem) {
                log.E("updateGalleryRenderList..当前页的item与人不相等");
                PubLogUtil.writeToFile(TAG, "updateGalleryRenderListToHandler...当前页的item与人不相等.....");
                return;
            }
            for (int i = 0; i < num; i++) {
                MemberInfo memberInfo = sortList.get(i);
                RenderEntry renderEntry = mRenderEntryList.get(i);
                // A null member or tile stops the loop, so the later tiles keep their previous
                // data.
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
                renderEntry.setTermId(memberInfo.getTermid());
                renderEntry.setTermName(memberInfo.getTername());

            }
        } catch (NullPointerException e) {
            StringUtil.Exceptionex(TAG, "***updateGalleryRenderList***Exception***", e);
        }
    }


    @Override
    public void moveSmallVideo(int moveType) {//移动小屏
        if (!meetVideoModel.isAudioMeet()) {//视频会议
            mControlView.moveSmallVideo(moveType);
        }

    }


    /**大小频是否切换了**/
    private boolean isChangeLarageSmall() {
        // Swapped means a remote term sits in the small slot. Audio meetings never count as
        // swapped. Example: small 0 or the local id gives false; small 12, a remote, gives true.
        if (meetVideoModel.isAudioMeet()) {//语音会议
            return false;
        }
        if (videoSenceModel.getSmallTermId() != 0 && videoSenceModel.getSmallTermId() != meetVideoModel.getCurrentTermId()) {
            PubLogUtil.writeToFile(TAG, "isChangeLarageSmall...大小屏切换了..");
            return true;
        }
        return false;

    }


    //获取当前需要锁定的id
    private int lockVideoId(List<MemberInfo> currentMember) {
        // A null list means the remote member list is used. The share rule of getFocusId applies
        // in mode 4.
        List<MemberInfo> sortLists = currentMember;
        if (sortLists == null) {
            sortLists = meetVideoModel.getRemoveSelfMemberList();
        }
        int lock_termId = getFocusId(sortLists, videoSenceModel.getVideoSenceMode() == 4);
        return lock_termId;
    }

    @Override
    public void closeSelectAll() {//关闭全部选流
        // Requests a close for every selected camera entry except null ones and term id 0. Then
        // each stored share entry is marked desktop-close in place and the list is sent and stored
        // again. Camera closes pass through requestSelectVideo, which sends nothing in audio
        // meetings, but the share closes are sent directly.
        List<SelectVideo> selectList = meetVideoModel.getSelectVideoList();
        if (selectList == null || selectList.size() <= 0) {
            return;
        }
        int size = selectList.size();
        List<TermInfo> selectVideoParamsList = new ArrayList<TermInfo>();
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
        meetVideoModel.setOnRenderCallBack(0, 0);
    }

    //打开高分关闭其它视频
    private void openHighRemoteCloseOtherVideo(int termid, int noCloseId) {
        // Builds a single request list. It opens termid's big stream when termid is remote, its
        // camera is on, no own share is active and it is not already selected as big, and it
        // closes every selected entry except termid and noCloseId. Example: selected 4 and 8,
        // termid 8, noCloseId 0 opens 8's big stream unless already selected and closes 4.
        log.E("openHighRemoteCloseOtherVideo...........termId:" + termid + "  noCLoseTermId:" + noCloseId);
        List<TermInfo> selectVideoParamsList = new ArrayList<TermInfo>();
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
        // Opens termid's big stream and arranges a delayed close of closeId, which is attached as
        // the replacement. closeDelayVideo closes a stored entry's replacement when a frame for
        // that entry's term arrives. A different pending speaker is closed outright. With a
        // replacement, largeSpeakId records termid; without one, the slots are set at once.
        if (termid == meetVideoModel.getCurrentTermId() || termid == 0 || mControlView.isShareOwnSenceMode()) {
            return;
        }
        if (isSelectVideo(isCheckVideoOpen(termid, ConfigureModelImpl.selectVideoType.videoBigType))) {
            return;
        }
        List<TermInfo> mList = new ArrayList<TermInfo>();
        TermInfo selectVideoParams = new TermInfo();
        selectVideoParams.setTermid(termid);
        selectVideoParams.setVideoType(ConfigureModelImpl.selectVideoType.videoBigType);
        //关闭
        int oldSpeakId = videoSenceModel.getLargeSpeakId();//获取之前的主讲人
        if (oldSpeakId != 0 && oldSpeakId != closeId && oldSpeakId != termid) {
            TermInfo oldInfo = new TermInfo();
            oldInfo.setTermid(oldSpeakId);
            oldInfo.setVideoType(closeType);
            mList.add(oldInfo);
        }

        int mflag = 0;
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
        if (mflag == 0) {
            setLargeSenceTermId(termid);
            if (termid != meetVideoModel.getCurrentTermId()) {
                videoSenceModel.setSmallTermId(meetVideoModel.getCurrentTermId());//小流id
            }
            setLarageSmallMember();
        }
        mList.add(selectVideoParams);
        requestSelectVideo(mList);
    }


    //判断是否在选流中
    private boolean isSelectVideo(SelectVideo selectVideo) {
        // null means not selected. A close entry marked delayed also counts as not selected, so a
        // term waiting for its delayed close can be opened again. Any other entry counts as
        // selected, whatever its type.
        if (selectVideo == null) {
            return false;
        }
        if (selectVideo.getVideoType() == closeType && selectVideo.getDelayType() == delayFlag_1) {
            return false;
        }
        return true;
    }


    //关闭远端大流
    private void closeRemoteBigVideo(int termid) {
        // Sends a close only when the term has a big-type or delayed entry. Otherwise it returns
        // without a request.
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
        // Sends a close only when the term has a big, small, share-or-small or delayed entry.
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

    /**
     *打开小流/关闭其它的所有视频(不包括共享)
     */
    private void openLowRemoteCloseOtherVideo(int newTermId, int isTermId) {
        // Box devices request shareOrVideoSmallType and other devices videoSmallType. Passing (0,
        // 0) opens nothing and requests a close for every selected entry with a nonzero term id.
        log.E("openLowRemoteCloseOtherVideo...打开小流:" + newTermId + "  noCLoseTermId: " + isTermId);
        List<TermInfo> selectVideoList = new ArrayList<TermInfo>();
        boolean is_OpenCamera = false;
        if ((newTermId != meetVideoModel.getCurrentTermId()) && (newTermId != 0)) {
            if (!mControlView.isShareOwnSenceMode()) {
                //小流不是自己
                is_OpenCamera = meetVideoModel.getIsCamera_on(newTermId);
                log.E("openLowRemoteCloseOtherVideo...打开小流:" + newTermId + "  相机的状态.." + is_OpenCamera);
                if (is_OpenCamera) {
                    int  videoType;
                    if (TvToolsUtil.isBox()) {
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
                if (!((newTermId == bean.getTermId()) || (isTermId == bean.getTermId()))) {
                    info.setTermid(bean.getTermId());
                    info.setVideoType(closeType);
                    selectVideoList.add(info);
                }
            }
        }
        requestSelectVideo(selectVideoList);
    }

    /**
     * 打开远程共享
     */
    public void openRemoteShareVideo(int termId) {
        // Marks the share model as watching another term's share when termId is remote, then opens
        // the desktop stream unless the share list already holds an open entry for it. A termId of
        // 0 does nothing.
        if (termId == 0) {
            return;
        }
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
        meetVideoModel.setSelectShareList(selectVideoList);

    }

    /**
     * 关闭远程共享
     */
    public void closeRemoteShareVideo(int termId) {
        // Returns early when no open share entry exists. For the local term the close request is
        // not sent. The share term id is reset to 0 only when no watch-share page exists; while
        // that page is up, removeWatchShareSence clears it later.
        if (termId == 0) {
            return;
        }
        boolean isOpen = isCheckShareOpen(termId, GalmeVel.VideoType.SR_CFG_DESKTOP_OPEN.getValue());
        if (!isOpen) {
            return;
        }
        List<TermInfo> selectVideoList = new ArrayList<TermInfo>();
        TermInfo info = new TermInfo();
        info.setTermid(termId);
        info.setVideoType(GalmeVel.VideoType.SR_CFG_DESKTOP_CLOSE.getValue());
        selectVideoList.add(info);
        if (termId != meetVideoModel.getCurrentTermId()) {
            meetVideoModel.requestSelectRemoteVideo(selectVideoList);
            meetVideoModel.setSelectShareList(selectVideoList);
        } else {
            log.E("requestSelectRemoteVideo..shareSelect..关闭共享流...sdk主动关闭");
        }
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
        // Returns the first entry for termId whose type equals type or whose delay type is
        // delayFlag_1, or null when none matches. A delayed entry therefore matches whatever type
        // is asked for.
        List<SelectVideo> list = meetVideoModel.getSelectVideoList();
        if (list == null) {
            return null;
        }
        openSelectVideo = null;
        for (SelectVideo bean : list) {
            if (bean != null) {
                if ((bean.getTermId() == termId) && (bean.getVideoType() == type || bean.getDelayType() == delayFlag_1)) {
                    openSelectVideo = bean;
                    break;
                }
            }
        }
        return openSelectVideo;
    }

    /**
     * Term id of the first big-type entry, or 0 when none exists. selectModeRemoteVideo uses it to
     * tell whether a big stream is already open.
     */
    private int getselectBigVideo() {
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
        // Matches any camera stream type or a delayed entry, but not share entries, which live in
        // the separate share list.
        List<SelectVideo> list = meetVideoModel.getSelectVideoList();
        if (list == null) {
            return null;
        }
        SelectVideo foundVideo = null;
        for (SelectVideo bean : list) {
            if (bean != null) {
                if (bean.getTermId() == termId && (bean.getVideoType() == ConfigureModelImpl.selectVideoType.videoBigType || bean.getVideoType() == ConfigureModelImpl.selectVideoType.videoSmallType || bean.getVideoType() == ConfigureModelImpl.selectVideoType.shareOrVideoSmallType || bean.getDelayType() == delayFlag_1)) {
                    foundVideo = bean;
                    break;
                }
            }
        }
        return foundVideo;
    }

    /**
     * 判断是否选共享流
     */

    private boolean isCheckShareOpen(int termId, int type) {
        // True only when the share list holds an entry with this term and exactly this video type.
        boolean isSelect = false;
        List<TermInfo> list = meetVideoModel.getSelectShareList();
        if (list == null) {
            return isSelect;
        }
        for (TermInfo bean : list) {
            if (bean != null) {
                if (bean.getTermid() == termId && bean.getVideoType() == type) {
                    isSelect = true;
                    break;
                }
            }
        }
        return isSelect;
    }

    /**
     * Opens a stream of videoType only when the term's camera is on and it is not already
     * selected. Unlike the openHigh and openLow helpers, it closes nothing.
     */
    private void selectRemoteVideo(int termId, int videoType) {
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

    /**
     * Draws one share frame. When the sharer is in the projection-pause state, that state is
     * posted and the frame dropped; otherwise a resume message is posted. In H264 mode the buffer
     * in frame_i420Y goes to the H264 renderer at offset 0. Otherwise the renderer is sized and
     * given the three planes.
     */
    private void renderShare(int termId, final GLFrameRenderer glFrameRenderer,
                             final GLFrameSurface glFrameSurface
            , final GLH264FrameSurface glh264Surface, final GLFrameH264Render glFrameH264Render, int width, int height, byte[] frame_i420Y, byte[] frame_i420U, byte[] frame_i420V, int len) {
        isRender = true;
        MemberInfo info = getWatchShareMemberInfo(termId);
        if (info != null) {
            if (info.getTermid() == termId) {
                if (info.getState() == SRState.eSRSdkConferenceState.eSRSdkConference_ProjectionPause.getState()) {
                    mHandler.sendMessage(mHandler.obtainMessage(PAUSE_RESUME_WATCHSHARE_VIEW_STATUE, info.getState()));
                    isRender = false;
                } else {
                    mHandler.sendEmptyMessage(PAUSE_RESUME_WATCHSHARE_VIEW);
                }
            }
        }
        if (isRender) {
            if (ConfigureModelImpl.isH264) {
                if (glFrameH264Render != null) {
                    glFrameH264Render.onFrame(termId, frame_i420Y, 0, len, width, height);
                }
            } else {
                if (glFrameRenderer != null) {
                    glFrameRenderer.update(width, height, false);
                    glFrameRenderer.update(frame_i420Y, frame_i420U, frame_i420V);
                }
            }

        }
    }

    /**
     * Draws a camera frame into one slot and is synchronized, so concurrent callers run one at a
     * time. Frames for terms with no open selection are logged and dropped. In modes 1 and 4 a
     * small slot is sized to its surface's parent and the large slot to sw by sh. In mode 2 the
     * tile is shown and sized with the values 16 and 9.
     */
    private synchronized void onRender(int termId, int frameType, GLFrameRenderer glFrameRenderer, GLFrameSurface glFrameSurface
            , GLH264FrameSurface glh264Surface, GLFrameH264Render glFrameH264Render
            , FrameLayout remoteNoImg, int width, int height, byte[] frame_i420Y, byte[] frame_i420U, byte[] frame_i420V, int len) {
        try {
            SelectVideo isCloseVideo = isCheckSelectVideoOpen(termId);

            if (isCloseVideo != null && isCloseVideo.getTermId() == termId) {
                if (ConfigureModelImpl.isH264) {
                    if ((glFrameH264Render != null) && (glh264Surface != null)) {
                        H264(termId, glh264Surface, glFrameH264Render, remoteNoImg, width, height, frame_i420Y, len);
                    } else {
                        log.E("onRenderCallBackCall...null...还没有创建");
                    }
                } else {
                    // Audio meetings and terms whose camera is off show the placeholder instead of
                    // drawing the frame.
                    if (meetVideoModel.isAudioMeet()) {
                        renderNoImageGallery(glFrameSurface, glFrameRenderer, glh264Surface, remoteNoImg, false);
                        return;
                    }

                    if (glFrameRenderer != null && glFrameSurface != null) {
                        MemberInfo memberInfo = meetVideoModel.getMemberInfo(termId);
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
                                        glFrameRenderer.updateScreenData(16, 9);
                                    }
                                }
                            }
                            glFrameRenderer.update(width, height, false);
                            // Planes come from the shared-memory buffer when
                            // Configure.isShareMemory is set and data exists, otherwise from the
                            // callback arrays.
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

    /**
     * Same slot logic as the YUV path of onRender, but the encoded buffer goes to the H264
     * renderer, and the placeholder calls pass no YUV surface.
     */
    private void H264(int termId, final GLH264FrameSurface glh264Surface, final GLFrameH264Render glFrameH264Render, FrameLayout remoteNoImg, int width, int height, byte[] frame_i420Y, int length) {
        if (meetVideoModel.isAudioMeet()) {
            renderNoImageGallery(null, null, glh264Surface, remoteNoImg, false);
            return;
        }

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
                setLarageSmallMember();
            }
        }

    }


    /**
     * Finds the gallery tile whose term id matches and renders into it. A null tile before the
     * match ends the search, and the frame is dropped.
     */
    private void gelleryRender(int termId, int frameType, int width, int height, byte[] frame_i420Y, byte[] frame_i420U, byte[] frame_i420V, int len) {
        try {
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

    /**
     * Entry point for remote frames. Each accepted frame first closes a pending delayed
     * replacement and records the term and frame type. If the term is the pending speaker and not
     * yet large, the old remote large stream is closed (whole in mode 1, big only otherwise), the
     * speaker takes the large slot with the local term small, and largeSpeakId is cleared.
     */
    @Override
    public void onRenderCallBack(int termId, int frameType, int iDataType, byte[] frame_i420Y, byte[] frame_i420U, byte[] frame_i420V, int width, int height, int length) {
        if (ConfigureModelImpl.isH264) {
            if (iDataType != 0x06) {
                return;
            }
        }
        closeDelayVideo(termId);
        meetVideoModel.setOnRenderCallBack(termId, frameType);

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

        if (meetVideoModel.getMemberInfoList() == null) {
            return;
        }
        // Mode 4: frame type 4 from the share term goes to the share view, and other types from
        // the watch-small term go to the small slot. Mode 1 sends frames of the large or small
        // term to the large scene renderers, and mode 2 sends non-type-4 frames to the gallery.
        if (videoSenceModel.getVideoSenceMode() == 4) {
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

            if (videoSenceModel.getVideoSenceMode() == 1) {
                if (termId == videoSenceModel.getLargeTermId()) {
                    onRender(termId, frameType, mControlView.getLargeGlFrameRenderer(), mControlView.getLargeGlFrameSurface(), mControlView.getLargeGlH264FrameSurface(), mControlView.getLargeGlH264FrameRenderer(), mControlView.getLargeFrameNoImg(), width, height, frame_i420Y, frame_i420U, frame_i420V, length);
                } else if (termId == videoSenceModel.getSmallTermId()) {
                    onRender(termId, frameType, mControlView.getLargeGlFrameRenderer(), mControlView.getLargeGlFrameSurface(), mControlView.getLargeGlH264FrameSurface(), mControlView.getLargeGlH264FrameRenderer(), mControlView.getLargeFrameNoImg(), width, height, frame_i420Y, frame_i420U, frame_i420V, length);
                }
            } else {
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
    
    /**
     * Swaps the large and small ids only with exactly two members, the local term included. It
     * then opens the big stream for a remote large term, or else a small stream for a remote small
     * term, closing the rest. Example: large 7 and small self 3 become large 3 and small 7,
     * opening 7's small stream.
     */
    @Override
    public void changeLarageSmall() {
        List<MemberInfo> memberInfoList = meetVideoModel.getMemberInfoList();
        if (memberInfoList != null
            && memberInfoList.size() > 0) {
            if (memberInfoList.size() < 3) {
                if(memberInfoList.size() > 1){
                    log.E("SRVideoActivity..changeLarageSmall..点击了大小屏切换了:"+memberInfoList.size());

                    int smallTmeId = videoSenceModel.getSmallTermId();
                    int largeTmeId = videoSenceModel.getLargeTermId();

                    setLargeSenceTermId(smallTmeId);
                    videoSenceModel.setSmallTermId(largeTmeId);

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
        // The slot update is queued. In mode 2 the tiles also refresh, without reopening streams.
        mHandler.sendMessage(mHandler.obtainMessage(UPDATE_REMOTE_MIC, memberInfo));
        if(videoSenceModel.getVideoSenceMode() == 2){//网格模式
            setUpdateGalleryModeSence(false);
        }
    }

    @Override
    public void setMicStatus(boolean isOffOn) {
        // The local tile reads the mic state from localControlModel when the message runs, not
        // from the argument.
        mHandler.sendEmptyMessage(UPDATE_GALLERY_MYRENDER_LIST);
    }

    /**
     * 根据之前的模式在合适的位置加入观看者共享模式界面
     * @param context
     */
    private void addWatchShareSence(Context context) {
        // Inserts the watch-share page at SHARE_MODE_page, appending it when the layout is not
        // longer than that index, and switches to mode 4 unless mode 3 is active. Box devices also
        // change the scene view.
        View shareView = mControlView.addWatchShareSence(context);
        if (shareView == null) return;
        log.E("addWatchShareSence.............");
        if (mScrollLayout != null) {
            if (mScrollLayout.getChildCount() <= Configure.SencePage.SHARE_MODE_page) {
                PubLogUtil.writeToFile(TAG,"加入观看者共享界面...1111");
                mScrollLayout.addView(shareView);
            }else {
                PubLogUtil.writeToFile(TAG,"加入观看者共享界面...2222");
                mScrollLayout.addView(shareView, Configure.SencePage.SHARE_MODE_page);
            }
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
        // Starting an own share replaces every page with the single own-share page, resets the
        // indicator to (0, 0) and locks scrolling. With no selected photos nothing changes. The
        // view's scene flags are not cleared here; removeShareOwnSence reads them to rebuild the
        // earlier pages.
        List bitmapList = sharePicModel.getSelectPhotos();
        if (bitmapList != null
            && bitmapList.size() > 0) {
            log.E("addShareOwnSence......开始共享....." + "size:" + bitmapList.size());
            View view = mControlView.addShareOwnViewSence(context, bitmapList);
            if (view != null) {
                log.E("SRVideoActivity...addShareOwnlabel.........."+"getFootHeight:"+videoView.getFootHeight());
                mControlView.addShareOwnlabel(videoView.getFootView(),videoView.getFootHeight());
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

    /**
     * Runs only while the local term is sharing. On the handler it clears every page and the share
     * model, then rebuilds from the flags the view still reports: drive is kept; a stop restores
     * large with its small view; a handover to another sharer adds watch-share with its small
     * view. Gallery is rebuilt either way, then mode 4 or 1 is set.
     */
    @Override
    public void removeShareOwnSence(final Context context, final  boolean isRequestShare) {
        if (sharePicModel.isBeingShared()
                && sharePicModel.isOwnSendShare()) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mControlView.removeShareOwnViewSence();
                PubLogUtil.writeToFile(TAG,"移出本人的共享模式.......");
                mScrollLayout.removeAllViews();
                sharePicModel.clearModelData();
                List<MemberInfo> memberInfoList = meetVideoModel.getMemberInfoList();
                // An empty member list stops here, after every page and the share model have been
                // cleared.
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
                        if(mControlView.isSmallVideo()) {//存在小的视频屏幕
                            addSmallVideo();
                        } else if(memberInfoSize > 1){//如果都不存在，根据人数进行添加小视屏
                            addSmallVideo();
                        }
                    }
                }else {//共享其他人的共享模式界面与大视屏界面只能保留一种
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
                if(isGarrayMode){//重新加入网格模式
                    addGarraySence(context);
                }
                //滑到大视屏界面
                mScrollLayout.setToScreen(Configure.SencePage.LARGE_MODE_page);
                int page = mScrollLayout.getChildCount();
                PubLogUtil.writeToFile(TAG,"移出自己的共享模式后还有...."+"page:"+page);
                log.E("设置滑动到哪页...1010..getCurScreen="+mScrollLayout.getCurScreen()+" page:"+page);
                videoView.setPageControl(page,mScrollLayout.getCurScreen());
                if(isRequestShare) {//共享其他人的共享模式界面
                    videoView.changeSenceMode(4);
                } else{
                    videoView.changeSenceMode(1);
                }
                mScrollLayout.setOwnSendShare(false);
                mControlView.setCurrentTermId(meetVideoModel.getCurrentTermId());
                if(meetVideoModel.getDuoTermId() != 0){
                    log.E("SRVideoActivity...removeShareOwnSence自己的共享结束后，也相应的清除当前的共享着....setDuoTermId:0");
                    meetVideoModel.setDuoTermId(0);
                }
                // Accepting the other term's request waits until the pages are rebuilt and the
                // share id is cleared.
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
        // Deferred to the handler; updateLargeVideoViewMsg does the work there.
        mHandler.sendMessage(mHandler.obtainMessage(UPDATE_LARAGE_VIDEO_MSG,memberList));
    }

    /**
     * Looks members up by the stored slot ids and pushes them to the large or watch-share page,
     * including the sharer's pause state. The share member may come from the special-type member
     * through getWatchShareMemberInfo. Gallery tiles refresh in mode 2.
     */
    private void updateLargeVideoViewMsg(List<MemberInfo> memberList){
        if (mControlView.isLargeSenceMode()) {
            int largeTermId = videoSenceModel.getLargeTermId();
            int smallTermId = videoSenceModel.getSmallTermId();
            meetVideoModel.getCurrentTermId();
            try {
                MemberInfo largeMemberInfo = meetVideoModel.getMemberInfo(largeTermId);
                MemberInfo smallMemberInfo = meetVideoModel.getMemberInfo(smallTermId);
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
        // Deferred to the handler; a null member is dropped there.
        mHandler.sendMessage(mHandler.obtainMessage(SET_VOICE_MSG,mInfo));
    }

    /**
     * Voice activation acts only with more than one remote. Without a lock, a remote speaker is
     * moved into focus, as a video term when its camera is on and audio-only otherwise. A local
     * speaker is ignored. With a lock, the voice record is cleared instead. Mode 2 refreshes the
     * tiles.
     */
    private void setActiveVoiceMsg(MemberInfo mInfo){
        try {
            if (mInfo == null) {
                return;
            }
            List<MemberInfo> memberInfoList = meetVideoModel.getRemoveSelfMemberList();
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

    /**
     * Posts the slot refresh; the work runs in setLarageSmallMemberToHandler on the handler.
     */
    private void setLarageSmallMember() {
        mHandler.sendEmptyMessage(SET_LARGE_SMALL_MEMBER);
    }

    /**
     * 设置大小画面成员选中termid
     */
    private void setLarageSmallMemberToHandler() {
        // Pushes slot members to the view. When another term shares, the watch-share and
        // watch-small members are set, with no small member in audio meetings, and the small tile
        // shows a placeholder when its camera is off. When the local term shares, nothing is done.
        // Without a share, the large and small members are set and each slot's camera state picks
        // the remote placeholder or the local camera flag.
        try {
            if (meetVideoModel != null && videoSenceModel != null
                    && mControlView != null) {
                if (meetVideoModel.getDuoTermId() != 0) {// 有共享时
                    log.E("SRVideoActivity..setLargeMode..\u4ed6\u4eba\u5171\u4eab...setLarageSmallMember..WatchShareTermId:"
                            + videoSenceModel.getWatchShareTermId()
                            + "  WatchSmallTermId:"
                            + videoSenceModel.getWatchSmallTermId()
                            + "  getDuoTermId:"
                            + meetVideoModel.getDuoTermId());

                    if (meetVideoModel.getDuoTermId() != meetVideoModel
                            .getCurrentTermId()) {
                        PubLogUtil.writeToFile(
                                TAG,
                                "setLarageSmallMember...WatchShareTermId:"
                                        + videoSenceModel.getWatchShareTermId()
                                        + "  WatchSmallTermId:"
                                        + videoSenceModel
                                        .getWatchSmallTermId()
                                        + " CurrentTermId:"
                                        + meetVideoModel.getCurrentTermId());

                        MemberInfo WatchShareMem = getWatchShareMemberInfo(videoSenceModel.getWatchShareTermId());
                        MemberInfo WatchSmallMem = meetVideoModel
                                .getMemberInfo(videoSenceModel
                                        .getWatchSmallTermId());

                        mControlView.updateWatchLayout(WatchShareMem,
                                setAudioSmallMemberInfo(WatchSmallMem));

                        mControlView.setWatchShareMemberInfo(WatchShareMem);
                        mControlView.setWatchSmallMemberInfo(WatchSmallMem);

                        if (WatchSmallMem != null && !isAudionCamera(WatchSmallMem.isIscamera_on())) {
                            log.E("setLarageSmallMember..renderNoImage..\u5171\u4eab\u5c0f\u5c4f\u5173\u95ed..");
                            mControlView.WatchShareSmallNoImage();
                        }
                    }

                } else {
                    log.E("LargeVideoSceneonRender..\u6ca1\u6709\u5171\u4eab\u65f6...setLarageSmallMember..LargeTermId:"
                            + videoSenceModel.getLargeTermId()
                            + "  SmallTermId:"
                            + videoSenceModel.getSmallTermId()
                            + "  getDuoTermId:"
                            + meetVideoModel.getDuoTermId());

                    PubLogUtil.writeToFile(TAG, "setLarageSmallMember..LargeTermId:"
                            + videoSenceModel.getLargeTermId()
                            + "  SmallTermId:"
                            + videoSenceModel.getSmallTermId()
                            + " CurrentTermId:"
                            + meetVideoModel.getCurrentTermId());

                    MemberInfo LargeMemberInfo = meetVideoModel
                            .getMemberInfo(videoSenceModel.getLargeTermId());
                    MemberInfo SourceSmallMemberInfo = meetVideoModel
                            .getMemberInfo(videoSenceModel.getSmallTermId());

                    mControlView.updateLargeView(LargeMemberInfo,
                            SourceSmallMemberInfo);
                    mControlView.setLarageMemberInfo(LargeMemberInfo);
                    mControlView.setSmallMemberInfo(SourceSmallMemberInfo);

                    // Neither id resolved to a member. With remotes present, the local camera is
                    // marked open (false). Otherwise a closed flag is reapplied.
                    if (LargeMemberInfo == null && SourceSmallMemberInfo == null) {// 没设置termid
                        List<MemberInfo> mlist = meetVideoModel.getRemoveSelfMemberList();
                        if (mlist != null && mlist.size() > 0) {
                            log.E("openOrCloseLocalCamera..22");
                            isOpenOrCloseLocalCamera(false);
                        } else {
                            if (cameraModel.getOpenOrCloseCamera()) {
                                isOpenOrCloseLocalCamera(true);
                            }
                        }
                        return;
                    }

                    if (LargeMemberInfo != null
                            && !isAudionCamera(LargeMemberInfo
                            .isIscamera_on())) {
                        if (LargeMemberInfo.getTermid() != meetVideoModel
                                .getCurrentTermId()) {
                            log.E("onRenderCallBackCall\u3002\u3002\u3002SRVideoActivity\u3002\u3002\u3002renderNoImage...\u5927\u5c4f\u8fdc\u7aef\u663e\u793a\u9ed8\u8ba4\u56fe\u7247");
                            mControlView
                                    .setLargeRemoteNoImg(sharePicModel
                                            .isScreenShare()); // 远端关闭摄像头时显示默认图片
                        } else {
                            log.E("SRVideoActivity\u3002\u3002\u3002renderNoImage.camerastatus..\u5927\u5c4f\u672c\u5730\u663e\u793a\u9ed8\u8ba4\u56fe\u7247");
                            isOpenOrCloseLocalCamera(true); // 本地显示默认图片
                        }
                    } else if (LargeMemberInfo != null
                            && LargeMemberInfo.getTermid() == meetVideoModel
                            .getCurrentTermId()) {
                        log.E("SRVideoActivity...localRender....\u5927\u5c4f");
                        log.E("openOrCloseLocalCamera..33");
                        isOpenOrCloseLocalCamera(false);
                    }

                    if (SourceSmallMemberInfo != null
                            && !isAudionCamera(SourceSmallMemberInfo
                            .isIscamera_on())) {
                        if (SourceSmallMemberInfo.getTermid() != meetVideoModel
                                .getCurrentTermId()) {
                            log.E("onRenderCallBackCall\u3002\u3002\u3002SRVideoActivity...renderNoImage....\u5c0f\u5c4f\u8fdc\u7aef\u663e\u793a\u9ed8\u8ba4\u56fe\u7247");
                            ((IVideoSceneMgr) mControlView)
                                    .setLargeRemoteNoImg(sharePicModel
                                            .isScreenShare()); // 远端关闭摄像头时显示默认图片
                        } else {
                            log.E("SRVideoActivity...renderNoImage..camerastatus..\u5c0f\u5c4f\u672c\u5730\u663e\u793a\u9ed8\u8ba4\u56fe\u7247");
                            isOpenOrCloseLocalCamera(true); // 本地显示默认图片
                        }
                    } else if (SourceSmallMemberInfo != null
                            && SourceSmallMemberInfo.getTermid() == meetVideoModel
                            .getCurrentTermId()) {
                        log.E("openOrCloseLocalCamera..44");
                        isOpenOrCloseLocalCamera(cameraModel
                                .getOpenOrCloseCamera());
                    }
                }
            }
        } catch (Exception e) {
            StringUtil.Exceptionex(TAG, "***setLarageSmallMember***Exception***",e);
        }

    }

    /**
     * 麦克风状态改变时更新大小屏成员信息
     *
     * @param MemberInfo
     */
    private void remoteMicLarageSmallRender(MemberInfo MemberInfo) {
        // A mic change updates only the slot the term holds: large or small in mode 1, watch-small
        // in mode 4. Other modes and other terms are ignored.
        if (mControlView != null && MemberInfo != null
                && videoSenceModel != null) {

            if (videoSenceModel.getVideoSenceMode() == 1) { // 主讲人模式

                log.E("SRVideoActivity....\u4e3b\u8bb2\u4eba\u6a21\u5f0f ...getTermid\uff1a"
                        + MemberInfo.getTermid()
                        + " isIsmuted: "
                        + MemberInfo.isIsmuted()
                        + " getLargeTermId:"
                        + videoSenceModel.getLargeTermId()
                        + " getSmallTermId: "
                        + videoSenceModel.getSmallTermId());

                if (MemberInfo.getTermid() == videoSenceModel.getLargeTermId()) {// 大屏mic改变
                    ((IVideoSceneMgr) mControlView)
                            .setLarageMemberInfo(MemberInfo);
                } else if (MemberInfo.getTermid() == videoSenceModel
                        .getSmallTermId()) {// 小屏mic改变
                    ((IVideoSceneMgr) mControlView)
                            .setSmallMemberInfo(MemberInfo);
                }

            } else if (videoSenceModel.getVideoSenceMode() == 4) { // 共享模式

                log.E("SRVideoActivity...\u5171\u4eab\u6a21\u5f0f ...getTermid\uff1a"
                        + MemberInfo.getTermid()
                        + " isIsmuted: "
                        + MemberInfo.isIsmuted()
                        + " getWatchShareTermId:"
                        + videoSenceModel.getWatchShareTermId()
                        + " getWatchSmallTermId: "
                        + videoSenceModel.getWatchSmallTermId());

                if (MemberInfo.getTermid() == videoSenceModel
                        .getWatchSmallTermId()) {
                    ((IVideoSceneMgr) mControlView)
                            .setWatchSmallMemberInfo(MemberInfo);
                }
            }

        }
    }

    /**
     * 把麦克风打开，关闭本地视频，刷新布局
     */
    private void dirveteSence() {
        // Entering drive mode saves the mic state and opens the mic if it was off. A camera that
        // is on is turned off through the control model, the meeting model and the camera flag,
        // where true means closed, and the drive page is told which state applies.
        beforeChangeSenceMicState = localControlModel.getMicState();
        log.E("CHANGE_VIDEO_SENCE..\u9a7e\u9a76\u6a21\u5f0f..MicState:" + beforeChangeSenceMicState);
        if (!beforeChangeSenceMicState) {// 麦克风关，打开
            localControlModel.localMicAudio(true, meetVideoModel.getCurrentTermId());
        }

        if (cameraModel.getOpenOrCloseCamera()) { // 相机是关闭状态
            log.E("openOrCloseLocalCamera..\u9a7e\u9a76\u6a21\u5f0f...\u76f8\u673a\u5df2\u7ecf\u5173\u95ed\u4e86");
            mControlView.updateDriveModelSence(true);
        } else { // 相机打开状态
            log.I("openOrCloseLocalCamera..\u9a7e\u9a76\u6a21\u5f0f...\u5173\u95ed\u76f8\u673a.");
            mControlView.updateDriveModelSence(false);
            log.E("openOrCloseLocalCamera..\u76f8\u673a.(sdk).77777");
            localControlModel.openOrCloseLocalCamera(false, meetVideoModel.getCurrentTermId());
            meetVideoModel.updateLocalCameraState(false);
            cameraModel.setOpenOrCloseCamera(true);
        }
    }

    /**
     * 从驾驶模式切换到其他模式时恢复麦克风和相机状态
     */
    private void otherModeSenceMode() {

        // 切换到其他模式，之前关闭麦克风的，切换完要再关闭麦克风
        log.I("CHANGE_VIDEO_SENCE..\u9a7e\u9a76\u6a21\u5f0f\u5207\u6362\u5230\u5176\u4ed6\u6a21\u5f0f...MicState:"
                + beforeChangeSenceMicState + "  getMicState:"
                + localControlModel.getMicState());
        // Leaving drive mode closes the mic again only if it was off before entry and is on now.
        // The camera returns to the cached state: closed before and open now is closed, open
        // before and closed now is reopened after the local member is marked camera-on. The local
        // video then refreshes with the resulting flag.
        if (beforeChangeSenceMicState != localControlModel.getMicState()
                && beforeChangeSenceMicState != true) {
            localControlModel.localMicAudio(false, meetVideoModel.getCurrentTermId());
        }
        boolean isbeforeCameraState = cameraModel.getCacheCameraState();
        log.I("openOrCloseLocalCamera....\u76f8\u673a...isbeforeCameraState:"
                + isbeforeCameraState);

        if (isbeforeCameraState) { // 相机以前是关闭的
            if (!cameraModel.getOpenOrCloseCamera()) {
                // 本地相机还开着，需要关闭
                log.E("openOrCloseLocalCamera....\u76f8\u673a(sdk)666");
                localControlModel.openOrCloseLocalCamera(false, meetVideoModel.getCurrentTermId());
                meetVideoModel.updateLocalCameraState(false);
                cameraModel.setOpenOrCloseCamera(true);
            } else {
                log.E("openOrCloseLocalCamera....\u5df2\u7ecf\u5173\u95ed\u76f8\u673a\u4e86");
            }

        } else { // 相机以前是开启的

            if (cameraModel.getOpenOrCloseCamera()) {// 本地相机已经关闭了--相机需要开
                log.E("openOrCloseLocalCamera..\u6253\u5f00\u76f8\u673a..");
                meetVideoModel
                        .updateCurrentMemberInfo(meetVideoModel.getCurrentTermId(),
                                true);
                log.E("openOrCloseLocalCamera..\u76f8\u673a.(sdk).5555");
                localControlModel.openOrCloseLocalCamera(true, meetVideoModel.getCurrentTermId());
                meetVideoModel.updateLocalCameraState(true);
                cameraModel.setOpenOrCloseCamera(false);
            } else {
                log.E("openOrCloseLocalCamera..\u5df2\u7ecf\u6253\u5f00\u76f8\u673a\u4e86..");
            }
        }

        // 刷新本地视频
        ControlEvent.getInstance().refreshLoalVideo(
                cameraModel.getOpenOrCloseCamera());

    }

    /**
     * Dispatches SceneModeEvent commands. notifyCmd.data carries a Boolean or an Integer depending
     * on the command type.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof SceneModeEvent) {

            SceneModeEvent.NotifyCmd notifyCmd = (SceneModeEvent.NotifyCmd) data;
            switch (notifyCmd.type) {

                case BACK_TO_FRONT:
                    boolean isBackToFront = (Boolean) notifyCmd.data;
                    mControlView.backFront(isBackToFront);
                    break;

                case CHANGE_VIDEO_SENCE:
                    try {
                        // With no pages there is nothing to map to a mode, so the switch is
                        // skipped.
                        if (mScrollLayout.getChildCount() == 0) {
                            return;
                        }
                        int currentPage = mScrollLayout.getCurScreen();
                        log.E("CHANGE_VIDEO_SENCE....currentPage:"
                                + currentPage
                                + "  SenceMode:"
                                + videoSenceModel.getVideoSenceMode()
                                + "  getMeetType:" + meetVideoModel.isAudioMeet());

                        // Video meetings map page 0 to mode 3, page 1 to 4 or 1 depending on the
                        // watch-share page, and later pages to 2. Audio meetings have no drive
                        // page, so page 0 is 4 or 1 and page 1 onward is 2. Example: a video
                        // meeting on page 3 gives mode 2.
                        if (!meetVideoModel.isAudioMeet()) {
                            if ((currentPage == 0)) { // 切换到最左边
                                if (videoSenceModel.getVideoSenceMode() != 3) { // 不是驾驶模式时
                                    // The message is queued before the mode becomes 3.
                                    // dirveteSence runs later on the handler and reads only mic
                                    // and camera state.
                                    mHandler.sendEmptyMessage(DIRVETE_SENCE);
                                    videoSenceModel.setVideoSenceMode(3);// 设置成驾驶模式
                                }

                            } else {
                                // Leaving mode 3 restores mic and camera through the handler
                                // before the new mode is set below.
                                if (videoSenceModel.getVideoSenceMode() == 3) {
                                    mHandler.sendEmptyMessage(OTHER_MODE_SENCE_NODE);
                                }

                                if (currentPage == 1) {// 主讲人模式或者共享模式
                                    log.E("CHANGE_VIDEO_SENCE...currentPage == 1\u3002\u3002\u3002\u3002\u3002\u4e3b\u8bb2\u4eba\u6a21\u5f0f\u6216\u8005\u5171\u4eab\u6a21\u5f0f() "
                                            + ((IVideoSceneMgr) mControlView).isWatchShareSenceMode());
                                    if (((IVideoSceneMgr) mControlView).isWatchShareSenceMode()) {// 共享模式
                                        videoSenceModel.setVideoSenceMode(4);
                                        if (TvToolsUtil.isBox()) {
                                            videoView.changeToScence(3);
                                        }

                                    } else {// 主讲人

                                        log.E("CHANGE_VIDEO_SENCE...\u4e3b\u8bb2\u4eba\u6a21\u5f0fgetLargeTermId:"
                                                + videoSenceModel.getLargeTermId()
                                                + "..getSmallTermId:"
                                                + videoSenceModel.getSmallTermId());

                                        videoSenceModel.setVideoSenceMode(1);

                                    }

                                } else if (currentPage > 1) {// 画廊模式

                                    PubLogUtil.writeToFile(TAG, "CHANGE_VIDEO_SENCE....\u5207\u6362\u5230\u753b\u5eca\u6a21\u5f0f");
                                    videoSenceModel.setVideoSenceMode(2);

                                }
                            }
                        } else {

                            if ((currentPage == 0)) {// 共享模式或主讲人模式
                                if (((IVideoSceneMgr) mControlView).isWatchShareSenceMode()) {
                                    videoSenceModel.setVideoSenceMode(4);

                                    if (TvToolsUtil.isBox()) {
                                        videoView.changeToScence(3);
                                    }
                                } else {// 主讲人
                                    videoSenceModel.setVideoSenceMode(1);
                                }

                            } else if (currentPage >= 1) {// 画廊模式
                                PubLogUtil.writeToFile(TAG, "CHANGE_VIDEO_SENCE....\u5207\u6362\u5230\u753b\u5eca\u6a21\u5f0f");
                                videoSenceModel.setVideoSenceMode(2);

                            }
                        }

                        log.E("CHANGE_VIDEO_SENCE..\u8bbe\u7f6e\u5f53\u524d\u7684\u6a21\u5f0f\u4e3a:" + videoSenceModel.getVideoSenceMode());
                        // Stream selection runs right here, so the streams follow the new mode
                        // without waiting for the handler.
                        videoView.changeSenceMode(videoSenceModel.getVideoSenceMode());
                        selectModeRemoteVideo();

                    } catch (Exception e) {
                        StringUtil.Exceptionex(TAG,"***CHANGE_VIDEO_SENCE***Exception***",e);
                    }
                    break;

                case ROTATION_CHANGE_SCREEN:

                    try {

                        // true marks rotation in progress, false its end. stopOrStartRender gets
                        // isClear true in both cases, and the flag set here chooses pause or
                        // resume.
                        if ((Boolean) notifyCmd.data == true) {// 正在旋转
                            log.E("ROTATION_CHANGE_SCREEN.saveBitmap..\u6b63\u5728\u65cb\u8f6c\u4e2d");
                            isStartOrStopRender = true;
                        } else {// 旋转结束
                            log.E("ROTATION_CHANGE_SCREEN..saveBitmap.\u65cb\u8f6c\u7ed3\u675f");
                            isStartOrStopRender = false;
                        }
                        stopOrStartRender(true);
                    } catch (Exception e) {
                        StringUtil.Exceptionex(TAG,"***ROTATION_CHANGE_SCREEN***Exception***",e);
                    }

                    break;

                case CHANGE_SHARE_SENCE:
                    log.E("SRVideoActivity....\u5171\u4eab\u56fe\u7247....\u5f53\u524d\u4f4d\u7f6e:"
                            + ((Integer) notifyCmd.data));
                    // The Integer is stored as the current share picture, and the shot-screen
                    // value is reset to 0.
                    sharePicModel.setCurrentSharePic(((Integer) notifyCmd.data));
                    sharePicModel.setShotScreen(0);
                    break;
                case CHANGE_LOCAL_PERVIEW:// 切换本地布局
                    int localindex = (Integer) notifyCmd.data;
                    log.E("\u5207\u6362\u672c\u5730\u5e03\u5c40----CHANGE_LOCAL_PERVIEW:  " + localindex);
                    // The local preview layout changes only in modes 1 and 2.
                    if (videoSenceModel.getVideoSenceMode() != 3) {
                        if (videoSenceModel.getVideoSenceMode() == 1) {
                            ((IVideoSceneMgr) mControlView).changeLargeLocalPreview(localindex);
                        } else if (videoSenceModel.getVideoSenceMode() == 2) {
                            ((IVideoSceneMgr) mControlView).changeGalleryLocalPreview(localindex);
                        }
                    }
                    break;

                case IS_MOVE_SENCE://是否在滚动

                    if (((Boolean) notifyCmd.data) == true) {
                        isScroll = true;
                    } else {
                        isScroll = false;
                    }

                    break;

                case LOCK_VIDEO_SENCE:
                    // Deferred to the handler; LockVideoSenceMsg does the work there.
                    mHandler.sendEmptyMessage(LOCK_VIDOE_SENCE_MSG);
                    break;
                case CHANGE_SHARE_ONPAGESSROOLED:
                    sharePicModel.setShotScreen(2);
                    break;
            }
        }
    }

    /**
     * With a lock, the locked term is focused as a video term; isAudionCamera(true) gives false in
     * audio meetings, which takes the audio-only path. Without a lock, the computed focus term is
     * used when nonzero. The voice record is cleared either way, and mode 2 refreshes the tiles.
     */
    private void LockVideoSenceMsg() {
        try {
            int CurrentLockId = meetVideoModel.getLockId();
            if (CurrentLockId != 0) {
                // 返回焦点视频信息,修改界面
                log.E("SRVideoActivity....\u7126\u70b9\u89c6\u9891  lockId: " + CurrentLockId
                        + "  getCurrentTermId:" + meetVideoModel.getCurrentTermId());
                setLockOrSpeakSelect(CurrentLockId, isAudionCamera(true));
            } else {
                int DuoTermId = lockVideoId(null);
                if (DuoTermId != 0) {
                    setLockOrSpeakSelect(DuoTermId, isAudionCamera(true));
                }
            }
            meetVideoModel.clearActiveVoice();
            if (videoSenceModel.getVideoSenceMode() == 2) {
                updateGalleryRenderListToHandler();
                updateGalleryMRenderListToHandler();

            }
        } catch (Exception e) {
           StringUtil.Exceptionex(TAG,"***LOCK_VIDEO_SENCE***Exception***",e);
        }

    }


    /**
     * 设置大屏termid
     *
     * @param termid
     */
    private void setLargeSenceTermId(int termid) {
        // Placing the local term in the large slot syncs the meeting model's local camera state
        // with the inverted flag, so a false flag means open. Every call clears largeSpeakId, so a
        // pending speaker switch is dropped when another caller sets the large slot first.
        if (termid != 0) {
            if (termid == meetVideoModel.getCurrentTermId()) {
                meetVideoModel.updateLocalCameraState(!cameraModel
                        .getOpenOrCloseCamera());
            }
        }

        log.E("\u8bbe\u7f6e\u5927\u5c4f\u7684termid...termId:" + termid);
        PubLogUtil.writeToFile(TAG, "\u8bbe\u7f6e\u5927\u5c4f\u7684termid...termId:" + termid);
        videoSenceModel.setLarageTermId(termid);
        videoSenceModel.setLargeSpeakId(0);
    }

    /**
     * 打开当前页的视频
     */
    private void openPageVideoList(List<MemberInfo> memberInfos) {
        // Opens the small streams of the current gallery page, three members per page, and closes
        // selected streams on other pages. Screens 0 and 1 return at once. Example: screen 3 gives
        // page 1, so members 0 to 2 are closed, 3 to 5 opened (except self and already-selected),
        // and 6 onward closed.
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
            int currentIndex_temp = currentIndex - 2;//当前页
            int curIndex = currentIndex_temp * 3;
            int endIndex = curIndex + 3;

            if (curIndex != 0 && curIndex > 0) {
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

            // Walks from the page start to its end or the list end, whichever comes first, and
            // skips the local term.
            for (; curIndex < length; curIndex++) {
                if (curIndex < endIndex) {
                    {
                        MemberInfo memberInfo = memberInfos.get(curIndex);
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
            requestSelectVideo(list);

            log.E("openPageVideoList.............end");
        } catch (NullPointerException e) {
            StringUtil.Exceptionex(TAG, "***openPageVideoList***NullPointerException", e);
        } catch (IndexOutOfBoundsException e) {
            StringUtil.Exceptionex(TAG, "***openPageVideoList***IndexOutOfBoundsException", e);
        }
    }

    //关闭延时关闭流
    private void closeDelayVideo(int termId) {
        // For the first entry of termId that carries a replacement, the replacement's close is
        // sent and then cleared on the entry, so later frames of termId do not send it again.
        try {
            List<SelectVideo> mlist = meetVideoModel.getSelectVideoList();
            if (mlist != null && mlist.size() > 0) {
                int size = mlist.size();
                for (int i = 0; i < size; i++) {
                    SelectVideo selectVideo = mlist.get(i);
                    if (selectVideo != null) {
                        if (selectVideo.getTermId() == termId && selectVideo.getReplaceterid() != 0) {
                            log.E("closeDelayVideo...关闭delay Replace流termid:" + selectVideo.getReplaceterid());
                            List<TermInfo> list = new ArrayList<TermInfo>();
                            TermInfo info = new TermInfo();
                            info.setTermid(selectVideo.getReplaceterid());
                            info.setVideoType(closeType);
                            list.add(info);
                            requestSelectVideo(list);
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

    /**
     * Audio meetings and empty lists send nothing. After sending, the list is stored through
     * setSelectVideoList and the render record is reset with (0, 0).
     */
    private void requestSelectVideo(List<TermInfo> list) {
        if (meetVideoModel.isAudioMeet()) {
            return;
        }
        if (list != null && list.size() > 0) {
            log.E("。。requestSelectRemoteVideo......准备选流");
            meetVideoModel.requestSelectRemoteVideo(list);
            meetVideoModel.setSelectVideoList(list);
            log.E("。。requestSelectRemoteVideo......选流...end");
            meetVideoModel.setOnRenderCallBack(0, 0);
        }
    }

    /**
     * Moves termId into focus; isAdd true means its camera is usable. In mode 1: an audio-only
     * term takes the large slot and the old remote large stream closes; the local term takes it
     * and camera streams close; a new remote video term is opened big with the old large term as
     * delayed replacement; a term already large is left.
     */
    private void setLockOrSpeakSelect(int termId, boolean isAdd) {
        if (termId == 0) {
            return;
        }
        log.E("SRVideoActivity...setLockOrSpeakSelect...openId：" + termId + " currentId:" + meetVideoModel.getCurrentTermId() + " isCamera:" + isAdd);
        if (videoSenceModel.getVideoSenceMode() == 1) {
            int currentLargeSenceTermId = videoSenceModel.getLargeTermId();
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
                    openLowRemoteCloseOtherVideo(0, 0);

                } else {
                    //判断LargeSenceTermId
                    log.E("SRVideoActivity..setLockOrSpeakSelect...LargeTermId:" + videoSenceModel.getLargeTermId());
                    if (termId != videoSenceModel.getLargeTermId()) {
                        //不相等
                        boolean isCamera_on = meetVideoModel.getIsCamera_on(termId);
                        log.E("SRVideoActivity..openHighRemoteCloseOtherVideo...........openId:" + termId + "  相机的状态.." + isCamera_on);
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
            // Modes 2 and 3 only set the slot ids, plus watch-small while sharing, for
            // highlighting; no stream request is sent. Mode 4 sets watch-small and opens its small
            // stream.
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
        // Pauses while isStartOrStopRender is true, otherwise resumes, the large renderer in mode
        // 1 and the watch-share and watch-small renderers. An own share sets shot screen 1 while
        // paused. On resume in mode 1, a remote large term whose camera is off gets its
        // placeholder back.
        if (isStartOrStopRender) {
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

    /**
     * In audio meetings the camera is reported as off, so callers take their no-video path.
     */
    private boolean isAudionCamera(boolean isCamera_on) {
        if (meetVideoModel.isAudioMeet()) {
            return false;
        }
        return isCamera_on;
    }

    /**
     * Audio meetings give updateWatchLayout no small member.
     */
    private MemberInfo setAudioSmallMemberInfo(MemberInfo memberInfo) {
        if (meetVideoModel.isAudioMeet()) {
            return null;
        }
        return memberInfo;
    }

    /**
     * true hides the large placeholder and shows video, false shows it. Posted because callers
     * include the render path.
     */
    private void renderNoImageLarge(boolean isHide) {
        mHandler.sendMessage(mHandler.obtainMessage(RENDER_NOIMAGE_LARGE, isHide));
    }

    /**
     * Same as renderNoImageLarge for the watch-share small slot.
     */
    private void renderNoImageShare(boolean isHide) {
        mHandler.sendMessage(mHandler.obtainMessage(RENDER_NOIMAGE_SHARE, isHide));
    }

    /**
     * isHide true shows the video surface and hides the placeholder; false does the reverse. A
     * NullPointerException is printed and dropped.
     */
    private void renderNoImageGallery(GLFrameSurface glFrameSurface, GLFrameRenderer renderer, GLH264FrameSurface glh264FrameSurface, FrameLayout frameLayout, boolean isHide) {
        try {
            if (isHide) {
                renderGalleryRender(glFrameSurface, renderer, glh264FrameSurface, frameLayout);
            } else {
                renderGalleryNoImage(glFrameSurface, renderer, glh264FrameSurface, frameLayout);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * In YUV mode, drawing is paused before the surface is hidden. The visibility changes are
     * posted to the handler.
     */
    private void renderGalleryNoImage(GLFrameSurface mGlFrameSurface, GLFrameRenderer glFrameRenderer, GLH264FrameSurface glh264FrameSurface, FrameLayout mFrameLayout) {
        try {
            if (ConfigureModelImpl.isH264) {
                mHandler.sendMessage(mHandler.obtainMessage(UPDATE_SURFACE_VIEW_GONE, glh264FrameSurface));
            } else {
                if (glFrameRenderer != null) {
                    glFrameRenderer.stopOrStartDraw(true, false);
                }
                mHandler.sendMessage(mHandler.obtainMessage(UPDATE_SURFACE_VIEW_GONE, mGlFrameSurface));
            }
            mHandler.sendMessage(mHandler.obtainMessage(UPDATE_REMOTE_IMG_VIEW_VISIBLE, mFrameLayout));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverse of renderGalleryNoImage: YUV drawing resumes before the surface is shown, and the
     * placeholder is hidden.
     */
    private void renderGalleryRender(GLFrameSurface glFrameSurface, GLFrameRenderer renderer, GLH264FrameSurface mGlh264FrameSurface, FrameLayout frameLayout) {
        try {
            if (ConfigureModelImpl.isH264) {
                mHandler.sendMessage(mHandler.obtainMessage(UPDATE_SURFACE_VIEW_VISIBLE, mGlh264FrameSurface));
            } else {
                if (renderer != null) {
                    renderer.stopOrStartDraw(false, false);
                }
                mHandler.sendMessage(mHandler.obtainMessage(UPDATE_SURFACE_VIEW_VISIBLE, glFrameSurface));
            }
            mHandler.sendMessage(mHandler.obtainMessage(UPDATE_REMOTE_IMG_VIEW_GONE, frameLayout));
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
        // 0 gives null. When the term is not in the member list, the special-type member is
        // returned if its id matches; otherwise null is returned.
        if (watchShareTermId == 0)
            return null;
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
        // Final teardown. It stops observing first so no new events arrive, clears the models and
        // the view's local camera, removes all pages, and frees the watch-share renderer kept by
        // setVertical. It then drops queued messages and Runnables so none run after the clear,
        // and releases references. A NullPointerException is logged.
        try {
            PubLogUtil.writeToFile(TAG, "VideoSceneMgrPrestenerImpl.....clearData...............");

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
                watchShareRenderer.freeRender();
                watchShareRenderer = null;
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            context = null;
            videoView = null;
            openSelectVideo = null;
        } catch (NullPointerException e) {
            StringUtil.Exceptionex(TAG, "***clearData***NullPointerException***", e);
        }
    }
}
