/*
 * Builds a meeting's top bar and bottom toolbar as two separately inflated layouts that a host
 * fetches with getHeadView and getFootView, since this View draws nothing itself. init inflates
 * the head at once, but the foot exists only after updateHeadAndFootView, which inflates the
 * layout for TV box, landscape or portrait and then rebinds and refreshes every toolbar button
 * through findFootView. Button clicks go out to the meeting presenter or to the ControlEvent,
 * ShareEvent and CameraEvent singletons. Mute, speaker and local-video changes come back through
 * the Observer callback and are posted to a Handler that redraws the icons. Flags such as
 * isPreside, isLandScreen, isAudioMeet, isShare and isVideo are shared by the update methods and
 * pick the icon and text each button shows. clearData detaches the observer, empties the handler
 * and drops the singleton.
 */
package com.fenratia.galmevel.video.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.event.CameraEvent;
import com.fenratia.galmevel.video.event.ControlEvent;
import com.fenratia.galmevel.video.event.ShareEvent;
import com.fenratia.galmevel.video.model.ICameraModel;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.impl.CameraModelImpl;
import com.fenratia.galmevel.video.prestener.IMeetControlPrestener;
import com.fenratia.galmevel.video.prestener.impl.MeetControlPrestenerImpl;
import com.fenratia.galmevel.video.util.ParamUtil;
import com.fenratia.galmevel.video.util.RequestPermissionsUtil;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;
import com.fenratia.galmevel.video.widget.dialog.ToastDialog;

import java.util.Observable;
import java.util.Observer;

public class VideoControlScene extends View implements View.OnClickListener, Observer {

    private final String TAG = VideoControlScene.class.getName();
    SRLog log = new SRLog(TAG, Configure.LOG_LEVE);
    private Context mContext;
    private ICameraModel cameraModel = null;
    private IMeetControlPrestener meetControlPrestener = null;
    private View headView;
    private View footView;
    private LayoutInflater inflater;
    private Button mBtnVideo;
    private Button mBtnSpeaker;
    private Button mBtnMute;
    private Button mBtnEnd;
    private Button mBtnShare;
    private Button mBtnMore;
    private Button mBtnPar;
    private Button mBtnCamera;
    private Button mBtnTest;

    private Button btn_change_scence;

    private TextView tvLoading;
    private TextView net_disconnect_notif_txt;
    /**
     * Set only by updateLoacalVideo and read by the video button's click, which passes it to
     * setImgVideoStatus.
     */
    private boolean isVideo = false;
    /**
     * Message codes for mHandler; each one selects which button-refresh method runs with the
     * boolean carried in msg.obj.
     */
    private static final int UPDATE_MUTE_ING = 1;
    private static final int UPDATE_SPEAK_ING = 2;
    private static final int UPDATE_VIDEO_ING = 3;
    /**
     * Holds the last drawable applied by setChangeImageView; it is overwritten on every call.
     */
    private Drawable drawable_2;
    /**
     * Both heights are measured once the layouts exist and stay 0 until then; footHeight also sets
     * the vertical offset of the toast prompts.
     */
    private int footHeight;//底部布局的高
    private int headHeight;//顶部布局的高
    private LinearLayout head;
    private LinearLayout foot;
    /**
     * Taken from MemberInfo in showConfId; it decides the End button text, whether forced mute
     * shows hand-raise icons, and whether More is enabled.
     */
    private boolean isPreside = false;
    /**
     * Only updateShareIcons assigns this, and only off the TV box, so on a box it keeps its
     * initial false and a Share click always starts sharing.
     */
    private boolean isShare = false;
    private boolean isAudioMeet = false;
    private boolean isLandScreen = false;
    private boolean isShowRedIcon = false;//是否显示跟多按钮中更新的小红点
    /**
     * Cleared by setHideFocus and set by setFocus; on a TV box onClick ignores every click while
     * it is false.
     */
    private boolean isShowFootView = true;

    /**
     * Process-wide instance handed out by getInstance; clearData resets it to null so the next
     * call builds a new one.
     */
    static VideoControlScene instatnce;

    /**
     * Lazily creates the single instance under the class lock; the context from the first call is
     * kept until clearData, and later arguments are ignored.
     */
    public static synchronized VideoControlScene getInstance(Context context) {
        if (instatnce == null) {
            instatnce = new VideoControlScene(context);
        }
        return instatnce;
    }

    /**
     * Every constructor funnels into init, so an instance created from XML also inflates a head
     * layout and registers itself with ControlEvent.
     */
    public VideoControlScene(Context context) {
        super(context);
        init(context);
    }

