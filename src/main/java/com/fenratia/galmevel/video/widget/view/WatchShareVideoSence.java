/*
 * Builds the view a conference viewer sees while another participant shares: a large share picture
 * in watch_share_layout, a small remote-video window over it in smallview_layout, and an
 * annotation overlay. init inflates the layout, and findview places the large picture and sizes
 * the small window. updateWatchLayout or addShareSmallView add the pictures, and the remove
 * methods tear them down and reset the status flags so they can be added again. Member-info
 * setters write name, id and mute state onto the small window, and onShareTouch turns drags and
 * pinches on the large layout into matrix calls on its renderer.
 */
package com.fenratia.galmevel.video.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.contant.SRState;
import com.fenratia.galmevel.video.event.LabelEvent;
import com.fenratia.galmevel.video.h264.GLFrameH264Render;
import com.fenratia.galmevel.video.h264.GLH264FrameSurface;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.impl.ConfigureModelImpl;
import com.fenratia.galmevel.video.util.ParamUtil;
import com.fenratia.galmevel.video.util.ToolsUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;
import com.fenratia.galmevel.video.widget.dialog.ChooseColorDialog;
import com.fenratia.galmevel.video.widget.dialog.ChooseLineDialog;

import org.fenratia.srpass.render.GLFrameRenderer;
import org.fenratia.srpass.render.GLFrameSurface;

/**
 * The object is itself a View, but what it shows lives in the separately inflated view returned by
 * getView; it listens to clicks from the annotation toolbar buttons.
 */
public class WatchShareVideoSence extends View implements View.OnClickListener {

    private View view;
    private FrameLayout share_watch_frame_layout;
    private Context mContext;
    /**
     * Logger tagged with this class name, at the level set in Configure.LOG_LEVE.
     */
    SRLog log = new SRLog(WatchShareVideoSence.class.getName(),
            Configure.LOG_LEVE);
    private LayoutInflater inflater;
    private int screenWidth, screenHeight;
    private TextView projection_accepting_txt;
    private FrameLayout watch_share_layout, smallview_layout;//背景布局 小屏布局
    /**
     * isMove comes from the renderer's matrix result and decides whether the grandparent may
     * intercept touch; isLabelTouch is true while annotation drawing is active and makes
     * LabelView's touch listener block interception.
     */
    boolean isMove = false, isLabelTouch = false;
    private FrameLayout.LayoutParams params;
    private float density;
    /**
     * Surfaces and renderers come in two sets, an H264 pair and a plain GL pair;
     * ConfigureModelImpl.isH264 decides which set is filled, and the other stays null.
     */
    private GLH264FrameSurface watchShareH264Surface, smallH264Surface;
    private GLFrameSurface watchShareSurface, smallSurface;
    private GLFrameRenderer watchShareRenderer, smallRender;
    private GLFrameH264Render watchShareH264Renderer, smallH264Render;
    private FrameLayout smallLayout;
    private TextView bigTermName;
    private FrameLayout.LayoutParams shareParams;
    private ImageButton share_drawing_btn;
    private View smallView;//小屏
    private LinearLayout smallNameLayout;//小屏中的 termName布局
    private TextView smallName;//小屏中的 termName
    private TextView smallTermid;//小屏中的 termid
    private FrameLayout smallRemoteNoImg;//无头像的布局
    private ImageView small_mic_audio_item_btn;//静音图标

    // 以下定义触摸模式
    private static final int DRAG = 1;    //拖动
    private static final int ZOOM = 2;    //放大缩小
    private int mode = 0;
    private PointF startPoint = new PointF();//初始只有一个点的坐标;
    /**
     * Platform touch slop in pixels, read once in init and used by isMoveAction as the threshold
     * for a drag.
     */
    int mTouchScalSlop = 0;
    /**
     * Finger spacing at the previous pinch step; a pinch scale is computed only when both oldDis
     * and newDis are non-zero.
     */
    private float oldDis = 0;
    private float newDis = 0;
    /**
     * Chooses how the pictures are built: when true, surfaces are created here directly; when
     * false, GalleryRemoteItemView supplies them through callbacks. Only its initial value of
     * false is set in this class.
     */
    private boolean isNews = false;
    /**
     * -1 means no picture is present; LARGE_IS_SHARE and SMALL_IS_REMOTE mark that one was added,
     * so updateWatchLayout does not add it twice.
     */
    private int bigStatus = -1;
    private int smallStatus = -1;
    private int LARGE_IS_SHARE = 1;
    private int SMALL_IS_REMOTE = 2;
    /**
     * State of the share prompt text: 0 after a remove, 1 hidden, 2 showing "accepting", 3 showing
     * "paused"; pauseOrResumeWatchShareView compares against it to skip repeated updates.
     */
    private int shareType = 0;
    /**
     * Member whose name goes on the large picture and member shown in the small window; the small
     * one is cleared when the small window is removed in the isNews path.
     */
    private MemberInfo watchShareMemberInfo;
    private MemberInfo watchSmallMemberInfo;

