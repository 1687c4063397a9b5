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

/**
 * The presenter builds the drive and large-speaker scene pages inside the ScrollLayout and routes
 * view updates through mHandler. It observes SceneModeEvent for scene changes.
 */
public class VideoSceneMgrPrestenerImpl implements IVideoSceneMgrPrestener, Observer {
    /**
     * All "what" codes here and the instance codes 10001 to 10006 share one switch, so every value
     * must stay distinct.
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
    private IMeetVideoModel meetVideoModel;
    private ILocalControlModel localControlModel;
    private ISharePicModel sharePicModel;
    private ICameraModel cameraModel;
    private Context context;
    private Handler mHandler;
    private GLFrameRenderer watchShareRenderer;

    /**
     * These codes run through the same switch as the static codes above and must not collide with
     * 100 to 113.
     */
    private final int PAUSE_RESUME_WATCHSHARE_VIEW = 10001;
    private final int PAUSE_RESUME_WATCHSHARE_VIEW_STATUE = 10002;
    private final int SET_UPDATE_GALLERY_MODE_SENCE = 10003;
    private final int UPDATE_LARAGE_VIDEO_MSG = 10004;
    private final int SET_VOICE_MSG = 10005;
    private final int LOCK_VIDOE_SENCE_MSG = 10006;

    boolean beforeChangeSenceMicState = false;
    boolean beforeChangeSenceCameraState = false;
    int closeType = GalmeVel.VideoType.SR_CFG_VIDEO_CLOSE.getValue();
    int delayFlag_1 = 1;
    boolean isRender = true;
    long timeOnKey = 0L;

    private IVideoSenceModel videoSenceModel;
    private IVideoView videoView;
    private IVideoSceneMgr mControlView;

    private ScrollLayout mScrollLayout;
    private boolean isScroll = false;

    private boolean isStartOrStopRender = false;

    private SelectVideo openSelectVideo = null;
    private SelectVideo openVideo = null;
    private int sw, sh;