    public VideoControlScene(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoControlScene(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化头部布局
     *
     * @param context
     */
    private void init(Context context) {
        // Inflates the head layout for box or phone, creates the presenter, takes the shared
        // camera model and subscribes to ControlEvent before binding head controls.
        log.E("VideoControlScene...............init()");
        mContext = context;
        inflater = LayoutInflater.from(context);
        if (TvToolsUtil.isBox()) {
            headView = inflater.inflate(R.layout.tv_sr_meet_video_head_layout, null);

        } else {
            headView = inflater.inflate(R.layout.sr_meet_video_head_layout, null);
        }
        meetControlPrestener = new MeetControlPrestenerImpl();
        cameraModel = CameraModelImpl.getInstance();
        // From here on ControlEvent notifications reach update(); clearData is what removes this
        // registration.
        ControlEvent.getInstance().addObserver(this);
        findHeadView();
    }

    /**
     * 找出头部布局中的控件
     */
    private void findHeadView() {
        // Binds the head controls, shows the test button only when Configure.isTest is set, and
        // measures the head so getHeadHeight has a value immediately after construction.
        try {
            head = (LinearLayout) headView.findViewById(R.id.head);
            net_disconnect_notif_txt = (TextView) headView.findViewById(R.id.net_disconnect_notif_txt);
            mBtnTest = (Button) headView.findViewById(R.id.btnTest);
            tvLoading = (TextView) headView.findViewById(R.id.tvLoading);
            if (Configure.isTest) {
                mBtnTest.setVisibility(View.VISIBLE);
            } else {
                mBtnTest.setVisibility(View.GONE);
            }
            mBtnTest.setOnClickListener(this);
            getheadHeight();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 找出底部布局中的控件
     */
    private void findFootView() {
        // Runs after each foot inflation: binds buttons, sizes icons, attaches click listeners,
        // measures the foot and redraws every button from current presenter, camera and flag
        // state.
        try {
            foot = (LinearLayout) footView.findViewById(R.id.foot);
            mBtnCamera = (Button) footView.findViewById(R.id.btnCamera);
            mBtnSpeaker = (Button) footView.findViewById(R.id.btnSpeaker);
            mBtnMute = (Button) footView.findViewById(R.id.btnMute);
            mBtnVideo = (Button) footView.findViewById(R.id.btnVideo);
            mBtnShare = (Button) footView.findViewById(R.id.btnShare);
            mBtnPar = (Button) footView.findViewById(R.id.btnParticipant);
            mBtnMore = (Button) footView.findViewById(R.id.btnMore);
            mBtnEnd = (Button) footView.findViewById(R.id.btnEnd);
            // Only the box layout has the scene-switch button, so only there is it bound; phones
            // instead get the small-screen icon sizing from setDrable.
            if (TvToolsUtil.isBox()) {
                btn_change_scence = (Button) footView.findViewById(R.id.btn_change_scence);
                btn_change_scence.setOnClickListener(this);
            } else {
                setDrable();
            }
            mBtnCamera.setOnClickListener(this);
            mBtnSpeaker.setOnClickListener(this);
            mBtnMute.setOnClickListener(this);
            mBtnVideo.setOnClickListener(this);
            mBtnShare.setOnClickListener(this);
            mBtnPar.setOnClickListener(this);
            mBtnMore.setOnClickListener(this);
            mBtnEnd.setOnClickListener(this);
            getfootHeight();
            if (meetControlPrestener != null) {
                log.E("底部菜单....updateImgMuteStatus....33.." + meetControlPrestener.getMicState());
                updateImgMuteStatus(meetControlPrestener.getMicState());
            }
            if (meetControlPrestener != null) {
                updateImgSpeak(StringUtil.IntToBoolean(meetControlPrestener.getSpeakState()));
            }
            // updateView runs before updateLoacalVideo so the camera-switch enablement that
            // updateLoacalVideo sets wins in a video meeting.
            updateView(isAudioMeet, isShare);
            // In an audio meeting the video buttons stay disabled as updateView left them, so the
            // camera state is not applied.
            if (!isAudioMeet && cameraModel != null) {
                log.E("VideoControlScene....初始化界面时更新视频.......CameraOn:" + cameraModel.getOpenOrCloseCamera());
                updateLoacalVideo(cameraModel.getOpenOrCloseCamera());
            }
            updateBtnMore();
        } catch (NullPointerException e) {
            StringUtil.Exceptionex(TAG, "***findFootView***NullPointerException***", e);
        }
    }

    /**
     * Shows or removes the camera-switch button; it relies on the foot layout having been bound
     * first.
     */
    public void setVisableCameraBtn(boolean visable) {
        if (visable) {
            mBtnCamera.setVisibility(View.VISIBLE);
        } else {
            mBtnCamera.setVisibility(View.GONE);
        }
    }

    //低分辨率的手机设置
    Rect rect = new Rect(0, 0, 85, 85);
    /**
     * Fixed pixel bounds for small screens: 85x85 for most icons and 105x105 for the mute icon in
     * portrait.
     */
    Rect rect2 = new Rect(0, 0, 105, 105);

    /**
     * Gives fixed bounds to the foot icons only on small screens and leaves the layout's own icons
     * otherwise.
     */
    private void setDrable() {
        try {
            int width = ParamUtil.getScreenWidth(mContext);
            int height = ParamUtil.getScreenHeight(mContext);
            // Small-screen test: portrait counts as small when height is 800 or less, landscape
            // when height is 480 or less. For example 480x800 portrait gives true and 1280x720
            // landscape gives false.
            boolean res = width < height ? height <= 800 : height <= 480;
            if (res) {
                Drawable drawable_0 = getResources().getDrawable(R.drawable.switch_camera_selector);
                Drawable drawable_1 = getResources().getDrawable(R.drawable.open_camera_selector);
                Drawable drawable_2 = getResources().getDrawable(R.drawable.port_mute_open_selector);
                Drawable drawable_3 = getResources().getDrawable(R.drawable.land_mute_open_selector);
                Drawable drawable_4 = getResources().getDrawable(R.drawable.open_speaker_selector);
                Drawable drawable_5 = getResources().getDrawable(R.drawable.foot_more_selector);
                Drawable drawable_6 = getResources().getDrawable(R.drawable.open_share_selector);
                Drawable drawable_7 = getResources().getDrawable(R.drawable.exit_meet_selector);
                Drawable drawable_8 = getResources().getDrawable(R.drawable.open_participant_selector);
                drawable_0.setBounds(rect);
                drawable_1.setBounds(rect);
                drawable_4.setBounds(rect);
                drawable_5.setBounds(rect);
                drawable_6.setBounds(rect);
                drawable_7.setBounds(rect);
                drawable_8.setBounds(rect);
                // Portrait uses the portrait mute icon at 105x105 and landscape the landscape one
                // at 85x85; all other icons get 85x85.
                if (width < height) {
                    log.E("竖屏");
                    drawable_2.setBounds(rect2);
                    mBtnMute.setCompoundDrawables(null, drawable_2, null, null);

                } else {
                    drawable_3.setBounds(rect);
                    mBtnMute.setCompoundDrawables(null, drawable_3, null, null);
                }
                mBtnCamera.setCompoundDrawables(null, drawable_0, null, null);
                mBtnSpeaker.setCompoundDrawables(null, drawable_4, null, null);
                mBtnVideo.setCompoundDrawables(null, drawable_1, null, null);
                mBtnShare.setCompoundDrawables(null, drawable_6, null, null);
                mBtnPar.setCompoundDrawables(null, drawable_8, null, null);
                mBtnMore.setCompoundDrawables(null, drawable_5, null, null);
                mBtnEnd.setCompoundDrawables(null, drawable_7, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 得到头部布局View
     *
     * @return
     */
    public View getHeadView() {
        return headView;
    }

    /**
     * 隐藏网络断开提示
     */
    public void disvisableNetNotiy() {
        // Null check lets this be called before the head views are bound without failing.
        if (net_disconnect_notif_txt != null) {
            net_disconnect_notif_txt.setVisibility(View.GONE);
        }
    }

    /**
     * 得到底部布局View
     *
     * @return
     */
    public View getFootView() {
        return footView;
    }


    /**
     * 外部按键切换后，焦点直接定位到底部
     */
    public void setFocus() {
        // Re-enables click handling on the box and moves focus onto the mute button, so
        // remote-control navigation starts in the toolbar.
        isShowFootView = true;
        if (TvToolsUtil.isBox()) {
            if (mBtnMute != null) {
                mBtnMute.setFocusable(true);
                mBtnMute.requestFocus();
            }
        }
    }

    public void setHideFocus() {
        isShowFootView = false;
    }

    public boolean isGetShowFootView() {
        return isShowFootView;
    }

    /**
     * 判断底部布局的焦点是否在摄像头切换按钮上
     */
    public boolean isMuteBtnFocus() {
        // True only when the focused view inside the foot layout is the camera-switch button; with
        // no foot layout or no focused view the answer is false.
        if (footView != null) {
            View view = footView.findFocus();
            if (view != null) {
                if (view.getId() == R.id.btnCamera) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 按当前模式更新切换模式按钮
     *
     * @param scence
     */
    public void changeToScence(int scence) {

        log.E("changeToScence: ..." + TvToolsUtil.isBox() + " : " + btn_change_scence);
        // Nothing happens until the box foot layout is bound. Large and share modes share one
        // label and icon, and any scene value matching neither branch leaves the button as it was.
        if (btn_change_scence != null) {
            if (scence == Configure.SenceView.LARGE_MODE_VIEW || scence == Configure.SenceView.SHARE_MODE_VIEW) {
                btn_change_scence.setText(getResources().getString(R.string.sr_large_scence));
                setChangeImageView(btn_change_scence, R.drawable.tv_change_large_selector);
            } else if (scence == 3) {//画廊模式
                btn_change_scence.setText(getResources().getString(R.string.sr_gallery_scence));
                setChangeImageView(btn_change_scence, R.drawable.tv_change_gallery_selector);
            }
        }
    }

    /**
     * 得到底部按钮的高
     */
    public int getFootHeight() {
        // Returns 0 until a foot layout has been inflated and measured.
        return footHeight;
    }

    public int getHeadHeight() {
        return headHeight;
    }

    @Override
    public void onClick(View v) {
        int index = v.getId();
        // On a TV box a hidden toolbar can still hold focus, so clicks are dropped until setFocus
        // runs again.
        if (!isShowFootView && TvToolsUtil.isBox()) {
            return;
        }
        if (index == R.id.btnSpeaker) {
            if (meetControlPrestener != null) {
                // Toggles the speaker, then reads the new state back so the toast reports the
                // result rather than the request.
                meetControlPrestener.localSpeak();
                showTextPrompt("speaker", meetControlPrestener.getSpeakState());
            }
        } else if (index == R.id.btnEnd) {

            ControlEvent.getInstance().endOrLeaveMeeting();

        } else if (index == R.id.btnCamera) {
            // Camera permission is checked before switching cameras; mContext must be an Activity
            // for this cast. The callback fires the switch only when permission is granted.
            RequestPermissionsUtil.getInstance().initCameraPermission((Activity) mContext, 104, new RequestPermissionsUtil.CameraPermissionsListener() {
                @Override
                public void onOpenOrCloseCamera(boolean isPermission) {
                    if (isPermission) {
                        ControlEvent.getInstance().changeCameraEvent();
                    }
                }
            });

        } else if (index == R.id.btnMute) {
            if (meetControlPrestener != null) {
                // A result of -1 means no prompt is shown; 0 to 3 pick the toast text in
                // showTextPrompt.
                int result = meetControlPrestener.localMicAudio((Activity) mContext, 0);
                if (result != -1) {
                    showTextPrompt("mute", result);
                }


            }
        } else if (index == R.id.btnVideo) {
            RequestPermissionsUtil.getInstance().initCameraPermission((Activity) mContext, 104, new RequestPermissionsUtil.CameraPermissionsListener() {
                @Override
                public void onOpenOrCloseCamera(boolean isPermission) {
                    log.E("RequestPermissionsUtil.......onOpenOrCloseCamera..isPermission:" + isPermission);
                    if (isPermission) {
                        // Passes the current isVideo flag: true leads setImgVideoStatus to
                        // openLocalCamera, false to colseLocalCamera.
                        setImgVideoStatus(isVideo);
                    }
                }
            });
        } else if (index == R.id.btnParticipant) {
            ControlEvent.getInstance().participantLiat();
        } else if (index == R.id.btnShare) {
            // isShare decides between starting and stopping a share, so it must match the share
            // state last pushed through updateShareIcons.
            if (!isShare) {
                log.E("VideoControlScene...点击共享");
                ShareEvent.getInstance().SharePicture();

            } else {
                log.E("VideoControlScene...点击停止共享");
                ShareEvent.getInstance().stopShare();
            }
        } else if (index == R.id.btnMore) {
            ControlEvent.getInstance().openMoreSetup();

        } else if (index == R.id.btnTest) {
            log.E("测试按钮");
            ControlEvent.getInstance().setTestPop();
        } else if (index == R.id.btn_change_scence) {
            log.E("切换模式....");
            ControlEvent.getInstance().changeScence();
        }
    }

    /**
     * 得到底部高
     */
    private void getfootHeight() {
        //底部按钮的高
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // An UNSPECIFIED spec lets the detached layout measure at its natural size, because it has
        // no parent yet to give it a real size.
        int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        if (foot != null) {
            foot.measure(w, h);
            //底部按钮的高
            footHeight = foot.getMeasuredHeight();
            int width = foot.getMeasuredWidth();
            log.E("VideoControlScene....getfootHeight...height:" + footHeight + "  width:" + width);
        }
    }

    private void getheadHeight() {
        //顶部按钮的高
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        if (head != null) {
            head.measure(w, h);
            //顶部按钮的高
            headHeight = head.getMeasuredHeight();
            int width = head.getMeasuredWidth();
            log.E("VideoControlScene....getheadHeight...height:" + headHeight + "  width:" + width);
        }
    }

    /**
     * 显示当前会议名称等状态
     *
     * @param conState
     * @param subject
     * @param info
     */
    public void showConfId(int conState, String subject,
                           MemberInfo info) {
        // conState 0 shows the loading text and 1 shows the subject and refreshes More and mute;
        // any other value only updates isPreside.
        try {
            if (info != null) {
                isPreside = info.isPreside();
            } else {
                isPreside = false;
            }
            // conState  0 ：正在加载  1：加载成功
            if (conState == 0) {
                tvLoading.setText(getResources().getString(R.string.sr_loadingMeet));
                log.E("VideoControlScene.....会议正在加载中...isLandScreen:" + isLandScreen);
                // The box and phone landscape show an icon with a leave label; phone portrait
                // shows the icon alone with empty text.
                if (TvToolsUtil.isBox()) {
                    setChangeImageView(mBtnEnd, R.drawable.tv_exit_meet_land_selector);
                    mBtnEnd.setText(getResources().getString(R.string.sr_tv_leave));
                } else {
                    if (isLandScreen) {
                        setChangeImageView(mBtnEnd, R.drawable.exit_meet_land_selector);
                        mBtnEnd.setText(getResources().getString(R.string.sr_tv_leave));
                    } else {
                        setChangeImageView(mBtnEnd, R.drawable.exit_meet_selector);
                        mBtnEnd.setText("");
                    }

                }
            } else if (conState == 1) {

                tvLoading.setText(subject);
                log.E("VideoControlScene.....会议成功...isLandScreen:" + isLandScreen + " subject:" + subject);
                if (TvToolsUtil.isBox()) {
                    setChangeImageView(mBtnEnd, R.drawable.tv_exit_meet_land_selector);
                    // After loading, a presider's End button reads as end and everyone else's as
                    // leave. In portrait the text stays empty either way.
                    if (isPreside) {
                        mBtnEnd.setText(getResources().getString(R.string.sr_end));
                    } else {
                        mBtnEnd.setText(getResources().getString(R.string.sr_tv_leave));
                    }
                } else if (isLandScreen) {
                    setChangeImageView(mBtnEnd, R.drawable.exit_meet_land_selector);
                    if (isPreside) {
                        mBtnEnd.setText(getResources().getString(R.string.sr_end));
                    } else {
                        mBtnEnd.setText(getResources().getString(R.string.sr_tv_leave));
                    }
                } else {
                    setChangeImageView(mBtnEnd, R.drawable.exit_meet_selector);
                    mBtnEnd.setText("");
                }

                // Runs after isPreside is refreshed, because More's enabled state depends on it.
                updateBtnMore();

                if (info != null) {
                    log.E("底部菜单....updateImgMuteStatus....44.." + info.isIsmuted());
                    updateImgMuteStatus(info.isIsmuted());
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新开启静音之后的图标状态
     *
     * @param isMic
     */
    public void updateImgMuteStatus(boolean isMic) {
        // Chooses icon and text from isMic, platform, orientation, forced mute, presider status
        // and hand-up state. When isMic is true, forced mute applies, and the user is not
        // presider, the button becomes raise hand or cancel raise hand depending on isHandUp; in
        // every other case it is a plain mic toggle.
        log.E("VideoControlScene...updateImgMuteStatus...isMic:" + isMic + " :" + meetControlPrestener.isForceMute() + " :" + isPreside + " :" + meetControlPrestener.isHandUp());
        if (TvToolsUtil.isBox()) {
            if (isMic) {
                //mute   并且 强制静音  不是主持人
                if (meetControlPrestener.isForceMute() && !isPreside) {
                    if (meetControlPrestener.isHandUp()) {
                        mBtnMute.setText(getResources().getString(R.string.sr_cancel_apply_speak));
                        setChangeImageView(mBtnMute, R.drawable.tv_cancel_apply_hand_selector);

                    } else {
                        mBtnMute.setText(getResources().getString(R.string.sr_apply_speak));
                        setChangeImageView(mBtnMute, R.drawable.tv_apply_hand_selector);
                    }
                } else {
                    setChangeImageView(mBtnMute, R.drawable.tv_on_mute_selector);
                    mBtnMute.setText(getResources().getString(R.string.sr_mic_state));
                }
            } else {
                setChangeImageView(mBtnMute, R.drawable.tv_un_mute_selector);
                mBtnMute.setText(getResources().getString(R.string.sr_mic_state));
            }
        } else {
            if (isMic) {
                // Phones use different drawables for landscape and portrait, so an orientation
                // change needs this method to run again; findFootView does that after each
                // inflation.
                if (isLandScreen) {
                    //mute   并且 强制静音  不是主持人
                    if (meetControlPrestener.isForceMute() && !isPreside) {
                        if (meetControlPrestener.isHandUp()) {
                            mBtnMute.setText(getResources().getString(R.string.sr_cancel_apply_speak));
                            setChangeImageView(mBtnMute, R.drawable.cancel_apply_small_hand_selector);

                        } else {
                            mBtnMute.setText(getResources().getString(R.string.sr_apply_speak));
                            setChangeImageView(mBtnMute, R.drawable.apply_small_hand_selector);
                        }

                    } else {
                        setChangeImageView(mBtnMute, R.drawable.land_mute_close_selector);
                        mBtnMute.setText(getResources().getString(R.string.sr_mic_state));
                    }
                } else {

                    if (meetControlPrestener.isForceMute() && !isPreside) {
                        if (meetControlPrestener.isHandUp()) {
                            mBtnMute.setText(getResources().getString(R.string.sr_cancel_apply_speak));
                            setChangeImageView(mBtnMute, R.drawable.cancel_apply_hand_selector);

                        } else {
                            mBtnMute.setText(getResources().getString(R.string.sr_apply_speak));
                            setChangeImageView(mBtnMute, R.drawable.apply_hand_selector);
                        }

                    } else {
                        setChangeImageView(mBtnMute, R.drawable.port_mute_close_selector);
                        mBtnMute.setText(getResources().getString(R.string.sr_mic_state));
                    }
                }
            } else {
                if (isLandScreen) {
                    setChangeImageView(mBtnMute, R.drawable.land_mute_open_selector);
                } else {
                    setChangeImageView(mBtnMute, R.drawable.port_mute_open_selector);
                }
                mBtnMute.setText(getResources().getString(R.string.sr_mic_state));
            }
        }
    }

    /**
     * 更新扬声器的打开或者关闭状态
     *
     * @param isSpeak
     */
    private void updateImgSpeak(boolean isSpeak) {
        log.E("VideoControlScene...更新扬声器状态....isSpeak:" + isSpeak);
        // Only the icon changes; the speaker button keeps whatever text its layout set.
        if (isSpeak) {
            setChangeImageView(mBtnSpeaker, R.drawable.open_speaker_selector);
        } else {
            setChangeImageView(mBtnSpeaker, R.drawable.close_speaker_selector);
        }
    }

    /**
     * 更新摄像头开关的状态
     */
    public void setImgVideoStatus(boolean openOrClose) {
        log.E("VideoControlScene...RequestPermissionsUtil..手动点击更新....isClick:" + openOrClose);
        try {
            // The camera state is cached before the CameraEvent call: false closes the camera and
            // caches true, true opens it and caches false.
            if (!openOrClose) {
                log.E("openOrCloseLocalCamera..RequestPermissionsUtil..5000");
                cameraModel.setCacheCameraState(true);
                CameraEvent.getInstance().colseLocalCamera(true);
            } else {
                cameraModel.setCacheCameraState(false);
                log.E("openOrCloseLocalCamera..RequestPermissionsUtil..55555");
                CameraEvent.getInstance().openLocalCamera(true);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新本地视频键的状态
     *
     * @param openOrClose
     */
    private void updateLoacalVideo(boolean openOrClose) {
        // Does nothing before the foot layout is bound, so early LOCAL_VIDEO notifications are
        // dropped; findFootView later applies the camera model state.
        if (mBtnVideo == null || mBtnCamera == null) {
            return;
        }
        log.E("openOrCloseLocalCamera...VideoControlScene..更新本地视频...界面 isopen:" + openOrClose);
        if (TvToolsUtil.isBox()) {
            if (openOrClose) {

                setChangeImageView(mBtnVideo, R.drawable.tv_close_camera_selector);
            } else {
                setChangeImageView(mBtnVideo, R.drawable.tv_open_camera_selector);
            }

        } else {
            if (openOrClose) {
                setChangeImageView(mBtnVideo, R.drawable.close_camera_selector);
            } else {
                setChangeImageView(mBtnVideo, R.drawable.open_camera_selector);
            }
        }

        // When openOrClose is true the camera-switch button is greyed and disabled and isVideo
        // becomes true; when false it is restored and enabled and isVideo becomes false.
        if (openOrClose) {
            mBtnVideo.setText(getResources().getString(R.string.sr_openVideo));
            if (TvToolsUtil.isBox()) {
                setChangeImageView(mBtnCamera, R.drawable.sr_tv_start_camera_disabled);
            } else {
                setChangeImageView(mBtnCamera, R.drawable.start_camera_disabled);
            }
            mBtnCamera.setEnabled(false);
            isVideo = true;
        } else {
            mBtnVideo.setText(getResources().getString(R.string.sr_closeVideo));
            if (TvToolsUtil.isBox()) {
                setChangeImageView(mBtnCamera, R.drawable.tv_switch_camera_selector);
            } else {
                setChangeImageView(mBtnCamera, R.drawable.switch_camera_selector);
            }
            mBtnCamera.setEnabled(true);
            isVideo = false;
        }
    }

    /**
     * Created during construction, so it processes messages on the looper of the constructing
     * thread; update() posts here so icon changes run on that thread whatever thread notifies.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case UPDATE_MUTE_ING:
                    log.E("底部菜单....updateImgMuteStatus....22.." + (boolean) msg.obj);
                    // msg.obj is unboxed as a Boolean, so the notifier must send a Boolean as data
                    // for all three codes.
                    updateImgMuteStatus((boolean) msg.obj);
                    break;

                case UPDATE_SPEAK_ING:
                    updateImgSpeak((boolean) msg.obj);
                    break;
                case UPDATE_VIDEO_ING:
                    updateLoacalVideo((boolean) msg.obj);
                    break;
            }
        }
    };

    @Override
    public void update(Observable observable, Object data) {
        try {
            // Only ControlEvent notifications are handled; data must be a ControlEvent.NotifyCmd,
            // and types other than the three listed are ignored.
            if (observable instanceof ControlEvent) {

                ControlEvent.NotifyCmd notifyCmd = (ControlEvent.NotifyCmd) data;
                switch (notifyCmd.type) {
                    case LOACL_MUTE_CALLBACK://设置下状态
                        mHandler.sendMessage(mHandler.obtainMessage(UPDATE_MUTE_ING, notifyCmd.data));
                        break;
                    case LOACL_SPEAK_CALLBACK://设置下状态
                        mHandler.sendMessage(mHandler.obtainMessage(UPDATE_SPEAK_ING, notifyCmd.data));
                        break;
                    case LOCAL_VIDEO://关闭视频按钮状态
                        mHandler.sendMessage(mHandler.obtainMessage(UPDATE_VIDEO_ING, notifyCmd.data));
                        break;
                }

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新更多按钮中右上角的小圆点
     */
    public void updateBtnMoreIcon(boolean isRedPoints) {
        // Stores the flag so later calls to updateMoreIcon, for example from updateBtnMore, keep
        // showing the same dot state.
        isShowRedIcon = isRedPoints;
        updateMoreIcon();
    }

    private void updateMoreIcon() {
        try {

            // A disabled More button keeps its grey icon, and the box has no red-dot icons, so
            // both cases are left untouched.
            if (mBtnMore.isEnabled()) {
                if (!TvToolsUtil.isBox()) {
                    if (isShowRedIcon) {
                        log.E("VideoControlScene.....出现小红点....");
                        setChangeImageView(mBtnMore, R.drawable.foot_im_more_selector);
                    } else {
                        log.E("VideoControlScene.....隐藏小红点....");
                        setChangeImageView(mBtnMore, R.drawable.foot_more_selector);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新底部共享按钮图标
     *
     * @param isShrie
     */
    public void updateShareIcons(boolean isShrie) {
        log.E("VideoControlScene...共享的状态.....isUpdate:" + isShrie);
        try {
            // On the TV box neither the share icon nor isShare is changed.
            if (!TvToolsUtil.isBox()) {
                if (isShrie) {

                    setChangeImageView(mBtnShare, R.drawable.close_share_selector);
                    mBtnShare.setText(getResources().getString(R.string.sr_stop_share));
                    isShare = true;
                } else {
                    setChangeImageView(mBtnShare, R.drawable.open_share_selector);
                    mBtnShare.setText(getResources().getString(R.string.sr_share));
                    isShare = false;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void clearData() {
        // Unsubscribing first stops ControlEvent from reaching update() after mHandler is set to
        // null below.
        ControlEvent.getInstance().deleteObserver(this);
        if (meetControlPrestener != null) {
            meetControlPrestener.clearData();
        }
        meetControlPrestener = null;
        if (cameraModel != null) {
            cameraModel.clear();
        }
        cameraModel = null;
        if (mHandler != null) {
            // Drops pending icon updates so none run against a cleared instance.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        mContext = null;
        // The next getInstance call builds a new instance with a fresh head layout and observer
        // registration.
        instatnce = null;
    }

    public void updateView(boolean isAudioMeet, boolean isShareing) {
        try {//判断是否为语音会议  如果是则设置摄像头不可用
            this.isAudioMeet = isAudioMeet;
            // An audio meeting greys out and disables both the video and camera-switch buttons. A
            // video meeting re-enables them but leaves the video icon for updateLoacalVideo to
            // set.
            if (isAudioMeet) {
                log.E("VideoControlScene....updateView...音频会议,设置foot界面");
                setChangeImageView(mBtnVideo, R.drawable.start_video_open_disabled);
                setChangeImageView(mBtnCamera, R.drawable.start_camera_disabled);
                mBtnVideo.setEnabled(false);
                mBtnCamera.setEnabled(false);
            } else {
                setChangeImageView(mBtnCamera, R.drawable.switch_camera_selector);
                mBtnVideo.setEnabled(true);
                mBtnCamera.setEnabled(true);
                log.E("VideoControlScene....updateView...视频会议,设置foot界面....相机打开的");
            }
            updateShareIcons(isShareing);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's existing bounds, so bounds are always set
     * first: fixed 85 or 105 pixel squares on small screens, as in setDrable, otherwise the
     * drawable's minimum size.
     */
    private void setChangeImageView(Button mButton, int id) {
        if (mButton == null) {
            return;
        }
        drawable_2 = getResources().getDrawable(id);
        int width = ParamUtil.getScreenWidth(mContext);
        int height = ParamUtil.getScreenHeight(mContext);
        boolean res = width < height ? height <= 800 : height <= 480;
        if (res) {
            // Only the mute button in portrait on a small screen gets the larger 105x105 square.
            if (width < height && mButton == mBtnMute) {
                drawable_2.setBounds(rect2);
            } else {
                drawable_2.setBounds(rect);
            }
        } else {
            drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(), drawable_2.getMinimumHeight());
        }
        mButton.setCompoundDrawables(null, drawable_2, null, null);
    }

    /**
     * 显示文字提示
     *
     * @param type
     * @param state
     */
    private void showTextPrompt(String type, int state) {

        String text_show = "";
        // speaker: state 1 gives the open text, anything else the close text. mute: 0 to 3 each
        // select a text, and any other value leaves the text empty while a toast is still shown.
        switch (type) {
            case "speaker":
                if (state == 1) {
                    text_show = getResources().getString(R.string.sr_open_speaker);
                } else {
                    text_show = getResources().getString(R.string.sr_close_speaker);
                }
                break;
            case "mute":
                if (state == 0) {
                    text_show = getResources().getString(R.string.sr_open_mic);
                } else if (state == 1) {
                    text_show = getResources().getString(R.string.sr_close_mic);
                } else if (state == 2) {
                    text_show = getResources().getString(R.string.sr_already_apply_speak);
                } else if (state == 3) {
                    text_show = getResources().getString(R.string.sr_already_cancel_apply);
                }
                log.E("showTextPrompt.......state:" + state + " msg:" + text_show);
                break;
            default:
                break;
        }
        ;

        // The toast sits footHeight above the bottom. On Flyme a third of the smart bar height is
        // added, e.g. footHeight 120 with a 144 smart bar gives 120 + 48 = 168.
        int fero = footHeight;
        if (CommonUtils.isFlyme()) {
            //魅族手机可能显示在导航栏上面  所以这里需要多计算
            fero = fero + CommonUtils.getSmartBarHeight(mContext) / 3;
        }
        ToastDialog.showToPosition(mContext, text_show, 0, fero);
    }

    public void updateHeadAndFootView(boolean isLandScreen) {
        // Called for each orientation change and to create the foot for the first time; it
        // replaces footView, so the host must fetch getFootView again afterwards.
        log.E("VideoControlScene.....updateHeadAndFootView...横竖屏切换时更新布局:" + isLandScreen + " isAudioMeet:" + isAudioMeet);
        try {
            // The inflater may be missing here, so it is rebuilt from mContext before inflating.
            if (inflater == null) {
                inflater = LayoutInflater.from(mContext);
            }
            this.isLandScreen = isLandScreen;
            if (TvToolsUtil.isBox()) {
                // The box always uses its own foot layout whatever the orientation; phones pick
                // landscape or portrait.
                footView = inflater.inflate(R.layout.sr_tv_foot_layout, null);
            } else {
                if (isLandScreen) {
                    footView = inflater.inflate(R.layout.sr_foot_landscape, null);
                } else {
                    footView = inflater.inflate(R.layout.sr_foot_layout, null);
                }
            }
            // Rebinding reapplies mic, speaker, audio-meeting, share, camera and More state to the
            // new buttons, because a fresh inflation starts from the layout's default icons.
            findFootView();
        } catch (Resources.NotFoundException e) {
            StringUtil.Exceptionex(TAG, "***updateHeadAndFootView***NotFoundException***", e);
        }
    }

    /**
     * 根据主持人身份及配置更新更多按钮的状态
     */
    private void updateBtnMore() {
        try {
            log.I("VideoControlScene.....更新更多按钮的状态...isPreside:" + isPreside + " isStreamInfo:" + Configure.isStreamInfo);
            // A presider always gets an enabled More button. Others get it enabled only when
            // stream info or chat is configured, otherwise it is disabled with a grey icon.
            if (isPreside) {
                mBtnMore.setEnabled(true);
                updateMoreIcon();
            } else if (!Configure.isStreamInfo && !Configure.isChat) {//不是主持人且未开启流信息和聊天  灰色按钮
                mBtnMore.setEnabled(false);
                if (TvToolsUtil.isBox()) {
                    setChangeImageView(mBtnMore, R.drawable.tv_foot_more_selector);
                } else {
                    setChangeImageView(mBtnMore, R.drawable.start_more_disabled);
                }
            } else {
                mBtnMore.setEnabled(true);
                updateMoreIcon();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
