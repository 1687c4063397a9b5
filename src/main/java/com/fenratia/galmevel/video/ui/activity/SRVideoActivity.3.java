package com.fenratia.galmevel.video.ui.activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import com.serenegiant.usb.encoder.IVideoEncoder;
import com.serenegiant.usb.widget.CameraViewInterface;
import com.fenratia.galmevel.base.NetBean;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.base.util.receiver.BluetoothStatusReceiver;
import com.fenratia.galmevel.base.util.receiver.HeadStatusReceiver;
import com.fenratia.galmevel.common.permission.AndPermission;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.event.CameraEvent;
import com.fenratia.galmevel.video.event.ChatEvent;
import com.fenratia.galmevel.video.event.ConfStateEvent;
import com.fenratia.galmevel.video.event.ControlEvent;
import com.fenratia.galmevel.video.event.LabelEvent;
import com.fenratia.galmevel.video.event.ShareEvent;
import com.fenratia.galmevel.video.listener.MyOrientationDetector;
import com.fenratia.galmevel.video.listener.onTouchEventListener;
import com.fenratia.galmevel.video.passsdk.manages.plug.VideoPlugManage;
import com.fenratia.galmevel.video.prestener.ICameraPrestener;
import com.fenratia.galmevel.video.prestener.IMeetControlPrestener;
import com.fenratia.galmevel.video.prestener.IMeetVideoPrestener;
import com.fenratia.galmevel.video.prestener.ISharePicPrestener;
import com.fenratia.galmevel.video.prestener.IVideoSceneMgrPrestener;
import com.fenratia.galmevel.video.prestener.impl.CameraPrestenerImpl;
import com.fenratia.galmevel.video.util.ParamUtil;
import com.fenratia.galmevel.video.util.RequestPermissionsUtil;
import com.fenratia.galmevel.video.util.SRUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;
import com.fenratia.galmevel.video.view.IVideoView;
import com.fenratia.galmevel.video.widget.view.ScrollLayout;
import com.fenratia.galmevel.video.widget.view.VideoControlScene;
import com.usbcamera.event.UsbCameraEvent;
import java.util.Observer;
import org.fenratia.pub.PubLogUtil;
import org.fenratia.pub.PubShareUtil;
import org.fenratia.galmevel.sdk.MeetingService;
import org.fenratia.galmevel.sdk.GalmeVelSDK;

/**
 * Meeting screen: it hosts the video scenes and the head and foot control bars, turns SDK, device
 * and network callbacks into handler messages, and watches several event singletons as an
 * Observer.
 */
public class SRVideoActivity extends BaseActivity implements IVideoView, Observer, MyOrientationDetector.onOrientationChanged, RequestPermissionsUtil.PermissionsListener {

    private int mScreenW;
    private int mScreenH;
    float density;

    private FrameLayout headLayout;
    private FrameLayout footLayout;

    ICameraPrestener cameraPrestener;
    IVideoSceneMgrPrestener videoSceneMgrPrestener;
    ISharePicPrestener sharePicPrestener;
    IMeetVideoPrestener meetVideoPrestener;
    IMeetControlPrestener meetControlPrestener;

    String confId;
    String confPwd;
    String nickName;

    private ScrollLayout mScrollLayout;

    private MyOrientationDetector myOrientationDetector;

    private boolean isStartObserver;

    private int mheadH;
    private int mfootH;

    private int currentSenceMode;

    onTouchEventListener doubleClick;

    private boolean isEndOrLeave;

    private int  joinType;
    private String token;

    private boolean isInitCamera;
    boolean isOpenCamera;


    VideoControlScene mControlVideoScene;

    private SRLog log;


