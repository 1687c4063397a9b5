package com.fenratia.galmevel.video.ui.activity;

import android.os.Handler;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.listener.MyOrientationDetector;
import com.fenratia.galmevel.video.listener.onTouchEventListener;
import com.fenratia.galmevel.video.model.entry.BufData;
import com.fenratia.galmevel.video.model.entry.CamerasEntry;
import com.fenratia.galmevel.video.prestener.ICameraPrestener;
import com.fenratia.galmevel.video.prestener.ILabelPrestener;
import com.fenratia.galmevel.video.prestener.IMeetControlPrestener;
import com.fenratia.galmevel.video.prestener.IMeetVideoPrestener;
import com.fenratia.galmevel.video.prestener.ISharePicPrestener;
import com.fenratia.galmevel.video.prestener.IVideoSceneMgrPrestener;
import com.fenratia.galmevel.video.util.RequestPermissionsUtil;
import com.fenratia.galmevel.video.view.IVideoView;
import com.fenratia.galmevel.video.widget.dialog.CameraPopupWindow;
import com.fenratia.galmevel.video.widget.dialog.ChangeNameDialog;
import com.fenratia.galmevel.video.widget.dialog.ConfirmDialog;
import com.fenratia.galmevel.video.widget.dialog.EndMeetingDialog;
import com.fenratia.galmevel.video.widget.dialog.InviteMcuDialog;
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
import com.fenratia.galmevel.video.widget.view.PageControlView;
import com.fenratia.galmevel.video.widget.view.ScrollLayout;
import com.fenratia.galmevel.video.widget.view.VideoControlScene;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.BlockingQueue;
import org.fenratia.galmevel.entry.MeetingInfo;
import org.fenratia.galmevel.entry.NetWorkStatus;

/**
 * As a java.util.Observer this activity receives update(Observable, Object) calls from every
 * Observable it has been added to. Those calls run on whichever thread invokes notifyObservers.
 */
public class SRVideoActivity extends BaseActivity implements IVideoView, Observer, MyOrientationDetector.onOrientationChanged, RequestPermissionsUtil.PermissionsListener {

    private static final int REQUEST_CODE = 1;

    /** Log tag */
    private final String TAG = SRVideoActivity.class.getName();
    private List<CamerasEntry> camerasEntryList;
    private ParticipantListView participantListView;
    /* Handler message codes */
    private final int UPDATE_HIDE_VIEW;
    private final int START_OR_JOIN_MEETING;
    private final int UPDATE_SHOW_VIEW;
    private final int LOADING_PROGRESS;
    private final int DISMISS_PROGRESS;
    private final int NO_SHARE_TIPS;
    private final int UPDATE_PRESIDE;
    private final int LEAVE_MEETING_CLEAR_DATA;
    private final int SHOW_MESSAGG;
    private final int EXIT_CONF_CALLBACK;
    private final int WRITE_LOG_TO_FILE;
    private final int ON_BACK_PRESS;
    private final int NET_CONNECT_NOTIF;
    private final int NET_DISCONNRCT_NOTIF;
    private final int ON_MEETING_SUCCESS;
    private final int ONTERM_LIST_REFRESH;
    private final int OPEN_RECONNECTMEET_DAILOG;
    private final int NO_onRspSendDualVideoCallBack;
    private final int STOP_CAMERA;
    private final int LEAVE_MEETING_FINISH;
    private final int HIDE_FOOT_VIEW;
    private final int UPDATE_NET_WORK_STATE;
    private final int MEET_LOADING_SUCCESS;
    private final int UPDATE_STOP_RECORD_TIPS;
    private final int SHOW_TIPS_TO_TOP;
    private final int UPDATE_MEET_STATE_ICON;
    private final int SHOW_HANDUP_MSG;
    private final int TOAST_COMMOM_SHOW_MSG;
    private final int START_SHARE_IMG;
    private final int REQ_APPLY_SHARE;
    private final int REFUSE_SHARE_APPLY;
    private final int SCREEN_CHANGE_LAND;
    private final int SCREEN_CHANGE_PORT;
    private final int UPDATE_MORE_RED_ICON;
    private final int SELECT_REMOTE_VIDEO;
    private final int END_MEETING;
    private final int UPDATE_SETUP_RED_ICON;
    private final int INIT_VIDEO_SENCE;
    private final int ININT_CAMERA;
    private final int SEND_DATA_BUFFER;
    private final int SEND_DATA_BUFFER_BUF;
    private final int UPDATE_LIST_LIST_UI;
    private final int ON_SEVER_ERROR;
    private final int START_OPEN_SHARE;
    private final int ONRENDER_FRAME;
    private final int UPDATE_HANDUP_COUNT;
    private final int CHANGE_BACK_SECOND_PAGE;
    private final int MEET_WAITING_LAOD;
    private final int CLEAR_ALL_MODEL_DATA;
    private final int UPDATE_WAITING_DATA;
    private final int CLOSE_ALL_DIALOG;
    private final int CAMERA_HIDE_VIEW;
    private final int CAMERA_SHOW_VIEW;
    private final int UPDATE_RECONNECT_NUM;

    /** Screen width and height, foot and head heights */
    private int mScreenW, mScreenH, mfootH, mheadH;