    /**
     * init registers this presenter with the SceneModeEvent singleton, so the singleton holds a
     * reference to it from construction onward.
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

    void init(Context context) {
        this.context = context;
        videoSenceModel = VideoSenceModelImpl.getInstance();
        meetVideoModel = MeetVideoModelImpl.getInstance();
        localControlModel = LocalControlModelImpl.getInstance();
        sharePicModel = SharePicModelImpl.getInstance();
        cameraModel = CameraModelImpl.getInstance();
        //注册模式视图通知
        SceneModeEvent.getInstance().addObserver(this);
        // The no-argument Handler binds to the Looper of the thread running the constructor, so
        // the presenter must be built on a thread with a Looper (normally the UI thread). Every
        // view change sent through mHandler then runs on that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    switch (msg.what) {
                        case SET_LARGE_SMALL_MEMBER:
                            setLarageSmallMemberToHandler();
                            break;
                        case ISSHOW_OR_HIDE_SAMLLVIDEO:
                            // msg.obj must be a Boolean; a null payload is dropped by the
                            // NullPointerException catch.
                            boolean mic = (boolean) msg.obj;
                            mControlView.isShowOrHideSmallVideo(mic, cameraModel.getOpenOrCloseCamera());
                            break;
                        case RENDER_NOIMAGE_LARGE:
                            boolean large = (boolean) msg.obj;
                            if (large) {
                                mControlView.setLargeRemoteRender(sharePicModel.isScreenShare());
                            } else {
                                mControlView.setLargeRemoteNoImg(sharePicModel.isScreenShare());
                            }
                            break;
                        case RENDER_NOIMAGE_SHARE:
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
                            boolean state = (boolean) msg.obj;
                            mControlView.updateGalleryView();
                            // During screen share the camera state goes to the small-video toggle.
                            // Otherwise true shows the local no-image placeholder and false
                            // renders the local video.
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
                        case UPDATE_SURFACE_VIEW_GONE:
                            if (msg.obj != null) {
                                // The payload may be either surface type; anything else is
                                // ignored. INVISIBLE keeps the surface's layout space, unlike the
                                // GONE used for image frames.
                                if (msg.obj instanceof GLH264FrameSurface) {
                                    GLH264FrameSurface glFloatSurface = (GLH264FrameSurface) msg.obj;
                                    // Skipping the call when the visibility already matches avoids
                                    // a redundant visibility change.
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
                        case UPDATE_REMOTE_IMG_VIEW_GONE:
                            // The image placeholder is set to GONE, so it gives up its layout
                            // space, whereas surfaces only become INVISIBLE.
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
                        case PAUSE_RESUME_WATCHSHARE_VIEW:
                            if (mControlView != null) {
                                // This code always passes status 1; the STATUE variant passes the
                                // Integer carried in msg.obj instead.
                                mControlView.pauseOrResumeWatchShareView(1);
                            }
                            break;
                        case PAUSE_RESUME_WATCHSHARE_VIEW_STATUE:
                            if (mControlView != null) {
                                mControlView.pauseOrResumeWatchShareView((int) msg.obj);
                            }
                            break;
                        case SET_UPDATE_GALLERY_MODE_SENCE:
                            if (msg.obj != null) {
                                setUpdateGalleryModeSenceMsg((boolean) msg.obj);
                            }
                            break;
                        case UPDATE_LARAGE_VIDEO_MSG:
                            if (msg.obj != null) {
                                // The cast is unchecked; senders must put a List of MemberInfo in
                                // msg.obj.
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

    @Override
    public void initVideoSence(Context context, String localName, String muVcIp) {
        log.E("会议成功...initVideoSence........."
                + ".getDuoTermId:" + meetVideoModel.getDuoTermId());
        PubLogUtil.writeToFile(TAG, "会议成功....initVideoSence..." + "" +
                "isDriveModeSence:" + mControlView.isDriveModeSence() + " isLargeSenceMode:" + mControlView.isLargeSenceMode()
                + "...getDuoTermId:" + meetVideoModel.getDuoTermId());
        // The drive scene is inserted before the large scene is added, and the page check below
        // runs after both, so it sees the final page order.
        if (!mControlView.isDriveModeSence()) {
            PubLogUtil.writeToFile(TAG, "addDriveSecnce....initVideoSence.....加入驾驶模式...");
            addDriveSecnce(context);
        }
        if (!mControlView.isLargeSenceMode()) {
            addLargeSence(context, localName, muVcIp);
        }
        // Scrolling happens only when the current page differs, so a repeat call on the large page
        // does not restart the scroll.
        if (mScrollLayout.getCurScreen() != Configure.SencePage.LARGE_MODE_page) {
            log.E("initVideoSence..设置滑动到哪页.............." + "滑动到主讲人模式");
            setmScrollLayoutToScreen(Configure.SencePage.LARGE_MODE_page);
        } else {
            log.E("initVideoSence..已经在主讲人模式页.....");
        }
        boolean isScreenDirection = ParamUtil.getScreenOrientation(context);
        log.E("initVideoSence...会议成功....当前屏幕..." + "isScreenDirection:" + isScreenDirection);
        videoSenceModel.setScreenStatus(isScreenDirection);
        // In landscape, setlandscape always receives the larger dimension first. For example,
        // sw=720 and sh=1280 gives setlandscape(1280, 720).
        if (isScreenDirection) {
            if (sw > sh) {
                setlandscape(sw, sh);
            } else {
                setlandscape(sh, sw);
            }
        }
    }

    void addLargeSence(Context context, String localName, String muVcIp) {
        boolean isLargeModeSence = mControlView.isLargeSenceMode();
        PubLogUtil.writeToFile(TAG, "加入主讲人模式...000..isLargeModeSence:" + isLargeModeSence);
        log.E("onRenderCallBackCall。加入主讲人模式...000..isLargeModeSence:" + isLargeModeSence);
        // An existing large scene is rebuilt only when the user's own share has just been removed;
        // otherwise nothing changes.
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
        // When no large view is produced, nothing is attached and the scene mode is left as it
        // was.
        if (largeView == null) {
            return;
        }
        mControlView.setCurrentTermId(meetVideoModel.getCurrentTermId());
        // If mScrollLayout is null, the view stays created but unattached, and neither the camera
        // state nor the scene mode is updated.
        if (largeView != null && mScrollLayout != null) {
            log.E("openOrCloseLocalCamera..." + "加入主讲人模式...111.."
                    + "getOpenOrCloseCamera:" + cameraModel.getOpenOrCloseCamera());

            // The local camera state is applied to the new view before it is attached to the
            // scroll layout.
            isOpenOrCloseLocalCamera(cameraModel.getOpenOrCloseCamera());

            log.E("加入主讲人模式...111.."
                    + "isLargeModeSence:" + mControlView.isLargeSenceMode());
            PubLogUtil.writeToFile(TAG, "addLargeSence....加入主讲人模式...." + "isLargeSenceMode:"
                    + mControlView.isLargeSenceMode());

            // ViewGroup.addView with an index above the child count throws, so the large view is
            // appended when there are too few pages to reach LARGE_MODE_page. If the count equals
            // that page number, appending lands it exactly there; for example, with page 1 and one
            // child it becomes child 1.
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
     * Drive mode is only built for non-audio meetings. An existing drive view is taken out of the
     * scroll layout before a new one is added, so two drive pages never coexist. Any exception
     * here is printed and swallowed, leaving the layout as far as it got.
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
                // Index 0 makes the drive scene the first page and shifts every existing page one
                // place to the right.
                mScrollLayout.addView(driveView, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
