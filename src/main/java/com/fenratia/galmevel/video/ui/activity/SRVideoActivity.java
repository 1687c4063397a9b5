/*
 * Runs the meeting screen. It joins or starts a meeting from intent extras, shows the video scenes
 * with head and foot control bars, sends local camera frames and renders remote ones, and handles
 * sharing, participant control, reconnect and leaving. Callbacks from presenters, the SDK,
 * receivers and the observed event singletons mostly post numbered messages to mHandler, whose
 * handleMessage does the UI work. Remote frames pass through mRendList to a render thread; local
 * frames pass through mFrameList to a frame thread and, throttled to about 16 per second, to
 * SEND_DATA_BUFFER. Teardown runs through EndOrLeaveMeetingClearData, clear, finish, and
 * clearAllData once onPause sees isFinishing.
 */
package com.fenratia.galmevel.video.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.fenratia.galmevel.base.NetBean;
import com.fenratia.galmevel.base.error.AppError;
import com.fenratia.galmevel.base.ui.dialog.LoadingProgress;
import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.base.util.receiver.BluetoothStatusReceiver;
import com.fenratia.galmevel.base.util.receiver.HeadStatusReceiver;
import com.fenratia.galmevel.common.permission.AndPermission;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.contant.SRState;
import com.fenratia.galmevel.video.event.CameraEvent;
import com.fenratia.galmevel.video.event.ChatEvent;
import com.fenratia.galmevel.video.event.ConfStateEvent;
import com.fenratia.galmevel.video.event.ControlEvent;
import com.fenratia.galmevel.video.event.DataEvent;
import com.fenratia.galmevel.video.event.LabelEvent;
import com.fenratia.galmevel.video.event.SDKBackEvent;
import com.fenratia.galmevel.video.event.ScreenEvent;
import com.fenratia.galmevel.video.event.ShareEvent;
import com.fenratia.galmevel.video.event.ViewEvent;
import com.fenratia.galmevel.video.listener.MyOrientationDetector;
import com.fenratia.galmevel.video.listener.onTouchEventListener;
import com.fenratia.galmevel.video.model.entry.BufData;
import com.fenratia.galmevel.video.model.entry.CamerasEntry;
import com.fenratia.galmevel.video.model.entry.ChatModel;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.entry.RenderEntry;
import com.fenratia.galmevel.video.model.entry.TermLeave;
import com.fenratia.galmevel.video.model.impl.ConfigureModelImpl;
import com.fenratia.galmevel.video.passsdk.manages.HuiJianSDKEvent;
import com.fenratia.galmevel.video.passsdk.manages.plug.VideoPlugManage;
import com.fenratia.galmevel.video.prestener.ICameraPrestener;
import com.fenratia.galmevel.video.prestener.ILabelPrestener;
import com.fenratia.galmevel.video.prestener.IMeetControlPrestener;
import com.fenratia.galmevel.video.prestener.IMeetVideoPrestener;
import com.fenratia.galmevel.video.prestener.ISharePicPrestener;
import com.fenratia.galmevel.video.prestener.IVideoSceneMgrPrestener;
import com.fenratia.galmevel.video.prestener.impl.CameraPrestenerImpl;
import com.fenratia.galmevel.video.prestener.impl.LabelPrestenerImpl;
import com.fenratia.galmevel.video.prestener.impl.MeetControlPrestenerImpl;
import com.fenratia.galmevel.video.prestener.impl.MeetVideoPrestenerImpl;
import com.fenratia.galmevel.video.prestener.impl.SharePicPrestenerImpl;
import com.fenratia.galmevel.video.prestener.impl.VideoSceneMgrPrestenerImpl;
import com.fenratia.galmevel.video.screencap.ScreenCaptureService;
import com.fenratia.galmevel.video.screencap.ShotScreenUtil;
import com.fenratia.galmevel.video.third.ThirdApi;
import com.fenratia.galmevel.video.third.ThirdEvent;
import com.fenratia.galmevel.video.util.MessageUtil;
import com.fenratia.galmevel.video.util.ParamUtil;
import com.fenratia.galmevel.video.util.RequestPermissionsUtil;
import com.fenratia.galmevel.video.util.SRUtil;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.util.ToolsUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;
import com.fenratia.galmevel.video.util.rom.RomUtils;
import com.fenratia.galmevel.video.view.IVideoView;
import com.fenratia.galmevel.video.widget.dialog.AlbumPhotoListActivity;
import com.fenratia.galmevel.video.widget.dialog.CameraPopupWindow;
import com.fenratia.galmevel.video.widget.dialog.ChangeNameDialog;
import com.fenratia.galmevel.video.widget.dialog.ConfirmDialog;
import com.fenratia.galmevel.video.widget.dialog.EndMeetingDialog;
import com.fenratia.galmevel.video.widget.dialog.InviteMcuDialog;
import com.fenratia.galmevel.video.widget.dialog.JoinUrlConfirmDialog;
import com.fenratia.galmevel.video.widget.dialog.MoreSetupPopupWindow;
import com.fenratia.galmevel.video.widget.dialog.OtherSharingDialog;
import com.fenratia.galmevel.video.widget.dialog.ParticipantListView;
import com.fenratia.galmevel.video.widget.dialog.PartivipantControlDialog;
import com.fenratia.galmevel.video.widget.dialog.ResponseShareDialog;
import com.fenratia.galmevel.video.widget.dialog.SDKTestDialog;
import com.fenratia.galmevel.video.widget.dialog.SecondSureDialog;
import com.fenratia.galmevel.video.widget.dialog.ShareMeetingPopupWindow;
import com.fenratia.galmevel.video.widget.dialog.StreamInfosPopupWindow;
import com.fenratia.galmevel.video.widget.dialog.TVShareMeetingPopupWindow;
import com.fenratia.galmevel.video.widget.dialog.TVStreamInfosPopupWindow;
import com.fenratia.galmevel.video.widget.dialog.ToastCommom;
import com.fenratia.galmevel.video.widget.dialog.ToastDialog;
import com.fenratia.galmevel.video.widget.view.PageControlView;
import com.fenratia.galmevel.video.widget.view.ScenceControl;
import com.fenratia.galmevel.video.widget.view.ScrollLayout;
import com.fenratia.galmevel.video.widget.view.VideoControlScene;
import com.fenratia.galmevel.video.yueyun.im.ImMeetManage;
import com.galmevel.capture.constant.CameraEntry;
import com.google.gson.Gson;
import com.serenegiant.usb.encoder.IVideoEncoder;
import com.serenegiant.usb.widget.CameraViewInterface;
import com.usbcamera.contant.UsbCameraEntry;
import com.usbcamera.event.UsbCameraEvent;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import org.fenratia.galmevel.entry.MeetingInfo;
import org.fenratia.galmevel.entry.NetWorkStatus;
import org.fenratia.galmevel.entry.OnliveInfo;
import org.fenratia.galmevel.entry.SRError;
import org.fenratia.galmevel.jni.JniNative;
import org.fenratia.galmevel.sdk.GalmeVel;
import org.fenratia.galmevel.sdk.GalmeVelSDK;
import org.fenratia.galmevel.sdk.MeetingService;
import org.fenratia.pub.PubErrorUtil;
import org.fenratia.pub.PubLogUtil;
import org.fenratia.pub.PubShareUtil;

/**
 * As a java.util.Observer this activity receives update(Observable, Object) calls from every
 * Observable it has been added to. Those calls run on whichever thread invokes notifyObservers.
 *
 * Meeting screen: it hosts the video scenes and the head and foot control bars, turns SDK, device
 * and network callbacks into handler messages, and watches several event singletons as an
 * Observer.
 *
 * Meeting screen; receives presenter callbacks through IVideoView and drives most UI work by
 * posting numbered messages to mHandler.
 *
 * Meeting screen. It acts as the view for the presenters, observes the event singletons, and
 * receives orientation and permission callbacks. Observers added to the event singletons are
 * removed in EventStop.
 *
 * Meeting video screen. It also receives orientation changes, Observer updates and permission
 * results.
 *
 * Meeting screen that observes camera, control, label, share, conference-state, chat and USB
 * camera events. It also listens for orientation changes and permission results.
 */
public class SRVideoActivity extends BaseActivity implements IVideoView, Observer, MyOrientationDetector.onOrientationChanged, RequestPermissionsUtil.PermissionsListener {
    /** Log tag */
	private final String TAG = SRVideoActivity.class.getName();
    /* Handler message codes */
	private final int UPDATE_HIDE_VIEW = 100;
	/**
	 * Message codes are matched only by the switch in mHandler.handleMessage, so each value must
	 * stay unique. A new code needs both a constant here and a case there. Unknown codes fall into
	 * the default branch and are ignored.
	 */
	private final int START_OR_JOIN_MEETING = 101;
	private final int UPDATE_SHOW_VIEW = 103;
	private final int LOADING_PROGRESS = 104;
	private final int DISMISS_PROGRESS = 105;
	private final int NO_SHARE_TIPS = 106;
	private final int UPDATE_PRESIDE = 107;
	private final int LEAVE_MEETING_CLEAR_DATA = 108;
	private final int SHOW_MESSAGG = 109;
	private final int EXIT_CONF_CALLBACK = 110;
	private final int WRITE_LOG_TO_FILE = 111;
	private final int ON_BACK_PRESS = 112;
	private final int NET_CONNECT_NOTIF = 113;
	private final int NET_DISCONNRCT_NOTIF = 114;
	private final int ON_MEETING_SUCCESS = 115;
	private final int ONTERM_LIST_REFRESH = 116;
	private final int OPEN_RECONNECTMEET_DAILOG = 118;
	/**
	 * Posted 10 s after an own share request as a timeout, and removed once the send is accepted.
	 * Some call sites post and remove it by the literal 120, so a new value needs those sites
	 * changed too.
	 */
	private final int NO_onRspSendDualVideoCallBack = 120;
	private final int STOP_CAMERA = 121;
	/**
	 * The JOIN_OR_START_MEET_FAIL branch of update also sends this code as the literal 140, so
	 * both places must agree.
	 */
	private final int LEAVE_MEETING_FINISH = 140;
	private final int HIDE_FOOT_VIEW = 141;
	private final int UPDATE_NET_WORK_STATE = 143;
	private final int MEET_LOADING_SUCCESS = 144;
	private final int UPDATE_STOP_RECORD_TIPS = 146;
	private final int SHOW_TIPS_TO_TOP = 147;
	private final int UPDATE_MEET_STATE_ICON = 150;
	private final int SHOW_HANDUP_MSG = 151;
	private final int TOAST_COMMOM_SHOW_MSG = 152;
	private final int START_SHARE_IMG = 153;
	private final int REQ_APPLY_SHARE = 154;
	private final int REFUSE_SHARE_APPLY = 155;
	private final int SCREEN_CHANGE_LAND = 156;
	private final int SCREEN_CHANGE_PORT = 157;
	private final int UPDATE_MORE_RED_ICON = 158;
	private final int SELECT_REMOTE_VIDEO = 159;
	private final int END_MEETING = 160;
	private final int UPDATE_SETUP_RED_ICON = 161;
	private final int INIT_VIDEO_SENCE = 162;
	private final int ININT_CAMERA = 163;
	private final int SEND_DATA_BUFFER = 164;
	private final int SEND_DATA_BUFFER_BUF = 165;
	private final int UPDATE_LIST_LIST_UI = 166;
	private final int ON_SEVER_ERROR = 167;
	private final int START_OPEN_SHARE = 168;
	private final int ONRENDER_FRAME = 169;
	private final int UPDATE_HANDUP_COUNT = 170;
	private final int CHANGE_BACK_SECOND_PAGE = 171;
	private final int MEET_WAITING_LAOD = 172;
	private final int CLEAR_ALL_MODEL_DATA = 173;
	private final int UPDATE_WAITING_DATA = 174;
	private final int CLOSE_ALL_DIALOG = 175;
	private final int CAMERA_HIDE_VIEW = 176;
	private final int CAMERA_SHOW_VIEW = 177;
	private final int UPDATE_RECONNECT_NUM = 178;
	/**
	 * Presenters are created with the activity. clearPrestenerDate stops each of them and sets it
	 * to null, so any code that can run after clearAllData has to allow for null.
	 */
	ISharePicPrestener sharePicPrestener = new SharePicPrestenerImpl(this, this);
	IMeetVideoPrestener meetVideoPrestener = new MeetVideoPrestenerImpl(this);
	IMeetControlPrestener meetControlPrestener = new MeetControlPrestenerImpl();
	/**
	 * Only tracks whether labeling is active. disVisibility and Visibility read it to keep the
	 * foot bar hidden while a label is drawn.
	 */
	ILabelPrestener labelPrestener = new LabelPrestenerImpl();
	/**
	 * Created in initCameraInstance once the meeting has loaded, so it is null while loading. Uses
	 * before that point have to allow for null, as the null checks in the handler cases do.
	 */
	IVideoSceneMgrPrestener videoSceneMgrPrestener;
	/**
	 * Set in onCreate before the join is posted; nulled by clearPrestenerDate.
	 */
	ICameraPrestener cameraPrestener;
    /**
     * Video Preview Controller
     */
	VideoControlScene mControlVideoScene;

    //会议id
	String confId = "", confPwd = "", nickName = "";
    //点击的坐标
	float density = 0, toy = 0, tox = 0;
	/**
	 * btnMeetNetwork is refreshed once a second by runnable. btnBackSpeaker is looked up only on
	 * non-box devices and stays null on a TV box.
	 */
	private ImageButton btnMeetNetwork, btnBackSpeaker;
    //底部重连会议
	private TextView load_txt;
    /**
     * 重连界面
     */
	private RelativeLayout reconnect_layout;
	// 双击开启恢复
	onTouchEventListener doubleClick = null;
    //二次确认弹窗
	SecondSureDialog secondSureDialog = null;
    /** 终端参会列表弹出 */
    //与会者操作弹窗:设为主持人、移除会议
	private PartivipantControlDialog partivipantControlView;
    /** 本地网络状态信息 */
	private NetWorkStatus netWorkStatus;
	/**
	 * Test popup. openTestPopWindow builds it lazily and reuses it across openings; dismissDialog
	 * drops it.
	 */
	SDKTestDialog dialog = null;
    /** 重连次数 */
    //重连次数
	private int reconnectTryNum = 1;// 自动重连的次数 1
	/**
	 * Set after the first initCameraInstance. Later loads, such as after a reconnect, go through
	 * startOrInitCamera and keep the existing scene manager.
	 */
	private boolean isInitCamera = false;// 是否初始化过camera
    /** 打开共享后置顶提示 */
	private boolean isVisibleShotScreen = false;// 是否显示屏幕快照图标
    /*加入会议参数*/
    // 会议参会方式
	private int joinType = 0;
	/**
	 * Guards observer registration in onStart, so each event singleton gets this activity once.
	 * clear resets it after EventStop has removed the observers.
	 */
	private boolean isStartObserver = false;
    /** 当前会议信息数据引用 */
	private MeetingInfo currentMeetInfo = null;// 当前的会议信息
    /** 日志管理引用 */
	private SRLog log = new SRLog(TAG, Configure.LOG_LEVE);
    /**
     * 底部布局
     */
	private FrameLayout footLayout;
    //与会者列表弹窗
	// 参会人员列表界面
	private ParticipantListView participantListView;// 参会人列表对话框
    //当前会议场景
    // 当前正在使用的场景
	private int currentSenceMode = 1;// 记录当前的模式
	/**
	 * Pager of video scenes. onKeyDown and CHANGE_BACK_SECOND_PAGE read its current screen index.
	 * findview turns paging on, a successful load and a share timeout turn it off, and starting an
	 * own share turns it on again.
	 */
	private ScrollLayout mScrollLayout;//会议演示的二级界面
    //更多设置
	// 多功能界面
	private MoreSetupPopupWindow moreSetupDialog;
	/**
	 * Latch for both showErrorAndLeave variants. Only the first call schedules a leave, so a burst
	 * of errors queues a single delayed leave message.
	 */
	private boolean isWillDestory = false;// 是否准备销毁
	/**
	 * Checked before each ToastDialog.handleHide call in the leave and close paths; while false,
	 * those paths leave ToastDialog as it is.
	 */
	private boolean isShow = false;
	/**
	 * Whether the current share request has been answered. onSure and onCancel set it, and
	 * onDismiss sends a refusal only while it is still false, so each request gets one reply.
	 */
	private boolean isHandle = false;
    /** 掉线 */
    // urljoinwaitingroom
	private String leaveJoinUrl = "";
    //是否进入排队
    // 是否有直播进入会议等待
	private boolean isStartWait = false;

    //判断本人是否正在离开重连会议
    // 退出接口返回标志
	private boolean isEndOrLeave = false;// 判断是销毁还是离开会议
    /** 会议标题 */
    //会议名，会议号
    /** 会议号 */
	private TextView confNameTv, confIdTv;
	/**
	 * Passed to meetVideoPrestener.setToken before every start or join attempt, reconnect retries
	 * included.
	 */
	private String token = "";

	/******************************摄像头 *******************************************************/
	private static boolean isCameraCapture;// 是否封装camera数据
	/**
	 * Frame rate of the local preview path. mFrameList holds at most mfps frames, and
	 * frameRunnable sleeps 1000 / 25 = 40 ms between polls, so about 25 frames per second are
	 * converted for the local view.
	 */
	private static int mfps = 25;
    /***
     * 视频参数
     */
	private int m_OutFramerate = 16;

    // 输出帧率15fps
	private long m_OutFpsBaseTimeMs = 0;
    // 输出时间计数器
	private long m_OutFpsTimeCounter = 0;

	private int timeout = 15000;
    /** 是否打开相册 */
	private boolean isOpenAlbum = false;
    // 音频输出音量值
	private int currentVolume = 180;
    /** 会议状态标志 */
	private boolean isVisibleLockConfIcon = false;// 锁定会议按钮是否显示
	/**
	 * These flags record which status icons START_SHOT hid, so STOP_SHOT restores exactly those.
	 * Each START_SHOT overwrites all of them.
	 */
	private boolean isVisibleRecordMeetIcon = false;// 录制按钮是否显示
    /** 会中录制提示功能 */
	private boolean isRecordTips = false;//录制中的提示消息是否显示
	private boolean isVisibleLiveMeetIcon = false;// 直播按钮是否显示
	private boolean isVisibleNetWorkIcon = false;// 网络状态按钮是否显示
	private boolean isVisibleApplySpeakIcon = false;// 申请发言按钮是否显示
	/**
	 * Capacity of the render queue and backlog limit of renderRunnable. The constructor derives
	 * renderFrameDelta from it as 1000 / 50 = 20 ms.
	 */
	int renderFps = 50;

    /**
     * Request code for screen-capture consent. requestScreenShare and onActivityResult use the
     * literal 1 for the same request.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * 相机index(0,1,2...)
     */
    private List<CamerasEntry> camerasEntryList;

    //获取屏幕的宽、高、底部高度
    /** Screen width and height, foot and head heights */
    private int mScreenW, mScreenH, mfootH, mheadH;

    /**
     * Root window view; findview passes it to sharePicPrestener.setTopWindowView.
     */
    private RelativeLayout viewo_main_window;
    /**
     * 会议加载中。。。
     */
    private RelativeLayout meet_loading;
    /**
     * 左边布局
     */
    private LinearLayout meetStateLayout;

    /**
     * 直播
     */
    private ImageButton btnMeetOnlive;

    /**
     * 录制
     */
    private ImageButton btnMeetRecord;

    /**
     * 解锁
     */
    private ImageButton btnUnLockConf;
    //举手
    /**
     * 申请发言
     */
    private TextView btnApplySpeak;
    /**
     * 等待中...
     */
    private LinearLayout meet_waiting;
    /**
     * Cancel button of the waiting view. findWaitView gives it focus, so D-pad input starts there.
     */
    private Button mCancelWait;
    /**
     * 头部布局
     */
    private FrameLayout headLayout;
    /**
     * Page dots bound to mScrollLayout. disVisibility, Visibility and updateLargeNameLayout show
     * them only while the control bars are hidden.
     */
    private PageControlView pageControl;

    /**
     * Each dialog field from here on is closed and nulled by its close helper before a new
     * instance is shown, and again in onDestroyDialog, so at most one dialog of each kind is open.
     */
    private EndMeetingDialog endDialog;


    //屏幕方向监听器
    /** 设备监听器 */
    private MyOrientationDetector myOrientationDetector;

    /** 共享弹出框 **/
    private OtherSharingDialog otherSharingDialog;
    private ResponseShareDialog responseShareDialog;


    private ConfirmDialog leaveMeetingDialog;
	// 处于等待区，替换的等待区时，要先退等待区会议，还是直接替换，还是不离开会议，不进行会议替换操作的弹框
    /**
     *等待的弹窗
     */
    private SecondSureDialog leaveWaitingDialog;
    private InviteMcuDialog mcuDialog;
    //改名弹窗
    private ChangeNameDialog changeNameDialog;

    //共享会议弹窗
	// 分享界面
    /**
     * 打开共享对话框
     */
    private ShareMeetingPopupWindow shareDialog;
    /** 是否是摄像时候第一次失败*/
    boolean isFirstCameraFailer;
    // 输出帧率15fps
    // 输出时间计数器
    private long m_StartTimeMillis, renderFrameDelta;
    /**
     * True for a video meeting. initCamerastartMeeting sets it; startOrInitCamera reads it, and so
     * does the USB camera status handler, which reacts to open results only while it is true.
     */
    boolean isOpenCamera;
    /**
     * Static, like isCameraCapture, so the frame thread and its run flag are shared by every
     * instance of this activity in the process. clearDataCapture nulls it, so the next preview
     * frame starts a new thread.
     */
    private static Thread mFrameThread;

	//判断当前是否画面显示渲染回调处理
    /** Render thread state */
    private boolean renderFrameCallback;
    /**
     * Started in ON_MEETING_SUCCESS. endOrLeave or clearAllData stop it by setting
     * renderFrameCallback to false.
     */
    Thread renderThread;
    Runnable renderRunnable;
    /**
     * Holds the frame being dispatched in the ONRENDER_FRAME case and is cleared right after use.
     */
    private Object[] rendData;
    /**
     * Network-state poll; see the constructor for its once-a-second schedule.
     */
    private Runnable runnable;
    /**
     * Created in the constructor with the no-argument Handler, so it runs on the looper of the
     * thread that builds the activity. clearAllData removes all its callbacks and messages.
     */
    private Handler mHandler;
    /**
     * Loop body run by mFrameThread.
     */
    Runnable frameRunnable;

    /**
     * 缓存，用于解决来不及绘制的情况
     */
    Object[] obj;

    /**
     * Remote frames waiting for renderThread. Capacity is renderFps, and offer drops a new frame
     * while the queue is full.
     */
    private BlockingQueue<Object> mRendList;
    /**
     * Local preview frames waiting for mFrameThread. Capacity is mfps.
     */
    private BlockingQueue<Object> mFrameList;
    /**
     * Camera picker, shown when more than two cameras exist or on a TV box. UPDATE_SHOW_VIEW
     * refuses to show the bars while it is showing.
     */
    private CameraPopupWindow cameraPopupWindow;
    //统计信息弹窗
    private StreamInfosPopupWindow streamInfoPopupWindow;
    float downX, downY;



	// 电视分享界面
    /** TV版共享弹框 **/
    private TVShareMeetingPopupWindow tvshareDialog;
    /**
     * TV variants of the share and stream popups, used while TvToolsUtil.isBox() holds.
     */
    private TVStreamInfosPopupWindow tvStreamInfosPopupWindow;
    /**
     * Scratch slot used by putRenderCallBack. Because that method is synchronized, concurrent
     * callers do not overwrite each other's array before offer.
     */
    private Object[] queue;