    //标注开始
    private View labelUtilView;
    private RadioButton anno_clean_id, anno_id, anno_color_id, anno_repeal_id; //标注 结束标注 颜色选择 撤销清空
    private RadioButton anno_open_id;
    private RadioButton anno_line_type_id;
    private ImageButton label_draw_btn;
    /**
     * Measured height of the annotation toolbar, used to place the color and line dialogs above
     * it.
     */
    private int hight;
    /**
     * Drawing surface laid over the whole share area; created in addDrawLabelLabel, so label
     * methods must run after it.
     */
    private LabelView labelView;

    public WatchShareVideoSence(Context context) {
        super(context);
        init(context);
    }

    public WatchShareVideoSence(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WatchShareVideoSence(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Reads screen size and density before findview, since findview sizes the small window from
     * them; any exception is printed and leaves the object partly built.
     */
    private void init(Context context) {
        try {
            mContext = context;
            screenWidth = ParamUtil.getScreenWidth(context);
            screenHeight = ParamUtil.getScreenHeight(context);
            density = ParamUtil.getScreenDensity(context);
            inflater = LayoutInflater.from(mContext);
            // Inflated with no parent, so nothing is attached here; the caller must add getView()
            // to its own hierarchy.
            view = inflater.inflate(R.layout.sr_watch_share_layout, null);
            share_watch_frame_layout = (FrameLayout) view.findViewById(R.id.share_watch_frame_layout);
            findview();
            // Slop scales with screen density, so the drag threshold covers about the same
            // physical distance on any device.
            final ViewConfiguration configuration = ViewConfiguration.get(mContext);
            mTouchScalSlop = configuration.getScaledTouchSlop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findview() {
        projection_accepting_txt = (TextView) view.findViewById(R.id.projection_accepting_txt);
        watch_share_layout = (FrameLayout) view.findViewById(R.id.watch_share_layout);
        smallview_layout = (FrameLayout) view.findViewById(R.id.smallview_layout);

        // When isNews is false, the big picture comes from a GalleryRemoteItemView instead of a surface
        // built here. bigStatus is marked so updateWatchLayout will not add a second one.
        if (isNews) {
            if (ConfigureModelImpl.isH264) {
                watchShareH264Surface = new GLH264FrameSurface(mContext,720);
                watchShareH264Surface.setBackgroundColor(getResources().getColor(R.color.sr_transparents));
                watch_share_layout.addView(watchShareH264Surface);
                log.E("GLFrameH264Render....new...share_big");
                watchShareH264Renderer = new GLFrameH264Render(mContext, watchShareH264Surface);
                watchShareH264Surface.setRenderer(watchShareH264Renderer);
            } else {
                watchShareSurface = new GLFrameSurface(mContext);
                watchShareSurface.setBackgroundColor(getResources().getColor(R.color.sr_transparents));
                watchShareSurface.setEGLContextClientVersion(2);
                watch_share_layout.addView(watchShareSurface);
                watchShareRenderer = new GLFrameRenderer(watchShareSurface, mContext);
                watchShareSurface.setRenderer(watchShareRenderer);
            }
        } else {
            watch_share_layout.addView(addWatchLargeView());
            bigStatus = LARGE_IS_SHARE;
        }

        // Touch on the large layout goes through touchListener to onShareTouch for pan and pinch.
        watch_share_layout.setOnTouchListener(new touchListener());

        // The layout params object is fetched once and reused, so later edits in this method
        // change that same object.
        if (params == null) {
            params = (FrameLayout.LayoutParams) smallview_layout.getLayoutParams();
        }
        // A width below the height counts as portrait, and setParamWH receives false; e.g.
        // 1080x1920 gives false, 1920x1080 gives true.
        if (screenWidth < screenHeight) {
            ParamUtil.setParamWH(params, false, density);
        } else {
            ParamUtil.setParamWH(params, true, density);
        }
        // Keeps the small window 50 pixels above the bottom edge of the share area.
        params.bottomMargin = 50;
        smallview_layout.setLayoutParams(params);
        // Moves the small window above the large picture added earlier, so it is drawn on top.
        watch_share_layout.bringChildToFront(smallview_layout);
    }

    /**
     * Inflates the small window and keeps its name, id, mute and no-image views; the name row
     * starts hidden and is shown only by updateImgMuteStatus when the member is muted.
     */
    private void findSmallView() {
        smallView = inflater.inflate(R.layout.sr_small_video_layout, null);
        smallNameLayout = (LinearLayout) smallView.findViewById(R.id.video_display_item_layout);
        smallLayout = (FrameLayout) smallView.findViewById(R.id.small_parent_layout);
        smallName = (TextView) smallView.findViewById(R.id.tv_termName);
        smallTermid = (TextView) smallView.findViewById(R.id.tv_termid);
        smallNameLayout.setVisibility(View.GONE);
        small_mic_audio_item_btn = (ImageView) smallView.findViewById(R.id.mic_audio_item_btn);
        smallRemoteNoImg = (FrameLayout) smallView.findViewById(R.id.remoteNoImg);

    }

    /**
     * Creates the small window's surface and renderer of the kind chosen by isH264 and adds them
     * to smallLayout, so findSmallView must run first.
     */
    private void bindSmallRender() {
        if (ConfigureModelImpl.isH264) {
            smallH264Surface = new GLH264FrameSurface(mContext, 180);
            smallH264Surface.setBackgroundColor(getResources().getColor(R.color.sr_transparents));
            smallLayout.addView(smallH264Surface);
            // A translucent format with z-order on top lets the small surface appear over the
            // large share surface instead of under it.
            smallH264Surface.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            smallH264Surface.setZOrderOnTop(true);
            smallH264Surface.setZOrderMediaOverlay(true);
            log.E("GLFrameH264Render....new...share_small");
            smallH264Render = new GLFrameH264Render(mContext, smallH264Surface);
            smallH264Surface.setRenderer(smallH264Render);
        } else {
            smallSurface = new GLFrameSurface(mContext);
            smallSurface.setBackgroundColor(getResources().getColor(R.color.sr_transparents));
            smallLayout.addView(smallSurface);
            smallSurface.setEGLContextClientVersion(2);
            // Asks for 8 bits per color and alpha channel and a 16-bit depth buffer so the
            // translucent format has an alpha channel to use.
            smallSurface.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            smallSurface.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            smallSurface.setZOrderOnTop(true);
            smallSurface.setZOrderMediaOverlay(true);
            smallRender = new GLFrameRenderer(smallSurface, mContext);
            smallSurface.setRenderer(smallRender);
        }
    }

    /**
     * Root of the inflated layout; this is what the caller adds to the screen.
     */
    public View getView() {
        return view;
    }

    /**
     * These getters return null before the surfaces are created or delivered and after the
     * matching remove method runs, so callers must check.
     */
    public GLFrameSurface getWatchShareSurface() {
        return watchShareSurface;
    }

    public GLFrameRenderer getWatchShareRenderer() {
        return watchShareRenderer;
    }

    public GLFrameSurface getWatchSmallSurface() {
        return smallSurface;
    }

    public GLFrameRenderer getWatchSmallRenderer() {
        return smallRender;
    }

    public GLFrameH264Render getSmallH264Render() {
        return smallH264Render;
    }

    public GLH264FrameSurface getSmallH264Surface() {
        return smallH264Surface;
    }


    public GLH264FrameSurface getWatchShareH264Surface() {
        return watchShareH264Surface;
    }

    /**
     * Replaces the stored reference only; the surface is not added to or removed from any layout
     * here.
     */
    public void setWatchShareH264Surface(GLH264FrameSurface watchShareH264Surface) {
        this.watchShareH264Surface = watchShareH264Surface;
    }

    public GLFrameH264Render getWatchShareH264Renderer() {
        return watchShareH264Renderer;
    }

    public void setWatchShareH264Renderer(GLFrameH264Render watchShareH264Renderer) {
        this.watchShareH264Renderer = watchShareH264Renderer;
    }

    /**
     * With isNews false, this adds a new small item and marks it remote without checking
     * isSmallRemote, so it should run only when no small window is present; updateWatchLayout is
     * the checked path.
     */
    public void addShareSmallView() {
        log.E("GLFrameH264Render....加入共享大屏...isNews:" + isNews);
        if (isNews) {
            findSmallView();
            bindSmallRender();
            if (smallView != null && smallview_layout != null) {
                smallview_layout.addView(smallView);
            }
            smallview_layout.setVisibility(View.VISIBLE);
        } else {
            if (smallview_layout != null) {
                smallview_layout.addView(addWatchSmallView());
                smallview_layout.setVisibility(View.VISIBLE);
                smallStatus = SMALL_IS_REMOTE;
            }
        }
    }

    /**
     * Removes the small window and releases its renderers; the H264 pair goes through
     * ToolsUtil.clearRender before the references are dropped. With isNews false the work goes to
     * removeWatchSmallLayout.
     */
    public void removeShareSmallView() {
        if (isNews) {
            if (smallview_layout != null && smallView != null) {
                if (smallView != null) {
                    smallview_layout.removeView(smallView);
                }
                smallview_layout.setVisibility(View.GONE);
                watchSmallMemberInfo = null;
                smallView = null;
                smallRender = null;
                smallSurface = null;
                smallLayout = null;
                log.E("removeShareSmallView...GLFrameH264Render..WatchShareVIdeoSence..移除共享中的小屏。。111");
                ToolsUtil.clearRender(smallH264Surface, smallH264Render);
                smallH264Surface = null;
                smallH264Render = null;
            }
        } else {
            removeWatchSmallLayout();
        }
    }

    /**
     * The name is written only if bigTermName has already been delivered by the large item's
     * callback; otherwise it is stored but not shown until this is called again.
     */
    public void setWatchShareMemberInfo(MemberInfo watchShareMemberInfo) {
        this.watchShareMemberInfo = watchShareMemberInfo;
        updateWatchBigLayout();
    }

    public void setWatchSmallMemberInfo(MemberInfo watchSmallMemberInfo) {
        this.watchSmallMemberInfo = watchSmallMemberInfo;
        updateWatchSmallLayout();
    }

    private void updateWatchBigLayout() {
        if (watchShareMemberInfo != null && bigTermName != null) {
            bigTermName.setText(watchShareMemberInfo.getTername());
        }
    }

    /**
     * Writes the small member's name, numeric id and mute state onto whatever small-window views
     * are currently held; null views are skipped one by one.
     */
    private void updateWatchSmallLayout() {
        if (watchSmallMemberInfo != null) {
            if (smallName != null) {
                smallName.setText(watchSmallMemberInfo.getTername());
            }
            if (smallTermid != null) {
                smallTermid.setText(String.valueOf(watchSmallMemberInfo.getTermid()));
            }
            updateImgMuteStatus(watchSmallMemberInfo.isIsmuted());
        }
    }

    /**
     * Returns early until the small window's views exist. Muted: the name row and mute icon show,
     * the name text hides. Unmuted: the whole name row and the icon hide.
     */
    private void updateImgMuteStatus(boolean isMute) {
        if (small_mic_audio_item_btn == null || smallNameLayout == null) {
            return;
        }
        log.E("SRVideoActivity...updateImgMuteStatus..isMute:" + isMute);
        if (isMute) {
            if (smallNameLayout != null && smallNameLayout.getVisibility() != View.VISIBLE) {
                smallNameLayout.setVisibility(View.VISIBLE);
            }
            if (small_mic_audio_item_btn != null) {
                if (small_mic_audio_item_btn.getVisibility() != View.VISIBLE) {
                    small_mic_audio_item_btn.setVisibility(View.VISIBLE);
                }
                small_mic_audio_item_btn.setBackgroundResource(R.drawable.audio_off);
            }
            if (smallName != null && smallName.getVisibility() != View.GONE) {
                smallName.setVisibility(View.GONE);
            }
        } else {
            if (smallNameLayout != null && smallNameLayout.getVisibility() != View.GONE) {
                smallNameLayout.setVisibility(View.GONE);
            }
            if (small_mic_audio_item_btn != null && small_mic_audio_item_btn.getVisibility() != View.GONE) {
                small_mic_audio_item_btn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Distance between the pointers at indices 0 and 1; e.g. (0,0) and (30,40) give 50. With a
     * single pointer getX(1) throws IllegalArgumentException, which is caught, and 0 is returned.
     */
    public float distance(MotionEvent event) {
        float dis = 0;
        try {
            float x = event.getX();
            float y = event.getY();
            float xx = event.getX(1);
            float yy = event.getY(1);
            float dx = x - xx;
            float dy = y - yy;
            dis = (float) Math.sqrt(dx * dx + dy * dy);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return dis;
    }

    /**
     * Shows or hides the share prompt from a conference state value; shareType stops the same text
     * from being set again on repeated calls with the same state.
     */
    public void pauseOrResumeWatchShareView(int flag) {
        if (flag == SRState.eSRSdkConferenceState.eSRSdkConference_ProjectionPause.getState()) {
            //暂停中
            if (projection_accepting_txt != null && shareType != 3) {
                shareType = 3;
                log.E("pauseOrResumeWatchShareView...共享暂停中");
                projection_accepting_txt.setVisibility(VISIBLE);
                projection_accepting_txt.setText(mContext.getResources().getString(R.string.sr_pause_share));
            }
        } else if (flag == SRState.eSRSdkConferenceState.eSRSdkConference_InProjection.getState()) {
            //继续共享
            if (projection_accepting_txt != null && shareType != 1) {
                shareType = 2;
                log.E("pauseOrResumeWatchShareView...共享数据接收中");
                projection_accepting_txt.setVisibility(VISIBLE);
                projection_accepting_txt.setText(mContext.getResources().getString(R.string.sr_projection_accepting));
            }
        } else if (flag == 1) {
            //隐藏提示
            shareType = 1;
            if (projection_accepting_txt != null && projection_accepting_txt.getVisibility() != View.GONE) {
                projection_accepting_txt.setVisibility(View.GONE);
            }
        } else {
            if (projection_accepting_txt != null && projection_accepting_txt.getVisibility() != View.GONE && shareType != 1) {
                shareType = 1;
                projection_accepting_txt.setVisibility(View.GONE);
            }
        }
    }

    /*加入画笔 标注*/
    public void addDrawLabelLabel(View view, int hight) {
        // The hight parameter sets the pen button's bottom margin, while the field this.hight is
        // later set to the toolbar's measured height; a null view lookup is caught as
        // NullPointerException and stops the setup part-way.
        try {
            /*加入画笔*/
            share_drawing_btn = (ImageButton) this.view.findViewById(R.id.share_drawing_btn);
            // Params are fetched once; later calls only change the margin on the same object.
            if (shareParams == null) {
                shareParams = (FrameLayout.LayoutParams) share_drawing_btn.getLayoutParams();
            }
            // Puts the pen button 50 pixels above the given height, e.g. hight 200 gives a bottom
            // margin of 250.
            shareParams.bottomMargin = hight + 50;
            share_drawing_btn.setLayoutParams(shareParams);
            share_drawing_btn.setVisibility(VISIBLE);

            //标注 WIDTH HEIGHT
            labelView = new LabelView(mContext, screenWidth, screenHeight);
            // Added to share_watch_frame_layout after the share views, so drawing sits above the
            // video.
            share_watch_frame_layout.addView(labelView);

            //标注item
            labelUtilView = LayoutInflater.from(mContext).inflate(R.layout.sr_label_item, null);
            // All toolbar buttons route to this class's onClick, which switches on the view id.
            label_draw_btn = (ImageButton) labelUtilView.findViewById(R.id.label_draw_btn);
            anno_open_id = (RadioButton) labelUtilView.findViewById(R.id.anno_open_id);
            anno_id = (RadioButton) labelUtilView.findViewById(R.id.anno_id);

            anno_color_id = (RadioButton) labelUtilView.findViewById(R.id.anno_color_id);
            anno_repeal_id = (RadioButton) labelUtilView.findViewById(R.id.anno_repeal_id);
            anno_clean_id = (RadioButton) labelUtilView.findViewById(R.id.anno_clean_id);
            anno_line_type_id = (RadioButton) labelUtilView.findViewById(R.id.anno_line_type_id);
            this.anno_open_id.setOnClickListener(this);
            this.anno_id.setOnClickListener(this);
            this.anno_color_id.setOnClickListener(this);
            this.anno_repeal_id.setOnClickListener(this);
            this.anno_clean_id.setOnClickListener(this);
            this.anno_line_type_id.setOnClickListener(this);

            // Measuring with UNSPECIFIED specs gives the toolbar's natural height before any
            // layout pass, which the dialogs need.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            labelUtilView.measure(w, h);
            this.hight = labelUtilView.getMeasuredHeight();

            // 将标注按钮 加入 取消
            share_watch_frame_layout.addView(labelUtilView);
            // Both overlay and toolbar start hidden; only the pen button is visible until
            // showLabelLayout runs.
            labelView.setVisibility(GONE);
            labelUtilView.setVisibility(GONE);
            // Tapping the pen button opens annotation mode through showLabelLayout.
            share_drawing_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLabelLayout();
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enters annotation mode: notifies LabelEvent, swaps the pen button for the toolbar and lets
     * LabelView take touch. Requires addDrawLabelLabel to have run, since the label views it uses
     * are created there.
     */
    public void showLabelLayout() {
        if (share_watch_frame_layout != null) {
            //开启标注注册
            LabelEvent.getInstance().showLabel();
            share_drawing_btn.setVisibility(GONE);
            labelView.setVisibility(VISIBLE);
            labelUtilView.setVisibility(VISIBLE);
            labelView.setOnTouch(true);
            isLabelTouch = true;
            // The close button stops annotation and hides the toolbar, but LabelView stays visible
            // with its touch turned off, so drawings remain on screen.
            label_draw_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LabelEvent.getInstance().stopLabel();
                    labelUtilView.setVisibility(GONE);
                    share_drawing_btn.setVisibility(VISIBLE);
                    isLabelTouch = false;
                    labelView.setOnTouch(false);
                }
            });
            // While drawing, the parent and grandparent are told not to intercept, so strokes are
            // not taken as scrolls by the enclosing layouts.
            labelView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (isLabelTouch) {
                        //标注中，阻止父布局拦截触摸事件
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        view.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        view.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // Returning false lets LabelView still handle the event itself to draw.
                    return false;
                }
            });
        }
    }

    /**
     * Handles annotation toolbar buttons by id: pen types 1 and 2, color dialog, undo, the clean
     * button that calls labelView.redo(), and line width dialog. Both dialogs cast mContext to
     * Activity, so the view must be built with an Activity context.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.anno_open_id) {
            labelView.setPanType(1);

        } else if (id == R.id.anno_id) {
            labelView.setPanType(2);

        } else if (id == R.id.anno_color_id) {//颜色选择
             /*颜色*/
            final ChooseColorDialog colorDialog = new ChooseColorDialog((Activity) mContext);
            // The popup is anchored to the share frame and offset by the toolbar height measured
            // in addDrawLabelLabel.
            colorDialog.showPopupWindow(share_watch_frame_layout, hight, 1);
            colorDialog.setClicklistener(new ChooseColorDialog.ClickListenerInterface() {
                @Override
                public void onChooese(int color, int index) {
                    labelView.setPaintColor(color);
                    // Paint color is always applied; only indices 1 to 3 also change the toolbar
                    // icon to red, blue or green.
                    if (index == 1) {
                        anno_color_id.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.circle_red), null, null);
                    } else if (index == 2) {
                        anno_color_id.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.circle_blue), null, null);
                    } else if (index == 3) {
                        anno_color_id.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.circle_green), null, null);
                    }
                    colorDialog.dismiss();
                }
            });
        } else if (id == R.id.anno_repeal_id) {//撤销
            labelView.undo();

        } else if (id == R.id.anno_clean_id) {//清空
            labelView.redo();

        } else if (id == R.id.anno_line_type_id) {//线条粗细
            // Line dialog passes a width index straight to LabelView, then closes itself.
            final ChooseLineDialog lineDialog = new ChooseLineDialog((Activity) mContext);
            lineDialog.showPopupWindow(share_watch_frame_layout, hight, 1);
            lineDialog.setClicklistener(new ChooseLineDialog.ClickListenerInterface() {
                @Override
                public void onChooese(int index) {
                    labelView.setLineType(index);
                    lineDialog.dismiss();
                }
            });
        }
    }

    /**
     * Re-sizes the small window for the new orientation (true for landscape, matching findview)
     * and tells its renderer the new pixel size.
     */
    public void updateWatchVideo(boolean orientation) {
        if (smallview_layout != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) smallview_layout
                    .getLayoutParams();
            if (params != null) {
                ParamUtil.setParamWH(params, orientation, density);
                smallview_layout.setLayoutParams(params);
            }
        }
        // Resets pinch and pan state so a zoom from the old orientation does not carry over.
        clearScale();
        // With isNews false, the plain GL small renderer is updated only when it exists; the H264
        // small renderer is not updated here.
        if (isNews) {
            getWatchSmallRenderer().updateScreenData(
                    smallview_layout.getLayoutParams().width,
                    smallview_layout.getLayoutParams().height);
        } else {
            if (smallRender != null) {
                smallRender.updateScreenData(
                        smallview_layout.getLayoutParams().width,
                        smallview_layout.getLayoutParams().height);
            }
        }
    }

    /**
     * Clears gesture bookkeeping and asks the large plain GL renderer to drop its zoom.
     */
    private void clearScale() {
        isMove = false;
        oldDis = 0;
        newDis = 0;
        mode = 0;
        if (watchShareRenderer != null) {
            watchShareRenderer.clearScale();
        }
    }

    //移除所有页面
    public void changeWatchShareView() {
        // Removes both pictures only in the GalleryRemoteItemView path; with isNews true nothing
        // is removed here.
        log.E("GLFrameH264Render....changeWatchShareView: isNews: "+isNews);
        if (isNews) return;
        removeWatchBigLayout();
        removeWatchSmallLayout();
    }

    //移除共享大屏
    public void removeWatchBigLayout() {
        try {
            log.E("GLFrameH264Render....removeWatchBigLayout: isNews: "+isNews);
            // Views are removed only if at least one child exists, but references and flags are
            // cleared in every case.
            if (watch_share_layout != null
                    && watch_share_layout.getChildAt(0) != null) {
                watch_share_layout.removeAllViews();
            }
            watchShareSurface = null;
            watchShareRenderer = null;
            log.E("GLFrameH264Render...removeWatchBigLayout.GLFrameH264Render.移出共享中的大屏...WatchShareVIdeoSence..clearRender");
            // The H264 pair is handed to ToolsUtil.clearRender before its references are dropped;
            // it may be null if the plain GL path was used.
            ToolsUtil.clearRender(watchShareH264Surface, watchShareH264Renderer);
            watchShareH264Renderer = null;
            watchShareH264Surface = null;
            // Resetting bigStatus lets updateWatchLayout add the large picture again, and
            // shareType 0 lets the next state update show the prompt.
            bigStatus = -1;
            shareType = 0;
            log.E("removeWatchBigLayout...移出共享中的大屏");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //移除共享小屏
    public void removeWatchSmallLayout() {
        try {
            log.E("GLFrameH264Render...111111.removeWatchSmallLayout: isNews: "+isNews);
            // Same teardown as the large picture, for the small window; smallStatus -1 lets
            // updateWatchLayout add it again.
            if (smallview_layout != null && smallview_layout.getChildAt(0) != null) {
                smallview_layout.removeAllViews();
            }
            smallSurface = null;
            smallRender = null;
            log.E("removeWatchSmallLayout...GLFrameH264Render..WatchShareVIdeoSence...移出共享中的小屏..clearRender");
            ToolsUtil.clearRender(smallH264Surface, smallH264Render);
            smallH264Surface = null;
            smallH264Render = null;
            smallStatus = -1;
            shareType = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Item views for the large and small pictures; each add method replaces the previous one.
     */
    private GalleryRemoteItemView remoteView = null;
    private GalleryRemoteItemView remoteItemView = null;

    /**
     * The watchShare surface, renderer and bigTermName fields are filled only when GalleryRemoteItemView
     * invokes this callback. The big surface gives up its media-overlay layer so the small window
     * stays above it.
     */
    public View addWatchLargeView() {
        // The returned container is added by the caller, while the surface references arrive
        // through the callback below.
        remoteView = new GalleryRemoteItemView(mContext);
        remoteView.addItemView(new GalleryRemoteItemView.getItemView() {
            @Override
            public void onItemView(GLFrameRenderer remorenderer, GLFrameSurface remoteSurface, GLH264FrameSurface remoteH264Surface, GLFrameH264Render remoteH264Render, LinearLayout nameLayout, TextView termName, TextView termId, ImageView mip_btn, FrameLayout parentLayout, FrameLayout noImgLayout) {
                log.E("GLFrameH264Render...addWatchView..WatchShareVIdeoSence..加入共享的大屏");
                if (ConfigureModelImpl.isH264) {
                    // The remote item's name row is hidden, but its termName view is kept so
                    // setWatchShareMemberInfo can write into it.
                    remoteH264Surface.setZOrderMediaOverlay(false);
                    watchShareH264Surface = remoteH264Surface;
                    watchShareH264Renderer = remoteH264Render;
                } else {
                    remoteSurface.setZOrderMediaOverlay(false);
                    watchShareSurface = remoteSurface;
                    watchShareRenderer = remorenderer;
                }
                nameLayout.setVisibility(GONE);
                bigTermName = termName;
            }
        });

        return remoteView.getView();
    }

    public View addWatchSmallView() {
        // Builds the small window from a GalleryRemoteItemView and captures its surface and text
        // views so the mute and no-image methods act on this item.
        remoteItemView = new GalleryRemoteItemView(mContext);
        remoteItemView.addItemView(new GalleryRemoteItemView.getItemView() {
            @Override
            public void onItemView(GLFrameRenderer remorenderer, GLFrameSurface remoteSurface, GLH264FrameSurface remoteH264Surface, GLFrameH264Render remoteH264Render, LinearLayout nameLayout, TextView termName, TextView termId, ImageView mip_btn, FrameLayout parentLayout, FrameLayout noImgLayout) {
                log.E("addWatchView....加入共享的小屏");
                // A plain GL surface is taken first if present; only if it is null is the H264
                // surface used. Either is put on top so it draws over the large picture.
                if (remoteSurface != null) {
                    remoteSurface.setZOrderOnTop(true);
                    remoteSurface.setZOrderMediaOverlay(true);
                    smallRender = remorenderer;
                    smallSurface = remoteSurface;
                } else if (remoteH264Surface != null) {
                    remoteH264Surface.setZOrderOnTop(true);
                    remoteH264Surface.setZOrderMediaOverlay(true);
                    smallH264Render = remoteH264Render;
                    smallH264Surface = remoteH264Surface;
                }
                // These views are overwritten for every new small item, so updates always reach
                // the newest one.
                smallNameLayout = nameLayout;
                smallName = termName;
                small_mic_audio_item_btn = mip_btn;
                smallTermid = termId;
                smallRemoteNoImg = noImgLayout;
            }
        });
        return remoteItemView.getView();
    }

    /**
     * 观看者添加共享端的大屏和小屏画面
     */
    public void updateWatchLayout(MemberInfo info, MemberInfo smallInfo) {
        // Adds each picture only when its info is non-null and its status flag shows it is absent;
        // e.g. a second call with the same infos adds nothing. Skipped completely when isNews is
        // true.
        if (isNews) {
            return;
        }
        try {
            if (info != null && !isLargeShare()) {
                watch_share_layout.addView(addWatchLargeView());
                bigStatus = LARGE_IS_SHARE;
                // The new large picture's prompt is set from the sharer's current state, such as
                // paused.
                pauseOrResumeWatchShareView(info.getState());
            }

            log.E("updateWatchLayout...smallInfo:" + smallInfo + " isSmallRemote:" + isSmallRemote());
            // Small window is shown only when a small member is given; a null smallInfo leaves it
            // as is.
            if (smallInfo != null && !isSmallRemote()) {
                smallview_layout.addView(addWatchSmallView());
                smallview_layout.setVisibility(VISIBLE);
                smallStatus = SMALL_IS_REMOTE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only after a large picture was added and before removeWatchBigLayout resets the flag.
     */
    public boolean isLargeShare() {
        if (bigStatus == LARGE_IS_SHARE) {
            return true;
        }
        return false;
    }

    public boolean isSmallRemote() {
        if (smallStatus == SMALL_IS_REMOTE) {
            return true;
        }
        return false;
    }

    /**
     * 小屏隐藏画面，显示无头像布局
     */
    public void setNoImageVisible() {
        // Hides the small picture with INVISIBLE, keeping its layout space, and shows the no-image
        // layout in its place.
        if(ConfigureModelImpl.isH264) {
            if(smallH264Surface!=null&&smallH264Surface.getVisibility()!=View.INVISIBLE) {
                smallH264Surface.setVisibility(View.INVISIBLE);
            }
        }else {
            if(smallRender != null){
                // The plain GL renderer also gets stopOrStartDraw(true, false) before hiding; the
                // H264 path only hides the surface.
                smallRender.stopOrStartDraw(true, false);
            }
            if(smallSurface!=null&&smallSurface.getVisibility()!=View.INVISIBLE){
                smallSurface.setVisibility(View.INVISIBLE);
            }
        }
        if(smallRemoteNoImg != null && smallRemoteNoImg.getVisibility()!=View.VISIBLE){
            log.E("观看者共享模式下，小屏无头像...");
            smallRemoteNoImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 小屏显示画面，隐藏无头像布局
     */
    public void setNoImageDisVisible() {
        // Reverse of setNoImageVisible: restarts plain GL drawing, shows the surface and hides the
        // no-image layout.
        if(ConfigureModelImpl.isH264) {
            if(smallH264Surface != null && smallH264Surface.getVisibility()!=View.VISIBLE){
                smallH264Surface.setVisibility(View.VISIBLE);
            }
        }else {
            if(smallRender != null){
                smallRender.stopOrStartDraw(false, false);
            }
            if(smallSurface!=null&&smallSurface.getVisibility()!=View.VISIBLE){
                log.E("观看者共享模式下，小屏render显示...");
                smallSurface.setVisibility(View.VISIBLE);
            }
        }
        if(smallRemoteNoImg!=null&&smallRemoteNoImg.getVisibility() != View.GONE){
            log.E("观看者共享模式下，小屏无头像隐藏...");
            smallRemoteNoImg.setVisibility(View.GONE);
        }
    }

    public void moveWacthSmallView(int i) {

    }

    public FrameLayout getWatchSmallNoImg() {
        return smallRemoteNoImg;
    }

    /**
     * On a box device every event is consumed without action; otherwise events on
     * watch_share_layout go to onShareTouch. Returning true keeps the whole gesture coming to this
     * listener.
     */
    private class touchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View arg0, MotionEvent event) {
            if (TvToolsUtil.isBox()) {
                return true;
            }
            int arg0id = arg0.getId();
            if (arg0id == R.id.watch_share_layout) {
                onShareTouch(arg0, event);
                return true;
            }

            return true;
        }

    }

    /**
     * Euclidean length of the move compared with the touch slop; e.g. with slop 8, a move of (6,6)
     * has length about 8.49 and counts as a drag.
     */
    private boolean isMoveAction(float dx, float dy) {
        final float distance = (float) Math.sqrt(dx * dx + dy * dy);
        if (distance > mTouchScalSlop) {
            return true;
        }
        return false;
    }

    /**
     * Last pinch ratio applied; cleared when a release leaves the picture below normal size.
     */
    float preScale = 0;

    /**
     * Pan and pinch for the large share picture, used only with the plain GL renderer; moves do
     * nothing while watchShareRenderer is null.
     */
    private void onShareTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Starting point of a drag; every later move measures its delta from the last
                // saved point.
                startPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the renderer reports movement, the grandparent may not intercept, so
                // panning a zoomed picture is not taken as a page scroll.
                if (isMove) {
                    view.getParent().getParent().requestDisallowInterceptTouchEvent(true);// 阻止父布局拦截触摸事件
                } else {
                    view.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (watchShareRenderer == null) {
                    break;
                }
                float curScale = watchShareRenderer.getCurScale();
                float x = event.getX();
                float y = event.getY();
                // startPoint is updated on each move, so dx and dy are per-event steps, e.g. 100
                // to 104 gives dx 4.
                float dx = x - startPoint.x;
                float dy = y - startPoint.y;
                startPoint.set(x, y);
                if (event.getPointerCount() > 1) {
                    float x0 = 0;
                    float x1 = 0;
                    float y0 = 0;
                    float y1 = 0;
                    int pointFlag = 0;
                    // Looks for pointer ids 0 and 1 by id rather than index, since indices shift
                    // when fingers lift.
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        int id = event.getPointerId(i);
                        if (id == 0) {
                            x0 = event.getX(i);
                            y0 = event.getY(i);
                            pointFlag++;
                        } else if (id == 1) {
                            x1 = event.getX(i);
                            y1 = event.getY(i);
                            pointFlag++;
                        }
                    }
                    // Spacing is computed only when both ids 0 and 1 are present; otherwise it is
                    // 0 and no scale is applied.
                    if (pointFlag == 2) {
                        newDis = (float) Math.sqrt(((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1)));
                    } else {
                        newDis = 0;
                    }
                    if (newDis != 0 && oldDis != 0) {
                        // Scale is relative to the previous step, e.g. oldDis 200 and newDis 220
                        // give 1.1; oldDis is then set to 220, so steps compound.
                        float scale = newDis / oldDis;
                        // When zoomed in, the pinch also pans; at normal size or below it only
                        // scales, and the result updates isMove.
                        if (curScale > 1.0f) {
                            watchShareRenderer.matrix(scale, dx, dy);
                        } else {
                            isMove = watchShareRenderer.matrix(scale, 0f, 0f);
                        }
                        oldDis = newDis;
                        preScale = scale;
                    } else {
                        // With two fingers but no valid spacing, a zoomed picture is still panned
                        // at scale 1.
                        if (curScale > 1.0f) {
                            isMove = watchShareRenderer.matrix(1.0f, dx, dy);
                        }
                    }
                } else {
                    // One finger pans only when zoomed in; at normal size drags do not move the
                    // picture.
                    if (curScale > 1.0f) {
                        isMove = watchShareRenderer.matrix(1.0f, dx, dy);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // If a release leaves the picture smaller than normal size, matrix is called with
                // zeros and preScale is cleared.
                if (watchShareRenderer != null && watchShareRenderer.getCurScale() < 1.0f) {
                    preScale = 0;
                    isMove = watchShareRenderer.matrix(0, 0, 0);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger means a pinch, so the grandparent is stopped from intercepting
                // at once.
                view.getParent().getParent().requestDisallowInterceptTouchEvent(true);// 双指缩放，阻止父布局拦截
                // Records the starting spacing; if distance fails it is 0 and no scaling happens
                // until spacing is read again.
                oldDis = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Continues the drag from the finger that stays down, so the next move's delta
                // does not jump to the other finger's position.
                int keepIndex = event.getActionIndex() == 0 ? 1 : 0;
                startPoint.set(event.getX(keepIndex), event.getY(keepIndex));
                break;
            case 7:
                break;
        }
    }

    /**
     * 两点的中点
     */
    private PointF mid(MotionEvent event) {
        // Averages the positions of the pointers at indices 0 and 1, e.g. (100,200) and (300,400)
        // give (200,300); it needs at least two pointers.
        float x = event.getX(1) + event.getX(0);
        float y = event.getY(1) + event.getY(0);
        return new PointF(x / 2, y / 2);
    }

}