    private void updatePresient() {
        try {
            log.E("SRVideoActivity...更新主持人...." + meetVideoPrestener.getMeetingState() + " isPreside:" + getCurrentPreside());
            videoSceneMgrPrestener.updateMeetingStatus(meetVideoPrestener.getMeetingState(), getCurrentPreside());
            mControlVideoScene.showConfId(meetVideoPrestener.getMeetingState(), meetVideoPrestener.getConfId(), meetVideoPrestener.getCurrentmMemberInfo());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        log.E("RequestPermissionsUtil....onRequestPermissionsResult...requestCode:" + requestCode);
        // The result goes to both permission helpers before the base class sees it.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        RequestPermissionsUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSensorEventChange(boolean isSensorChanged) {
        log.E("onSensorEventChange....isonSensorChanged:" + isSensorChanged);
        // Sensor, headset and bluetooth changes that arrive before the control presenter exists
        // are dropped.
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

    /***
     * 视频参数
     */
    private int m_OutFramerate;
    private long m_OutFpsBaseTimeMs;
    private long m_OutFpsTimeCounter;
    private long m_StartTimeMillis;

    private Runnable runnable;
    private Handler mHandler;

    /**
     * Only the first call creates the camera instance. Later calls on the same activity restart
     * the existing camera, queue messages 162 and 115, and post the runnable.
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
            mHandler.sendEmptyMessage(162);
            mHandler.sendEmptyMessage(115);
            mHandler.post(runnable);
        }
    }

    private void initSendDataParms() {
        // Integer division truncates, so 30 fps gives 33 ms per frame rather than 33.3, and 25 fps
        // gives 40 ms. The frame rate must be non-zero by this point, or an ArithmeticException is
        // thrown.
        m_OutFpsBaseTimeMs = 1000 / m_OutFramerate;//每帧的时间;
        m_OutFpsTimeCounter = 0;
        m_StartTimeMillis = 0;
    }


    private void initCameraPrestenerImpl() {
        // Every method of this view is empty or returns null, 0 or false, so the presenter gets no
        // surface, texture or encoder through it.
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



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int curScreen = mScrollLayout.getCurScreen();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (footLayout.getVisibility() != View.VISIBLE) {
                    boolean isThreeScreen = true;
                    // Right only scrolls from screen 2 or later, and only if a next screen exists.
                    // With 5 screens it moves from 2 or 3, while on screen 4, or below 2, it
                    // toggles the controls instead.
                    if (mScrollLayout.getChildCount() - 1 > curScreen && curScreen >= 2) {
                        mScrollLayout.scrollToScreen(curScreen + 1);
                        isThreeScreen = false;
                    }
                    if (isThreeScreen) {
                        // The fixed point (10, 10) goes where touch handlers pass the tap
                        // position.
                        setControlVisibility(10, 10);
                    }
                }

                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (footLayout.getVisibility() != View.VISIBLE) {
                    // Left never scrolls below screen 2. From screen 2 or lower it toggles the
                    // controls instead.
                    if (curScreen > 2) {
                        mScrollLayout.scrollToScreen(curScreen - 1);
                    } else {
                        setControlVisibility(10, 10);
                    }

                } else {
                    // With the bar visible, a left press on the mute button is consumed so that
                    // focus stays on it. Returning true here also skips super.onKeyDown.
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

        // Every other path still reaches the default key handling, even after scrolling or
        // toggling.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeetingService meetingService = GalmeVelSDK.getInstance().getMeetingService();

        String nativeLibraryDir = getApplicationContext().getApplicationInfo().nativeLibraryDir;
        log.I("SRVideoActivity....onCreateonCreate()....meetingService:" + nativeLibraryDir);
        // Without a meeting service the screen is torn down before any layout is set. The return
        // stops all of the later setup.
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
        RequestPermissionsUtil.getInstance().initConfPermissions(this, 102);
        // File logging is only switched on if read and write permission are both already granted
        // at this point.
        if (RequestPermissionsUtil.getInstance().isReadPermission() && RequestPermissionsUtil.getInstance().isWritePermission()) {
            PubLogUtil.initWriteToFile(Configure.isLogFile, true, "/logs/ui");
        }
        if (null != meetVideoPrestener) {
            log.I("SRVideoActivity....onCreate()。。" + meetVideoPrestener.getMeetingState());
            writeToFile("--------------onCreate()。。。" + meetVideoPrestener.getMeetingState());
        }
        View mOriginalDecorView;

        if (TvToolsUtil.isBox()) {
            mOriginalDecorView = LayoutInflater.from(this).inflate(R.layout.tv_sr_video_main_layout, null);
        } else {
            mOriginalDecorView = LayoutInflater.from(this).inflate(R.layout.sr_video_main_layout, null);
        }

        log.E("SRVideoActivity..."+mOriginalDecorView.isHardwareAccelerated());
        this.setContentView(mOriginalDecorView);
        // Missing extras leave the strings null and joinType at 0.
        Intent i = getIntent();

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
        // This needs the screen size read just above, because it picks the landscape or portrait
        // bars from it.
        addControlView(mScreenW, mScreenH);
        cameraPrestener = new CameraPrestenerImpl(this,this);
        // Joining is started last, after the views, control bars and camera presenter exist.
        startMeetingPrestener();
        log.E("SRVideoActivity...onCreate().....mScreenW:" + mScreenW + "  mScreenH:" + mScreenH + " density: " + density);
    }

    private void enableDClickReturn() {
        //双击或单击屏幕切换控制栏
        doubleClick = new onTouchEventListener(new onTouchEventListener.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(MotionEvent event) {
                // Double taps are ignored in scene mode 4. A single tap toggles the controls in
                // every mode.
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
                mHandler.sendEmptyMessage(100);
            }
        });
    }

    private void startMeetingPrestener() {

        try {
            // If a presenter is null, the NPE skips the rest of this method, including message
            // 101. Nothing else reports it beyond the stack trace.
            meetVideoPrestener.start();
            boolean isLeaveMeetMethod = PubShareUtil.getMeetLeaveMethod(this);
            boolean isMeetExit = PubShareUtil.getMeetExit(this);
            log.E("startMeetingPrestener.........开始入会.......isLeaveMeetMethod:" + isLeaveMeetMethod + " isMeetExit:" + isMeetExit);
            writeToFile("startMeetingPrestener.........开始入会.......isLeaveMeetMethod:" + isLeaveMeetMethod + " isMeetExit:" + isMeetExit);
            // If the last meeting was left through the leave method and its SDK exit callback has
            // not arrived yet, message 101 is not sent from here. The join waits for that
            // callback.
            if (isLeaveMeetMethod) {
                if (!isMeetExit) {
                    log.E("startMeetingPrestener......没有收到上一次退出会议的sdk回调.....需要等待");
                    writeToFile("startMeetingPrestener......没有收到上一次退出会议的sdk回调.....需要等待");
                } else {
                    mHandler.sendEmptyMessage(101);
                }

            } else {
                mHandler.sendEmptyMessage(101);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onNetworkConnected(NetBean type) {
        log.E("SRVideoActivity。。。NetStateReceiver....网络连接成功。。。");
        // Network changes only post messages. The handler does the actual work.
        mHandler.sendEmptyMessage(113);
    }

    @Override
    protected void onNetworkDisConnected() {
        log.E("SRVideoActivity。。。NetStateReceiver....网络断开");
        mHandler.sendEmptyMessage(114);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so Back never closes this screen. It only posts 112 while a plug
        // dialog is open.
        boolean isOpen = VideoPlugManage.getManager().isOpenDialog;
        if (isOpen) {
            mHandler.sendEmptyMessage(112);
        }
    }


    @Override
    public void onStart() {
        log.E("SRVideoActivity...WelcomeActivity....onStart..." + isStartObserver + "  getMeetingState: " + meetVideoPrestener.getMeetingState());
        writeToFile("SRVideoActivity....onStart..." + isStartObserver + "  getMeetingState: " + meetVideoPrestener.getMeetingState());
        //开启方向监听
        initOrientationListener();
        // isStartObserver is never reset in this class, so a second onStart only logs.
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


    private void addControlView(int scrW, int scrH) {
        try {
            if (mControlVideoScene == null) {
                mControlVideoScene = VideoControlScene.getInstance(this);
            }
            // A square screen counts as portrait.
            if (scrW > scrH) {
                mControlVideoScene.updateHeadAndFootView(true);
            } else {
                mControlVideoScene.updateHeadAndFootView(false);
            }
            // The layouts are emptied before adding, so repeated calls never stack a second bar in
            // the same layout.
            if (headLayout != null) {
                headLayout.removeAllViews();
                headLayout.addView(mControlVideoScene.getHeadView());
            }
            if (footLayout != null) {
                footLayout.removeAllViews();
                footLayout.addView(mControlVideoScene.getFootView());
            }
            // The bar heights are read after updateHeadAndFootView so that they match the chosen
            // orientation.
            mfootH = mControlVideoScene.getFootHeight();
            mheadH = mControlVideoScene.getHeadHeight();
            log.E("addControlView...当前蓝牙的状态:" + meetControlPrestener.getBluetoothStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void onRestart() {
        super.onRestart();
        log.I("SRVideoActivity..WelcomeActivity...生命周期..onRestart..." + meetVideoPrestener);
    }

    @Override
    protected void onResume() {
        if (myOrientationDetector != null) {
            // The detector is only enabled when SRUtil.getSystemOrientation returns non-zero.
            // onPause disables it again.
            if (myOrientationDetector.canDetectOrientation() && SRUtil.getSystemOrientation(this) != 0) {
                myOrientationDetector.enable();
            }
        }
        log.I("SRVideoActivity..生命周期..onResume..." + "confId:" + confId + " getMeetingState: " + meetVideoPrestener.getMeetingState());
        super.onResume();
    }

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
        // Teardown runs here when the activity is finishing, after super.onPause, rather than
        // waiting for onDestroy.
        if (isFinishing()) {
            destroy_2();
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


    @Override
    public void showLoading() {
        try {
            log.E("SRVideoActivity...会议正在加载中...");
            if (videoSceneMgrPrestener != null) {
                // The meeting is shown as not presided while it is loading, and both bars stay
                // hidden until hideLoading.
                videoSceneMgrPrestener.updateMeetingStatus(meetVideoPrestener.getMeetingState(), false);
            }
            mControlVideoScene.showConfId(meetVideoPrestener.getMeetingState(), meetVideoPrestener.getConfId(), meetVideoPrestener.getCurrentmMemberInfo());
            isVisibileControlLayout(headLayout, false);
            isVisibileControlLayout(footLayout, false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void hideLoading() {
        try {
            // Clears the end or leave flag before the post-load messages 144 and 107 are queued.
            isEndOrLeave = false;
            mHandler.sendEmptyMessage(144);
            mHandler.sendEmptyMessage(107);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Headset and bluetooth receivers are registered only on non-box devices, once for each
        // call to hideLoading.
        if (!TvToolsUtil.isBox()) {
            HeadStatusReceiver.registerHeadSetReceiver(this);
            BluetoothStatusReceiver.registerBluetoothSetReceiver(this);
        }

    }


}