	/**
	 * Builds the worker loops and the handler before onCreate runs. The render loop starts in
	 * ON_MEETING_SUCCESS. The network poll is posted after camera setup. The frame loop starts
	 * with the first preview frame. renderFrameDelta comes out as 1000 / 50 = 20 ms; the render
	 * queue holds 50 frames and the preview queue 25.
	 */
	public SRVideoActivity() {
		m_StartTimeMillis = 0;
		isFirstCameraFailer = true;
		renderFrameDelta = 1000 / renderFps;
		mRendList = new ArrayBlockingQueue<>(renderFps);
		renderFrameCallback = true;
		renderThread = null;
		cameraPopupWindow = null;
		// Each pass drains one frame and sleeps 10 ms, so it can hand out about 100 frames a
		// second. The NullPointerException catch keeps the loop alive when a frame slot is null.
		renderRunnable = new Runnable() {

			@Override
			public void run() {
				while (renderFrameCallback) {
					try {
						if (mRendList.size() > 0) {

							sendVideoFrame();

							// 积压过多时只保留队首一帧
							if (mRendList.size() >= renderFps) {
								// This check runs after sendVideoFrame has taken a frame, so it
								// fires only if the producer refilled the queue to capacity in the
								// meantime. Then one frame is kept and the rest are dropped.
								Object[] buff = (Object[]) mRendList.poll();
								mRendList.clear();
								log.E("putRenderCallBack...getQueue..clear了");
								if (buff != null) {
									mRendList.offer(buff);
								}
							}
						}
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} catch (NullPointerException e) {
						log.E("putRenderCallBack...getQueue..出错了");
						e.printStackTrace();
					}
				}
			}
		};
		rendData = null;

		/***************************** 定时器调用netstatus **********************************************/
		runnable = new Runnable() {

			// Polls network state only while the meeting state is 1. Any other state hides the
			// icon and ends the polling, because the task is not posted again. Scene mode 3 hides
			// the icon even during a meeting. Example: upload status GOOD sets start_net_good. A
			// status outside the three checked values leaves the previous background.
			@Override
			public void run() {
				try {
					if (meetVideoPrestener.getMeetingState() == 1) {
						// The sample is replaced on each tick, so every reader of netWorkStatus
						// sees the latest value.
						netWorkStatus = null;
						netWorkStatus = meetVideoPrestener.getNetWorkState();

						if(currentSenceMode == 3){
							if(btnMeetNetwork.getVisibility() != View.GONE)
								btnMeetNetwork.setVisibility(View.GONE);
						}else{
							if(btnMeetNetwork.getVisibility() != View.VISIBLE)
								btnMeetNetwork.setVisibility(View.VISIBLE);
						}
						if (netWorkStatus.getNetwork_upload_status() == Configure.SREngineNetworkStatus.SR_NETWORK_STATUS_NONE
								|| netWorkStatus.getNetwork_upload_status() == Configure.SREngineNetworkStatus.SR_NETWORK_STATUS_POOR) {
							btnMeetNetwork
									.setBackgroundResource(R.drawable.start_net_poor);
						} else if (netWorkStatus.getNetwork_upload_status() == Configure.SREngineNetworkStatus.SR_NETWORK_STATUS_GENERAL) {
							btnMeetNetwork
									.setBackgroundResource(R.drawable.start_net_general);
						} else if (netWorkStatus.getNetwork_upload_status() == Configure.SREngineNetworkStatus.SR_NETWORK_STATUS_GOOD) {
							btnMeetNetwork
									.setBackgroundResource(R.drawable.start_net_good);
						}

						// The task re-posts itself only here, so the first state other than 1
						// stops the loop. initCameraInstance or initCamerastartMeeting posts it
						// again after a reload.
						mHandler.postDelayed(this, 1000);
					} else {
						if(btnMeetNetwork.getVisibility() != View.GONE)
							btnMeetNetwork.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// Each case runs on the handler's looper. Exceptions are caught and printed so one failing
		// case does not end the process, and a return inside a case skips that case's remaining
		// steps.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					switch (msg.what) {

					case NET_CONNECT_NOTIF:
						if (mControlVideoScene != null) {
							mControlVideoScene.disvisableNetNotiy();
						}
						break;
					case NET_DISCONNRCT_NOTIF:
						break;
					// joinType picks the call: 3 starts a video meeting, 2 joins one, 4 starts an
					// audio meeting, and any other value, including the default 0, sends nothing.
					// Reconnect retries send this same message, so they reuse confId, confPwd and
					// nickName as last set.
					case START_OR_JOIN_MEETING:
						if (meetVideoPrestener != null) {
							log.E("SRVideoActivity"
									+ "....准备入会...." + "confId:" + confId
									+ "    nickName:" + nickName);
							meetVideoPrestener.setToken(token);
							if (joinType == 3) {//开启视频会议
								writeToFile("开始视频会议...." + "confId:"
										+ confId + "    nickName:" + nickName);
								meetVideoPrestener.startMeeting(nickName, confId,
										confPwd);
							} else if (joinType == 2) {//加入会议
								writeToFile("加入会议...." + "confId:"
										+ confId + "    nickName:" + nickName);

								meetVideoPrestener.joinMeeting(confId, confPwd,
										nickName);
							} else if (joinType == 4) {
								writeToFile("开始音频会议...." + "confId:"
										+ confId + "    nickName:" + nickName);

								meetVideoPrestener.startAudioMeeting(nickName,
										confId, confPwd);

							}
						}

						break;
					// Handles a successful load. confId is replaced by the presenter's value, the
					// native layer is given the network type, conference info and the term list
					// are requested, and a new render thread starts draining mRendList.
					case ON_MEETING_SUCCESS:

						confId = meetVideoPrestener.getConfId();
						log.E("SRVideoActivity"
								+ "....会议启动成功....当前confId:" + confId);
						writeToFile("--------------会议启动成功...获取参会人列表...confId:"
								+ confId);
						NetBean netBean = getNetType();
						if (netBean != null) {
							JniNative.SRSetUsrNotify(netBean.getNetType());
						}
						meetVideoPrestener.getConfInfoSates(true);
						meetVideoPrestener.requestTermList();

						// 启动视频渲染线程
						renderFrameCallback = true;
						// renderFrameCallback is set to true just before this because teardown
						// sets it to false, and a reload must reopen the loop before the thread
						// starts.
						renderThread = new Thread(renderRunnable);
						renderThread.start();
						break;

					// Refreshes everything that depends on the member list. mNum counts list
					// members, plus one when getSpecialTypeMemberInfo returns a member, and it
					// goes only to the open control dialog. With no list view open, the members
					// are re-sorted instead. If the member of the open control dialog is no longer
					// found by suid, the case returns early; if that member has no allowed
					// controls, the dialog closes.
					case ONTERM_LIST_REFRESH:
						int mNum = 0;
						List<MemberInfo> memberInfoList = meetVideoPrestener
								.getMemberInfoList();
						if (memberInfoList != null) {
							mNum = memberInfoList.size();
							writeToFile("刷新参会人列表......memberInfoList:" + mNum);
						}
						updatePresient();
						if (videoSceneMgrPrestener != null) {
							videoSceneMgrPrestener
									.updateLargeVideoView(memberInfoList);
						}
						updateLargeNameLayout();
						if (participantListView != null) {
							MemberInfo mSpecalInfo = meetVideoPrestener
									.getSpecialTypeMemberInfo();// 获取专用通道用户
							if (mSpecalInfo != null) {
								mNum = mNum + 1;
							}
							int count = meetVideoPrestener
									.getCurrnetApplyCount(meetControlPrestener
											.isForceMute());
							participantListView.updateParticipantList(
									meetVideoPrestener.getAllParticipantList(),
									meetVideoPrestener.getLockId(),
									meetVideoPrestener.getCurrentmMemberInfo(),
									count);
						} else {
							meetVideoPrestener
									.listSort(meetVideoPrestener
											.getMemberInfoList(),
											meetVideoPrestener.getMasterId(),
											meetVideoPrestener.getLockId(),
											meetVideoPrestener.getCurrentTermId());
						}

						if (partivipantControlView != null) {
							MemberInfo info = partivipantControlView
									.getMemberInfo();
							if (info != null) {
								info = meetVideoPrestener.getMemberInfoBySuid(info
										.getSuid());
							}
							if (info == null) {
								return;
							}
							String[] participantInfo = getPritipantControl(info,
									getCurrentPreside());
							if (participantInfo != null) {
								partivipantControlView.updateParticipantControl(
										info, participantInfo,
										meetVideoPrestener.getLockId(), mNum,
										meetControlPrestener.isForceMute(),
										meetVideoPrestener.getMasterId(),
										meetVideoPrestener.getCurrentTermId());
							} else {
								closeDialog();
							}
						}

						break;
					// Showing the bars is skipped while the camera picker is open, because the
					// picker hides them through CAMERA_HIDE_VIEW.
					case UPDATE_SHOW_VIEW:
						if (cameraPopupWindow != null) {
							if (cameraPopupWindow.isShowing()) {
								log.E("camera..dialog显示中");
								return;
							}
						}
						Visibility();
						break;
					case UPDATE_HIDE_VIEW:
						disVisibility();
						break;
					case NO_SHARE_TIPS:
						ToastCommomShow(getResources().getString(
								R.string.sr_no_select_pic));
						break;
					case LOADING_PROGRESS:
						LoadmediumDialog(true);
						break;
					case DISMISS_PROGRESS:
						LoadmediumDialog(false);
						break;
					case STOP_CAMERA:
						stopCamera();
						break;

					// Share timeout: the send was not accepted within 10 s of the request, so
					// paging is turned off and the pending share data is dropped.
					case NO_onRspSendDualVideoCallBack:
						log.E("NO_onRspSendDualVideoCallBack"
								+ "...共享超时了");
						ToastCommomShow(getResources().getString(
								R.string.sr_share_failer));
						mScrollLayout.setOnScroll(false);
						sharePicPrestener.clearShareData();

						break;
					case REQ_APPLY_SHARE:
						String name = (String) msg.obj;
						openResponseShareDialog(name);
						break;
					case UPDATE_PRESIDE:
						updatePresient();
						break;
					// User-initiated leave with isSDKBack false. In state 1 this only asks the SDK
					// to leave; the screen finishes only when a later call with isSDKBack true,
					// such as from EXIT_CONF_CALLBACK, takes the finish branch.
					case LEAVE_MEETING_CLEAR_DATA:
						if (isShow) ToastDialog.handleHide();
						EndOrLeaveMeetingClearData(false, false, "正常退出");
						break;
					case SHOW_MESSAGG:
						String showMsg = (String) msg.obj;
						log.E("SRVideoActivity.....SHOW_MESSAGG: " + showMsg);
						Toast.makeText(SRVideoActivity.this, showMsg,
								Toast.LENGTH_SHORT).show();
						break;
					// EXIT_CONF_CALLBACK and LEAVE_MEETING_FINISH pass isSDKBack true, so outside
					// state 1 they stop the camera, clear and finish.
					case EXIT_CONF_CALLBACK:
						if (isShow) ToastDialog.handleHide();
						EndOrLeaveMeetingClearData(false, true, "正常退出");
						break;
					case LEAVE_MEETING_FINISH:
						if (isShow) ToastDialog.handleHide();
						EndOrLeaveMeetingClearData(false, true, "正常退出");
						break;
					case WRITE_LOG_TO_FILE:
						String logText = (String) msg.obj;
						PubLogUtil.writeToFile(TAG, logText);
						break;
					// While the camera picker is open, both bars and the left status column hide;
					// CAMERA_SHOW_VIEW restores them.
					case CAMERA_HIDE_VIEW:
						disVisibility();
						isVisibleLeftLayout(false);
						break;

					case CAMERA_SHOW_VIEW:
						Visibility();
						isVisibleLeftLayout(true);
						break;

					case HIDE_FOOT_VIEW:
						isVisibileControlLayout(footLayout, false);

						break;
					// With isOpenDialog set, a user in the waiting room (state 7) gets the
					// leave-waiting dialog, a presider the end dialog and everyone else the leave
					// confirm. Without it, a presider ends the meeting at once and others leave.
					// onBackPressed posts this message only while isOpenDialog is true; the
					// no-dialog branch is reached from END_OR_LEAVEMEETING and END_URL_CONF_VIDEO.
					case ON_BACK_PRESS:
						log.E("结束或离开会议......isOpenMessage:" + VideoPlugManage.getManager().isOpenMessage);
						if (VideoPlugManage.getManager().isOpenDialog) {
							if (meetVideoPrestener.getMeetingState() == 7) {
								leaveMeetingWaitingDialog();
								return;
							}
							if (getCurrentPreside()) {// 结束会议
								endMeetingDialog();
							} else {// 离开会议
								LeaveConfirmDialog();
							}
							return;
						}

						if (getCurrentPreside()) {// 结束会议
							EndOrLeaveMeetingClearData(true, false, "正常退出");
						} else {// 离开会议
							mHandler.sendEmptyMessage(LEAVE_MEETING_CLEAR_DATA);
						}
						break;
					// Unpacks one frame laid out as [id, width, height, Y, U, V, strideY, strideU,
					// strideV], the same layout putRenderCallBack builds.
					case ONRENDER_FRAME:
						rendData = (Object[]) msg.obj;
						if (videoSceneMgrPrestener != null) {
							videoSceneMgrPrestener.onRenderCallBack(
									(Integer) rendData[0],
									(Integer) rendData[1],
									(Integer) rendData[2],
									(byte[]) rendData[3],
									(byte[]) rendData[4],
									(byte[]) rendData[5],
									(Integer) rendData[6],
									(Integer) rendData[7],
									(Integer) rendData[8]);
						}
						rendData = null;
						break;
					case UPDATE_STOP_RECORD_TIPS:
						ToastDialog.showToPosition(SRVideoActivity.this, getResources().getString(
								R.string.sr_stop_recording_tips),
								msg.arg1, msg.arg2);
						break;
					case SHOW_TIPS_TO_TOP:
						ToastCommom.getInstance().ToastShowTop(SRVideoActivity.this,
								(ViewGroup) findViewById(R.id.toastLayout), (String) msg.obj);
						break;

					// arg1 0 hides and 1 shows the icon carried in obj; other values leave it
					// unchanged, and scene mode 3 always hides it. A null obj ends the case.
					case UPDATE_MEET_STATE_ICON:
						ImageButton btntIconBtn = (ImageButton) msg.obj;
						if (btntIconBtn == null)
							return;
						int visionType = msg.arg1;
						if (currentSenceMode == 3) {
							btntIconBtn.setVisibility(View.GONE);
							return;
						}
						switch (visionType) {
						case 0:
							btntIconBtn.setVisibility(View.GONE);
							break;
						case 1:
							btntIconBtn.setVisibility(View.VISIBLE);
							break;
						}
						break;
					case SHOW_HANDUP_MSG:
						String meg = (String) msg.obj;
						ToastDialog.showToTop(SRVideoActivity.this, meg, 1000, false);
						break;
					case MEET_WAITING_LAOD:
						updateMeetLoadingView(false);
						break;
					case TOAST_COMMOM_SHOW_MSG:
						String megs = (String) msg.obj;
						ToastDialog.showToGravity(SRVideoActivity.this,
								megs);
						break;
					// Runs once the send is accepted. A picture share adds the own share scene,
					// clears selections and notifies the share presenter; a screen share starts
					// the capture service instead. Either way the share icons switch on, and for
					// an own share the head bar hides.
					case START_SHARE_IMG:
						if (!sharePicPrestener.isScreenShare()) {

							log.E("SRVideoActivity...开始图片共享");
							videoSceneMgrPrestener
									.addShareOwnSence(SRVideoActivity.this);
							// 先进行清屏操作
							videoSceneMgrPrestener.closeSelectAll();
							sharePicPrestener.onRspSendDualVideoCallBack();
						} else {
							startScreenShare();
						}
						mControlVideoScene.updateShareIcons(true);
						setHeadVisibility();

						break;
					// Posted 100 ms after updateOnConfigurationChanged, so the share presenter
					// adapts after the scene manager has already been given the new size.
					case SCREEN_CHANGE_LAND:

						if (sharePicPrestener != null) {
							sharePicPrestener.onConfigurationChanged(SRVideoActivity.this, true);
						}
						break;
					case SCREEN_CHANGE_PORT:
						if (sharePicPrestener != null) {
							sharePicPrestener.onConfigurationChanged(SRVideoActivity.this, false);
						}

						break;
					case REFUSE_SHARE_APPLY://拒绝共享申请
						if (mControlVideoScene != null) {
							mControlVideoScene.updateShareIcons(false);
						}
						break;
					case SELECT_REMOTE_VIDEO:
						if (videoSceneMgrPrestener != null) {
							videoSceneMgrPrestener.selectModeRemoteVideo();
						}
						break;
					case UPDATE_MORE_RED_ICON:
						// 更新更多图标的红点
						if (mControlVideoScene != null
								&& meetVideoPrestener != null) {
							mControlVideoScene
									.updateBtnMoreIcon(meetVideoPrestener
											.isMoreRedIcon());
						}
						break;
					// Second end call, posted 80 ms after endOrLeave's endMeeting(true, ...). It
					// calls endMeeting(false, reason) with the same reason.
					case END_MEETING:
						String exitReason = (String) msg.obj;
						log.E("SRVideoActivity....EndOrLeaveMeetingClearData...."
								+ "主持人直接离开会议..exitReason=" + exitReason);
						meetVideoPrestener.endMeeting(false, exitReason);
						break;
					case UPDATE_SETUP_RED_ICON:
						if (moreSetupDialog != null && meetVideoPrestener != null) {
							moreSetupDialog
									.updateChatIcon(meetVideoPrestener
											.isChatRedIcon());
						}
						break;
					// Needs the scene manager from initCameraInstance; before that exists the case
					// does nothing.
					case INIT_VIDEO_SENCE:
						if (videoSceneMgrPrestener != null) {
							videoSceneMgrPrestener.initVideoSence(SRVideoActivity.this, confId,
									nickName);
						}
						break;
					case ININT_CAMERA:
						startOrInitCamera();
						break;
					// Sends a throttled local frame only while the meeting state is 1, so frames
					// queued before the meeting loads or after leaving are dropped. The length
					// passed is the length of the whole byte array.
					case SEND_DATA_BUFFER:
						if (meetVideoPrestener != null) {
							if (meetVideoPrestener.getMeetingState() == 1) {
								if (msg.obj != null) {
									BufData buf = (BufData) msg.obj;
									meetVideoPrestener
											.sendDataStreamData(
													GalmeVel.SRVideoStreamType.kSRVideoStream
															.getValue(),
													buf.getData(),
													buf.getWidth(),
													buf.getHeight(),
													buf.getRotation(),
													buf.isMirror(),
													buf.getData().length);
								}
							}
						}
						break;
					case SEND_DATA_BUFFER_BUF:
						if (meetVideoPrestener != null) {
							if (meetVideoPrestener.getMeetingState() == 1) {
								if (msg.obj != null) {
									BufData buf = (BufData) msg.obj;
									meetVideoPrestener.sendDataStreamData(
											GalmeVel.SRVideoStreamType.kSRVideoStream
													.getValue(), buf.getDataBuf(),
											buf.getWidth(), buf.getHeight(),
											buf.getRotation(), buf.isMirror());
								}
							}
						}
						break;
					case UPDATE_LIST_LIST_UI:
						boolean isDatchup = (Boolean) msg.obj;
						updateParticipantListView(isDatchup);
						break;

					// Server error codes: 51 or 102 start a reconnect, 52 refreshes the member
					// list and 50 is ignored. Any other code calls showErrorAndLeave with
					// isShowToast false, so the screen leaves after 1 s without showing the text.
					// Example: code 7 queues one LEAVE_MEETING_CLEAR_DATA.
					case ON_SEVER_ERROR:
						int errorCode = msg.arg1;
						String mS = "";
						log.E("前台收到服务器返回错误码...."
								+ "SRSdkJni...errorCode:" + errorCode);
						writeToFile("ON_SEVER_ERROR..................errorCode:"
								+ errorCode);
						if (errorCode == 51 || errorCode == 102) {
							mHandler.sendEmptyMessage(OPEN_RECONNECTMEET_DAILOG);
						} else if (errorCode == 52) {
							if (meetVideoPrestener != null) {// 更新参会人员
								meetVideoPrestener.requestTermList();
							}
							return;
						} else if (errorCode == 50) {
							return;
						} else {
							mS = "服务器错误,错误码:" + errorCode;
							showErrorAndLeave(mS, false);
						}
						break;
					// Another terminal started sharing. Its term id is stored before the scene
					// switches to it, and in scene mode 4 the control bars are also shown.
					case START_OPEN_SHARE:
						int tid = (Integer) msg.obj;
						writeToFile("START_OPEN_SHARE-------其他终端开启共享了-------OnRecvDualVideoOpenCallBack..termid:"
								+ tid);
						log.E("START_OPEN_SHARE...其他终端开启共享了...."
								+ "termid:" + tid);
						// 更新当前的共享id
						meetVideoPrestener.setDuoTermId(tid);
						videoSceneMgrPrestener.updateVideoModeSence(SRVideoActivity.this, true,
								tid, true);
						if (currentSenceMode == 4) {
							Visibility();
						}
						break;
					case UPDATE_HANDUP_COUNT:
						updateParticipantHandUpCount();
						break;
					case UPDATE_WAITING_DATA:
						currentMeetInfo = meetVideoPrestener.getCurrentMeetInfo();//获取会议数据
						confNameTv.setText(currentMeetInfo.getConfName());
						confIdTv.setText(getResources().getString(
								R.string.sr_current_confid)+currentMeetInfo.getM_subject());
						break;
					// obj is true only when an own picture share was stopped before moving to the
					// waiting room.
					case CLEAR_ALL_MODEL_DATA:
						videoSceneMgrPrestener.clearAllModelData(SRVideoActivity.this,
								(Boolean) msg.obj);
						break;
					// Back-to-speaker button, non-box devices only. It shows only in scene mode 2
					// when this device is not sending a share and the pager is at index 4 or
					// later. Example: mode 2, no own share, page 5 shows it; page 3 hides it.
					case CHANGE_BACK_SECOND_PAGE:
						if (!TvToolsUtil.isBox()) {
							if (currentSenceMode == 2) {
								if (sharePicPrestener.isBeingShare()
										&& sharePicPrestener.isOwnSendShare()) {
									btnBackSpeaker.setVisibility(View.GONE);
								} else {
									int curPager = mScrollLayout.getCurScreen();
									if (curPager >= 4) {
										btnBackSpeaker.setVisibility(View.VISIBLE);
									} else {
										btnBackSpeaker.setVisibility(View.GONE);
									}
								}
							} else {
								btnBackSpeaker.setVisibility(View.GONE);
							}
						}
						break;
					// The network icon follows the scene mode: hidden in mode 3, shown otherwise.
					case UPDATE_NET_WORK_STATE:
						if (btnMeetNetwork != null) {
							if (currentSenceMode == 3) {
								btnMeetNetwork.setVisibility(View.GONE);
							} else {
								btnMeetNetwork.setVisibility(View.VISIBLE);
							}
						}
						break;
					// Load finished. The loading view hides, then the camera is set up for a video
					// meeting or skipped for an audio one, depending on isAudioMeet.
					case MEET_LOADING_SUCCESS:
						log.E("SRVideoActivity....会议启动成功了..getMeetType:"
								+ meetVideoPrestener.isAudioMeet());
						updateMeetLoadingView(true);
						initCamerastartMeeting(!meetVideoPrestener.isAudioMeet());
						break;
					// Closes every dialog and asks ViewEvent to finish its activity. Reconnect and
					// the move to the waiting room also post this message.
					case CLOSE_ALL_DIALOG:
						if (isShow) ToastDialog.handleHide();
						onDestroyDialog();
						ViewEvent.getInstance().finishActivity();
						break;
					// The label is the trying text followed by (tries/limit), for example (2/3)
					// when reconnectTryNum is 2 and Configure.reconnectNum is 3.
					case UPDATE_RECONNECT_NUM:
						load_txt.setText(getResources().getString(
								R.string.sr_trying_meet) + "("+reconnectTryNum+"/"+Configure.reconnectNum+")");
						break;
					// Starts a reconnect after bringing the app forward. With
					// Configure.reconnectNum below 1 the screen leaves at once. If the reconnect
					// view is not yet visible, it is shown (0 is View.VISIBLE), icons hide, the
					// camera stops, dialogs close, the try count resets to 1 and the current
					// meeting is left. A later exitConfCallBack that sees the view visible
					// schedules the rejoin. A second trigger while the view shows does nothing.
					case OPEN_RECONNECTMEET_DAILOG:
						requestBackFront();
						writeToFile("SRVideoActivity............网络异常，自动连接入会......" + Configure.reconnectNum);
						if (Configure.reconnectNum < 1) {//只需要退出会议，不需要显示正在重连
							log.E("SRVideoActivity......网络异常，不尝试自动重连.....直接退出会议");
							EndOrLeaveMeetingClearData(false, false, "正常退出");
							return;
						}
						if (reconnect_layout.getVisibility() != View.VISIBLE) {//正在重连入会
							writeToFile("SRVideoActivity............网络异常，自动连接入会....UI..");
							setCurrentReconnectState(0);
							hideMeetIcon();
							ViewEvent.getInstance().finishActivity();

							mHandler.sendEmptyMessage(STOP_CAMERA);// 关闭摄像头
							mHandler.sendEmptyMessage(CLOSE_ALL_DIALOG);
							reconnectTryNum = 1;
							mHandler.sendEmptyMessage(UPDATE_RECONNECT_NUM);
							EndOrLeaveMeetingClearData(false, false, "正常退出");
							if (videoSceneMgrPrestener != null) {//清除所有数据;
								videoSceneMgrPrestener.removeAllModeData();
							}
						}
						break;
					default:
						break;
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// obj and queue are scratch slots for the render path; see sendVideoFrame and
		// putRenderCallBack.
		obj = null;
		queue = null;
		mFrameList = new ArrayBlockingQueue<>(mfps);

		// Runs while isCameraCapture is true. Each pass converts one queued preview frame for
		// local display, trims a full queue to one frame and sleeps 40 ms. clearDataCapture ends
		// the loop by clearing the flag.
		frameRunnable = new Runnable() {

			@Override
			public void run() {

				while (isCameraCapture) {
					onPreview();
					// 积压过多时只保留队首一帧
					if (mFrameList != null && mFrameList.size() >= mfps) {
						// A full queue of 25 frames shrinks to the single frame taken here.
						Object[] buff = (Object[]) mFrameList.poll();
						mFrameList.clear();
						mFrameList.offer(buff);
					}
					try {
						Thread.sleep(1000 / mfps);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		};
		isOpenCamera = false;
		camerasEntryList = null;
	}


    /**
     * Pushes the meeting state and presider flag to the scene manager and the conference id to the
     * control bars. It is called from handler cases, so it runs on the handler's thread.
     */
    private void updatePresient() {
        try {
            log.E("SRVideoActivity...更新主持人...." + meetVideoPrestener.getMeetingState() + " isPreside:" + getCurrentPreside());
            videoSceneMgrPrestener.updateMeetingStatus(meetVideoPrestener.getMeetingState(), getCurrentPreside());
            mControlVideoScene.showConfId(meetVideoPrestener.getMeetingState(), meetVideoPrestener.getConfId(), meetVideoPrestener.getCurrentmMemberInfo());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Forwards the result to AndPermission and to RequestPermissionsUtil before the base class
     * sees it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        log.E("RequestPermissionsUtil....onRequestPermissionsResult...requestCode:" + requestCode);
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        RequestPermissionsUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The sensor, headset and Bluetooth hooks only pass the new state on to meetControlPrestener,
     * and only while it is not null.
     */
    @Override
    protected void onSensorEventChange(boolean isSensorChanged) {
        log.E("onSensorEventChange....isonSensorChanged:" + isSensorChanged);
        if (null != meetControlPrestener) {
            meetControlPrestener.setSensorEventChange(isSensorChanged);
        }

    }

    @Override
    protected void onHeadsetStatus(boolean isHead) {
        log.E("onHeadsetStatus....isHead:" + isHead);
        if (null != meetControlPrestener) {
            meetControlPrestener.setHeadset(isHead);
        }
    }

    @Override
    protected void onBluetooth(int status, BluetoothAdapter mBluetoothAdapter) {
        log.E("SRVideoActivity......蓝牙............status:" + status);
        if (null != meetControlPrestener) {
            meetControlPrestener.onBluetoothStatus(status, mBluetoothAdapter);
        }
    }

    /**
     * On the first load, initCameraInstance builds audio, the scene manager and the camera. Later
     * loads skip construction and only restart the camera and re-post scene init, success handling
     * and the network poll. startOrInitCamera runs before INIT_VIDEO_SENCE and ON_MEETING_SUCCESS
     * are handled, because those two are queued.
     */
    private void initCamerastartMeeting(boolean isOpenCamera) {
        this.isOpenCamera = isOpenCamera;
        log.E("SRVideoActivity...initCamerastartMeeting..isInitCamera:" + isInitCamera);
        if (!isInitCamera) {
            log.E("initCamerastartMeeting....SRVideoActivity..initCamera:" + isOpenCamera);
            initCameraInstance(isOpenCamera);
            isInitCamera = true;
        } else {
            startOrInitCamera();
            mHandler.sendEmptyMessage(INIT_VIDEO_SENCE);
            mHandler.sendEmptyMessage(ON_MEETING_SUCCESS);
            mHandler.post(runnable);
        }
    }

    /**
     * Integer frame interval for the send throttle: 1000 / 16 = 62 ms. Resetting the counter and
     * start time makes the next frame open a new timing window.
     */
    private void initSendDataParms() {
        m_OutFpsBaseTimeMs = 1000 / m_OutFramerate;//每帧的时间;
        m_OutFpsTimeCounter = 0;
        m_StartTimeMillis = 0;
    }


    /**
     * Builds a CameraPrestenerImpl with a CameraViewInterface whose methods do nothing and return
     * null, 0 or false, so the presenter gets a view that has no surface.
     */
    private void initCameraPrestenerImpl() {
        CameraViewInterface temp = new CameraViewInterface() {

            @Override
            public void setCallback(Callback callback) {

            }

            @Override
            public void setAspectRatio(double aspectRatio) {

            }

            @Override
            public void setAspectRatio(int width, int height) {

            }

            @Override
            public double getAspectRatio() {
                return 0;
            }

            @Override
            public Bitmap captureStillImage(int width,int height) {
                return null;
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public SurfaceTexture getSurfaceTexture() {
                return null;
            }

            @Override
            public Surface getSurface() {
                return null;
            }

            @Override
            public boolean hasSurface() {
                return false;
            }

            @Override
            public void setVideoEncoder(IVideoEncoder encoder) {

            }
        };

        cameraPrestener = new CameraPrestenerImpl(this,this, temp);
    }



    /**
     * D-pad handling. With the foot bar hidden, right scrolls one page forward when the pager is
     * at index 2 or later and not on the last page, and left scrolls back while above index 2;
     * otherwise both call setControlVisibility(10, 10), which acts as a toggle because that point
     * lies outside the foot band. Example: 5 pages at index 4, right toggles the bars. Every key
     * except the focused-mute left press also reaches super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int curScreen = mScrollLayout.getCurScreen();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (footLayout.getVisibility() != View.VISIBLE) {
                    boolean isThreeScreen = true;
                    if (mScrollLayout.getChildCount() - 1 > curScreen && curScreen >= 2) {
                        mScrollLayout.scrollToScreen(curScreen + 1);
                        isThreeScreen = false;
                    }
                    if (isThreeScreen) {
                        setControlVisibility(10, 10);
                    }
                }

                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (footLayout.getVisibility() != View.VISIBLE) {
                    if (curScreen > 2) {
                        mScrollLayout.scrollToScreen(curScreen - 1);
                    } else {
                        setControlVisibility(10, 10);
                    }

                } else {
                    // While the bars show, a left press on the focused mute button is consumed and
                    // not passed to super.
                    boolean isMuteBtnFocus = mControlVideoScene.isMuteBtnFocus();
                    if (isMuteBtnFocus) {
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                setControlVisibility(10, 10);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                setControlVisibility(10, 10);
                break;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Setup order matters. Without a meeting service the screen clears and finishes. File logging
     * starts only when read and write are already granted. findview must run before addControlView
     * fills headLayout and footLayout, and cameraPrestener must exist before startMeetingPrestener
     * posts the join. The extras confid, conf_pwd, nickName, join_type and token feed
     * START_OR_JOIN_MEETING.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeetingService meetingService = GalmeVelSDK.getInstance().getMeetingService();

        String nativeLibraryDir = getApplicationContext().getApplicationInfo().nativeLibraryDir;
        log.I("SRVideoActivity....onCreateonCreate()....meetingService:" + nativeLibraryDir);
        if (meetingService == null) {
            writeToFile("SRVideoActivity...onCreate....入会失败....");
            clear();
            finish();
            return;
        }


        //设置屏幕常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //初始化需要的权限数组
        RequestPermissionsUtil.getInstance().addPermissions(this);
        // Request code 102 is used for the meeting permissions; the album read request uses 101
        // and screen capture uses 1.
        RequestPermissionsUtil.getInstance().initConfPermissions(this, 102);
        if (RequestPermissionsUtil.getInstance().isReadPermission() && RequestPermissionsUtil.getInstance().isWritePermission()) {
            PubLogUtil.initWriteToFile(Configure.isLogFile, true, "/logs/ui");
        }
        if (null != meetVideoPrestener) {
            log.I("SRVideoActivity....onCreate()。。" + meetVideoPrestener.getMeetingState());
            writeToFile("--------------onCreate()。。。" + meetVideoPrestener.getMeetingState());
        }
        View mOriginalDecorView;

        // Box and non-box layouts are inflated separately, and findview and later code branch on
        // TvToolsUtil.isBox() in the same way.
        if (TvToolsUtil.isBox()) {
            mOriginalDecorView = LayoutInflater.from(this).inflate(R.layout.tv_sr_video_main_layout, null);
        } else {
            mOriginalDecorView = LayoutInflater.from(this).inflate(R.layout.sr_video_main_layout, null);
        }

        log.E("SRVideoActivity..."+mOriginalDecorView.isHardwareAccelerated());
        this.setContentView(mOriginalDecorView);
        Intent i = getIntent();

        // Missing extras leave the strings null and joinType at 0, and with joinType 0
        // START_OR_JOIN_MEETING sends nothing.
        if (i != null) {
            confId = i.getStringExtra("confid");
            confPwd = i.getStringExtra("conf_pwd");
            nickName = i.getStringExtra("nickName");
            joinType=i.getIntExtra("join_type", 0);
            token = i.getStringExtra("token");
        }
        initSendDataParms();
        writeToFile("--------------onCreate()。。。。confId：" + confId + " nickName:  " + nickName + " joinType:" + joinType);
        log.I("SRVideoActivity..生命周期..onCreate()。。。。confId：" + confId + " nickName:  " + nickName + " joinType:" + joinType);

        findview();
        findWaitView();
        findReconnectView();
        mScreenW = ParamUtil.getScreenWidth(this);
        mScreenH = ParamUtil.getScreenHeight(this);
        density = ParamUtil.getScreenDensity(this);
        // The bars are attached here so their heights are known before the first touch test in
        // setControlVisibility.
        addControlView(mScreenW, mScreenH);
        // Created before the join is posted, so startOrInitCamera finds it after the load.
        cameraPrestener = new CameraPrestenerImpl(this,this);
        startMeetingPrestener();
        log.E("SRVideoActivity...onCreate().....mScreenW:" + mScreenW + "  mScreenH:" + mScreenH + " density: " + density);
    }

    /**
     * A single tap and a double tap both send the touch point to setControlVisibility, except that
     * a double tap is ignored in scene mode 4. A move only hides the bars. dispatchTouchEvent
     * feeds every touch to this listener first.
     */
    private void enableDClickReturn() {
        //双击或单击屏幕切换控制栏
        doubleClick = new onTouchEventListener(new onTouchEventListener.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(MotionEvent event) {
                if (currentSenceMode == 4) {
                    return;
                }
                log.E("SRVideoActivity............11111");
                setControlVisibility(event.getX(), event.getY());
            }

            @Override
            public void onSingleClick(MotionEvent event) {
                log.E("SRVideoActivity............6666..");
                setControlVisibility(event.getX(), event.getY());
            }

            @Override
            public void onMoveClick(MotionEvent event) {
                mHandler.sendEmptyMessage(UPDATE_HIDE_VIEW);
            }
        });
    }

    /**
     * After meetVideoPrestener.start, the join is posted at once unless the previous leave is
     * still pending. When PubShareUtil reports a leave method but no exit yet, nothing is posted
     * here, and exitConfCallBack in state 0 posts START_OR_JOIN_MEETING later.
     */
    private void startMeetingPrestener() {

        try {
            meetVideoPrestener.start();
            boolean isLeaveMeetMethod = PubShareUtil.getMeetLeaveMethod(this);
            boolean isMeetExit = PubShareUtil.getMeetExit(this);
            log.E("startMeetingPrestener.........开始入会.......isLeaveMeetMethod:" + isLeaveMeetMethod + " isMeetExit:" + isMeetExit);
            writeToFile("startMeetingPrestener.........开始入会.......isLeaveMeetMethod:" + isLeaveMeetMethod + " isMeetExit:" + isMeetExit);
            if (isLeaveMeetMethod) {
                if (!isMeetExit) {
                    log.E("startMeetingPrestener......没有收到上一次退出会议的sdk回调.....需要等待");
                    writeToFile("startMeetingPrestener......没有收到上一次退出会议的sdk回调.....需要等待");
                } else {
                    mHandler.sendEmptyMessage(START_OR_JOIN_MEETING);
                }

            } else {
                mHandler.sendEmptyMessage(START_OR_JOIN_MEETING);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * The network hooks only post messages. A reconnect clears the network notice on the control
     * scene; NET_DISCONNRCT_NOTIF does nothing in handleMessage.
     */
    @Override
    protected void onNetworkConnected(NetBean type) {
        log.E("SRVideoActivity。。。NetStateReceiver....网络连接成功。。。");
        mHandler.sendEmptyMessage(NET_CONNECT_NOTIF);
    }

    @Override
    protected void onNetworkDisConnected() {
        log.E("SRVideoActivity。。。NetStateReceiver....网络断开");
        mHandler.sendEmptyMessage(NET_DISCONNRCT_NOTIF);
    }

    /**
     * Back is handled only while isOpenDialog is set. super.onBackPressed is never called here, so
     * otherwise the key has no effect.
     */
    @Override
    public void onBackPressed() {
        boolean isOpen = VideoPlugManage.getManager().isOpenDialog;
        if (isOpen) {
            mHandler.sendEmptyMessage(ON_BACK_PRESS);
        }
    }


    /**
     * Runs on every start. The orientation listener is registered each time, while the observers
     * and the tap listener are added only on the first start after creation or after clear.
     * super.onStart is called last.
     */
    @Override
    public void onStart() {
        log.E("SRVideoActivity...WelcomeActivity....onStart..." + isStartObserver + "  getMeetingState: " + meetVideoPrestener.getMeetingState());
        writeToFile("SRVideoActivity....onStart..." + isStartObserver + "  getMeetingState: " + meetVideoPrestener.getMeetingState());
        //开启方向监听
        initOrientationListener();
        if (!isStartObserver) {
            sharePicPrestener.start();
            //注册事件观察者
            ControlEvent.getInstance().addObserver(this);
            CameraEvent.getInstance().addObserver(this);
            ShareEvent.getInstance().addObserver(this);
            LabelEvent.getInstance().addObserver(this);
            ConfStateEvent.getInstance().addObserver(this);
            ChatEvent.getInstance().addObserver(this);
            UsbCameraEvent.getInstance().addObserver(this);
            //设置双击或者移动控制
            enableDClickReturn();
            isStartObserver = true;
        } else {

            log.E("SRVideoActivity....onStart..不正常.");
            writeToFile("--------------onStart...不正常:");
        }
        log.E("SRVideoActivity....onStart..end..getMicState:" + meetControlPrestener.getMicState());
        writeToFile("--------------onStart...end...getMicState:" + meetControlPrestener.getMicState());
        super.onStart();
    }


    /**
     * Fetches the control scene from VideoControlScene.getInstance when the field is null, picks
     * the landscape variant when width exceeds height (1920 x 1080 is landscape), and re-attaches
     * its head and foot views on every call so a rotation gets the matching layout. The bar
     * heights are cached for setControlVisibility and getFootViewH.
     */
    private void addControlView(int scrW, int scrH) {
        try {
            if (mControlVideoScene == null) {
                mControlVideoScene = VideoControlScene.getInstance(this);
            }
            if (scrW > scrH) {
                mControlVideoScene.updateHeadAndFootView(true);
            } else {
                mControlVideoScene.updateHeadAndFootView(false);
            }
            if (headLayout != null) {
                headLayout.removeAllViews();
                headLayout.addView(mControlVideoScene.getHeadView());
            }
            if (footLayout != null) {
                footLayout.removeAllViews();
                footLayout.addView(mControlVideoScene.getFootView());
            }
            mfootH = mControlVideoScene.getFootHeight();
            mheadH = mControlVideoScene.getHeadHeight();
            log.E("addControlView...当前蓝牙的状态:" + meetControlPrestener.getBluetoothStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Logging only; after clearPrestenerDate the concatenation prints null for the presenter.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        log.I("SRVideoActivity..WelcomeActivity...生命周期..onRestart..." + meetVideoPrestener);
    }

    /**
     * Enables orientation tracking only when the detector can detect and
     * SRUtil.getSystemOrientation returns a nonzero value; onPause disables it again.
     */
    @Override
    protected void onResume() {
        if (myOrientationDetector != null) {
            if (myOrientationDetector.canDetectOrientation() && SRUtil.getSystemOrientation(this) != 0) {
                myOrientationDetector.enable();
            }
        }
        log.I("SRVideoActivity..生命周期..onResume..." + "confId:" + confId + " getMeetingState: " + meetVideoPrestener.getMeetingState());
        super.onResume();
    }

    /**
     * clearAllData runs here when the activity is finishing; onDestroy only decides whether to
     * open another conference.
     */
    @Override
    protected void onPause() {
        //关闭方向监听
        if (myOrientationDetector != null) {
            if (myOrientationDetector.canDetectOrientation()) {
                myOrientationDetector.disable();
            }
        }
        super.onPause();
        log.I("SRVideoActivity..生命周期...onPause.....isFinishing:" + isFinishing());
        if (isFinishing()) {
            clearAllData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        log.I("SRVideoActivity..生命周期..onStop");
    }

    @Override
    public void finish() {
        super.finish();
        log.I("SRVideoActivity..生命周期..finish");
    }


    /**
     * Puts the scene into loading state with the presider flag false and hides both bars. The
     * scene manager may not exist yet, hence its null check.
     */
    @Override
    public void showLoading() {
        try {
            log.E("SRVideoActivity...会议正在加载中...");
            if (videoSceneMgrPrestener != null) {
                videoSceneMgrPrestener.updateMeetingStatus(meetVideoPrestener.getMeetingState(), false);
            }
            mControlVideoScene.showConfId(meetVideoPrestener.getMeetingState(), meetVideoPrestener.getConfId(), meetVideoPrestener.getCurrentmMemberInfo());
            isVisibileControlLayout(headLayout, false);
            isVisibileControlLayout(footLayout, false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Called when loading ends. isEndOrLeave is cleared so teardown knows a leave must be sent
     * again, and MEET_LOADING_SUCCESS is queued before UPDATE_PRESIDE so the camera and scene are
     * set up first. Headset and Bluetooth receivers are registered on non-box devices.
     */
    @Override
    public void hideLoading() {
        try {
            isEndOrLeave = false;
            mHandler.sendEmptyMessage(MEET_LOADING_SUCCESS);
            mHandler.sendEmptyMessage(UPDATE_PRESIDE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (!TvToolsUtil.isBox()) {
            HeadStatusReceiver.registerHeadSetReceiver(this);
            BluetoothStatusReceiver.registerBluetoothSetReceiver(this);
        }

    }

    /**
     * 设置
     *
     * @param x
     * @param y
     */
    private void setControlVisibility(float x, float y) {
        // Hit-tests a touch; taps during loading or waiting are ignored. A tap inside the small
        // video, whose box spans x from mScreenW - smallX to mScreenW and y from smallTop to
        // smallTop + smallY, swaps large and small. Example: width 1080 with a 300 x 400 box at
        // top 100; a tap at (900, 200) swaps. With the foot bar hidden, any on-screen tap shows
        // the bars unless the share or more popup is open, which hides the foot instead.
        try {
            if (meet_loading != null && meet_loading.getVisibility() == View.VISIBLE) {//loading加载
                return;
            }
            if (meet_waiting != null && meet_waiting.getVisibility() == View.VISIBLE) {//排队界面
                return;
            }
            toy = y;
            tox = x;
            int smallX = videoSceneMgrPrestener.getWidthSmallVideo();
            int smallY = videoSceneMgrPrestener.getHeightSmallVideo();
            int smallTop = videoSceneMgrPrestener.getSmallVideoTop();

            // This bottom offset moves the foot band up. It is 0 in landscape and unless the
            // CommonUtils smart-bar check holds.
            int flymeBottom = getFlymeBottom();
            log.E("setControlVisibility...onKeyDown....." + "x:" + tox + " y:" + toy + " smallX:" + smallX + " smallY:" + smallY + " ..smallTop:" + smallTop);
            if (tox > mScreenW - smallX && tox < mScreenW && toy > smallTop && toy < smallY + smallTop){
                log.E("setControlVisibility..onKeyDown.点击了小视频");
                writeToFile("setControlVisibility..onKeyDown.点击了小视频..进行大小屏切换");
                videoSceneMgrPrestener.changeLarageSmall();// 切换视频
            } else if (footLayout != null && footLayout.getVisibility() != View.VISIBLE) {
                if (tox > 0 && tox <= mScreenW && toy <= mScreenH) {
                    if(shareDialog != null && shareDialog.isShowing()){
                        log.E("setControlVisibility.onKeyDown..点击了共享，隐藏foot..0000");
                        mHandler.sendEmptyMessage(HIDE_FOOT_VIEW);
                    }else if(moreSetupDialog != null && moreSetupDialog.isShowing()){
                        log.E("setControlVisibility..onKeyDown.点击了更多，隐藏foot..0000");
                        mHandler.sendEmptyMessage(HIDE_FOOT_VIEW);
                    }else {
                        log.E("setControlVisibility..onKeyDown.显示foot..");
                        mHandler.sendEmptyMessage(UPDATE_SHOW_VIEW);
                    }
                }
            } else if (tox > 0 && tox <= mScreenW && toy > mScreenH - flymeBottom - mfootH && toy <= mScreenH - flymeBottom) {
                // Foot band: y greater than mScreenH - offset - mfootH and up to mScreenH -
                // offset. Example: height 1920, foot 200, offset 0 gives 1720 < y <= 1920. A tap
                // there only hides the foot while the share or more popup is open; taps anywhere
                // else hide the bars.
                log.E("setControlVisibility..onKeyDown.点击了控件");
                if(shareDialog != null && shareDialog.isShowing()){
                    mHandler.sendEmptyMessage(HIDE_FOOT_VIEW);
                }else if(moreSetupDialog != null && moreSetupDialog.isShowing()){
                    mHandler.sendEmptyMessage(HIDE_FOOT_VIEW);
                }
            } else {
                log.E("setControlVisibility.onKeyDown..隐藏");
                mHandler.sendEmptyMessage(UPDATE_HIDE_VIEW);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏loading显示排队
     */
    @Override
    public void hideLoadingToWaiting() {
        // Moves to the waiting view. The app is brought forward, the loading dialog is dismissed,
        // all dialogs close, the waiting layout shows and its conference name and subject are
        // filled, in that queued order.
        try {
            isEndOrLeave = false;
            requestBackFront();
            mHandler.sendEmptyMessage(DISMISS_PROGRESS);
            mHandler.sendEmptyMessage(CLOSE_ALL_DIALOG);
            mHandler.sendEmptyMessage(MEET_WAITING_LAOD);
            mHandler.sendEmptyMessage(UPDATE_WAITING_DATA);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新排它id
     *
     * @param exclusiveConfId
     */
    @Override
    public void updateExclusiveConfId(String exclusiveConfId) {
        // Stores the exclusive conference id through PubShareUtil.
        PubShareUtil.setExclusiveConfId(this, exclusiveConfId);
    }

    /**
     * 排队等待
     */
    private void findWaitView() {
        // All three views are looked up inside the meet_waiting layout, so ids that repeat
        // elsewhere resolve to the waiting copies. Cancel asks the presenter to exit waiting with
        // the login domain from ThirdApi and the conference's domain.
        meet_waiting = (LinearLayout) findViewById(R.id.meet_waiting);
        confNameTv = (TextView) findViewById(R.id.meet_waiting).findViewById(R.id.confNameTv);
        confIdTv = (TextView) findViewById(R.id.meet_waiting).findViewById(R.id.confIdTv);
        mCancelWait = (Button) findViewById(R.id.meet_waiting).findViewById(R.id.mCancelWait);
        mCancelWait.requestFocus();
        mCancelWait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (meetVideoPrestener != null) {
                    String userDomain = ThirdApi.getIntance(SRVideoActivity.this).getLoginCompanyID();
                    String confDomain = meetVideoPrestener.getConfCompanyID();
                    log.E("SRVideoActivity....退出呼叫等待....userDomain:" + userDomain + "   confDomain:" + confDomain);
                    meetVideoPrestener.exitMeetWaiting(userDomain, confDomain);
                }
            }
        });
    }

    /**
     * 重新连接
     */
    private void findReconnectView() {
        // The reconnect overlay starts hidden, and its loading image animates from the start; the
        // exit button abandons the reconnect.
        reconnect_layout = (RelativeLayout) findViewById(R.id.reconnect_meet);
        ImageView load_img = (ImageView) findViewById(R.id.reconnect_load_img);
        load_txt = (TextView) findViewById(R.id.load_txt);
        Button onExit = (Button) findViewById(R.id.onExit);
        setCurrentReconnectState(View.GONE);
        startLoadingAnimation(load_img);//开始加载动画
        onExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves only if the meeting is live or waiting (state 1 or 7) and no leave is in
                // flight, then removes any queued rejoin so no retry starts after exit.
                // leaveJoinUrl and isStartWait are set before finish because onDestroy reads them
                // to pick the next conference.
                try {
                    log.E("SRVideoActivity....取消重连....."+"getMeetingState:"+meetVideoPrestener.getMeetingState()+"  isEndOrLeave:"+isEndOrLeave);
                    if ((meetVideoPrestener.getMeetingState() == 1
                            || meetVideoPrestener.getMeetingState() == 7)
                            && !isEndOrLeave) {
                        endOrLeave(false,"正常退出");//退出
                    }
                    // 停止重连
                    mHandler.removeMessages(START_OR_JOIN_MEETING);
                    log.E("SRVideoActivity....取消重连...关闭相机..0000");
                    mHandler.sendEmptyMessage(STOP_CAMERA);
                    // 销毁页面
                    log.E("SRVideoActivity...取消重连...离开会议...."+"关闭界面.."+meetVideoPrestener.getUrlJoinConfWaitConfId());
                    if (StringUtil.isEmpty(meetVideoPrestener.getUrlJoinConfWaitConfId()) && !meetVideoPrestener.isStartConfWait()) {
                        leaveJoinUrl = "";
                        isStartWait = false;
                        ThirdApi.getIntance(SRVideoActivity.this).stopServer(SRVideoActivity.this);//停止查询服务器列表
                    } else if (!StringUtil.isEmpty(meetVideoPrestener.getUrlJoinConfWaitConfId())) {
                        leaveJoinUrl = meetVideoPrestener.getUrlJoinConfWaitConfId();
                        isStartWait = false;
                    } else if (meetVideoPrestener.isStartConfWait()) {
                        isStartWait = true;
                        leaveJoinUrl = "";
                    }
                    clear();
                    finish();
                    log.E("SRVideoActivity...取消重连...finish");
                    writeToFile("SRVideoActivity...取消重连...finish");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化焦点、控件
     *
     */
    private void findview() {
        // Looks up the main views and hands the top window to the share presenter, so this must
        // run before any share starts. The hand-up count message is queued now and handled after
        // onCreate returns. btnBackSpeaker is looked up only on non-box devices.
        headLayout = (FrameLayout) findViewById(R.id.headLayout);
        footLayout = (FrameLayout) findViewById(R.id.footLayout);
        mScrollLayout = (ScrollLayout) findViewById(R.id.ScrollLayoutTest);
        pageControl = (PageControlView) findViewById(R.id.pageControl);
        viewo_main_window = (RelativeLayout) findViewById(R.id.viewo_main_window);
        sharePicPrestener.setTopWindowView(viewo_main_window);
        meet_loading = (RelativeLayout) findViewById(R.id.meet_loading);
        ImageView load_img = (ImageView) findViewById(R.id.meet_loading).findViewById(R.id.load_img);
        startLoadingAnimation(load_img);//开始加载动画
        btnUnLockConf = (ImageButton) findViewById(R.id.btnUnLockConf);
        btnMeetRecord = (ImageButton) findViewById(R.id.btnMeetRecord);
        btnMeetOnlive = (ImageButton) findViewById(R.id.btnMeetOnlive);
        btnMeetNetwork = (ImageButton) findViewById(R.id.btnMeetNetwork);
        mScrollLayout.setOnScroll(true);
        pageControl.setScroollLayout(mScrollLayout);
        btnApplySpeak = (TextView) findViewById(R.id.btnApplySpeak);
        mHandler.sendEmptyMessage(UPDATE_HANDUP_COUNT);
        btnApplySpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showParticipantList();//显示参与人列表
            }
        });

        if(!TvToolsUtil.isBox()) {
            btnBackSpeaker = (ImageButton) findViewById(R.id.btnBackSpeaker);
            btnBackSpeaker.setVisibility(View.GONE);
            btnBackSpeaker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoSceneMgrPrestener.backLargeVideoScene();//切换视频
                    btnBackSpeaker.setVisibility(View.GONE);//隐藏退出演讲模式
                }
            });
        }

        meetStateLayout = (LinearLayout) findViewById(R.id.meetStateLayout);
    }

    /**
     * 初始化一些控件
     *
     * @param isPad
     */
    private void initMeetView(boolean isPad) {
        // Audio meetings set Configure.OTHER_MODE_NUM to 1 and the share and large-mode pages to
        // 0; video meetings use 2 and 1. These static values are set before the queued
        // INIT_VIDEO_SENCE is handled. localSpeakBack then gets true when no Bluetooth status is
        // reported.
        try {
            boolean audioMeet = meetVideoPrestener.isAudioMeet();
            if (audioMeet) {//音频
                log.E("SRVideoActivity...initMeetView....音频会议..isBluetoothState:" + meetControlPrestener.getBluetoothStatus() + " isBeingShare:" + sharePicPrestener.isBeingShare());
                Configure.OTHER_MODE_NUM = 1;
                Configure.SencePage.SHARE_MODE_page = 0;
                Configure.SencePage.LARGE_MODE_page = 0;
                mControlVideoScene.updateView(isPad, sharePicPrestener.isBeingShare());
            } else {//视频
                log.E("SRVideoActivity...initMeetView....视频会议..isBluetoothState:" + meetControlPrestener.getBluetoothStatus());
                Configure.OTHER_MODE_NUM = 2;
                Configure.SencePage.SHARE_MODE_page = 1;
                Configure.SencePage.LARGE_MODE_page = 1;
                mControlVideoScene.updateView(isPad, sharePicPrestener.isBeingShare());
            }
            ControlEvent.getInstance().localSpeakBack(!meetControlPrestener.getBluetoothStatus() ? true : false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 新会议终端加入的回调
     *
     * @param member
     */
    @Override
    public void newTermJoin(MemberInfo member) {
        // Adds the new terminal to the video scene, then hides the bars and refreshes the hand-up
        // count through the handler.
        try {
            writeToFile("**********新终端入会...getTername:" + member.getTername() + " isIscamera_on: " + member.isIscamera_on() + " getTermid:" + member.getTermid() + "*************");
            log.E("SRVideoActivity。。。newTermJoin:" + member.getTername() + " isIscamera_on: " + member.isIscamera_on() + "  joinType:" + joinType);
            videoSceneMgrPrestener.updateVideoModeSence(SRVideoActivity.this, true, member.getTermid(), false);
            /** 更新场景*/
            log.E("SRVideoActivity...隐藏head和foot....newTermJoin");
            mHandler.sendEmptyMessage(UPDATE_HIDE_VIEW);
            mHandler.sendEmptyMessage(UPDATE_HANDUP_COUNT);
        } catch (NullPointerException e) {
            writeToFile("**********新终端入会异常...getTername:"+"NullPointerException");
            e.printStackTrace();
        }
    }

    /**
     *  *加入会议失败并返回上一界面
     */
    @Override
    public void showJoinMeetError(String error) {
        // While the reconnect view is up, a failure uses up one retry: reconnectTryNum grows, the
        // label updates and the join is re-posted after Configure.reconnectTime. Example: with a
        // limit of 3, failures at tries 1 and 2 retry and a failure at try 3 falls through.
        // Otherwise the error is shown, with the empty-nickname text localized, and the screen
        // leaves once. isEndOrLeave is set so clearAllData does not send another leave.
        if (reconnect_layout.getVisibility() == View.VISIBLE) {
            log.E("showJoinMeetError....重连会议，入会失败....reconnectTryNum=" + reconnectTryNum);
            writeToFile("showJoinMeetError....重连会议，入会失败....reconnectTryNum=" + reconnectTryNum);
            if (reconnectTryNum < Configure.reconnectNum) {//连续入会
                reconnectTryNum++;
                mHandler.sendEmptyMessage(UPDATE_RECONNECT_NUM);
                mHandler.sendEmptyMessageDelayed(START_OR_JOIN_MEETING, Configure.reconnectTime);
                return;
            }
        }
        writeToFile("----------showJoinMeetError...." + error);
        log.E("showJoinMeetError...." + error);
        if (error.equals("nickName is null"))
            error = getResources().getString(R.string.sr_nickName_is_null);

        isEndOrLeave = true;
        showErrorAndLeave(error, true);
    }

    /**
     * 终端离开会议的回调
     *
     * @param id
     */
    @Override
    public void termLeave(int id) {
        // Removes a terminal from the scene unless the id is this device's own; the hand-up count
        // is refreshed either way.
        try {
            log.E("SRVideoActivity。。。termLeave:" + id + "  joinType:" + joinType);
            writeToFile("***********************终端离开会议...leaveId：" + id + " 本人: " + meetVideoPrestener.getCurrentTermId() + "*****************");
            if (id != meetVideoPrestener.getCurrentTermId()) {
                videoSceneMgrPrestener.updateVideoModeSence(SRVideoActivity.this, false, id, false);
            }
            mHandler.sendEmptyMessage(UPDATE_HANDUP_COUNT);
        } catch (NullPointerException e) {
            writeToFile("***********************终端离开会议...leaveId：NullPointerException");
            e.printStackTrace();
        }
    }

    /**
     * Runs on the render thread. It takes the head frame from mRendList and passes it to the scene
     * manager; without a scene manager the queue is left untouched and only a log line is written.
     */
    private void sendVideoFrame() {
        if (videoSceneMgrPrestener != null) {
            obj = (Object[]) mRendList.poll();
            if (obj != null) {
                videoSceneMgrPrestener.onRenderCallBack((int) obj[0],
                        (int) obj[1],
                        (int) obj[2],
                        (byte[]) obj[3],
                        (byte[]) obj[4],
                        (byte[]) obj[5],
                        (int) obj[6],
                        (int) obj[7],
                        (int) obj[8]);
            }
            obj = null;
        } else {
            log.E("onRenderCallBackCallBack....窗口还没有创建好 ========== ");
        }
    }

    /**
     * Packs one remote frame into the nine-slot array that sendVideoFrame unpacks. offer returns
     * false on a full queue, so a frame that arrives while 50 are queued is dropped without error.
     */
    private synchronized void putRenderCallBack(int id, int width, int height,
                                                byte[] bufferY,
                                                byte[] bufferU,
                                                byte[] bufferV,
                                                int strideY,
                                                int strideU,
                                                int strideV) {
        try {
            queue = new Object[]{id, width, height, bufferY, bufferU, bufferV, strideY, strideU, strideV};
            mRendList.offer(queue);
            queue = null;
        } catch (NullPointerException e) {
            log.E("putRenderCallBack....出错了");
            e.printStackTrace();
        }
    }


    /**
     * 刷新视频画面
     */
    @Override
    public void onRenderCallBackCallBack(int id,
                                         int width,
                                         int height,
                                         byte[] bufferY,
                                         byte[] bufferU,
                                         byte[] bufferV,
                                         int strideY,
                                         int strideU,
                                         int strideV) {
        // Entry point for remote frames; the caller's thread only queues the frame and does no
        // rendering.
        putRenderCallBack(id, width, height, bufferY, bufferU, bufferV, strideY, strideU, strideV);
    }

    /**
     * 设置网络状态
     *
     * @param netState
     */
    @Override
    public void showNetStatus(boolean netState) {
        // Only logged; the network icon is driven by the once-a-second poll in runnable.
        log.E("网络状态...status:"+netState);
    }

    /**
     * 关闭相机失败
     */
    @Override
    public void closeCameraFailer() {
        log.E("SRVideoActivity.....closeCameraFailer");
    }

    /**
     * 更新场景
     *
     * @param senceMode
     */
    @Override
    public void changeSenceMode(int senceMode) {
        // Records the new scene mode, which many UI checks read (mode 3 hides the bars and status
        // icons, mode 4 ignores double taps). It then refreshes the bars, the back button and the
        // network icon, and re-applies the lock, record and live icons under the new mode's rules.
        currentSenceMode = senceMode;
        log.E("SRVideoActivity...changeSenceMode....currentSenceMode:"+currentSenceMode);
        writeToFile("SRVideoActivity...currentSenceMode:"+currentSenceMode);
        mHandler.sendEmptyMessage(UPDATE_HIDE_VIEW);
        mHandler.sendEmptyMessage(CHANGE_BACK_SECOND_PAGE);
        if (meetControlPrestener != null) {
            mHandler.sendEmptyMessage(UPDATE_NET_WORK_STATE);
            onLockConfIcon(meetControlPrestener.isLockConfState());
            onMeetRecordIcon(meetControlPrestener.getMeetingRecord());
            onMeetOnliveIcon(meetControlPrestener.getOnliveConfState());
            mHandler.sendEmptyMessage(UPDATE_HANDUP_COUNT);
        }
    }

    /**
     * 与会人员加入提示
     */
    @Override
    public void showJoinTips(MemberInfo info) {
        // Join and leave tips appear only while Configure.isForntOrBack is set and only when
        // isOpenMessage allows toasts; a join also hides the bars.
        if (Configure.isForntOrBack) {
            log.E("SRVideoActivity...隐藏head和foot....showJoinTips");
            mHandler.sendEmptyMessage(UPDATE_HIDE_VIEW);//隐藏
            showJoinAndLeave(info.getTername() + SRVideoActivity.this.getResources().getString(R.string.sr_joinMeeting),
                    VideoPlugManage.getManager().isOpenMessage);

        }
    }

    /**
     * 与会人员离开提示
     */
    @Override
    public void showLeaveTips(MemberInfo info) {
        if (Configure.isForntOrBack) {
            showJoinAndLeave(info.getTername() + SRVideoActivity.this.getResources().getString(R.string.sr_leftMeeting),
                    VideoPlugManage.getManager().isOpenMessage);//闪提示
        }
    }

    /**
     * 静音,取消静音,置为主持人,全场静音,全场取消静音
     *
     * @param msgId
     */
    @Override
    public void showMsg(int msgId) {
        // Maps control notices 1 to 5 to strings; any other id leaves the text empty, and nothing
        // is shown. For 3 the text names this user when presiding and the master otherwise. The
        // tip appears only while Configure.isForntOrBack is set.
        try {
            String msg = "";
            switch (msgId) {
                case 1:
                    msg = SRVideoActivity.this.getResources().getString(R.string.sr_prestener_mute);
                    break;
                case 2:
                    msg = SRVideoActivity.this.getResources().getString(R.string.sr_prestener_un_mute);
                    break;
                case 3:
                    if (getCurrentPreside())
                        msg = SRVideoActivity.this.getResources().getString(R.string.sr_you) + SRVideoActivity.this.getResources().getString(R.string.sr_prestener_set_master);
                    else
                        msg = meetVideoPrestener.getMasterName() + SRVideoActivity.this.getResources().getString(R.string.sr_prestener_set_master);
                    break;
                case 4:
                    msg = SRVideoActivity.this.getResources().getString(R.string.sr_prestener_all_mute);
                    break;
                case 5:
                    msg = SRVideoActivity.this.getResources().getString(R.string.sr_prestener_all_un_mute);
                    break;
            }
            log.E("showView...主持人除外全部静音...msg:" + msg);

            if (!StringUtil.isEmpty(msg)) {
                if(Configure.isForntOrBack){
                    showToastMsgToTop(msg);
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }



    /**
     * As in showJoinMeetError, a failure during reconnect retries until the limit. Otherwise the
     * text depends on the platform type: 1 maps the reason text or the code; 100 maps the join
     * message for getCode when the error code is 0 and the error code otherwise; 107 and 10000
     * keep the default text. These four set isEndOrLeave; other types leave the leave call to
     * teardown. LEAVE_MEETING_FINISH follows 1 s later, once.
     */
    @Override
    public void onMeetingError(AppError error) {
        if (reconnect_layout.getVisibility() == View.VISIBLE) {
            log.E("onMeetingError....重连会议，入会失败....reconnectTryNum=" + reconnectTryNum);
            writeToFile("onMeetingError....重连会议，入会失败....reconnectTryNum=" + reconnectTryNum);
            if (reconnectTryNum < Configure.reconnectNum) {
                reconnectTryNum++;
                mHandler.sendEmptyMessage(UPDATE_RECONNECT_NUM);
                mHandler.sendEmptyMessageDelayed(START_OR_JOIN_MEETING, Configure.reconnectTime);
                return;
            }

        }
        String message = getResources().getString(R.string.sr_join_meet_failer);
        if (error != null) {
            log.E("----------eMeetingError----onMeetingError.....getErrCode:" + error.getErrCode() + "   getCode:" + error.getCode() + "  getErrReason:" + error.getErrReason()
                    + "   getErrDetail:" + error.getErrDetail() + "  getPlatformType:" + error.getPlatformType());
            writeToFile("--------------onMeetingError...getErrCode:" + error.getErrCode() + "   getCode:" + error.getCode() + "  getErrReason:" + error.getErrReason()
                    + "   getErrDetail:" + error.getErrDetail() + "  getPlatformType:" + error.getPlatformType());
            switch (error.getPlatformType()) {
                case 1:
                    if (!CommonUtils.isEmpty(error.getErrReason())) {
                        message = PubErrorUtil.onError(SRVideoActivity.this, error.getErrReason());
                    } else {
                        message = PubErrorUtil.onError(SRVideoActivity.this, error.getErrCode(), error.getPlatformType());
                    }
                    isEndOrLeave = true;
                    break;
                case 100:
                    message = (error.getErrCode() == 0) ? MessageUtil.getInstance(this).getJoinMeetMessage(error.getCode())
                            : PubErrorUtil.onError(SRVideoActivity.this, error.getErrCode(), error.getPlatformType());
                    isEndOrLeave = true;
                    break;
                case 107:
                    isEndOrLeave = true;
                    break;
                case 10000:
                    isEndOrLeave = true;
                    break;
                default:
                    break;
            }
        }
        showErrorAndLeave(message, LEAVE_MEETING_FINISH);
    }


    /**
     * The full member list has arrived. The bars show, each member is logged, this user's starting
     * mic state is applied, counts and presider refresh, the scene is rebuilt, and remote video is
     * selected 200 ms later.
     */
    @Override
    public void termList(List<MemberInfo> termlist) {
        mHandler.sendEmptyMessage(UPDATE_SHOW_VIEW);
        try {
            for (MemberInfo m : termlist) {
                log.E("参会人列表----------getTermid:" + m.getTermid() + "  userpyte=" + m.getUsertype() + " getTername:" + m.getTername() + " isIscamera_on: " + m.isIscamera_on() + " isIsmuted:" + m.isIsmuted()
                        + "  isIshandup:" + m.isIshandup() + "  getSuid:" + m.getSuid() + " currentTermId:" + meetVideoPrestener.getCurrentTermId() + " duoTermId:" + meetVideoPrestener.getDuoTermId() +
                        "  当前confId:" + confId);
                writeToFile("********参会人列表......getTermid- " + m.getTermid() + " getTername:" + m.getTername() + " isIscamera_on: " + m.isIscamera_on() + " isIsmuted:" + m.isIsmuted()
                        + "  isIshandup:" + m.isIshandup() + " currentTermId:" + meetVideoPrestener.getCurrentTermId() + " duoTermId:" + meetVideoPrestener.getDuoTermId() +
                        "  当前confId:" + confId + " ***********");
            }

            setTermMuteAudioState();

            mHandler.sendEmptyMessage(UPDATE_HANDUP_COUNT);
            mHandler.sendEmptyMessage(UPDATE_PRESIDE);

            videoSceneMgrPrestener.setVideoSence(SRVideoActivity.this, termlist);
            mHandler.sendEmptyMessageDelayed(SELECT_REMOTE_VIDEO, 200);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the tip only when isShowToast is true.
     */
    private void showJoinAndLeave(String msg, boolean isShowToast) {
        if (isShowToast) {
            showToastMsgToTop(msg);//弹框显示
        }
    }

    /**
     * Leaves at most once per activity. The first call optionally queues the toast and then
     * LEAVE_MEETING_CLEAR_DATA 1 s later; isWillDestory makes every later call do nothing. Since
     * the toast is queued first, it is handled before the leave.
     */
    private void showErrorAndLeave(String msg, boolean isShowToast) {
        if (!isWillDestory) {
            if (isShowToast) {
                showMsg(msg);//弹框显示
            }
            log.E("收到主持人结束会议的回调.....退出会议....");
            writeToFile("收到主持人结束会议的回调.....退出会议....");
            mHandler.sendEmptyMessageDelayed(LEAVE_MEETING_CLEAR_DATA, 1000);
            isWillDestory = true;
        }
    }

    /**
     * Same one-time latch as the boolean variant, but it always toasts and sends the given message
     * code, such as LEAVE_MEETING_FINISH, after 1 s.
     */
    private void showErrorAndLeave(String msg, int what) {
        if (!isWillDestory) {
            showMsg(msg);//弹框显示
            mHandler.sendEmptyMessageDelayed(what, 1000);
            isWillDestory = true;
        }
    }


    /**
     * Acts only in a live video meeting. termId 0 or this device's id means the local camera; it
     * opens only when the camera has not failed and the meeting camera is on, otherwise the scene
     * shows it closed. Remote ids pass straight through. Example: termId 0, isOpen true, camera
     * failed, so the scene is told false.
     */
    @Override
    public void openOrCloseCamera(boolean isOpen, int termId) {
        try {
            if (meetVideoPrestener.getMeetingState() == 1 && !meetVideoPrestener.isAudioMeet()) {
                if (termId == 0 || (termId != 0 && termId == meetVideoPrestener.getCurrentTermId())) {//本端
                    if (isOpen) {//开启视频
                        log.E("openOrCloseCamera.....1111111.........isCameraFail:" + cameraPrestener.isCameraFail() + " isMeetCameraOn:" + meetVideoPrestener.isMeetCameraOn());
                        if (!cameraPrestener.isCameraFail() && meetVideoPrestener.isMeetCameraOn()) {
                            videoSceneMgrPrestener.openOrCloseCamera(isOpen, termId);
                        } else {
                            videoSceneMgrPrestener.openOrCloseCamera(false, termId);
                        }
                    } else {//关闭视频
                        videoSceneMgrPrestener.openOrCloseCamera(false, termId);
                    }
                } else {
                    videoSceneMgrPrestener.openOrCloseCamera(isOpen, termId);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards a remote member's mic change to the scene manager when one exists.
     */
    @Override
    public void remoteMic(final MemberInfo memberInfo) {
        if (videoSceneMgrPrestener != null) {
            videoSceneMgrPrestener.remoteMic(memberInfo);
        }
    }

    /**
     * Clears the previous photo selection, passes the bucket list to the album picker as a
     * Serializable extra, and handles the answer in onActivityResult under
     * Configure.REQUESTCODE_ALBUM.
     */
    @Override
    public void openImagesBucket() {
        try {
            sharePicPrestener.clearSelectPhoto();
            Intent intent = new Intent(this, AlbumPhotoListActivity.class);
            intent.putExtra(Configure.ALBUM, (Serializable) sharePicPrestener.getImagesBucketList());
            startActivityForResult(intent, Configure.REQUESTCODE_ALBUM);
            this.overridePendingTransition(R.anim.activity_in, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the list once; a second call while it shows does nothing. The list is built from the
     * presenter's data and the current apply count and is anchored to the foot bar. unAllMute
     * lifts a force mute with allMuteOrUnForceMute(false) when one is set, and an ordinary
     * all-mute otherwise.
     */
    private void showParticipantList() {
        try {
            if (participantListView != null && participantListView.isShowing()) {
                return;
            }

            int currnetApplyCount = meetVideoPrestener.getCurrnetApplyCount(meetControlPrestener.isForceMute());
            participantListView = new ParticipantListView(this, meetVideoPrestener.getAllParticipantList(), meetVideoPrestener.getCurrentmMemberInfo(), meetControlPrestener.isForceMute(), meetVideoPrestener.getLockId(), currnetApplyCount);
            participantListView.showPopupWindow(footLayout);
            participantListView.setClicklistener(new ParticipantListView.ClickListenerInterface() {
                @Override
                public void onCancel() {
                    participantListView.dismiss();
                }

                @Override
                public void unAllMute() {
                    updateParticipantListView(false);
                    if (meetControlPrestener.isForceMute()) {
                        meetControlPrestener.setForceMute(false);
                        meetControlPrestener.allMuteOrUnForceMute(false);
                    } else {
                        meetControlPrestener.allMuteOrUnAllMute(false);
                    }
                }

                @Override
                public void allMute() {
                    meetControlPrestener.allMuteOrUnAllMute(true);
                }

                @Override
                public void showControlView(MemberInfo memberInfo, boolean isPrestener) {
                    showParticipant(memberInfo, isPrestener);
                }

                // When lifting the force mute returns state 0, all raised hands are lowered; the
                // list then redraws with the new force-mute flag.
                @Override
                public void forceMute(boolean isForce) {
                    int state = meetControlPrestener.allMuteOrUnForceMute(isForce);
                    writeToFile("SRVideoActivity......主持人强制静音......isForce:" + isForce + "   state:" + state);
                    if (state == 0 && !isForce) {
                        meetControlPrestener.putAllHandDown();
                    }
                    updateParticipantListView(meetControlPrestener.isForceMute());
                }

                @Override
                public void invite() {
                    ThirdInviteActivity();//调转其他入会方式
                }

                @Override
                public void onCancelApply() {
                    meetControlPrestener.putAllHandDown();
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the box or phone stream popup once. On cancel, while Configure.isStreamInfo is set,
     * send and receive polling stop by passing 0; openStreamInfos starts them with 2000.
     */
    private void showStreamInfos() {
        try {
            if (TvToolsUtil.isBox()) {
                if ((tvStreamInfosPopupWindow != null) && tvStreamInfosPopupWindow.isShowing()) {
                    return;
                }
                tvStreamInfosPopupWindow = new TVStreamInfosPopupWindow(this);
                tvStreamInfosPopupWindow.setTerminalInfo(meetVideoPrestener.getMemberInfo(meetVideoPrestener.getCurrentTermId()), meetVideoPrestener.getDoMain());
                tvStreamInfosPopupWindow.showPopupWindow(footLayout);
                tvStreamInfosPopupWindow.setClicklistener(new TVStreamInfosPopupWindow.ClickListenerInterface() {
                    @Override
                    public void onCancel() {
                        if (Configure.isStreamInfo) {//隐藏统计信息
                            log.E("SRVideoActivity......关闭统计信息");
                            meetControlPrestener.getSendStreamInfo(0);
                            meetControlPrestener.getRecvStreamInfo(0);
                        }
                        tvStreamCloseDialog();
                    }
                });
            } else {
                if ((streamInfoPopupWindow != null) && streamInfoPopupWindow.isShowing()) {
                    return;
                }
                streamInfoPopupWindow = new StreamInfosPopupWindow(this);
                streamInfoPopupWindow.showPopupWindow(footLayout);
                streamInfoPopupWindow.setClicklistener(new StreamInfosPopupWindow.ClickListenerInterface() {
                    @Override
                    public void onCancel() {
                        if (Configure.isStreamInfo) {//隐藏统计信息
                            meetControlPrestener.getSendStreamInfo(0);
                            meetControlPrestener.getRecvStreamInfo(0);
                        }
                        streamCloseDialog();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示与会者操作弹窗
    private void showParticipant(final MemberInfo mm, final boolean isPrestener) {
        // Opens the control dialog for one member. getPritipantControl supplies the allowed
        // controls, and null closes any open dialog instead; a dialog already showing blocks a new
        // one. numbers is 0 for a null or empty list. Inviting a member with device type 1 first
        // asks for an MCU address; kick_out and set_prestener need a confirm; anything else runs
        // at once. The control dialog closes after every choice.
        if (mm == null) {
            return;
        }
        try {
            int master_control = meetVideoPrestener.getLockId();
            if (partivipantControlView != null && partivipantControlView.isShowing()) {
                return;
            }
            List<MemberInfo> mem = meetVideoPrestener.getMemberInfoList();
            int numbers = ((mem == null) || mem.size() <= 0) ? 0 : mem.size();
            final String[] controlNames = getPritipantControl(mm, isPrestener);
            if (controlNames == null) {
                closeDialog();
                return;
            }
            partivipantControlView = new PartivipantControlDialog(this, R.style.sr_custom_dialog, controlNames, mm, master_control, numbers,
                    meetControlPrestener.isForceMute(), meetVideoPrestener.getMasterId(), meetVideoPrestener.getCurrentTermId());
            if (partivipantControlView != null && !partivipantControlView.isShowing()) {
                partivipantControlView.show();
            }
            partivipantControlView.setOnClicklistener(new PartivipantControlDialog.onClickListenerInterface() {
                @Override
                public void onClickItem(final String contromName, final MemberInfo memberInfo) {
                    if (contromName.equals("invite") && memberInfo.getDeviceType() == 1) {
                        //邀请MCU
                        closeMcuDialog();
                        mcuDialog = new InviteMcuDialog(SRVideoActivity.this, R.style.sr_custom_dialog);
                        mcuDialog.setWindowType();
                        mcuDialog.show();
                        mcuDialog.setClicklistener(new InviteMcuDialog.ClickListenerInterface() {
                            @Override
                            public void InviteMcu(String mcu) {
                                meetControlPrestener.meetControl(SRVideoActivity.this, contromName, memberInfo, isPrestener, mcu);
                                closeMcuDialog();
                            }

                            @Override
                            public void onCancel() {
                                closeMcuDialog();
                            }
                        });

                    } else {
                        switch (contromName) {
                            case "cancel":
                                closeDialog();
                                break;
                            case "kick_out":
                                showSureDialog(contromName, memberInfo, isPrestener);
                                break;
                            case "set_prestener":
                                showSureDialog(contromName, memberInfo, isPrestener);
                                break;
                            default:
                                meetControlPrestener.meetControl(SRVideoActivity.this, contromName, memberInfo, isPrestener, "");
                                break;
                        }
                    }
                    closeDialog();
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the confirm text from the action and member name; only kick_out and set_prestener get
     * text, so any other action would show an empty prompt. Confirming runs the control, and every
     * outcome closes the dialog.
     */
    private void showSureDialog(final String contromName, final MemberInfo memberInfo, final boolean isPrestener) {
        sureCloseDialog();
        String text = "";
        switch (contromName) {
            case "kick_out":
                text = getResources().getString(R.string.sr_sure_remove_out) + memberInfo.getTername() + "?";
                break;
            case "set_prestener":
                text = getResources().getString(R.string.sr_second_sure_set_presenter) + memberInfo.getTername() + "?";
                break;
        }
        try {
            secondSureDialog = new SecondSureDialog(this, R.style.sr_custom_dialog, text, "");
            secondSureDialog.setWindowType();
            secondSureDialog.show();
            secondSureDialog.setClicklistener(new SecondSureDialog.ClickListenerInterface() {
                @Override
                public void onSure() {
                    meetControlPrestener.meetControl(SRVideoActivity.this, contromName, memberInfo, isPrestener, "");
                    sureCloseDialog();
                }

                @Override
                public void onCancel() {
                    sureCloseDialog();
                }

                @Override
                public void onDismiss() {
                    sureCloseDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示改名弹窗
    private void showChangeDialog(final MemberInfo memberInfo) {
        // Rename dialog for one member; a null member shows nothing, and completing sends the new
        // name for that member's term id.
        if (memberInfo == null) {
            return;
        }
        try {
            closeChangeNameDialog();
            changeNameDialog = new ChangeNameDialog(this, R.style.sr_custom_dialog, memberInfo);
            changeNameDialog.show();
            changeNameDialog.setClicklistener(new ChangeNameDialog.ClickListenerInterface() {
                @Override
                public void onCancel() {
                    closeChangeNameDialog();
                }

                @Override
                public void onComplete(String newName) {
                    meetControlPrestener.changeName(newName, memberInfo.getTermid());
                    closeChangeNameDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Share refused. The pending loading message is removed before dismissing so the spinner
     * cannot come back, the share icons reset, and the toast uses the mapped brief reason, or the
     * generic reason when error is null.
     */
    @Override
    public void onRspSendDualVideoFailerCallBack(SRError error) {
        mHandler.removeMessages(LOADING_PROGRESS);
        mHandler.sendEmptyMessage(DISMISS_PROGRESS);
        mHandler.sendEmptyMessage(REFUSE_SHARE_APPLY);
        writeToFile("SRVideoActivity...您的共享请求被拒绝...");
        log.E("SRVideoActivity...您的共享请求被拒绝...");
        String fail_reason = getResources().getString(R.string.sr_fail_reason);
        String message = (error != null) ? PubErrorUtil.onError(SRVideoActivity.this, error.getBrief_reason()) : fail_reason;
        ToastCommomShow(message);
    }

    @Override
    public void sendDataStreamRGB(int width, int height, int bufsize, int[] buf) {
        if (meetVideoPrestener != null) {
            meetVideoPrestener.sendDataStreamRGB(width, height, bufsize, buf);
        }
    }

    /**
     * Removes the other terminal's share from the scene directly, without going through the
     * handler.
     */
    @Override
    public void OnRecvDualVideoCloseCallBack(int termId) {
        writeToFile("-------其他终端关闭共享了-------OnRecvDualVideoCloseCallBack..termid:" + termId);
        log.E("其他终端关闭共享了....termid:" + termId);
        try {
            videoSceneMgrPrestener.updateVideoModeSence(SRVideoActivity.this, false, termId, true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes any own share popup, then switches to the other terminal's share 60 ms later on the
     * handler.
     */
    @Override
    public void OnRecvDualVideoOpenCallBack(int termId) {
        closeTVShareDialog();
        closeShareDialog();

        if (mHandler != null) {
            writeToFile("--start----其他终端开启共享了----OnRecvDualVideoOpenCallBack----termid:" + termId);
            log.E("--start----其他终端开启共享了----OnRecvDualVideoOpenCallBack----termid:" + termId);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(START_OPEN_SHARE, termId), 60);
        }
    }

    /**
     * One-time setup after the first load: audio first, then the scene manager, which needs
     * mScrollLayout and the screen size, then the camera, then queued scene init, success handling
     * and the network poll. The camera choice comes from the isOpenCamera field set by the caller.
     */
    private void initCameraInstance(boolean isOpenMic) {
        try {
            meetControlPrestener.initAudo(this);

            videoSceneMgrPrestener = new VideoSceneMgrPrestenerImpl(this, mScrollLayout,
                    ScenceControl.getInstance(),
                    mScreenW, mScreenH, this);
            startOrInitCamera();
            mHandler.sendEmptyMessage(INIT_VIDEO_SENCE);
            //根据视频或音频会议，初始化菜单
            mHandler.sendEmptyMessage(ON_MEETING_SUCCESS);
            mHandler.post(runnable);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /***
     * 根据视频或音频会议，初始化参会状态
     */
    private void startOrInitCamera() {
        // A video meeting picks a camera and starts capture only when camera permission is granted
        // and the meeting camera is on; otherwise the camera is marked closed but its type is kept
        // for a later open. An audio meeting marks it closed. The cached state and CameraEvent are
        // then synced: closed gives cache true and a close notice, open with the meeting camera on
        // gives cache false and an open notice, and open with it off keeps cache true. Every
        // notice passes false.
        log.E("startOrInitCamera....." + isOpenCamera);
        if (isOpenCamera) {
            int cameraEntry = setInitCamera(ConfigureModelImpl.isOpenUsb);
            log.E("SRVideoActivity...cameraEntry...." + cameraEntry + "  isCameraPermission:"
                    + RequestPermissionsUtil.getInstance().isCameraPermission() + " isMeetCameraOn:" + meetVideoPrestener.isMeetCameraOn());
            if (RequestPermissionsUtil.getInstance().isCameraPermission() && meetVideoPrestener.isMeetCameraOn()) {
                log.E("SRVideoActivity...视频会议初始化相机...mScreenW:" + mScreenW + " mScreenH:" + mScreenH);
                cameraPrestener.startCapture(this, cameraEntry, mScreenW, mScreenH);
            } else {
                log.E("SRVideoActivity...视频会议不打开相机..没有获取权限");
                cameraPrestener.setOpenOrCloseCamera(true);
                cameraPrestener.setCameraType(cameraEntry);
            }
            log.E("SRVideoActivity...视频会议初始化业务.");
            log.E("SRVideoActivity...视频会议初始化业务.");
            initMeetView(false);
        } else {
            log.E("SRVideoActivity...音频会议初始化业务.");
            cameraPrestener.setOpenOrCloseCamera(true);
            initMeetView(true);
        }
        log.E("SRVideoActivity.......入会后，当前相机的状态....getOpenOrCloseCamera:" + cameraPrestener.getOpenOrCloseCamera() + " isMeetCameraOn:" + meetVideoPrestener.isMeetCameraOn());
        if (cameraPrestener.getOpenOrCloseCamera()) {
            cameraPrestener.setCacheCameraState(true);
            CameraEvent.getInstance().colseLocalCamera(false);
        } else {
            if (meetVideoPrestener.isMeetCameraOn()) {
                cameraPrestener.setCacheCameraState(false);
                CameraEvent.getInstance().openLocalCamera(false);
            } else {
                cameraPrestener.setCacheCameraState(true);
                CameraEvent.getInstance().openLocalCamera(false);
            }
        }
    }

    /***
     * 设置相机id，按默认设置打开相机
     */
    private int setInitCamera(boolean isOpenUsb) {
        // Counts built-in and USB cameras; the switch button shows only with two or more in total.
        // If both kinds exist, isOpenUsb decides; if one kind exists, that kind is used; if none
        // exist, 0 is returned. Example: one built-in and one USB camera with isOpenUsb false
        // picks the built-in one and shows the button.
        int cameraList = cameraPrestener.getCameraCountList();
        log.E("内助相机数cameraList: " + cameraList);
        List<UsbDevice> usbDeviceList = cameraPrestener.getCameraUsbDeviceList();
        int usbCameraCount = usbDeviceList != null ? usbDeviceList.size() : 0;
        log.E("外接相机数usbCameraCount: " + usbCameraCount);
        if (mControlVideoScene != null) {
            if (cameraList + usbCameraCount > 1) {
                mControlVideoScene.setVisableCameraBtn(true);
            } else {
                mControlVideoScene.setVisableCameraBtn(false);
            }
        }

        int cameraEntry = 0;
        if (cameraList > 0 && usbCameraCount > 0) {
            if (isOpenUsb) {
                cameraEntry = getUsbCamera(usbDeviceList);
            } else {
                cameraEntry = getInLayCamera(cameraList);
            }
        } else if (cameraList > 0) {
            cameraEntry = getInLayCamera(cameraList);
        } else if (usbCameraCount > 0) {
            cameraEntry = getUsbCamera(usbDeviceList);
        }
        return cameraEntry;
    }

    /***
     * 初始化内置相机
     * @param cameraList 当前相机的数量
     */
    private int getInLayCamera(int cameraList) {
        // Picks by count: more than two cameras gives Camera_02, exactly two FRONT_CAMERA, one or
        // none BACK_CAMERA. Built-in cameras use device id 0.
        log.E("初始化打开内置相机");
        cameraPrestener.setCameraMode(1);
        int cameraEntry = 0;
        if (cameraList > 2) {
            cameraEntry = CameraEntry.Type.Camera_02.getValue();
        } else if (cameraList > 1) {
            cameraEntry = CameraEntry.Type.FRONT_CAMERA.getValue();
        } else {
            cameraEntry = CameraEntry.Type.BACK_CAMERA.getValue();
        }
        cameraPrestener.setDeviceId(0);
        return cameraEntry;
    }

    /***
     * 初始化外接相机
     * @param usbDeviceList 外接相机列表
     */
    private int getUsbCamera(List<UsbDevice> usbDeviceList) {
        // Uses the first USB device and sets its device id; the returned type is always 0, and the
        // device id set here identifies the camera.
        log.E("初始化打开外接相机");
        cameraPrestener.setCameraMode(2);
        UsbDevice usbDevice = usbDeviceList.get(0);
        int cameraEntry = 0;
        if (usbDevice != null) {
            int deviceId = usbDevice.getDeviceId();
            cameraPrestener.setDeviceId(deviceId);
        }
        return cameraEntry;
    }


    /***
     * 打开相机失败的回调
     */
    @Override
    public void openCameraFailer() {
        cameraFailer();
    }

    /**
     * Marks the camera closed, shows it closed locally and tells the user; both dialog buttons
     * report the camera closed to the meeting before dismissing.
     */
    private void cameraFailer() {
        try {
            log.E("openCameraFailer....相机打开失败...isFirstCameraFailer: " + isFirstCameraFailer);
            log.E("openOrCloseLocalCamera...openCameraFailer....11...");
            cameraPrestener.setCacheCameraState(true);
            openOrCloseCamera(false, 0);
            String sr_camera_fail = getResources().getString(R.string.sr_camera_fail);
            String imKnow = getResources().getString(R.string.sr_imknow);
            ConfirmDialog cameraDialog = new ConfirmDialog(this, R.style.sr_custom_dialog,
                    sr_camera_fail, imKnow, false);
            cameraDialog.show();
            cameraDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                @Override
                public void doSubmit() {
                    openOrCloseLocalCamera(false);
                    if (cameraDialog != null) {
                        cameraDialog.dismiss();
                    }
                }

                @Override
                public void doCancel() {
                    openOrCloseLocalCamera(false);
                    if (cameraDialog != null) {
                        cameraDialog.dismiss();
                    }
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops frames in an audio meeting and after teardown, so no preview reaches the send path
     * then.
     */
    @Override
    public void onPreviewCallback(byte[] data, int width, int height,
                                  boolean flipH, int rotate, boolean flipV) {
        if (meetVideoPrestener == null) return;
        if (meetVideoPrestener.isAudioMeet()) return;// 在音频会议室时，不渲染本地视频数据
        sendLocalData(data, null, width, height, flipH, rotate, flipV);
    }

    /**
     * Copies the buffer's full capacity into a new array, because the frame queue and BufData
     * carry byte arrays.
     */
    @Override
    public void onPreviewCallback(ByteBuffer data, int width, int height,
                                  boolean flipH, int rotate, boolean flipV) {
        if (meetVideoPrestener == null) return;
        if (meetVideoPrestener.isAudioMeet()) return;
        byte[] bytes = new byte[data.capacity()];
        data.get(bytes);
        sendLocalData(bytes, data, width, height, flipH, rotate, flipV);
    }

    /**
     * One frame, two paths. Unless native preview is on, the frame is queued for local display and
     * the frame thread is started if absent. A time-based throttle then limits sending to about 16
     * fps. The first frame sets the start time and is sent; each later frame is sent only when
     * elapsed time has reached the counter, which then grows by 62 ms. Example, frames at 0, 30,
     * 50, 70 ms: 0 sent, 30 sent (counter becomes 62), 50 dropped, 70 sent (counter 124).
     */
    private void sendLocalData(byte[] data, ByteBuffer buffer, int width, int height, boolean flip, int rotation, boolean mirror) {
        if (!TvToolsUtil.isNativePreview()) {
            putVideoFrame(data, width, height);
            if (!isCameraCapture) {
                isCameraCapture = true;
            }
            if (mFrameThread == null) {
                mFrameThread = new Thread(frameRunnable);
                mFrameThread.start();
            }
        }

        long start = System.currentTimeMillis();
        if (m_StartTimeMillis == 0) {
            m_StartTimeMillis = start;
        } else {
            long duration = start - m_StartTimeMillis;

            //小于该时间不解耦,其实也就是计数器的作用
            if (m_OutFpsTimeCounter > duration) {
                return;
            }
            m_OutFpsTimeCounter += m_OutFpsBaseTimeMs;
        }

        // BufData receives rotation and mirror; mirror holds the caller's flipV, and the flip
        // argument is not stored.
        BufData bufData = new BufData();
        bufData.setData(data);
        bufData.setHeight(height);
        bufData.setWidth(width);
        bufData.setMirror(mirror);
        bufData.setRotation(rotation);
        Message msg = new Message();
        msg.obj = bufData;
        msg.what = SEND_DATA_BUFFER;
        mHandler.sendMessage(msg);
    }

    /**
     * Stops the frame loop and empties its queue before stopping capture, so no new frames are
     * converted while capture shuts down.
     */
    private void stopCamera() {
        clearDataCapture();
        if (cameraPrestener != null) {
            cameraPrestener.stopCapture();
        }
    }

    /**
     * Clearing isCameraCapture ends frameRunnable's loop after its current pass; nulling
     * mFrameThread lets the next preview frame start a new thread.
     */
    private void clearDataCapture() {
        isCameraCapture = false;
        if (mFrameList != null) {
            mFrameList.clear();
        }
        mFrameThread = null;
        log.E("frameRunnable.. mFrameThread=nullnull...");
    }

    /**
     * Sends a raw frame with rotation 0 and no mirror, only while the state is 1; bodyLen and
     * bodySize fill the width and height slots.
     */
    private void sendDataNative(byte[] data, int bodyLen, int bodySize) {
        if (meetVideoPrestener != null && meetVideoPrestener.getMeetingState() == 1) {
            meetVideoPrestener.sendDataStreamData(GalmeVel.SRVideoStreamType.kSRVideoStream.getValue(),
                    data, bodyLen, bodySize, 0, false, data.length);
        }
    }

    /**
     * Splits one queued frame into Y and chroma buffers for the local view. ySize is width x
     * height, cut to two thirds of the data length when the array is shorter than a full frame.
     * After the Y plane, even offsets go to uByteBuf and odd ones to vByteBuf, each sized ySize /
     * 4. Example: 640 x 480 with 460800 bytes gives 307200 Y bytes and 76800 per chroma buffer.
     * The scene receives them in the order Y, vByteBuf, uByteBuf.
     */
    private void onPreview() {
        Object[] objects = (Object[]) mFrameList.poll();

        if (objects != null) {
            byte[] data = (byte[]) objects[0];
            if (data == null) {
                return;
            }
            int width = (int) objects[1];
            int height = (int) objects[2];
            int comSize = data.length;
            int ySize = width * height;
            if (comSize < ySize * 3 / 2) {
                ySize = comSize * 2 / 3;
            }
            ByteBuffer yByteBuf = ByteBuffer.wrap(data, 0, ySize);
            int vsize = ySize / 4;
            ByteBuffer vByteBuf = ByteBuffer.allocate(vsize);
            ByteBuffer uByteBuf = ByteBuffer.allocate(vsize);
            for (int i = ySize; i < comSize; i += 2) {
                uByteBuf.put(data[i]);
                vByteBuf.put(data[i + 1]);
            }
            if (videoSceneMgrPrestener != null) {
                videoSceneMgrPrestener.onRenderLocalCallBack(yByteBuf, vByteBuf, uByteBuf, width, height);
            }
        }
    }

    /**
     * Queues [data, width, height]; offer drops the frame when mFrameList already holds 25.
     */
    private void putVideoFrame(byte[] data, int width, int height) {
        synchronized (mFrameList) {
            Object[] objects = new Object[3];
            objects[0] = data;
            objects[1] = width;
            objects[2] = height;
            mFrameList.offer(objects);

        }
    }

    /**
     * Planar preview frames skip the queue and go straight to the scene manager.
     */
    @Override
    public void onPreviewCallback(ByteBuffer yByteBuf, ByteBuffer vByteBuf, ByteBuffer uByteBuf,
                                  int width, int height) {
        if (videoSceneMgrPrestener == null) return;
        videoSceneMgrPrestener.onRenderLocalCallBack(yByteBuf, vByteBuf, uByteBuf, width, height);
    }

    @Override
    public void onUsbCameraCaptureListener(boolean isCamera, int isOpenCameraFail) {
        String msg = "onUsbCameraCaptureFailListener..." + isCamera + "  : " + isOpenCameraFail;
        showToastMsgToTop(msg);
    }

    /*********************************************************
     * Handler(用于更新ui等)
     ********************************************************/
    private void showMsg(String msg) {
        // Every plain toast goes through SHOW_MESSAGG, so it is shown on the handler thread
        // whichever thread calls.
        Message obtain = mHandler.obtainMessage();
        obtain.what = SHOW_MESSAGG;
        obtain.obj = msg;
        mHandler.sendMessage(obtain);
    }

    /**
     * Carries the refresh flag as a Boolean object, which UPDATE_LIST_LIST_UI unboxes.
     */
    private void updateParticipantListViewUI(boolean isRefash) {
        Message obtain = mHandler.obtainMessage();
        obtain.what = UPDATE_LIST_LIST_UI;
        obtain.obj = isRefash;
        mHandler.sendMessage(obtain);
    }

    /***
     * 设置自己开始针对主持人和听讲人的默认麦克风状态
     */
    private void setTermMuteAudioState() {
        // Sets this user's starting mic. A non-presider under force mute gets a tip and the mic
        // call, and processing ends there. Without audio permission the mic call is made.
        // Otherwise it is made only if this member is already marked muted. In each of these cases
        // the call is openOrCloseLocalMicAudio(true); in every other case the mic is left as it
        // is.
        try {

            if (!getCurrentPreside()) {//不是主持人
                log.E("SRVideoActivity..自己是参会人...");
                if (meetControlPrestener.isForceMute()) {
                    log.E("SRVideoActivity...主持人设置强制静音了...");
                    showToastMsgToTop(getResources().getString(R.string.sr_chair_force_mute));
                    meetControlPrestener.openOrCloseLocalMicAudio(true);//通知其他界面麦克风状态..
                    return;
                }
            }
            if (!RequestPermissionsUtil.getInstance().isAudioPermission()) {
                log.E("SRVideoActivity...获取音频权限失败时，麦克风设置为静音状态....");

                writeToFile("SRVideoActivity...获取音频权限失败时，麦克风设置为静音状态....");

                meetControlPrestener.openOrCloseLocalMicAudio(true);//通知其他界面麦克风状态..
                return;
            }

            int currentTermId = meetVideoPrestener.getCurrentTermId();
            MemberInfo info = meetVideoPrestener.getMemberInfo(currentTermId);//自己
            if (null != info && info.isIsmuted()) {//判断自己是否已经强制静音了
                meetControlPrestener.openOrCloseLocalMicAudio(true);//通知其他界面麦克风状态..
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /***
     * 更新UI上，参会人的菜单列表上的状态
     * @param type 1：强制静音 2:取消强制静音 3.同意开启麦克风 4.否决开启麦克风
     */
    @Override
    public void onForceMuteTips(int type) {
        // Types 1 and 2 also redraw the participant list with the new force-mute flag; 3 and 4
        // only show a tip; other values do nothing.
        switch (type) {
            case 1:
                showToastMsgToTop(getResources().getString(R.string.sr_chair_force_mute));
                updateParticipantListViewUI(true);
                break;
            case 2:
                showToastMsgToTop(getResources().getString(R.string.sr_chair_cancel_force_mute));
                updateParticipantListViewUI(false);
                break;
            case 3:
                showToastMsgToTop(getResources().getString(R.string.sr_master_agree_apply_speak));
                break;
            case 4:
                showToastMsgToTop(getResources().getString(R.string.sr_master_refuse_apply_speak));
                break;
        }
    }

    /***
     * 全程监听，客户端信令中，返回任何服务器出现错误的返回码
     * @param errorcode
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onServerError(int errorcode) {
        // The code travels in arg1 to ON_SEVER_ERROR, so the handling runs on the handler thread.
        log.E("服务器返回错误码....SRSdkJni...onServerError:" + errorcode);
        Message obtain = new Message();
        obtain.what = ON_SEVER_ERROR;
        obtain.arg1 = errorcode;
        mHandler.sendMessage(obtain);
    }

    /***
     * 停止客户端录制的结果回调
     */
    @Override
    public void onStopRecordTips() {
        // Shows the stop-recording tip to a presider in a live meeting while isRecordTips is
        // false, placed above the foot bar. tipsY adds a third of the smart bar height when the
        // CommonUtils check holds. Example: foot 150 and bar 144 give 150 + 48 = 198.
        try {
            if (getCurrentPreside() && meetVideoPrestener.getMeetingState() == 1 && !isRecordTips) {
                int tipsY = mControlVideoScene.getFootHeight();
                if (CommonUtils.isFlyme()) {
                    tipsY += CommonUtils.getSmartBarHeight(this) / 3;
                }
                Message msg = mHandler.obtainMessage();
                msg.arg1 = 0;
                msg.arg2 = tipsY;
                msg.what = UPDATE_STOP_RECORD_TIPS;
                mHandler.sendMessage(msg);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /***
     * 邀请参会人结果的反推
     * @param error
     */
    @Override
    public void inviteTips(AppError error) {
        // Error code 200 counts as success. Otherwise a nonzero code is mapped to text, and an
        // empty mapping or a null error falls back to the generic failure text.
        try {
            if (error != null && error.getErrCode() == 200) {
                String tips = getResources().getString(R.string.sr_invite_success);
                showMsg(tips);
            } else {
                String tips = getResources().getString(R.string.sr_invite_fail);
                if (error != null && error.getErrCode() != 0) {
                    tips = PubErrorUtil.onError(this, error.getErrCode(), error.getPlatformType());
                }
                if (CommonUtils.isEmpty(tips)) {
                    tips = getResources().getString(R.string.sr_invite_fail);
                }
                showMsg(tips);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 录制失败的提示
     */
    @Override
    public void recordError(String error) {
        // Falls back to the no-record text when the mapped reason is empty.
        String failHintMsg = PubErrorUtil.onError(this, error);
        String recordFailMsg = getResources().getString(R.string.sr_not_have_record);
        if (CommonUtils.isEmpty(failHintMsg)) {
            failHintMsg = recordFailMsg;
        }
        showMsg(failHintMsg);
    }

    /***
     * 是否锁定会议
     */
    @Override
    public void onLockConfIcon(boolean opencode) {
        // The lock, record and live icons share UPDATE_MEET_STATE_ICON: the button travels in obj
        // and the state in arg1, where only 0 and 1 change visibility. The lock flag is turned
        // into that int by StringUtil.BooleanToInt.
        Message obtain = mHandler.obtainMessage();
        obtain.arg1 = StringUtil.BooleanToInt(opencode);
        obtain.obj = btnUnLockConf;
        obtain.what = UPDATE_MEET_STATE_ICON;
        mHandler.sendMessage(obtain);
    }

    /***
     * 服务器录制会议过程
     */
    @Override
    public void onMeetRecordIcon(int opencode) {
        // The record code is passed as it is; a code other than 0 or 1 leaves the icon unchanged.
        Message obtain = mHandler.obtainMessage();
        obtain.arg1 = opencode;
        obtain.obj = btnMeetRecord;
        obtain.what = UPDATE_MEET_STATE_ICON;
        mHandler.sendMessage(obtain);
    }

    /***
     * 服务器直播回调
     */
    @Override
    public void onMeetOnliveIcon(int opencode) {
        Message obtain = mHandler.obtainMessage();
        obtain.arg1 = opencode;
        obtain.obj = btnMeetOnlive;
        obtain.what = UPDATE_MEET_STATE_ICON;
        mHandler.sendMessage(obtain);
    }

    /***
     * 直播失败的提示
     */
    @Override
    public void liveError(String error) {
        // Same fallback rule as recordError, using the live failure text.
        String failHintMsg = PubErrorUtil.onError(this, error);
        showMsg(CommonUtils.isEmpty(failHintMsg) ? getResources().getString(R.string.start_live_fail) : failHintMsg);
    }

    /***
     * 直播开启或关闭的提示
     * @param code
     */
    @Override
    public void onLiveTips(int code) {
        // Code 0 shows the live-stopped text; any other code shows the live-started text.
        if (code == 0) {//关闭网络直播的提示
            String closeLive = getResources().getString(R.string.sr_stop_onlive_success);
            ToastCommomShow(closeLive);
        } else {
            String startLive = getResources().getString(R.string.sr_start_onlive_success);
            ToastCommomShow(startLive);
        }
    }

    /**
     * Absolute value of the foot height cached by addControlView.
     */
    @Override
    public int getFootViewH() {
        return Math.abs(mfootH);
    }

    /***
     * 获取参会人列表错误的提示
     * @param sEerror
     */
    @Override
    public void getTermListError(SRError sEerror) {
        // The text is the fixed prefix plus the mapped brief reason. With a null error,
        // errorFailMsg is still empty, so only the prefix shows.
        String errorFailMsg = "";
        if (sEerror != null) {
            errorFailMsg += "" + sEerror.getCur_error();
        }
        String faceHintMsg = "";
        if (null != sEerror) {
            String base_reason = sEerror.getBrief_reason();
            faceHintMsg = PubErrorUtil.onError(this, base_reason);
        } else {
            faceHintMsg = errorFailMsg;
        }
        String failmsg = "获取参会人列表失败:" + faceHintMsg;
        showMsg(failmsg);
    }

    /**
     * These delegate to VideoControlScene.getInstance rather than mControlVideoScene, so they do
     * not depend on the field that clearPrestenerDate nulls.
     */
    @Override
    public View getFootView() {
        return VideoControlScene.getInstance(this).getFootView();
    }

    /***
     * 切换会场场景
     * @param index
     */
    @Override
    public void changeToScence(int index) {
        VideoControlScene.getInstance(this).changeToScence(index);
    }

    /***
     * 获取会场菜单底部的高度
     */
    @Override
    public int getFootHeight() {
        return VideoControlScene.getInstance(this).getFootHeight();
    }



	/**
	 * Chooses the mic badge for a gallery tile. An absent audio device shows the not-found icon;
	 * in every other case a muted member shows the off icon and an unmuted one hides the badge. A
	 * null entry or member does nothing.
	 */
	@Override
	public void updateGalleryMicImg(final RenderEntry entry, final MemberInfo info) {
		if (entry == null || info == null){
			return;
		}

		//设备音频状态检测
		if(info.getAudioDeviceState() == SRState.eSRSdkTerminalAudioDeviceState.eSRSdkTerminalAudioDevice_UnExist.getState()){
			entry.getBtnMicAaudio().setVisibility(View.VISIBLE);
			entry.getBtnMicAaudio().setBackgroundResource(R.drawable.audio_unfindicon);
		}else if(info.getAudioDeviceState() == SRState.eSRSdkTerminalAudioDeviceState.eSRSdkTerminalAudioDevice_Exist.getState()){
			if(info.isIsmuted()) {//如果有设备，如果静音状态画外面
				entry.getBtnMicAaudio().setVisibility(View.VISIBLE);
				entry.getBtnMicAaudio().setBackgroundResource(R.drawable.audio_off);
			}else{
				entry.getBtnMicAaudio().setVisibility(View.GONE);
			}
		}else{
			if (info.isIsmuted()) {
				entry.getBtnMicAaudio().setVisibility(View.VISIBLE);
				entry.getBtnMicAaudio().setBackgroundResource(R.drawable.audio_off);
			} else {
				entry.getBtnMicAaudio().setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The tile at the current participant page gets the highlighted frame, and every other tile
	 * the plain one.
	 */
	@Override
	public void updateGalleryMasterBg(FrameLayout layoutRenderer_out, int paticipantListCurrentPage,
                                      int pagePosition) {
		if(layoutRenderer_out == null){
			return;
		}

		if(paticipantListCurrentPage == pagePosition){//控制的是多画面，主持人也是一个红框包起来
			layoutRenderer_out.setBackgroundResource(R.drawable.edit_text_small);
		}else{
			layoutRenderer_out.setBackgroundResource(R.drawable.grally_no_bg);
		}
	}

	@Override
	public void setPageControl(int pageCount, int galleryCurrentPage) {
		if(pageControl== null){
			return;
		}
		pageControl.setPageControl(pageCount, galleryCurrentPage);
	}

	@Override
	public void hideFoodHeadView(boolean isMainScreenSharing) {
		mHandler.sendEmptyMessage(UPDATE_HIDE_VIEW);
	}

	/**
	 * Only logged.
	 */
	@Override
	public void onServerOk(final int okCode) {
		log.E("SRVideoActivity......onServerOk...okCode:" + okCode );
		writeToFile("SRVideoActivity......onServerOk...okCode:" + okCode );
	}

	@Override
	public void updateHandUpCount() {
		mHandler.sendEmptyMessage(UPDATE_HANDUP_COUNT);
	}

	/**
	 * Closes every dialog and popup this class tracks. Each helper returns when its field is null,
	 * so repeated calls change nothing further.
	 */
	private void onDestroyDialog() {
		dismissDialog();
		closeDialog();
		streamCloseDialog();
		sureCloseDialog();
		closeShareDialog();
		closeMoreDialog();
		closeParticipantDialog();
		closeTVShareDialog();
		tvStreamCloseDialog();
		closeWaitingDialog();
        closeChangeNameDialog();
        closeEndDialog();
        closeResponseShareDialog();
        closeOtherSharingDialog();
        closeLeaveMeetingDialog();
        closeMcuDialog();
	}


    /**
     * Each close helper returns on null and otherwise dismisses and nulls its field, so the next
     * open builds a new instance.
     */
    private void closeParticipantDialog() {
        if (participantListView == null)
            return;
        if (participantListView != null || participantListView.isShowing()) {
            participantListView.dismiss();
            participantListView = null;
        }
    }

    private void dismissDialog() {
        if (dialog == null)
            return;
        if (dialog != null || dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void closeDialog() {
        if (partivipantControlView == null)
            return;
        if (partivipantControlView != null || partivipantControlView.isShowing()) {
            partivipantControlView.dismiss();
            partivipantControlView = null;
        }
    }

    private void streamCloseDialog() {
        if (streamInfoPopupWindow == null)
            return;
        if (streamInfoPopupWindow != null || streamInfoPopupWindow.isShowing()) {
            streamInfoPopupWindow.dismiss();
            streamInfoPopupWindow = null;
        }
    }

    private void sureCloseDialog() {
        if (secondSureDialog == null)
            return;
        if (secondSureDialog != null || secondSureDialog.isShowing()) {
            secondSureDialog.dismiss();
            secondSureDialog = null;
        }
    }

    private void closeShareDialog() {
        if (shareDialog == null)
            return;
        if (shareDialog != null || shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    private void closeMoreDialog() {
        if (moreSetupDialog == null)
            return;
        if (moreSetupDialog != null || moreSetupDialog.isShowing()) {
            moreSetupDialog.dismiss();
            moreSetupDialog = null;
        }
    }

    private void closeTVShareDialog() {
        if (tvshareDialog == null)
            return;
        if (tvshareDialog != null || tvshareDialog.isShowing()) {
            tvshareDialog.dismiss();
            tvshareDialog = null;
        }
    }

    private void tvStreamCloseDialog() {
        if (tvStreamInfosPopupWindow == null)
            return;
        if (tvStreamInfosPopupWindow != null || tvStreamInfosPopupWindow.isShowing()) {
            tvStreamInfosPopupWindow.dismiss();
            tvStreamInfosPopupWindow = null;
        }
    }

    private void closeWaitingDialog() {
        if (leaveWaitingDialog == null)
            return;
        if (leaveWaitingDialog != null || leaveWaitingDialog.isShowing()) {
            leaveWaitingDialog.dismiss();
            leaveWaitingDialog = null;
        }
    }

    private void closeChangeNameDialog(){
        if (changeNameDialog == null)
            return;
        if (changeNameDialog != null || changeNameDialog.isShowing()) {
            changeNameDialog.dismiss();
            changeNameDialog = null;
        }
    }

    private void closeEndDialog(){
        if (endDialog == null)
            return;
        if (endDialog != null || endDialog.isShowing()) {
            endDialog.dismiss();
            endDialog = null;
        }
    }

    private void closeResponseShareDialog(){
        if (responseShareDialog == null)
            return;
        if (responseShareDialog != null || responseShareDialog.isShowing()) {
            responseShareDialog.dismiss();
            responseShareDialog = null;
        }
    }

    private void closeOtherSharingDialog(){
        if (otherSharingDialog == null)
            return;
        if (otherSharingDialog != null || otherSharingDialog.isShowing()) {
            otherSharingDialog.dismiss();
            otherSharingDialog = null;
        }
    }

    private void closeLeaveMeetingDialog(){
        if (leaveMeetingDialog == null)
            return;
        if (leaveMeetingDialog != null || leaveMeetingDialog.isShowing()) {
            leaveMeetingDialog.dismiss();
            leaveMeetingDialog = null;
        }
    }

    private void closeMcuDialog(){
        if (mcuDialog == null)
            return;
        if (mcuDialog != null || mcuDialog.isShowing()) {
            mcuDialog.dismiss();
            mcuDialog = null;
        }
    }



	/**
	 * The presider ended the meeting. The reason is mapped when present, and the screen leaves
	 * once, with a toast only if isOpenMessage is set.
	 */
	@Override
	public void chairEndConfCallBack(SRError reason) {
		writeToFile("-----主持人结束会议---------chairEndConfCallBack......meetingState:"+Configure.meetingState);
		String showMsg = getResources().getString(R.string.sr_chair_exit_msg);
		if(reason != null) {
			writeToFile("-----主持人结束会议---------chairEndConfCallBack......getBrief_reason="+ reason.getBrief_reason());
			log.E("SRVideoActivity:主持人结束会议...endMeeting......."+ "meetingState:"+ Configure.meetingState+ "  getBrief_reason:" + reason.getBrief_reason());
			showMsg = PubErrorUtil.onError(this, reason.getBrief_reason());
		}
		showErrorAndLeave(showMsg, VideoPlugManage.getManager().isOpenMessage);

	}

	/**
	 * The SDK confirms an exit. In state 0 the pending join is posted now, which is the
	 * counterpart of startMeetingPrestener waiting for the previous exit. While reconnecting with
	 * tries left, the join is scheduled after Configure.reconnectTime; reconnectTryNum is advanced
	 * only by the failure callbacks, not here. Otherwise the reason picks the outcome.
	 */
	@Override
	public void exitConfCallBack(String exitConfReason) {
		try {

			if (meetVideoPrestener.getMeetingState() == 0) {
				log.E("SRVideoActivity........会议正在加载中，收到退出会议后，开始入会.....");
				writeToFile("SRVideoActivity........会议正在加载中，收到退出会议后，开始入会.....");
				mHandler.sendEmptyMessage(START_OR_JOIN_MEETING);
				return;
			}

			if (reconnect_layout.getVisibility() == View.VISIBLE) {
				log.E("SRVideoActivity......当前是在重连中，需要重新入会.....reconnectTime:"+ Configure.reconnectTime+ "   reconnectTryNum:" + reconnectTryNum);
				writeToFile("SRVideoActivity......当前是在重连中，需要重新入会.....reconnectTime:"+ Configure.reconnectTime+ "   reconnectTryNum:" + reconnectTryNum);
				if (reconnectTryNum < Configure.reconnectNum) {
					mHandler.sendEmptyMessage(UPDATE_RECONNECT_NUM);//请求重连
					mHandler.sendEmptyMessageDelayed(START_OR_JOIN_MEETING, Configure.reconnectTime);//入会
					return;
				}
			}
			writeToFile("--------------exitConfCallBack....退出会议...reason:" + exitConfReason);
			log.E("SRVideoActivity:退出会议成功，退出相关的界面....exitConfCallBack...reason:" + exitConfReason);

			switch (exitConfReason) {
				// A duplicate join shows the mapped text before closing through
				// EXIT_CONF_CALLBACK.
				case "ter Join Conf twice":// 重复入会
					showMsg(PubErrorUtil.onError(SRVideoActivity.this,exitConfReason));
					mHandler.sendEmptyMessage(EXIT_CONF_CALLBACK);
					break;
				// Moving to the waiting room. An own share stops first, a screen share by stopping
				// the capture service. Scene data is then cleared, with true only after a picture
				// share, the mic is set with openOrCloseLocalMicAudio(true), and the waiting view
				// shows. The activity stays open.
				case "exit main room then to waiting room"://离开会议到等待区
					log.E("SRVideoActivity.....离开主会场，加入等候区会议.....");
					if(sharePicPrestener.isBeingShare() && sharePicPrestener.isOwnSendShare()){
						meetVideoPrestener.requestStopSendDualVideo();//停止双流发送
						if(sharePicPrestener.isScreenShare()){//退出桌面共享
							log.E("STOP_SHARE....本人停止桌面共享了....");
							sharePicPrestener.setScreenShare(false);
							stopService(new Intent(SRVideoActivity.this, ScreenCaptureService.class));
							mHandler.sendMessage(mHandler.obtainMessage(CLEAR_ALL_MODEL_DATA, false));
						}else{//退出图片共享
							log.E("STOP_SHARE....本人停止图片共享了....");
							sharePicPrestener.stopShareCallBack();
							mHandler.sendMessage(mHandler.obtainMessage(CLEAR_ALL_MODEL_DATA, true));
						}
					}else{
						mHandler.sendMessage(mHandler.obtainMessage(CLEAR_ALL_MODEL_DATA, false));
					}
					meetControlPrestener.openOrCloseLocalMicAudio(true);
					hideLoadingToWaiting();
					break;
				case "You really worried!":
				    // Set before message 110 so that clearAllData sees it and skips
				    // EndOrLeaveMeetingClearData.
				    isEndOrLeave = true;
					mHandler.sendEmptyMessage(EXIT_CONF_CALLBACK);
					break;
				default:
					mHandler.sendEmptyMessage(EXIT_CONF_CALLBACK);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Every touch reaches the tap listener before normal dispatch, so taps over child views still
	 * toggle the bars. An IllegalArgumentException during dispatch is caught and the event
	 * reported as unhandled.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (doubleClick != null) {
                doubleClick.dispatchTouchEvent(ev);
            }
            return super.dispatchTouchEvent(ev);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            return false;
        }
	}


    /**
     * 清除数据
     */
    private void clear(){
        // Teardown before finish: records the meeting in history, drops the temporary join id,
        // asks ViewEvent to finish its activity, stops the camera through the handler, removes the
        // orientation listener, observers and receivers, and clears permission state.
        // isStartObserver resets so a later start registers again. The error code is reset only
        // when not already finishing.
        try {
            currentMeetInfo  = meetVideoPrestener.getCurrentMeetInfo();
            if(currentMeetInfo != null){
                DataEvent.getInstance().updateMeetInfo(currentMeetInfo.getM_confId());
            }
            DataEvent.getInstance().updateHistoryList();
            DataEvent.getInstance().clearTempJoinConfid();//清除临时会议的缓存号码
            ViewEvent.getInstance().finishActivity();
            writeToFile("--------------clear清除数据");
            if (!isFinishing()){
                ParamUtil.setErrorCode(SRVideoActivity.this, 0);
            }
            mHandler.sendEmptyMessage(STOP_CAMERA);
            destroyOrientationListener();
            EventStop();
            unRegisterReceiver();
            //清除申请权限单例使用中的可变对象
            RequestPermissionsUtil.getInstance().clearDate();
            isStartObserver = false;
            isOpenAlbum = false;
            log.E("SRVideoActivity...clear()...end");
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

	/**
	 * Picks the next conference after this screen. A stored leaveJoinUrl opens that conference;
	 * otherwise isStartWait opens one with an empty id. EndOrLeaveMeetingClearData or the
	 * reconnect exit button sets both before finish.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		log.I("SRVideoActivity..生命周期..onDestroy()....start.....leaveJoinUrl:"+leaveJoinUrl+"   isStartWait:"+isStartWait);
		PubLogUtil.writeToFile(TAG, "SRVideoActivity-------------onDestroy()...leaveJoinUrl:"+leaveJoinUrl+"   isStartWait:"+isStartWait);

		ThirdEvent.getInstance().isReconnectMeeting();

		if (!StringUtil.isEmpty(leaveJoinUrl)) {
			log.E("SRVideoActivity...setUrlJoinConfWaitConfId...已经关闭之前的会议，连接入会新的会议...");
            ConfStateEvent.getInstance().openJoinUrlConf(leaveJoinUrl);
		}else if(isStartWait){
			log.E("SRVideoActivity....setUrlJoinConfWaitConfId...开始新的会议...");
            ConfStateEvent.getInstance().openJoinUrlConf("");
		}
		log.I("SRVideoActivity..生命周期..onDestroy().....end");
		PubLogUtil.writeToFile(TAG, "SRVideoActivity..生命周期..onDestroy().....end");

	}


    /**
     * 清除所有数据
     */
    private void clearAllData(){
        // Final cleanup when finishing. The reconnect view hides (8 is View.GONE) and the render
        // loop stops. If no leave was sent, the camera stops and a leave is sent now. Then dialogs
        // close, isEndOrLeave resets, presenters stop and are nulled, and SDKBackEvent clears.
        // Every pending handler message and callback is removed, which also ends the network poll,
        // and the tap listener is released.
        try {
            log.I("SRVideoActivity..生命周期..destroy()...isEndOrLeave:"+isEndOrLeave);
            PubLogUtil.writeToFile(TAG, "SRVideoActivity....destroy()...start");
            setCurrentReconnectState(8);
            renderFrameCallback = false;

            if(!isEndOrLeave) {
                PubLogUtil.writeToFile(TAG, "SRVideoActivity-------------destroy....没有主动掉退会接口....");
                log.I("SRVideoActivity..生命周期..destroy()...没有主动掉退会接口");
                stopCamera();
                EndOrLeaveMeetingClearData(false,false,"正常退出");
            }

            if (isShow) {
                ToastDialog.handleHide();
            }

            onDestroyDialog();

            //退会标识恢复
            isEndOrLeave = false;

            clearPrestenerDate();

            SDKBackEvent.getInstance().clear();

            mHandler.removeCallbacksAndMessages(null);
            if (doubleClick != null) {
                doubleClick.clearTimer();
            }

            doubleClick = null;
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        PubLogUtil.writeToFile(TAG, "SRVideoActivity-------------destroy....end");

    }


    /**
     * Stops and nulls each presenter and the control scene; anything that touches them afterwards
     * must allow for null.
     */
    private void clearPrestenerDate() {

        if (meetVideoPrestener != null) {
            log.E("SRVideoActivity......stop....注意啦");
            meetVideoPrestener.stop();
            meetVideoPrestener = null;
        }
        if (sharePicPrestener != null) {
            sharePicPrestener.stop();
            sharePicPrestener = null;
        }
        if (meetControlPrestener != null) {
            meetControlPrestener.clearData();
            meetControlPrestener = null;
        }
        if (cameraPrestener != null) {
            cameraPrestener.clearData();
            cameraPrestener = null;
        }
        if (mControlVideoScene != null) {
            mControlVideoScene.clearData();
            mControlVideoScene = null;
        }

        if (videoSceneMgrPrestener != null) {
            videoSceneMgrPrestener.clearData();
            videoSceneMgrPrestener = null;
        }
    }

    /**
     * 设置控制视图的显示状态 当发送共享的时候 不能显示头部
     */
    private void setHeadVisibility() {
        // During an own share in a live meeting, the head bar hides and the foot bar shows; in
        // every other case nothing changes.
        try {
            if (meetVideoPrestener.getMeetingState() == 1) {
                if (sharePicPrestener.isBeingShare()) {
                    // 正在共享
                    if (sharePicPrestener.isOwnSendShare()) {
                        isVisibileControlLayout(headLayout, false);
                        isVisibileControlLayout(footLayout, true);
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Send accepted. The loading message and the 10 s timeout (120 is
     * NO_onRspSendDualVideoCallBack) are removed before START_SHARE_IMG is posted, so a late
     * timeout cannot undo the share.
     */
    @Override
    public void onRspSendDualVideoCallBack() {// 可以发送共享
        writeToFile("-------可以开始共享了-------onRspSendDualVideoCallBack.." + sharePicPrestener.isScreenShare());
        log.E("SRVideoActivity.........可以开始共享了......." + sharePicPrestener.isScreenShare());
        mHandler.sendEmptyMessage(CHANGE_BACK_SECOND_PAGE);
        mHandler.removeMessages(LOADING_PROGRESS);
        mHandler.sendEmptyMessage(DISMISS_PROGRESS);
        mHandler.removeMessages(120);
        mHandler.sendEmptyMessage(START_SHARE_IMG);
    }
    /**
     * 视频隐藏 仅显示视频
     */
    private void disVisibility() {
        // Hides bars according to state. Scene mode 3 hides both. Outside state 1 nothing changes.
        // A screen share hides both; an own picture share hides the head and keeps the foot unless
        // labeling; another terminal's share, or no share, hides both. Page dots and, in mode 1,
        // the large-name layout then show, except during an own share, when they hide.
        try {
            if (currentSenceMode == 3) {
                isVisibileControlLayout(headLayout, false);
                isVisibileControlLayout(footLayout, false);
            } else {
                if (meetVideoPrestener.getMeetingState() == 1) {
                    if (sharePicPrestener.isScreenShare()) {
                        isVisibileControlLayout(headLayout, false);
                        isVisibileControlLayout(footLayout, false);
                    } else if (sharePicPrestener.isBeingShare()) {// 正在共享
                        if (sharePicPrestener.isOwnSendShare()) {
                            isVisibileControlLayout(headLayout, false);
                            if (labelPrestener.isLabeling()) {
                                isVisibileControlLayout(footLayout, false);
                            } else {
                                isVisibileControlLayout(footLayout, true);
                            }
                        } else {
                            isVisibileControlLayout(headLayout, false);
                            isVisibileControlLayout(footLayout, false);
                        }
                    } else {
                        isVisibileControlLayout(headLayout, false);
                        isVisibileControlLayout(footLayout, false);
                    }

                    if (pageControl == null) {
                        return;
                    }
                    if (sharePicPrestener.isBeingShare() && sharePicPrestener.isOwnSendShare()) {
                        pageControl.setVisibility(View.GONE);
                        if (currentSenceMode == 1) {
                            videoSceneMgrPrestener.updateLargeNameLayout(false);
                        }
                    } else {
                        pageControl.setVisibility(View.VISIBLE);
                        if (currentSenceMode == 1) {
                            videoSceneMgrPrestener.updateLargeNameLayout(true);
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频显示 视频+控制视图
     */
    private void Visibility() {
        // Shows bars according to state, mirroring disVisibility. Mode 3 hides both. A screen
        // share shows only the foot. An own picture share keeps the head hidden and shows the foot
        // unless labeling. Otherwise both show. Page dots and the large-name layout then hide.
        try {
            if (currentSenceMode == 3) {
                isVisibileControlLayout(headLayout, false);
                isVisibileControlLayout(footLayout, false);
            } else {
                if (meetVideoPrestener.getMeetingState() == 1) {
                    if (sharePicPrestener.isScreenShare()) {
                        isVisibileControlLayout(headLayout, false);
                        isVisibileControlLayout(footLayout, true);
                    } else if (sharePicPrestener.isBeingShare()) {// 正在共享
                        if (sharePicPrestener.isOwnSendShare()) {
                            isVisibileControlLayout(headLayout, false);
                            if (labelPrestener.isLabeling()) {
                                isVisibileControlLayout(footLayout, false);
                            } else {
                                isVisibileControlLayout(footLayout, true);
                            }
                        } else {
                            isVisibileControlLayout(headLayout, true);
                            isVisibileControlLayout(footLayout, true);
                        }
                    } else {
                        isVisibileControlLayout(headLayout, true);
                        isVisibileControlLayout(footLayout, true);
                    }
                    if (pageControl != null) {
                        pageControl.setVisibility(View.GONE);
                    }
                    videoSceneMgrPrestener.updateLargeNameLayout(false);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The name layout and page dots show only while the foot bar is GONE; an INVISIBLE foot counts
     * as shown.
     */
    private void updateLargeNameLayout() {
        try {
            if (footLayout.getVisibility() != View.GONE) {
                videoSceneMgrPrestener.updateLargeNameLayout(false);
                pageControl.setVisibility(View.GONE);
            } else {
                videoSceneMgrPrestener.updateLargeNameLayout(true);
                pageControl.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除订阅者
     * */
    private void EventStop() {
        // Removes this observer from the seven singletons added in onStart; clear calls it before
        // finish.
        CameraEvent.getInstance().deleteObserver(this);
        ControlEvent.getInstance().deleteObserver(this);
        ShareEvent.getInstance().deleteObserver(this);
        LabelEvent.getInstance().deleteObserver(this);
        ConfStateEvent.getInstance().deleteObserver(this);
        ChatEvent.getInstance().deleteObserver(this);
        UsbCameraEvent.getInstance().deleteObserver(this);
    }

    /**
     * 监听SDK终端列表更新回调
     */
    @Override
    public void onTermListRefresh() {
        // The SDK refresh is deferred to ONTERM_LIST_REFRESH, so the list work runs on the handler
        // thread.
        mHandler.sendEmptyMessage(ONTERM_LIST_REFRESH);
    }

    // 结束弹框
    private void endMeetingDialog() {
        // Presider choice. Ending for everyone calls EndOrLeaveMeetingClearData with isExit true,
        // leaving posts LEAVE_MEETING_CLEAR_DATA, and cancel only closes.
        try {
            closeEndDialog();
            endDialog = new EndMeetingDialog(this, R.style.sr_custom_dialog);
            endDialog.setWindowType();
            endDialog.show();
            endDialog.setClicklistener(new EndMeetingDialog.ClickListenerInterface() {

                @Override
                public void onEndMeeting() {// 结束会议
                    writeToFile("------结束会议-------");
                    EndOrLeaveMeetingClearData(true, false, "正常退出");
                    closeEndDialog();
                }

                @Override
                public void onLeaveMeeting() {// 离开会议
                    writeToFile("------离开会议-------");
                    mHandler.sendEmptyMessage(LEAVE_MEETING_CLEAR_DATA);
                    closeEndDialog();
                }

                @Override
                public void onCancelMeeting() {
                    closeEndDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 离开提示弹框
    private void LeaveConfirmDialog() {
        // Leave confirm for non-presiders; confirming posts LEAVE_MEETING_CLEAR_DATA.
        String text = getResources().getString(R.string.sr_leaveMeetingContent);
        String sureText = getResources().getString(R.string.sr_leaveMeeting);
        try {
            closeLeaveMeetingDialog();
            leaveMeetingDialog = new ConfirmDialog(this, R.style.sr_custom_dialog, text, sureText, true);
            leaveMeetingDialog.setWindowType();
            leaveMeetingDialog.show();
            leaveMeetingDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

                @Override
                public void doSubmit() {// 确定
                    writeToFile("------离开会议-------");
                    mHandler.sendEmptyMessage(LEAVE_MEETING_CLEAR_DATA);
                    closeLeaveMeetingDialog();
                }

                @Override
                public void doCancel() {
                    closeLeaveMeetingDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown for the JOIN_URL_DIFFERENT_WAIT and START_URL_DIFFERENT_WAIT events. Confirming leaves
     * this meeting through LEAVE_MEETING_CLEAR_DATA, and the dialog keeps no other state.
     */
    private void joinPromDailog() {
        String text = getResources().getString(R.string.sr_join_url_propt_msg);
        String sureText = getResources().getString(R.string.sr_leaveMeeting);
        try {
            final JoinUrlConfirmDialog confirmDialog = new JoinUrlConfirmDialog(this, R.style.sr_custom_dialog, text, sureText);
            confirmDialog.setWindowType();
            confirmDialog.show();
            confirmDialog.setClicklistener(new JoinUrlConfirmDialog.ClickListenerInterface() {

                @Override
                public void doCancel() {
                    confirmDialog.dismiss();
                }

                @Override
                public void doSubmit() {
                    writeToFile("------加入会议离开-------");
                    mHandler.sendEmptyMessage(LEAVE_MEETING_CLEAR_DATA);
                    confirmDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Central leave path. In state 1 it only asks the SDK to end (isExit) or to leave. Outside
     * state 1, once the SDK has confirmed (isSDKBack) or nothing has loaded (state 0), it stops
     * the camera and records what to open next: leaveJoinUrl for a URL wait, isStartWait for a
     * live wait, or neither, in which case ThirdApi's server stops. It then clears and finishes.
     * Any other state sends a leave. Example: state 7 with isSDKBack false calls
     * endOrLeave(false).
     */
    private void EndOrLeaveMeetingClearData(boolean isExit, boolean isSDKBack, String exitReason) {
        try {
            log.E("SRVideoActivity....EndOrLeaveMeetingClearData....当前会议状态:" + meetVideoPrestener.getMeetingState() + "   joinType: " + joinType + " isSDKBack:" + isSDKBack);
            writeToFile("--------------EndOrLeaveMeetingClearData...当前会议状态:" + meetVideoPrestener.getMeetingState() + "   exitReason: " + exitReason + " isSDKBack:" + isSDKBack);
            if (meetVideoPrestener.getMeetingState() == 1) {
                if (isExit) {// 结束
                    endOrLeave(true, exitReason);
                } else {
                    endOrLeave(false, exitReason);
                }
            } else {
                if (isSDKBack || meetVideoPrestener.getMeetingState() == 0) {// 会议结束回调
                    log.E("SRVideoActivity....EndOrLeaveMeetingClearData...关闭相机..0000");
                    mHandler.sendEmptyMessage(STOP_CAMERA);
                    log.E("SRVideoActivity...EndOrLeaveMeetingClearData...离开会议....关闭界面.." + meetVideoPrestener.getUrlJoinConfWaitConfId());
                    if (StringUtil.isEmpty(meetVideoPrestener.getUrlJoinConfWaitConfId()) && !meetVideoPrestener.isStartConfWait()) {
                        leaveJoinUrl = "";
                        isStartWait = false;
                        ThirdApi.getIntance(this).stopServer(this);
                    } else if (!StringUtil.isEmpty(meetVideoPrestener.getUrlJoinConfWaitConfId())) {// 加入会议等待
                        leaveJoinUrl = meetVideoPrestener.getUrlJoinConfWaitConfId();
                        isStartWait = false;
                    } else if (meetVideoPrestener.isStartConfWait()) {// 直播等待
                        isStartWait = true;
                        leaveJoinUrl = "";
                    }
                    clear();
                    finish();
                    log.E("SRVideoActivity...EndOrLeaveMeetingClearData...finish");
                    writeToFile("SRVideoActivity...EndOrLeaveMeetingClearData...finish");
                } else {
                    endOrLeave(false, exitReason);
                }
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消事件的注册监听
     */
    private void unRegisterReceiver() {
        // Mirrors hideLoading: receivers exist only on non-box devices, and they are removed only
        // while SRUtil.isMeetConnecting returns true.
        try {
            if (!TvToolsUtil.isBox() ) {
                if (SRUtil.isMeetConnecting()) {
                    HeadStatusReceiver.unRegisterHeadSetReceiver(this);// 取消耳机监听事件
                    BluetoothStatusReceiver.unRegisterBluetoothSetRReceiver(this);// 取消蓝牙监听事件
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The spinner is shared through LoadingProgress.getInstance; an IllegalArgumentException from
     * showing or dismissing it is caught.
     */
    private void LoadmediumDialog(boolean isLoading) {
        try {
            if (!isLoading) {
                LoadingProgress.getInstance(this).dismissProgress();
            } else {
                String message = getResources().getString(R.string.sr_loading);
                LoadingProgress.getInstance(this).showProgress(R.style.sr_custom_dialog, R.layout.sr_load_dialog, message, "dialog_prompt", "load_img", true);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示Toast
     */
    private void ToastCommomShow(String msg) {
        // Box devices use the plain toast path; other devices use the ToastDialog path.
        if (TvToolsUtil.isBox()) {
            showMsg(msg);
        } else {
            Message message = mHandler.obtainMessage();
            message.obj = msg;
            message.what = TOAST_COMMOM_SHOW_MSG;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Going to background in a video meeting closes an open local camera through CameraEvent with
     * true. The scene's small view is removed when the RomUtils check holds and the API level is
     * JELLY_BEAN_MR2 or lower.
     */
    private void onPuseCloseSelecet() {
        try {
            writeToFile("SRVideoActivity...后台");
            if (meetVideoPrestener.isAudioMeet()) {
                return;
            }

            if (!cameraPrestener.getOpenOrCloseCamera()) {
                log.E("SRVideoActivity...后台....关闭本地视频:");
                CameraEvent.getInstance().colseLocalCamera(true);
            } else {
                log.E("SRVideoActivity...后台....已经关闭本地视频:");
            }
            if (RomUtils.checkIsHuaweiRom() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                videoSceneMgrPrestener.removeLargeSenceSamllView();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 会议结束或者离开
     *
     * @param isEnd 会议是结束还是离开，true：结束 false:离开
     */
    private void endOrLeave(boolean isEnd, String exitReason) {
        // Sends the SDK leave or end. The render loop stops and the leave is marked as sent first,
        // then selections clear. An own share is stopped unless exitReason is empty or the
        // waiting-room text. Ending calls endMeeting(true) now and queues END_MEETING 80 ms later.
        log.E("SRVideoActivity.掉sdk退出接口..EndOrLeaveMeetingClearData..isEnd:" + isEnd);
        renderFrameCallback = false;
        isEndOrLeave = true;
        try {
            if (videoSceneMgrPrestener != null) {
                videoSceneMgrPrestener.closeSelectAll();
            }

            // 退主房间进等待室时不停止自己发送的共享
            if (!StringUtil.isEmpty(exitReason) && !exitReason.equals("exit main room then to waiting room")) {
                log.E("SRVideoActivity.掉sdk退出接口..EndOrLeaveMeetingClearData..isBeingShare:" + sharePicPrestener.isBeingShare() + " isOwnSendShare:" + sharePicPrestener.isOwnSendShare());
                if (sharePicPrestener.isBeingShare() && sharePicPrestener.isOwnSendShare()) {
                    requestStopSendShare(false, false);
                }
            }

            if (isEnd) {
                if (meetVideoPrestener != null) {
                    log.E("SRVideoActivity....EndOrLeaveMeetingClearData....结束:" + isEnd);
                    writeToFile("endOrLeave...结束会议(sdk)...exitReason:" + exitReason);
                    meetVideoPrestener.endMeeting(true, exitReason);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(END_MEETING,
                            exitReason), 80);
                }
            } else {
                if (meetVideoPrestener != null) {
                    log.E("SRVideoActivity....EndOrLeaveMeetingClearData...离开:");
                    writeToFile("endOrLeave...离开会议(sdk)...exitReason:" + exitReason);
                    meetVideoPrestener.endMeeting(false, exitReason);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Test popup reused across openings. Its volume button toggles output between 0 and 180,
     * starting from 180, and the command button passes raw strings to the engine.
     */
    private void openTestPopWindow() {
        try {
            if (dialog == null) {
                dialog = new SDKTestDialog(this);
            }
            dialog.showPopupWindow();
            dialog.setClicklistener(new SDKTestDialog.ClickListenerInterface() {

                @Override
                public void onSdkTest(String[] arr) {
                    meetControlPrestener.SetUserCmdToEngine(arr);
                }

                @Override
                public void onVolume() {
                    if (currentVolume != 0) {
                        currentVolume = 0;
                        log.E("关闭音频流");
                    } else {
                        currentVolume = 180;
                        log.E("打开音频流");
                    }
                    meetControlPrestener.setOutputDeviceVolume(currentVolume);
                }

            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断相机是否打开
     */
    private void onResumeOpenRemoteSelect() {
        // Back in the foreground during a live video meeting, the camera is restored from the
        // state cached before going back; true in either flag means closed. In scene mode 3 an
        // open camera is closed. Otherwise a camera that was closed but is now open gets closed,
        // one that was open but is now closed gets opened, and matching states do nothing.
        // Example: cache false and flag true open the camera.
        try {
            writeToFile("SRVideoActivity...前台");
            log.E("SRVideoActivity。。。前台。。。isAudioMeet:" + meetVideoPrestener.isAudioMeet() + "  getMeetingState:" + meetVideoPrestener.getMeetingState());
            if (!meetVideoPrestener.isAudioMeet() && meetVideoPrestener.getMeetingState() == 1) {
                boolean isbeforeCameraState = cameraPrestener.getCacheCameraState(); // 前后台切换前 相机的状态
                boolean isCameraState = cameraPrestener.getOpenOrCloseCamera(); // 前后台切换后 相机的状态
                if (currentSenceMode == 3) { // 驾驶模式
                    if (!isCameraState) {
                        log.E("SRVideoActivity...前台(驾驶模式)....关闭本地视频:");
                        cameraPrestener.setCacheCameraState(true);
                        CameraEvent.getInstance().colseLocalCamera(true);
                    }
                } else {// 非驾驶模式
                    log.E("SRVideoActivity...前台(非驾驶模式)....isbeforeCameraState:" + isbeforeCameraState + " isCameraState:" + isCameraState);
                    if (isbeforeCameraState) {
                        if (!isCameraState) {
                            log.E("SRVideoActivity...前台(非驾驶模式)....关闭本地视频:");
                            cameraPrestener.setCacheCameraState(true);
                            CameraEvent.getInstance().colseLocalCamera(true);
                        }
                    } else {
                        if (isCameraState) {
                            log.E("SRVideoActivity...前台(非驾驶模式)....打开本地视频:");
                            cameraPrestener.setCacheCameraState(false);
                            CameraEvent.getInstance().openLocalCamera(true);
                        }
                    }

                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Another terminal asks for the share. The app is brought forward, isHandle resets so this
     * request gets exactly one reply, and the dialog opens through REQ_APPLY_SHARE.
     */
    @Override
    public void onReqDualVideoProxyCallBack(MemberInfo info) { // 申请共享
        writeToFile("-------申请共享弹框-------onReqDualVideoProxyCallBack..termid:" + info.getTermid());
        requestBackFront();
        isHandle = false;
        String text = info.getTername() + getResources().getString(R.string.sr_request_project_is_agree);
        Message message = mHandler.obtainMessage();
        message.obj = text;
        message.what = REQ_APPLY_SHARE;
        mHandler.sendMessage(message);
    }

    /**
     * Camera rotation
     */
    @Override
    public void onThirdCameraRotation() {
        // Sends a rotation update of 1 only when SRUtil.getSystemOrientation returns 0; other
        // values send nothing.
        log.E("SRVideoActivity....切换相机了....更新相机角度......");
        int screenRotation = SRUtil.getSystemOrientation(this);
        if (screenRotation == 0) {
            HuiJianSDKEvent.getInstance().onUpdateCameraRotation(1);
        }

    }

    /**
     * After the base class, ParamUtil reads the new orientation before the layout update, and an
     * open participant list adapts too.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        log.E("VideoCapture...onConfigurationChanged...orientation:" + newConfig.orientation);
        super.onConfigurationChanged(newConfig);
        ParamUtil.getScreenOrientation(this);
        updateOnConfigurationChanged();
        if (participantListView != null) {
            participantListView.onConfigurationChanged();
        }

    }

    /**
     * 选择伸缩按钮的状态
     *
     * @param control
     * @param isVisible
     */
    private void isVisibileControlLayout(FrameLayout control, boolean isVisible) {
        // Changes visibility and control-scene focus only on a real change, so repeated calls
        // leave focus where it is. Null layouts are ignored.
        if (!isVisible) {
            if (control != null) {
                if (control.getVisibility() != View.GONE) {
                    control.setVisibility(View.GONE);
                    if (mControlVideoScene != null) {
                        mControlVideoScene.setHideFocus();
                    }
                }
            }
        } else {
            if (control != null) {
                if (control.getVisibility() != View.VISIBLE) {
                    control.setVisibility(View.VISIBLE);
                    if (mControlVideoScene != null) {
                        mControlVideoScene.setFocus();
                    }
                }
            }
        }
    }

    /**
     * Chooses the control list for a member. visible comes from getCurrentPreside or the list's
     * isPrestener flag. For the viewer's own entry, the list depends on box, audio meeting and
     * whether more than two members exist. Online others: usertype 3 and special members get fixed
     * lists; the rest depend on member count and on force mute with a raised hand. Offline members
     * use usertype lists when Configure.isOwnInvite is set, else the invite flag. Without visible,
     * only the viewer's own entry gets a list; null makes callers close the dialog.
     */
    private String[] getPritipantControl(MemberInfo meetInfo, boolean visible) {
        String[] meetControlList = null;
        try {
            if (meetInfo != null) {
                log.E("getPritipantControl.....getTermid:" + meetInfo.getTermid() + "  getTername:" + meetInfo.getTername() +
                        " getCurrentTermId:" + meetVideoPrestener.getCurrentTermId() + " isPrestener:" + visible);
            } else {
                return meetControlList;
            }
            if (visible) {
                if (meetInfo.getTermid() == meetVideoPrestener.getCurrentTermId()) {
                    if (TvToolsUtil.isBox()) {
                        if (meetVideoPrestener.getMemberInfoList() != null && meetVideoPrestener.getMemberInfoList().size() > 2) {
                            meetControlList = Configure.MeetControl.tv_prestentSelfList;
                        } else {
                            meetControlList = Configure.MeetControl.tv_prestentSelfList_noVideo;
                        }
                    } else {
                        if (meetVideoPrestener.getMemberInfoList() != null && meetVideoPrestener.getMemberInfoList().size() > 2) {
                            if (meetVideoPrestener.isAudioMeet()) {
                                meetControlList = Configure.MeetControl.audioPerstentList;
                            } else {
                                meetControlList = Configure.MeetControl.prestentSelfList;
                            }

                        } else {
                            meetControlList = Configure.MeetControl.prestentSelfList_noVideo;
                        }
                    }

                } else {
                    log.E("getPritipantControl.....isOnline:" + meetInfo.isOnline() + " getUsertype:" + meetInfo.getUsertype());
                    if (meetInfo.isOnline()) {
                        // 标准群组
                        if (meetInfo.getUsertype() == 3) {
                            if (TvToolsUtil.isBox()) {
                                meetControlList = Configure.MeetControl.tv_OnlineStandard;
                            } else {
                                meetControlList = Configure.MeetControl.OnlineStandard;
                            }
                            // 特殊用户
                        } else if (meetInfo.getSpecialtype() == ConfigureModelImpl.Special.SPECIALTYPE) {
                            if (TvToolsUtil.isBox()) {
                                meetControlList = Configure.MeetControl.tv_specialList;
                            } else {
                                meetControlList = Configure.MeetControl.specialList;
                            }
                            // 正常用户
                        } else {
                            if (meetVideoPrestener.getMemberInfoList() != null && meetVideoPrestener.getMemberInfoList().size() > 2) {
                                if (TvToolsUtil.isBox()) {
                                    if (meetControlPrestener.isForceMute() && meetInfo.isIshandup()) {
                                        meetControlList = Configure.MeetControl.tv_applySpeakList;
                                    } else {
                                        meetControlList = Configure.MeetControl.tv_masterPrestenerList;
                                    }
                                } else {
                                    if (meetControlPrestener.isForceMute() && meetInfo.isIshandup()) {
                                        meetControlList = Configure.MeetControl.applySpeakList;
                                    } else {
                                        meetControlList = Configure.MeetControl.masterPrestenerList;
                                    }

                                }
                            } else {
                                if (TvToolsUtil.isBox()) {
                                    if (meetControlPrestener.isForceMute() && meetInfo.isIshandup()) {
                                        meetControlList = Configure.MeetControl.tv_applySpeakPerstentList;
                                    } else {
                                        meetControlList = Configure.MeetControl.tv_perstentList;
                                    }
                                } else {
                                    if (meetControlPrestener.isForceMute() && meetInfo.isIshandup()) {
                                        meetControlList = Configure.MeetControl.applySpeakPerstentList;
                                    } else {
                                        meetControlList = Configure.MeetControl.perstentList;
                                    }
                                }
                            }
                        }
                    } else {
                        if (Configure.isOwnInvite) {
                            if (meetInfo.getUsertype() == 2) {
                                if (TvToolsUtil.isBox()) {
                                    meetControlList = Configure.MeetControl.tv_notOnlineMeetDevice;
                                } else {
                                    meetControlList = Configure.MeetControl.notOnlineMeetDevice;
                                }
                                // 群组设备
                            } else if (meetInfo.getUsertype() == 1) {
                                if (TvToolsUtil.isBox()) {
                                    meetControlList = Configure.MeetControl.tv_notOnlineDevice;
                                } else {
                                    meetControlList = Configure.MeetControl.notOnlineDevice;
                                }
                                //标准用户
                            } else if (meetInfo.getUsertype() == 3) {
                                if (TvToolsUtil.isBox()) {
                                    meetControlList = Configure.MeetControl.tv_notOnlineStandard;
                                } else {
                                    meetControlList = Configure.MeetControl.notOnlineStandard;
                                }
                                //手机
                            } else if (meetInfo.getUsertype() == 6) {
                                if (TvToolsUtil.isBox()) {
                                    meetControlList = Configure.MeetControl.tv_notOnlineMobile;
                                } else {
                                    meetControlList = Configure.MeetControl.notOnlineMobile;
                                }
                                //临时用户
                            } else if (meetInfo.getUsertype() == 0) {
                                if (TvToolsUtil.isBox()) {
                                    meetControlList = Configure.MeetControl.tv_tempUserList;
                                } else {
                                    meetControlList = Configure.MeetControl.tempUserList;
                                }
                            } else {
                                writeToFile("当前的用户类型....getUsertype:" + meetInfo.getUsertype());
                                if (TvToolsUtil.isBox()) {
                                    meetControlList = Configure.MeetControl.tv_tempUserList;
                                } else {
                                    meetControlList = Configure.MeetControl.tempUserList;
                                }

                            }
                        } else {
                            if (VideoPlugManage.getManager().isInvite) {
                                meetControlList = Configure.MeetControl.Invite_Integration;
                            } else {
                                meetControlList = Configure.MeetControl.notInvite_Integration;
                            }
                        }
                    }
                }
            } else {

                if (meetVideoPrestener.getCurrentTermId() == meetInfo.getTermid()) {
                    if (TvToolsUtil.isBox()) {
                        meetControlList = Configure.MeetControl.tv_controlList;
                    } else {

                        if (meetVideoPrestener.isAudioMeet()) {
                            meetControlList = Configure.MeetControl.audioControlList;
                        } else {
                            meetControlList = Configure.MeetControl.controlList;
                        }
                    }
                }
            }
            log.E("getPritipantControl.....meetControlList:" + new Gson().toJson(meetControlList));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return meetControlList;
    }

    /**
     * Rebuilds the share popup only if one was open, so a rotation redraws it at the new size; the
     * more popup below follows the same rule.
     */
    private void changeSharePicPopupWindow() {
        if (shareDialog != null) {
            closeShareDialog();
            sharePicPopupWindow();
        }
    }

    private void changeMoreSetupPopupWindow() {
        if (moreSetupDialog != null) {
            closeMoreDialog();
            openMoreSetupDialog();
        }
    }

    /**
     * Confirm before taking over another terminal's share. The spinner shows first. Type 1
     * requests a picture share without the 10 s timeout and clears the screen-share flag; type 2
     * asks for screen-capture consent. Cancel drops the selected photos.
     */
    private void otherSharingDialog(final int type) {
        final String message = getResources().getString(R.string.sr_is_sure_share_projector);
        try {
            closeOtherSharingDialog();
            otherSharingDialog = new OtherSharingDialog(this, R.style.sr_custom_dialog, message);
            otherSharingDialog.show();
            otherSharingDialog.setClicklistener(new OtherSharingDialog.ClickListenerInterface() {
                @Override
                public void onSure() {
                    mHandler.sendEmptyMessage(LOADING_PROGRESS);
                    switch (type) {
                        case 1:
                            requestStartSendShare(true);
                            sharePicPrestener.setScreenShare(false);
                            break;
                        case 2:
                            requestScreenShare();
                            break;
                    }
                    closeOtherSharingDialog();
                }

                @Override
                public void onCancel() {
                    sharePicPrestener.clearSelectPhoto();
                    closeOtherSharingDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Box devices get a popup bound to the conference id, with no listener set here. On phones,
     * type 1 opens the album after read permission (request code 101) and sets isOpenAlbum for the
     * permission callback; type 2 shares the screen, asking for confirmation first while another
     * terminal is sharing; type 3 only logs.
     */
    private void sharePicPopupWindow() {
        try {
            if (TvToolsUtil.isBox()) {
                tvshareDialog = new TVShareMeetingPopupWindow(this, meetVideoPrestener.getConfId());
                tvshareDialog.showPopupWindow(footLayout);
            } else {
                shareDialog = new ShareMeetingPopupWindow(this);
                shareDialog.showPopupWindow(footLayout);
                shareDialog.setClicklistener(new ShareMeetingPopupWindow.ClickListenerInterface() {
                    @Override
                    public void onDesktopSharing(int type) {
                        switch (type) {
                            case 1:
                                isOpenAlbum = true;
                                RequestPermissionsUtil.getInstance().initReadPermission(SRVideoActivity.this, 101, new RequestPermissionsUtil.ReadPermissionsListener() {
                                    @Override
                                    public void onRead() {
                                        sharePicPrestener.achieveAllPicList(SRVideoActivity.this);
                                    }

                                });
                                break;
                            case 2:
                                if ((sharePicPrestener.isBeingShare() && sharePicPrestener.isOtherSendShare())) {
                                    log.E("SRVideoActivity....申请共享屏幕");
                                    otherSharingDialog(2);
                                } else {
                                    requestScreenShare();
                                }
                                break;
                            case 3:
                                if ((sharePicPrestener.isBeingShare() && sharePicPrestener.isOtherSendShare())) {
                                    log.E("SRVideoActivity....申请共享白板");
                                }
                                break;
                        }

                    }

                    /**
                     * Command cancel
                     */
                    @Override
                    public void onCancel() {
                        closeShareDialog();
                        updateLargeNameLayout();
                    }

                    @Override
                    public void ToastMakeText() {
                        Toast.makeText(SRVideoActivity.this, getResources()
                                .getString(R.string.sr_open_float_window_rom), Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 in landscape and whenever the CommonUtils check fails; in portrait with the check
     * true it returns the smart bar height.
     */
    private int getFlymeBottom() {
        int bottomBar = 0;
        // flyme的底部栏适配
        if (CommonUtils.isFlyme()) {
            if (mScreenW > mScreenH) {
                bottomBar = 0;
            } else {
                bottomBar = CommonUtils.getSmartBarHeight(this);
            }
        }
        return bottomBar;
    }

    /**
     * videoScreen 0 and 2 request portrait and reverse portrait; 1 and 3 request landscape and
     * reverse landscape. When phoneScreen is already in the same pair, only the layout is
     * refreshed. Example: phone 1, video 0 requests SCREEN_ORIENTATION_PORTRAIT; phone 2, video 0
     * only refreshes.
     */
    @Override
    public void onScreenChange(int phoneScreen, int videoScreen) {

        try {
            if (videoScreen == 0 || videoScreen == 2) {
                if (phoneScreen == 0 || phoneScreen == 2) {
                    log.E("VideoCapture...............onConfigurationChanged...直接切换为竖屏");
                    writeToFile("onScreenChange....直接切换为竖屏");
                    updateOnConfigurationChanged();
                } else if (videoScreen == 0) {
                    log.E("VideoCapture...............onConfigurationChanged...竖屏");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    log.E("VideoCapture...............onConfigurationChanged...反向的竖屏");
                    // 反向的竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }

            } else {
                if (phoneScreen == 1 || phoneScreen == 3) {
                    log.E("VideoCapture...............onConfigurationChanged...直接切换为横屏");
                    writeToFile("onScreenChange....直接切换为横屏");
                    updateOnConfigurationChanged();
                } else if (videoScreen == 1) {
                    // 横屏
                    log.E("VideoCapture...............onConfigurationChanged...横屏");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    log.E("VideoCapture...............onConfigurationChanged...反向的横屏");
                    // 反向的横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * isRequest true, from otherSharingDialog, sends the request without a timeout. false starts
     * an own share, turns paging on and arms the 10 s timeout through the literal 120.
     */
    private void requestStartSendShare(boolean isRequest) {
        try {
            if (isRequest) {
                log.E("requestStartSendShare.....申请共享........");
                writeToFile("requestStartSendShare.....申请共享........");
                meetVideoPrestener.requestStartSendDualVideo();
            } else {
                log.E("requestStartSendShare.....开始共享........");
                writeToFile("requestStartSendShare.....开始共享........");
                mScrollLayout.setOnScroll(true);
                meetVideoPrestener.requestStartSendDualVideo();
                mHandler.sendEmptyMessageDelayed(120, 10000);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1 is screen-capture consent. On success the screen-share flag is set, the send is
     * requested with the 10 s timeout, and the consent result, intent and this view are kept in
     * ShotScreenUtil. On failure the flag clears and loading ends. The album result may ask for
     * the photo selection to be cleared.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        log.E("SRVideoActivity....onActivityResult....requestCode:" + requestCode + " ..resultCode:" + resultCode + " data:" + data);
        try {
            if (requestCode == 1) {
                if (data != null && resultCode == Activity.RESULT_OK) {
                    log.E("SRVideoActivity....获取截屏权限..准备屏幕共享");
                    sharePicPrestener.setScreenShare(true);
                    meetVideoPrestener.requestStartSendDualVideo();
                    mHandler.sendEmptyMessageDelayed(120, 10000);
                    ShotScreenUtil.getInstance().setResult(resultCode);
                    ShotScreenUtil.getInstance().setIntent(data);
                    ShotScreenUtil.getInstance().setVideoView(this);
                    log.E("SRVideoActivity....start service ScreenCaptureService");

                } else {
                    log.E("SRVideoActivity....获取权限失败...不能屏幕共享");
                    sharePicPrestener.setScreenShare(false);
                    mHandler.removeMessages(LOADING_PROGRESS);
                    mHandler.sendEmptyMessage(DISMISS_PROGRESS);
                    Toast.makeText(this, getResources().getString(R.string.sr_screen_share_error), Toast.LENGTH_SHORT).show();
                }

            } else if (requestCode == Configure.REQUESTCODE_ALBUM) {
                boolean isClear = data.getBooleanExtra(Configure.CLEAR_ALBUM, false);
                log.E("SRVideoActivity....清除相册的选择...isClear:" + isClear);
                if (isClear) {
                    sharePicPrestener.clearSelectPhoto();
                }

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the small video and starts ScreenCaptureService; requestStopSendShare reverses both.
     */
    private void startScreenShare() {
        log.E("SRVideoActivity....开始屏幕共享了...ScreenCaptureService");
        try {
            videoSceneMgrPrestener.isShowOrHideSmallVideo(true);
            Intent intent = new Intent(this, ScreenCaptureService.class);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 停止主讲
     */
    private void requestStopSendShare(boolean isHidShareScene, boolean isnotify) {
        // Stops an own share. A screen share hides the small video, stops the service and clears
        // the flag, and with isnotify accepts the pending request from another terminal. A picture
        // share notifies the share presenter and removes the own scene, passing isnotify on.
        // isHidShareScene also ends labeling, resets icons, selects remote video, drops share data
        // and shows the bars.
        try {
            writeToFile("STOP_SHARE....本人停止共享了....");
            meetVideoPrestener.requestStopSendDualVideo();
            if (sharePicPrestener.isScreenShare()) {
                log.E("STOP_SHARE....本人停止桌面共享了....");
                videoSceneMgrPrestener.isShowOrHideSmallVideo(false);
                Intent intent = new Intent(this, ScreenCaptureService.class);
                stopService(intent);
                // 本人停止共享了
                sharePicPrestener.setScreenShare(false);
                if (isnotify) {
                    log.E("SRVideoActivity...停止桌面共享后，同意别人的共享.....end");
                    meetVideoPrestener.resposeSendDualVideoProxy(true);
                }
            } else {
                log.E("STOP_SHARE....本人停止图片共享了....");
                sharePicPrestener.stopShareCallBack();
                videoSceneMgrPrestener.removeShareOwnSence(this, isnotify);
            }
            if (isHidShareScene) {
                labelPrestener.setLabeling(false);
                mControlVideoScene.updateShareIcons(false);
                videoSceneMgrPrestener.selectModeRemoteVideo();
                sharePicPrestener.clearShareData();
                Visibility();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs API 21 or later. It opens the system screen-capture consent with request code 1 and
     * keeps the projection manager in ShotScreenUtil. If no activity handles the intent, or the
     * API is older, loading ends and a not-supported toast shows.
     */
    private void requestScreenShare() {
        //安卓版本大于等于5.0
        if (Build.VERSION.SDK_INT >= 21) {
            MediaProjectionManager mProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            log.E("SRVideoActivity....开始共享屏幕");
            try {
                startActivityForResult(mProjectionManager.createScreenCaptureIntent(), 1);
                ShotScreenUtil.getInstance().setMediaProjectionManager(mProjectionManager);
            } catch (ActivityNotFoundException e) {
                mHandler.removeMessages(LOADING_PROGRESS);
                mHandler.sendEmptyMessage(DISMISS_PROGRESS);
                Toast.makeText(this, getResources().getString(R.string.sr_no_support_share), Toast.LENGTH_SHORT).show();
            }
        } else {
            mHandler.removeMessages(LOADING_PROGRESS);
            mHandler.sendEmptyMessage(DISMISS_PROGRESS);
            Toast.makeText(this, getResources().getString(R.string.sr_no_support_share), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the detector once and registers this activity for changes on every call; detection
     * is enabled only when possible and the system orientation value is nonzero.
     */
    private void initOrientationListener() {
        try {
            if (myOrientationDetector == null) {
                myOrientationDetector = new MyOrientationDetector(this);
            }
            MyOrientationDetector.addOnOrientationChanged(this);
            if (myOrientationDetector.canDetectOrientation() && SRUtil.getSystemOrientation(this) != 0) {
                myOrientationDetector.enable();
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Disables and unregisters the detector and drops it, so the next onStart builds a new one.
     */
    private void destroyOrientationListener() {
        if (myOrientationDetector == null) {
            return;
        }
        if (myOrientationDetector.canDetectOrientation()) {
            myOrientationDetector.disable();
        }
        MyOrientationDetector.removeOnOrientationChanged();
        myOrientationDetector = null;
    }

    /**
     * Reapplies layout after rotation. Open share and more popups are rebuilt, an active screen
     * share refreshes its capture, the screen is measured again and the bars are rebuilt. The
     * scene manager is told at once and the share presenter 100 ms later. Width greater than
     * height counts as landscape.
     */
    private void updateOnConfigurationChanged() {
        changeSharePicPopupWindow();
        changeMoreSetupPopupWindow();
        try {
            if (sharePicPrestener.isScreenShare() && sharePicPrestener.isBeingShare()) {
                ScreenEvent.getInstance().updateScreen();
            }
            mScreenW = ParamUtil.getScreenWidth(this);
            mScreenH = ParamUtil.getScreenHeight(this);
            density = ParamUtil.getScreenDensity(this);
            addControlView(mScreenW, mScreenH);
            log.E("VideoCapture....onConfigurationChanged.......mScreenW: " + mScreenW + " mScreenH:" + mScreenH);
            //这个逻辑是，当mScreenW>mScreenH  说明这个时候横屏了。
            if (mScreenW > mScreenH) {
                log.E("onConfigurationChanged...setRequestedOrientation..横屏..videoSceneMgrPrestener:" + videoSceneMgrPrestener + " sharePicPrestener:" + sharePicPrestener);
                if (videoSceneMgrPrestener != null) {
                    videoSceneMgrPrestener.onConfigurationChanged(true, mScreenW, mScreenH);
                }
                mHandler.sendEmptyMessageDelayed(SCREEN_CHANGE_LAND, 100);
            } else {
                log.E("onConfigurationChanged..setRequestedOrientation...竖屏..videoSceneMgrPrestener:" + videoSceneMgrPrestener + " sharePicPrestener:" + sharePicPrestener);
                if (videoSceneMgrPrestener != null) {
                    videoSceneMgrPrestener.onConfigurationChanged(false, mScreenW, mScreenH);
                }
                mHandler.sendEmptyMessageDelayed(SCREEN_CHANGE_PORT, 100);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Redraws only while the list is open; the mute icon on the foot bar then follows the current
     * mic state.
     */
    private void updateParticipantListView(boolean isRefresh) {
        if (participantListView == null) {
            return;
        }
        participantListView.updateParticipantListView(isRefresh);
        if(mControlVideoScene == null){
            return;
        }
        log.E("底部菜单....updateImgMuteStatus....getMicState:" + meetControlPrestener.getMicState());
        mControlVideoScene.updateImgMuteStatus(meetControlPrestener.getMicState());
    }

    /**
     * Builds the more menu from getMoreSetList with the lock, record, live and presider flags,
     * shows it centered and syncs the chat dot. Stream info opens the group chat instead when both
     * IM flags are set; otherwise polling starts at 2000, always on a box and on phones only with
     * Configure.isStreamInfo. Start live launches the live action with master name, record state,
     * subject and user name; chat clears the chat dot; copy puts the live URL on the clipboard.
     */
    private void openMoreSetupDialog() {
        try {
           String [] moreSets = getMoreSetList();
            moreSetupDialog = new MoreSetupPopupWindow(this, moreSets, meetControlPrestener.isLockConfState(),meetControlPrestener.getMeetingRecord(),meetControlPrestener.getOnliveConfState(),getCurrentPreside());
            moreSetupDialog.showPopupWindow(footLayout);
            moreSetupDialog.showAtLocation(getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
            moreSetupDialog.updateChatIcon(meetVideoPrestener.isChatRedIcon());
            moreSetupDialog.setClicklistener(new MoreSetupPopupWindow.ClickListenerInterface() {
                @Override
                public void onLockOrUnlockConf(boolean fullConf) {
                    meetControlPrestener.setlockOrUnLockConf(fullConf);
                }

                @Override
                public void openStreamInfos() {
                    log.E("显示统计信息的列表");
                    if(Configure.isOpenImChat && Configure.isSupportIM) {
                        ImMeetManage.getInstance().openMeetGrpUi(confId, meetVideoPrestener.getConfId());
                        return;
                    }
                    if (TvToolsUtil.isBox()) {
                        meetControlPrestener.getSendStreamInfo(2000);
                        meetControlPrestener.getRecvStreamInfo(2000);
                    }else{
                        if(Configure.isStreamInfo){
                            meetControlPrestener.getSendStreamInfo(2000);
                            meetControlPrestener.getRecvStreamInfo(2000);
                        }
                    }
                    showStreamInfos();
                }

                @Override
                public void onCancel() {
                    log.E("onCancel.....moreDialog");
                    closeMoreDialog();
                    updateLargeNameLayout();
                }

                @Override
                public void stopMeetLive() {
                    meetControlPrestener.startOrStopOnlive(null, meetVideoPrestener.getChannelid(), meetVideoPrestener.getSrMediaPScreenInfoList());
                }

                @Override
                public void startMeetLive() {
                    String liveAction = getResources().getString(R.string.com_fenratia_huijian_meeting_onlive);
                    if (!StringUtil.isEmpty(liveAction)) {
                        Intent intentLive = new Intent(liveAction);
                        Bundle bundleLive = new Bundle();
                        bundleLive.putString("masterName",meetVideoPrestener.getMasterName());
                        bundleLive.putInt("recordState", meetControlPrestener.getMeetingRecord());

                        currentMeetInfo = meetVideoPrestener.getCurrentMeetInfo();
                        if(currentMeetInfo != null) {
                            bundleLive.putString("subject",currentMeetInfo.getConfName());
                            bundleLive.putString("userName", currentMeetInfo.getUserName());
                        }
                        intentLive.putExtras(bundleLive);
                        startActivity(intentLive);

                    }
                }

                @Override
                public void onChat() {
                    String chatAction = getResources().getString(R.string.com_fenratia_huijian_meeting_chat);
                    if (!StringUtil.isEmpty(chatAction)) {
                        Intent intent = new Intent(chatAction);
                        startActivity(intent);
                    }
                    if (moreSetupDialog != null) {
                        meetVideoPrestener.setChatRedIcon(false);
                        moreSetupDialog.updateChatIcon(meetVideoPrestener.isChatRedIcon());
                    }
                }

                @Override
                public void onCopyLivePalyUrl() {
                    log.E("SRVideoActivity....复制直播地址....getLivePalyUrl=" +meetControlPrestener.getLivePalyUrl());
                    ToastCommom.getInstance().ToastShowCenter(SRVideoActivity.this,
                            (ViewGroup) findViewById(R.id.success_tips_layout),getResources().getString(R.string.sr_copy_livepaly_address), 5);

                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(meetControlPrestener.getLivePalyUrl());
                }
            });

        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Acts only while the meeting camera is on. true opens the local camera through CameraEvent
     * with true; false closes it with false. The cached state follows in both cases.
     */
    @Override
    public void onOpenCamera(boolean isCamera) {
        try {
            writeToFile("RequestPermissionsUtil....是否打开相机..isCamera:" + isCamera+ " isMeetCameraOn:"+meetVideoPrestener.isMeetCameraOn());
            if(meetVideoPrestener.isMeetCameraOn()){
                if(isCamera) {
                    cameraPrestener.setCacheCameraState(false);
                    CameraEvent.getInstance().openLocalCamera(true);
                }else{
                    cameraPrestener.setCacheCameraState(true);
                    CameraEvent.getInstance().colseLocalCamera(false);
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * When the meeting mic state is false, the audio device is reset; then, in a video meeting
     * without force mute and with getMicState true, localMicAudio is called with 0.
     */
    @Override
    public void resetAudioDevice() {
        try {
            log.E("RequestPermissionsUtil...重置音频...isMicState:" + meetVideoPrestener.isMeetMicState());
            if (!meetVideoPrestener.isMeetMicState()) {
                meetControlPrestener.resetAudioDevice();
                log.E("RequestPermissionsUtil...重置音频...getMicState:" + meetControlPrestener.getMicState()+" isAudioMeet:"+meetVideoPrestener.isAudioMeet()+"  isForceMute:"+meetControlPrestener.isForceMute());
                if(meetControlPrestener.getMicState() && !meetVideoPrestener.isAudioMeet() && !meetControlPrestener.isForceMute()){
                    meetControlPrestener.localMicAudio(this,0);
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Handles the read-permission answer only when the album was requested from the share popup; a
     * denial shows the open-album failure text.
     */
    @Override
    public void isOpenAlbum(boolean isRead) {
        try {
            if(isOpenAlbum) {
                log.E("RequestPermissionsUtil...相册是否要打开...isRead:" + isRead);
                if (isRead) {
                    sharePicPrestener.achieveAllPicList(this);
                }else{
                    ToastCommomShow(getResources().getString(R.string.sr_open_album_fail));
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Prefers this member's isPreside flag. Without member info it compares the master id with
     * this device's id, treating 0 on either side as not presiding. Example: master 12 and own 12
     * give true; master 0 gives false. Returns false once the presenter is gone.
     */
    private boolean getCurrentPreside(){
        try {
            MemberInfo currentMemberInfo = meetVideoPrestener.getCurrentmMemberInfo();
            if (currentMemberInfo != null) {
                return  currentMemberInfo.isPreside();
            }else {
                if(meetVideoPrestener.getMasterId() ==0 || meetVideoPrestener.getCurrentTermId()==0){
                    return false;
                }else {
                    return meetVideoPrestener.getMasterId() == meetVideoPrestener.getCurrentTermId();
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Menu keys in order. Presider: chat if enabled, lockmeet, then live plus copy_live_address
     * when the live state is 1, then record and statistics according to their flags. Others: chat
     * and statistics according to their flags. cancel always ends the list.
     */
    private String[] getMoreSetList() {
        try {
            List<String> list = new ArrayList<String>();
            if (getCurrentPreside()) {
                if(Configure.isChat){
                    list.add("chat");
                }
                list.add("lockmeet");
                if(Configure.isOnlive){
                    list.add("live");
                    if(meetControlPrestener.getOnliveConfState() == 1){
                        list.add("copy_live_address");
                    }
                }
                if(Configure.isRecord) {
                    list.add("record");
                }
                if(Configure.isStreamInfo){
                    list.add("statistics");
                }
            } else {
                if(Configure.isChat){
                    list.add("chat");
                }
                if(Configure.isStreamInfo){
                    list.add("statistics");
                }
            }
            list.add("cancel");
            if (list.size() > 0) {
                return list.toArray(new String[list.size()]);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * File logging goes through WRITE_LOG_TO_FILE, so each write happens on the handler thread.
     */
    private void writeToFile(String info){
        Message message = mHandler.obtainMessage();
        message.what = WRITE_LOG_TO_FILE;
        message.obj = info;
        mHandler.sendMessage(message);
    }

    //顶部toast弹出方法
    private void showToastMsgToTop(String msg) {
        // Top tips use the toastLayout view and are shown on the handler thread.
        Message message = mHandler.obtainMessage();
        message.obj = msg;
        message.what = SHOW_TIPS_TO_TOP;
        mHandler.sendMessage(message);
    }

    /**
     * Modal reply to a share request: touching outside and pressing back do not close it.
     * Accepting stops the own share, and for a screen share requestStopSendShare also sends the
     * acceptance. Rejecting replies false. Closing without a choice also replies false, and
     * isHandle resets for the next request.
     */
    private void openResponseShareDialog(String showMsg) {
        try {
            closeResponseShareDialog();
            responseShareDialog = new ResponseShareDialog(this, R.style.sr_custom_dialog, showMsg);
            responseShareDialog.setWindowType();
            responseShareDialog.show();
            responseShareDialog.setCanceledOnTouchOutside(false);
            responseShareDialog.setCancelable(false);
            responseShareDialog.setClicklistener(new ResponseShareDialog.ClickListenerInterface() {
                @Override
                public void onSure() {
                    writeToFile("-------同意其他终端共享了-----..");
                    requestStopSendShare(true, true);
                    isHandle = true;
                    closeResponseShareDialog();
                }

                @Override
                public void onCancel() {
                    writeToFile("-------拒绝其他终端共享了-----..");
                    log.E("SRVideoActivity..拒绝其他终端共享了..isHandle:" + isHandle);
                    isHandle = true;
                    meetVideoPrestener.resposeSendDualVideoProxy(false);
                    closeResponseShareDialog();
                }

                @Override
                public void onDismiss() {
                    log.E("SRVideoActivity..关闭申请共享弹框..isHandle:" + isHandle);
                    if (!isHandle) {
                        writeToFile("-------弹框关闭,统一拒绝其他终端共享-----..");
                        meetVideoPrestener.resposeSendDualVideoProxy(false);
                    }
                    isHandle = false;
                }
            });
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 打开或者关闭本地相机
     */
    private void openOrCloseLocalCamera(boolean isStart) {
        // Reports the local camera state to the meeting only in state 1.
        try {
            if (meetVideoPrestener.getMeetingState() == 1) {
                meetControlPrestener.openOrCloseLocalCamera(isStart, meetVideoPrestener .getCurrentTermId());
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * 邀入与会者
     */
    private void ThirdInviteActivity() {
        // Launches the invite screen when ToolsUtil.isProxyInivte allows it. It passes the subject
        // (user name plus a suffix when the subject is empty), ids, password, members, term id,
        // name and URLs, plus the Configure.Invite keys. Otherwise a not-allowed tip shows.
        try {
            if (ToolsUtil.isProxyInivte(this,meetVideoPrestener.getConfCompanyID())) {
                String inviteAction = getResources().getString(R.string.com_fenratia_huijian_meeting_invitnt);
                if (!StringUtil.isEmpty(inviteAction)) {
                    Intent intentInvite = new Intent(inviteAction);
                    Bundle bundle = new Bundle();

                    currentMeetInfo = meetVideoPrestener.getCurrentMeetInfo();
                    String subject = currentMeetInfo.getConfName();
                    bundle.putString("extra_subject", StringUtil.isEmpty(subject) ? (currentMeetInfo.getUserName() +getResources().getString(R.string.sr_other_meeting)): subject);
                    bundle.putString("extra_meeting_id", meetVideoPrestener.getProxyConfId());
                    bundle.putString("extra_meeting_psw", meetVideoPrestener.getConfPwd());
                    bundle.putSerializable("extra_participant_list", (Serializable) ThirdApi.getIntance(this).getJoinParticipantList(meetVideoPrestener.getMemberInfoList()));

                    bundle.putString("extra_confid", currentMeetInfo.getM_confId());
                    bundle.putInt("extra_termid", meetVideoPrestener.getCurrentTermId());
                    bundle.putString("extra_username", meetVideoPrestener.getCurrentNickName());
                    bundle.putString("extra_invite_url", ToolsUtil.getInviteURL(this));
                    bundle.putString("extra_proxy_invite_url", ToolsUtil.getProxyInviteURL(this));
                    // The invite screen (org.fenratia.html.InviteActivity) reads the Configure.Invite extras; 2 is its contacts invite.
                    bundle.putInt(Configure.Invite.INVITE_TYPE, 2);
                    bundle.putString(Configure.Invite.INVITE_CONFID, meetVideoPrestener.getProxyConfId());
                    bundle.putString(Configure.Invite.INVITE_CONPWD, meetVideoPrestener.getConfPwd());
                    bundle.putInt(Configure.Invite.INVITE_TERMID, meetVideoPrestener.getCurrentTermId());
                    bundle.putString(Configure.Invite.INVITE_TERMNAME, meetVideoPrestener.getCurrentNickName());
                    intentInvite.putExtras(bundle);
                    startActivity(intentInvite);
                }
            }else{
                ToastCommom.getInstance().ToastShowCenter(SRVideoActivity.this,
                        (ViewGroup) findViewById(R.id.success_tips_layout),getResources().getString(R.string.sr_not_invite), 5);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The apply-to-speak button shows only for the master outside scene mode 3 and only while
     * requests are pending, labeled with the count, for example the apply text followed by (3).
     * The foot bar mute icon is refreshed on every call.
     */
    private void updateParticipantHandUpCount(){
        try {
            int count;
            log.E("SRVideoActivity....updateHandUpCount............................getMasterId:" + meetVideoPrestener.getMasterId()+"   getCurrentTermId:"+meetVideoPrestener.getCurrentTermId()+"   currentSenceMode:" +currentSenceMode);
            if (currentSenceMode == 3 || meetVideoPrestener.getMasterId() != meetVideoPrestener.getCurrentTermId()){
                btnApplySpeak.setVisibility(View.GONE);
            }else{
                count = meetVideoPrestener.getCurrnetApplyCount(meetControlPrestener.isForceMute());
                if (count > 0){
                    btnApplySpeak.setVisibility(View.VISIBLE);
                    btnApplySpeak.setText(getResources().getString(R.string.sr_apply_speak)+"("+count+")");
                }else{
                    btnApplySpeak.setVisibility(View.GONE);
                    btnApplySpeak.setText("");
                }
            }
            log.E("SRVideoActivity....updateHandUpCount.........................updateImgMuteStatus..."+meetControlPrestener.getMicState());
            mControlVideoScene.updateImgMuteStatus(meetControlPrestener.getMicState());
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Observer entry for the seven event singletons. Each branch casts data to that event's
     * NotifyCmd and switches on its type; exceptions anywhere in the dispatch are caught and
     * printed.
     */
    @Override
    public void update(Observable observable, Object data) {

        try {
            if (observable instanceof CameraEvent) {
                CameraEvent.NotifyCmd cmd = (CameraEvent.NotifyCmd) data;
                switch (cmd.type) {
                    // Switches to the entry chosen in the camera popup or by the two-camera
                    // toggle.
                    case CAMERA_CHANGE://切换了本地相机
                        try {
                            CamerasEntry cameraEntry = (CamerasEntry) cmd.data;
                            log.E("...切换相机...切换为：getCameraMode: " + cameraEntry.getCameraMode() + " getCameraType: " + cameraEntry.getCameraType() + " getCameraName: " + cameraEntry.getCameraName());
                            if (cameraPrestener == null) {
                                log.E("切换相机.....空指针异常了...请注意啦....");
                            }
                            cameraPrestener.changeCamera(SRVideoActivity.this, cameraEntry);
                        } catch (Exception e) {
                            e.printStackTrace();
                            log.E("切换相机出错了");
                        }
                        break;
                    // data true also stops capture; in both cases the meeting and the scene are
                    // told the camera is closed.
                    case LOCAL_CAMERA_CLOSE://关闭本地视频
                        boolean isCloseCamera = (Boolean) cmd.data;
                        log.E("关闭本地视频...isCloseCamera:" + isCloseCamera);
                        if (isCloseCamera) {
                            mHandler.sendEmptyMessage(STOP_CAMERA);
                        }
                        openOrCloseLocalCamera(false);
                        openOrCloseCamera(false, 0);
                        break;
                    // data true starts capture with the stored type and marks the meeting camera
                    // on; the meeting is then told the current camera state, and the scene shows
                    // the camera open.
                    case LOCAL_CAMERA_OPEN://打开本地视频
                        boolean isOpen = (Boolean) cmd.data;
                        log.E("SRVideoActivity.....打开本地视频....isOpen:" + isOpen);
                        if (isOpen) {
                            if (cameraPrestener != null) {
                                writeToFile("打开本地视频.LOCAL_CAMERA_OPEN..." + cameraPrestener.getCameraType());
                                cameraPrestener.startCapture(SRVideoActivity.this, cameraPrestener.getCameraType(), mScreenW, mScreenH);
                                meetVideoPrestener.setMeetCameraOn(true);
                            }
                        }
                        openOrCloseLocalCamera(meetVideoPrestener.isMeetCameraOn());
                        openOrCloseCamera(true, 0);
                        break;
                    case UPDATE_LOCAL_CAMERA_STATE://更新本地相机状态
                        //true是关闭相机
                        boolean isCamera = (Boolean) cmd.data;
                        log.E("主持人操作了我的相机.....isCamera:" + isCamera);
                        // True means the host closed this camera, so the cached state and the
                        // closed flag both become true.
                        cameraPrestener.setCacheCameraState(isCamera);
                        cameraPrestener.setOpenOrCloseCamera(isCamera);
                        break;
                }
            } else if (observable instanceof ControlEvent) {
                ControlEvent.NotifyCmd cmd = (ControlEvent.NotifyCmd) data;
                log.E("SRVideoActivity.....ControlEvent.....type:" + cmd.type);
                switch (cmd.type) {
                    case CHANGE_NAME://更改名称
                        MemberInfo memberInfo = (MemberInfo) cmd.data;
                        showChangeDialog(memberInfo);
                        break;
                    case THIRD_INVITE:
                        ThirdInviteActivity();
                        break;
                    // This device was removed. A null payload ends the case. When the leaving id
                    // is this device's, the brief reason decides: a heartbeat stop starts a
                    // reconnect, and the duplicate-join and waiting-room reasons leave with that
                    // reason. Every other case, id 0 included, leaves normally.
                    case REMOVE_TERM://退会的人是自己
                        log.E("SRVideoActivity:退会的人是自己..EndOrLeaveMeetingClearData");
                        writeToFile("------退会的人是自己-------");
                        if (isShow) {
                            ToastDialog.handleHide();
                        }
                        TermLeave termLeave = (TermLeave) cmd.data;
                        if (termLeave == null) {
                            return;
                        }
                        SRError error = null;
                        if (termLeave.getLeaveterid() != 0) {
                            if (termLeave.getLeaveterid() == meetVideoPrestener.getCurrentTermId()) {
                                error = termLeave.getSrError();
                                if (error != null) {
                                    writeToFile("------自己退会的原因-------getBrief_reason:" + error.getBrief_reason() + "    getDetail_reason:" + error.getDetail_reason());
                                    log.E("SRVideoActivity:自己退会的原因..EndOrLeaveMeetingClearData.....getBrief_reason=" + error.getBrief_reason() + "   getDetail_reason:" + error.getDetail_reason() + "   getCur_error:" + error.getCur_error());
                                }
                                if (error != null && error.getBrief_reason() != null && error.getBrief_reason().equals("Ter HeartBeat Stopped")) {
                                    writeToFile("自己退会的原因...提示心跳超时，重新连接");
                                    mHandler.sendEmptyMessage(OPEN_RECONNECTMEET_DAILOG);
                                    return;
                                } else if (error != null && error.getBrief_reason() != null && error.getBrief_reason().equals("ter Join Conf twice")) {
                                    writeToFile("自己被踢.....退出会议....reason:ter Join Conf twice");
                                    EndOrLeaveMeetingClearData(false, false, error.getBrief_reason());
                                    return;
                                } else if (error != null && error.getBrief_reason() != null && error.getBrief_reason().equals("exit main room then to waiting room")) {
                                    writeToFile("加入等候区....exit main room then to waiting room");
                                    EndOrLeaveMeetingClearData(false, false, error.getBrief_reason());
                                    return;
                                }
                            }
                        }
                        writeToFile(".....自己被退出会议了....正常退出");
                        EndOrLeaveMeetingClearData(false, false, "正常退出");
                        break;
                    case END_OR_LEAVEMEETING://主动离开会议
                        log.E("SRVideoActivity...主动离开或结束会议....");
                        mHandler.sendEmptyMessage(ON_BACK_PRESS);
                        break;
                    case LOACL_MUTE_CALLBACK://本地静音
                        log.E("本地静音");
                        if (videoSceneMgrPrestener != null) {
                            videoSceneMgrPrestener.setMicStatus((Boolean) cmd.data);
                        }
                        break;
                    case PARTICIPANT_LIST://参会者列表
                        showParticipantList();
                        break;
                    case ACTIVE_VOICE://活跃者
                        if (videoSceneMgrPrestener != null) {
                            videoSceneMgrPrestener.setActiveVoice((MemberInfo) cmd.data);
                        }
                        break;
                    case SET_POP_VIEW://测试弹窗
                        openTestPopWindow();
                        break;
                    // More than two cameras, or any TV box, opens the picker and hides the bars;
                    // otherwise the built-in camera toggles between back and front. Example: two
                    // cameras with BACK_CAMERA current switches to FRONT_CAMERA on device 0.
                    case CHANGE_CAMERA_EVENT://切换相机
                        List<CamerasEntry> cameraEntrys = getCameraEntrys();
                        if (cameraEntrys != null) {
                            int cameraCount = cameraEntrys.size();
                            int curCameraType = cameraPrestener.getCameraType();
                            int curCameraDevID = cameraPrestener.getCameraDeviceId();
                            int inlayCameraCount = cameraPrestener.getCameraCountList();
                            log.E("cameraCount: " + cameraCount + " inlaycameraCount: " + inlayCameraCount);
                            if (cameraCount > 2 || TvToolsUtil.isBox()) {
                                cameraPopupWindow = new CameraPopupWindow(SRVideoActivity.this, cameraEntrys, curCameraType, curCameraDevID);
                                cameraPopupWindow.showPopupWindow(footLayout);
                                cameraHideView(true);
                                cameraPopupWindow.setClicklistener(new CameraPopupWindow.ClickListenerInterface() {
                                    @Override
                                    public void changeCameraType(CamerasEntry entry) {
                                        cameraHideView(false);
                                        if (entry != null) {
                                            log.E("changeCameraType...." + entry.getCameraName() + " : " + entry.getCameraType() + " : " + entry.getCameraMode());
                                            CameraEvent.getInstance().changeCamera(entry);
                                        } else {
                                            log.E("changeCameraType。。。切换失败");
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        cameraHideView(false);
                                        cameraPopupWindow.dismiss();
                                    }
                                });
                            } else {
                                int type = curCameraType == CameraEntry.Type.BACK_CAMERA.getValue() ? CameraEntry.Type.FRONT_CAMERA.getValue()
                                        : CameraEntry.Type.BACK_CAMERA.getValue();
                                CamerasEntry entry = new CamerasEntry();
                                entry.setCameraMode(1);
                                entry.setDevceId(0);
                                entry.setCameraType(type);
                                CameraEvent.getInstance().changeCamera(entry);
                            }
                        } else {
                            log.E("没有获取到任何相机");
                        }
                        break;
                    case GET_SEND_STREAM_INFO://发送流的数据
                        if (TvToolsUtil.isBox()) {
                            if (tvStreamInfosPopupWindow != null) {
                                tvStreamInfosPopupWindow.updateSRSendStreamInfo((List) cmd.data);
                            }
                        } else {
                            if (streamInfoPopupWindow != null) {
                                streamInfoPopupWindow.updateSRSendStreamInfo((List) cmd.data);
                            }
                        }
                        break;
                    case GET_RECV_STREAM_INFO://接收流的数据
                        if (TvToolsUtil.isBox()) {
                            if (tvStreamInfosPopupWindow != null) {
                                tvStreamInfosPopupWindow.updateSRRecvStreamInfo((List) cmd.data);
                            }
                        } else {
                            if (streamInfoPopupWindow != null) {
                                streamInfoPopupWindow.updateSRRecvStreamInfo((List) cmd.data);
                            }
                        }
                        break;
                    // Opening the more menu clears its red dot and hides the foot bar first.
                    case OPEN_MORE_SETUP://更多
                        meetVideoPrestener.setMoreRedIcon(false);
                        mHandler.sendEmptyMessage(UPDATE_MORE_RED_ICON);
                        isVisibileControlLayout(footLayout, false);
                        openMoreSetupDialog();
                        break;
                    case UPDATE_LOCK_CONF_STATE://锁定会议状态
                        boolean isLock = (Boolean) cmd.data;
                        onLockConfIcon(isLock);
                        if (isLock) {
                            ToastCommomShow(getResources().getString(R.string.sr_lock_meeting_tips));
                        } else {
                            ToastCommomShow(getResources().getString(R.string.sr_unlock_meeting_tips));
                        }
                        break;
                    case START_OR_STOP_RECORDING://记录会议
                        log.E("SRVideoActivity....点击录制");
                        meetControlPrestener.setStartOrStopRecordingMeet(meetVideoPrestener.getChannelid(), meetVideoPrestener.getSrMediaPScreenInfoList());
                        break;
                    // If another member is master, the lock state and icon reset and the record
                    // icon refreshes. If this device is master, conference info reloads and an own
                    // raised hand is lowered. In both cases the count, a set-master tip and the
                    // scene's master mark then update.
                    case UPDATE_MASTER://添加刷新主持人
                        log.E("UPDATE_MASTER....更新主持人...getMasterId:" + meetVideoPrestener.getMasterId() + "  getCurrentTermId:" + meetVideoPrestener.getCurrentTermId() + "  isHandUp:" + meetVideoPrestener.isHandUp());
                        if (meetVideoPrestener.getMasterId() != meetVideoPrestener.getCurrentTermId()) {
                            meetControlPrestener.setLockConfState(false);
                            onLockConfIcon(false);
                            onMeetRecordIcon(meetControlPrestener.getMeetingRecord());
                        } else {//自己是主持人
                            //是否有举手记录，有就撤销
                            meetVideoPrestener.getConfInfoSates(false);
                            if (meetVideoPrestener.isHandUp()) {
                                meetControlPrestener.handUp(false);
                            }
                        }
                        mHandler.sendEmptyMessage(UPDATE_HANDUP_COUNT);
                        showMsg(3);
                        if (videoSceneMgrPrestener != null) {
                            videoSceneMgrPrestener.setMaster();
                        }
                        break;
                    case CHANGE_SCENCE://切换场景
                        log.E("切换模式...CHANGE_SCENCE.");
                        videoSceneMgrPrestener.changeScence();
                        break;
                }
            } else if (observable instanceof LabelEvent) {
                LabelEvent.NotifyCmd cmd = (LabelEvent.NotifyCmd) data;
                switch (cmd.type) {
                    // Labeling hides the foot bar and ending it shows the bar again; the same flag
                    // steers disVisibility and Visibility.
                    case SHOW_LABEL_SENCE:
                        labelPrestener.setLabeling(true);
                        isVisibileControlLayout(footLayout, false);
                        break;
                    case STOP_LABEL_SENCE:
                        labelPrestener.setLabeling(false);
                        isVisibileControlLayout(footLayout, true);
                        break;
                }
            } else if (observable instanceof ShareEvent) {
                ShareEvent.NotifyCmd cmd = (ShareEvent.NotifyCmd) data;
                switch (cmd.type) {
                    case SHARE_PICTURE://共享图片
                        log.E("SRVideoActivity...共享图片弹框");
                        isVisibileControlLayout(footLayout, false);
                        sharePicPopupWindow();
                        break;
                    case START_SHARE://发起共享
                        requestStartSendShare(false);
                        break;
                    case STOP_SHARE://停止共享
                        log.E("SRVideoActivity...停止共享");
                        requestStopSendShare(true, false);
                        break;
                    //请求共享
                    case SURE_REQUEST_SHARE:
                        log.E("SRVideoActivity...申请共享");
                        otherSharingDialog(1);
                        break;
                    case NO_SHARE:
                        mHandler.sendEmptyMessage(NO_SHARE_TIPS);
                        break;
                    // Hides the foot bar and status icons for a screenshot and remembers which of
                    // them were visible.
                    case START_SHOT:
                        if (footLayout != null && footLayout.getVisibility() == View.VISIBLE) {
                            isVisibleShotScreen = true;
                            footLayout.setVisibility(View.GONE);
                        } else {
                            isVisibleShotScreen = false;
                        }
                        if (btnUnLockConf != null && btnUnLockConf.getVisibility() != View.GONE) {
                            isVisibleLockConfIcon = true;
                            btnUnLockConf.setVisibility(View.GONE);
                        } else {
                            isVisibleLockConfIcon = false;
                        }
                        if (btnMeetRecord != null && btnMeetRecord.getVisibility() != View.GONE) {
                            isVisibleRecordMeetIcon = true;
                            btnMeetRecord.setVisibility(View.GONE);
                        } else {
                            isVisibleRecordMeetIcon = false;
                        }
                        if (btnMeetOnlive != null && btnMeetOnlive.getVisibility() != View.GONE) {
                            isVisibleLiveMeetIcon = true;
                            btnMeetOnlive.setVisibility(View.GONE);
                        } else {
                            isVisibleLiveMeetIcon = false;
                        }
                        if (btnMeetNetwork != null && btnMeetNetwork.getVisibility() != View.GONE) {
                            isVisibleNetWorkIcon = true;
                            btnMeetNetwork.setVisibility(View.GONE);
                        } else {
                            isVisibleNetWorkIcon = false;
                        }
                        if (btnApplySpeak != null && btnApplySpeak.getVisibility() != View.GONE) {
                            isVisibleApplySpeakIcon = true;
                            btnApplySpeak.setVisibility(View.GONE);
                        } else {
                            isVisibleApplySpeakIcon = false;
                        }
                        break;
                    // Restores only the views that START_SHOT hid.
                    case STOP_SHOT:
                        if (isVisibleShotScreen) {
                            if (footLayout != null) {
                                if (footLayout.getVisibility() != View.VISIBLE) {
                                    footLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (isVisibleLockConfIcon) {
                            if (btnUnLockConf != null) {
                                if (btnUnLockConf.getVisibility() != View.VISIBLE) {
                                    btnUnLockConf.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (isVisibleRecordMeetIcon) {
                            if (btnMeetRecord != null) {
                                if (btnMeetRecord.getVisibility() != View.VISIBLE) {
                                    btnMeetRecord.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (isVisibleLiveMeetIcon) {
                            if (btnMeetOnlive != null) {
                                if (btnMeetOnlive.getVisibility() != View.VISIBLE) {
                                    btnMeetOnlive.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (isVisibleNetWorkIcon) {
                            if (btnMeetNetwork != null) {
                                if (btnMeetNetwork.getVisibility() != View.VISIBLE) {
                                    btnMeetNetwork.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (isVisibleApplySpeakIcon) {
                            if (btnApplySpeak != null) {
                                if (btnApplySpeak.getVisibility() != View.VISIBLE) {
                                    btnApplySpeak.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        break;
                    // These cases forward to the same methods that the SDK callbacks use.
                    case SHARE_REQUEST:
                        onReqDualVideoProxyCallBack((MemberInfo) cmd.data);
                        break;
                    case ACCEPT_SHARE:
                        OnRecvDualVideoOpenCallBack((Integer) cmd.data);
                        break;
                    case CLOSE_SHARE:
                        OnRecvDualVideoCloseCallBack((Integer) cmd.data);
                        break;
                    // Accepts another terminal's share request directly.
                    case AGREE_REQUEST_SHARE:
                        if (meetVideoPrestener != null) {
                            meetVideoPrestener.resposeSendDualVideoProxy(true);
                        }
                        break;
                }
            } else if (observable instanceof ConfStateEvent) {
                ConfStateEvent.NotifyCmd cmd = (ConfStateEvent.NotifyCmd) data;
                switch (cmd.type) {
                    // Foreground and background notices restore or close the local camera.
                    case APP_CONF_RUN_FRONT:
                        onResumeOpenRemoteSelect();
                        break;
                    case APP_CONF_RUN_BACK:
                        onPuseCloseSelecet();
                        break;
                    case END_URL_CONF_VIDEO:
                        mHandler.sendEmptyMessage(ON_BACK_PRESS);
                        break;
                    // Ends the meeting for everyone when presiding; otherwise leaves.
                    case IM_END_CONF_VIDEO://结束会议
                        if (getCurrentPreside()) {
                            EndOrLeaveMeetingClearData(true, false, "正常退出");
                        } else {
                            mHandler.sendEmptyMessage(LEAVE_MEETING_CLEAR_DATA);
                        }
                        break;
                    case JOIN_URL_DIFFERENT_WAIT://点击链接会议提示框
                        joinPromDailog();
                        break;
                    case START_URL_DIFFERENT_WAIT://点击链接开始会议提示

                        joinPromDailog();
                        break;
                    // 140 is LEAVE_MEETING_FINISH, so the failure text shows and the screen
                    // finishes 1 s later.
                    case JOIN_OR_START_MEET_FAIL://加入或者发起会议失败
                        int resultCode = (Integer) cmd.data;
                        log.E("----------JOIN_OR_START_MEET_FAIL....入会失败..." + resultCode);
                        writeToFile("----------JOIN_OR_START_MEET_FAIL....入会失败..." + resultCode);
                        showErrorAndLeave(getResources().getString(R.string.sr_join_meet_failer), 140);
                        break;
                }
            } else if (observable instanceof ChatEvent) {
                ChatEvent.NotifyCmd cmd = (ChatEvent.NotifyCmd) data;
                switch (cmd.type) {
                    case SEND_CONF_MESSAGE://发送消息
                        ChatModel model = (ChatModel) cmd.data;
                        meetControlPrestener.sendConfMessage(model.getToTermIdList(), model.getContent());
                        break;
                    // Red dots. With the chat screen open, both dots clear. Otherwise the chat dot
                    // is set, and the more dot is set only while the more menu is closed. Both
                    // icons are then redrawn.
                    case ON_CONF_MESSAGE_ICON://收到消息
                        log.E("SRVideoActivity........收到消息了...是否聊天界面打开...isExistChatView=" + meetVideoPrestener.isExistChatView());
                        //点开聊天界面
                        if (meetVideoPrestener.isExistChatView()) {
                            meetVideoPrestener.setChatRedIcon(false);
                            meetVideoPrestener.setMoreRedIcon(false);
                        } else {
                            if (moreSetupDialog != null) {//点开更多界面
                                log.E("SRVideoActivity........收到消息了...更多界面打开了...");
                                meetVideoPrestener.setMoreRedIcon(false);
                            } else {
                                meetVideoPrestener.setMoreRedIcon(true);
                            }
                            meetVideoPrestener.setChatRedIcon(true);
                        }
                        mHandler.sendEmptyMessage(UPDATE_MORE_RED_ICON);
                        mHandler.sendEmptyMessage(UPDATE_SETUP_RED_ICON);
                        break;
                    // Fills the play and pull address prefixes from the meeting info before
                    // starting or stopping live.
                    case START_ONLIVE://开始或停止直播
                        OnliveInfo onliveInfo = (OnliveInfo) cmd.data;
                        if (onliveInfo != null) {
                            currentMeetInfo = meetVideoPrestener.getCurrentMeetInfo();
                            if (currentMeetInfo != null) {
                                onliveInfo.setPlayaddrprefix(currentMeetInfo.getPlayAddrPrefix());
                                onliveInfo.setPulladdrprefix(currentMeetInfo.getPullAddrPrefix());
                            }
                            meetControlPrestener.startOrStopOnlive(onliveInfo, meetVideoPrestener.getChannelid(), meetVideoPrestener.getSrMediaPScreenInfoList());
                        }
                        break;
                }
            } else if (observable instanceof UsbCameraEvent) {
                UsbCameraEvent.NotifyCmd cmd = (UsbCameraEvent.NotifyCmd) data;
                switch (cmd.type) {
                    // USB results matter only while isOpenCamera is true: a failure runs the
                    // camera-failed dialog, and success starts capture and reports the camera
                    // open.
                    case USB_CAMERA_OPEN_STATUS:
                        int statusCode = (Integer) cmd.data;
                        if (statusCode == UsbCameraEntry.UsbCameraStatus.CAMERA_OPEN_FAILER) {
                            log.E("mOnDeviceConnectListener..usb相机打开失败...this.isOpenCamera: " + isOpenCamera);
                            if (isOpenCamera) {
                                SRVideoActivity.this.cameraFailer();
                            }
                        } else if (statusCode == UsbCameraEntry.UsbCameraStatus.CAMERA_OPEN_SUC) {
                            log.E("mOnDeviceConnectListener..相机打开成功: " + isOpenCamera + " getOpenOrCloseCamera:" + cameraPrestener.getOpenOrCloseCamera());
                            if (isOpenCamera) {
                                if (cameraPrestener != null) {
                                    log.E("打开本地视频.LOCAL_CAMERA_OPEN..." + cameraPrestener.getCameraType());
                                    cameraPrestener.startCapture(SRVideoActivity.this, cameraPrestener.getCameraType(), mScreenW, mScreenH);
                                    meetVideoPrestener.setMeetCameraOn(true);
                                    openOrCloseLocalCamera(meetVideoPrestener.isMeetCameraOn());
                                    openOrCloseCamera(true, 0);
                                }
                            }
                        }
                        break;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 摄像机隐藏属性
     *
     * @param isHide
     */
    private void cameraHideView(boolean isHide) {
        // Hides or restores the bars and the left status column around the camera picker.
        if (isHide) {
            mHandler.sendEmptyMessage(CAMERA_HIDE_VIEW);
        } else {
            mHandler.sendEmptyMessage(CAMERA_SHOW_VIEW);
        }
    }


    /**
     * 更新进入会议加载View
     *
     * @param success
     */
    private void updateMeetLoadingView(boolean success) {
        // Hides the reconnect view first. On success the loading and waiting views hide and paging
        // turns off; otherwise the waiting view shows and the meeting icons hide.
        try {
            if (reconnect_layout.getVisibility() != View.GONE) {
                setCurrentReconnectState(View.GONE);
            }

            if (success) {
                meet_loading.setVisibility(View.GONE);
                meet_waiting.setVisibility(View.GONE);
                mScrollLayout.setOnScroll(false);
            } else {
                meet_loading.setVisibility(View.GONE);
                meet_waiting.setVisibility(View.VISIBLE);// 等待。。。
                hideMeetIcon();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏视频会议UI
     */
    private void hideMeetIcon() {
        // Hides both bars and the lock, record, live and apply icons; the network icon follows its
        // own poll.
        if (footLayout.getVisibility() != View.GONE) {
            footLayout.setVisibility(View.GONE);
        }
        if (headLayout.getVisibility() != View.GONE) {
            headLayout.setVisibility(View.GONE);
        }
        if (btnUnLockConf.getVisibility() != View.GONE) {
            btnUnLockConf.setVisibility(View.GONE);
        }
        if (btnMeetRecord.getVisibility() != View.GONE) {
            btnMeetRecord.setVisibility(View.GONE);
        }
        if (btnMeetOnlive.getVisibility() != View.GONE) {
            btnMeetOnlive.setVisibility(View.GONE);
        }
        if (btnApplySpeak.getVisibility() != View.GONE) {
            btnApplySpeak.setVisibility(View.GONE);
        }
    }

    /**
     * 离开会议等待弹框
     */
    private void leaveMeetingWaitingDialog() {
        // Confirm for leaving the waiting room. Every outcome closes it, and confirming exits
        // waiting with the user and conference domains.
        closeWaitingDialog();
        try {
            String title = getResources().getString(R.string.sr_leave_meeting_waiting);
            String leftButtonText = getResources().getString(R.string.sr_sure_again);
            leaveWaitingDialog = new SecondSureDialog(SRVideoActivity.this, R.style.sr_custom_dialog, title, leftButtonText);
            leaveWaitingDialog.setWindowType();
            leaveWaitingDialog.show();
            leaveWaitingDialog
                    .setClicklistener(new SecondSureDialog.ClickListenerInterface() {
                        @Override
                        public void onSure() {
                            if (meetVideoPrestener != null) {
                                String userDomain = ThirdApi.getIntance(SRVideoActivity.this).getLoginCompanyID();
                                String confDomain=meetVideoPrestener.getConfCompanyID();
                                log.E("SRVideoActivity....退出呼叫等待....userDomain:"+userDomain+"   confDomain:"+confDomain);
                                meetVideoPrestener.exitMeetWaiting(userDomain,confDomain);
                            }
                            closeWaitingDialog();
                        }

                        @Override
                        public void onCancel() {
                            closeWaitingDialog();
                        }

                        @Override
                        public void onDismiss() {
                            closeWaitingDialog();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置是否显示左边
     *
     * @param isVisible
     */
    private void isVisibleLeftLayout(boolean isVisible) {
        // Shows or hides the left status column only on a real change.
        try {
            if (isVisible) {
                if (meetStateLayout.getVisibility() != View.VISIBLE) {
                    meetStateLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (meetStateLayout.getVisibility() != View.GONE) {
                    meetStateLayout.setVisibility(View.GONE);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取摄像头
     *
     * @return
     */
    public List<CamerasEntry> getCameraEntrys() {
        // Rebuilds the shared list on every call. Built-in cameras use their index as type and
        // mode 1, named back, front, m and hdmi for indexes 0 to 3 and the other text plus the
        // index beyond that, or always on a box. USB cameras use their list index as type, mode 2
        // and their device id, named with that id. Example: two built-in cameras and one USB
        // camera give three entries, the USB one with type 0.
        CamerasEntry camerasEntry;
        if (camerasEntryList == null) {
            camerasEntryList = new ArrayList<CamerasEntry>();
        } else {
            camerasEntryList.clear();
        }
        int count = cameraPrestener.getCameraCountList();
        String cameraName = "";
        //内置相机列表
        for (int i = 0; i < count; i++) {
            camerasEntry = new CamerasEntry();
            camerasEntry.setCameraType(i);
            boolean isTvBox = false;
            if (TvToolsUtil.isBox()) {
                isTvBox = true;
            }
            if (isTvBox) {
                cameraName = mContext.getResources().getString(R.string.sr_camera_other) + i;
            } else {
                switch (i) {
                    case 0:
                        cameraName = mContext.getResources().getString(R.string.sr_camera_back);// 后置
                        break;
                    case 1:
                        cameraName = mContext.getResources().getString(R.string.sr_camera_font);// 前置
                        break;
                    case 2:
                        cameraName = mContext.getResources().getString(R.string.sr_camera_m);// m
                        break;
                    case 3:
                        cameraName = mContext.getResources().getString(R.string.sr_camera_hdmi);// hdmi
                        break;
                    default:
                        cameraName = mContext.getResources().getString(R.string.sr_camera_other) + i;
                        break;
                }
            }
            camerasEntry.setCameraName(cameraName);
            camerasEntry.setCameraMode(1);
            camerasEntryList.add(camerasEntry);
        }
        log.E("内助相机count: " + count + " camerasEntryList: " + camerasEntryList.size());
        //Usb相机列表
        List<UsbDevice> asbCameraListcount = cameraPrestener.getCameraUsbDeviceList();
        if (asbCameraListcount != null) {
            for (int m = 0; m < asbCameraListcount.size(); m++) {
                UsbDevice camera = asbCameraListcount.get(m);
                if (camera != null) {
                    camerasEntry = new CamerasEntry();
                    camerasEntry.setCameraType(m);
                    camerasEntry.setDevceId(camera.getDeviceId());
                    cameraName = mContext.getResources().getString(R.string.sr_usb_camera_other)
                            + camera.getDeviceId();
                    camerasEntry.setCameraName(cameraName);
                    camerasEntry.setCameraMode(2);
                    camerasEntryList.add(camerasEntry);
                }
            }
        }
        log.E("count: " + count + " 内置与外接相机: " + camerasEntryList.size());
        return camerasEntryList;
    }




    /**
     * 加载动画
     */
    private void startLoadingAnimation(ImageView loadingIconView) {
        // Box devices play the tv_loading_animation resource; others use
        // CommonUtils.startLoadImage. A null view is ignored.
        if (loadingIconView == null) {
            return;
        }
        if (TvToolsUtil.isBox()) {
            Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tv_loading_animation);
            loadingIconView.startAnimation(operatingAnim);
        } else {
            CommonUtils.startLoadImage(loadingIconView);
        }
    }

    /**
     * 返回前台
     */
    private void requestBackFront(){
        // While Configure.isForntOrBack is false, relaunches this activity with NEW_TASK and
        // REORDER_TO_FRONT, which brings the running instance forward rather than stacking a new
        // one.
        if (!Configure.isForntOrBack) {
            log.E("SRVideoActivity..后台收到申请....返回前台....");
            Intent intent = new Intent(getApplicationContext(), SRVideoActivity.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction("android.intent.action.MAIN");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            getApplicationContext().startActivity(intent);
        }
    }


    /**
     * Takes a View visibility value. GONE clears PubShareUtil's reconnecting flag; any other value
     * sets it and hides the waiting view. Example: 0 (VISIBLE) shows the overlay in place of the
     * waiting screen.
     */
    private void setCurrentReconnectState(int status) {
        try {
            reconnect_layout.setVisibility(status);
           if (status == View.GONE) {
                PubShareUtil.setReconnecting(false);
            } else {
                PubShareUtil.setReconnecting(true);
                if (meet_waiting.getVisibility() != View.GONE) {
                    meet_waiting.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preview frames that come with a rotation in degrees are ignored.
     */
    @Override
    public void onPreviewCallback(byte[] data, int width, int height, int degress) {
    }

    @Override
    protected boolean isSupportActionBar() {
        return true;
    }
}