    private RelativeLayout viewo_main_window;
    private RelativeLayout meet_loading;
    private TextView load_txt;
    private RelativeLayout reconnect_layout;

    private ImageButton btnBackSpeaker;
    private LinearLayout meetStateLayout;

    private ImageButton btnMeetOnlive;

    private ImageButton btnMeetRecord;

    private ImageButton btnUnLockConf;
    private ImageButton btnMeetNetwork;
    private TextView btnApplySpeak;
    private LinearLayout meet_waiting;
    private Button mCancelWait;

    /** 会议标题 */
    private TextView confNameTv;
    /** 会议号 */
    private TextView confIdTv;


    private FrameLayout footLayout;
    private FrameLayout headLayout;



    private ScrollLayout mScrollLayout;
    private PageControlView pageControl;


    /** 打开共享后置顶提示 */
    private boolean isVisibleShotScreen;

    /**
     * Video Preview Controller
     */
    VideoControlScene mControlVideoScene;
    ICameraPrestener cameraPrestener;
    IVideoSceneMgrPrestener videoSceneMgrPrestener;
    ISharePicPrestener sharePicPrestener;
    IMeetVideoPrestener meetVideoPrestener;
    IMeetControlPrestener meetControlPrestener;
    ILabelPrestener labelPrestener;

    /*加入会议参数*/
    private int joinType;
    String confId, confPwd,  nickName;

    private EndMeetingDialog endDialog;

    private boolean isInitCamera;

    float density, tox, toy;

    onTouchEventListener doubleClick;

    SecondSureDialog secondSureDialog;
    SDKTestDialog dialog;

    /** 重连次数 */
    private int reconnectTryNum;


    /** 设备监听器 */
    private MyOrientationDetector myOrientationDetector;

    /** 是否打开相册 */
    private boolean isOpenAlbum;
    /** 会中录制提示功能 */
    private boolean isRecordTips;
    private boolean isStartObserver;
    private boolean isWillDestory;
    /** 当前会议信息数据引用 */
    private MeetingInfo currentMeetInfo;
    /** 日志管理引用 */
    private SRLog log;
    private int currentVolume;
    private int currentSenceMode; // 当前界面
    private boolean isStartWait;

    /** 共享弹出框 **/
    private OtherSharingDialog otherSharingDialog;
    private ResponseShareDialog responseShareDialog;
    /** 终端参会列表弹出 */
    private PartivipantControlDialog partivipantControlView;




    /** 本地网络状态信息 */
    private NetWorkStatus netWorkStatus;
    private boolean isEndOrLeave;

    /** 会议状态标志 */
    private boolean isVisibleLockConfIcon, isVisibleNetWorkIcon, isVisibleRecordMeetIcon, isVisibleLiveMeetIcon,
            isVisibleApplySpeakIcon;


    private ConfirmDialog leaveMeetingDialog;
    private SecondSureDialog leaveWaitingDialog;
    private InviteMcuDialog mcuDialog;
    private ChangeNameDialog changeNameDialog;

    private ShareMeetingPopupWindow shareDialog;
    private MoreSetupPopupWindow moreSetupDialog;

    /** 掉线 */
    private String leaveJoinUrl;
    /** 是否是摄像时候第一次失败*/
    boolean isFirstCameraFailer;

    /** 正发缓冲数据 */
    BufData bufData;

    int renderFps;
    private int m_OutFramerate, timeout;
    /**
     * Held as long. A millisecond timestamp from System.currentTimeMillis would not fit in an int,
     * whose maximum is 2,147,483,647.
     */
    private long m_StartTimeMillis, m_OutFpsBaseTimeMs, m_OutFpsTimeCounter, renderFrameDelta;
    /**
     * Static, so one flag is shared by every instance of this activity in the process. It keeps
     * its value after an instance is destroyed and another is created.
     */
    private static boolean isCameraCapture;
    boolean isOpenCamera;

    /**
     * Static and not final, so a change made through one instance is seen by all later ones. 25 is
     * only the starting value.
     */
    private static int mfps = 25;
    /**
     * Also static: there is one thread slot for all instances. The referenced thread stays
     * reachable after the activity that set it is gone, until the field is reassigned.
     */
    private static Thread mFrameThread;

    /** Render thread state */
    private boolean renderFrameCallback;
    Thread renderThread;
    Runnable renderRunnable;
    private Object[] rendData;
    private Runnable runnable;
    /**
     * An android.os.Handler runs its messages one at a time, in queue order, on the thread of the
     * Looper it is bound to.
     */
    private Handler mHandler;
    Runnable frameRunnable;

    Object[] obj;

    /**
     * Taking from an empty BlockingQueue blocks the caller until an element arrives. A thread
     * waiting on either queue does no other work in the meantime.
     */
    private BlockingQueue<Object> mRendList;
    private BlockingQueue<Object> mFrameList;
    private String token;
    private CameraPopupWindow cameraPopupWindow;
    private StreamInfosPopupWindow streamInfoPopupWindow;
    float downX, downY;



    /** TV版共享弹框 **/
    private TVShareMeetingPopupWindow tvshareDialog;
    private TVStreamInfosPopupWindow tvStreamInfosPopupWindow;
    private boolean isShow;
    private Object[] queue;
    private boolean isHandle;
}
