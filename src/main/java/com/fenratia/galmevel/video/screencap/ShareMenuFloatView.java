/*
 * Shows a small floating menu window over other apps that the user can drag, use to stop sharing,
 * or use to open an annotation toolbar whose buttons call a FloatViewListener. The constructor
 * adds the view straight to the WindowManager, so the window appears once it is built; hide and
 * show only change its visibility, and destroy removes it. dispatchTouchEvent moves the window and
 * sets mDraging, and onClick checks that flag so a drag does not also count as a click. The
 * measured size of the tag view and its last on-screen position are kept in fields: they resize
 * the window when the toolbar opens or closes, and they are passed to the colour and line-type
 * callbacks.
 */
package com.fenratia.galmevel.video.screencap;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.event.LabelEvent;
import com.fenratia.galmevel.video.util.ParamUtil;

public class ShareMenuFloatView extends FrameLayout implements View.OnClickListener {
    SRLog log = new SRLog(ShareMenuFloatView.class.getName(), Configure.LOG_LEVE);
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWmParams;
    /**
     * Touch point of ACTION_DOWN in this view's own coordinates, not the screen's; subtracting it
     * from the raw screen point keeps the finger on the same spot of the window while dragging.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    private FrameLayout mShareTagView;
    private LinearLayout label_util_layout;
    private RadioButton label_draw_btn;
    private RadioButton btn_stop_share;
    private RadioButton anno_open_id;
    private RadioButton anno_id;
    private RadioButton anno_color_id;
    private RadioButton anno_repeal_id;
    private RadioButton anno_clean_id;
    private RadioButton anno_line_type_id;
    /**
     * Set once a move passes the threshold and left true through ACTION_UP, so onClick ignores
     * that release; it is cleared only on the next ACTION_DOWN.
     */
    private boolean mDraging;
    private FloatViewListener clickListener;
    private int mScreenWidth;
    /**
     * Measured size of the tag view, filled by getShareTagWH; it stays 0 if measuring fails.
     */
    private int mShareTagWidth = 0;
    private int mShareTagHeight = 0;
    /**
     * Screen location of the tag view, taken on each ACTION_UP or ACTION_CANCEL that did not end a
     * drag; 0 until the first such touch.
     */
    private int positionX = 0;
    private int positionY = 0;

    public ShareMenuFloatView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The window manager and the inflated layout both use the application context rather than
        // the caller's.
        Context appContext = context.getApplicationContext();
        mWindowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        mWmParams = new WindowManager.LayoutParams();
        // 8.0新特性
        ShotScreenUtil.getInstance().getWindowLayoutParamsType(appContext, mWmParams);
        mWmParams.format = PixelFormat.RGBA_8888; // 背景透明
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // FLAG_NOT_FOCUSABLE(悬浮窗不可聚焦)
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗位置

        mScreenWidth = ParamUtil.getScreenWidth(appContext);
        // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        mWmParams.x = mScreenWidth * 2 / 3;
        mWmParams.y = 50;
        // 设置悬浮窗口长宽数据
        mWmParams.width = LayoutParams.WRAP_CONTENT;
        mWmParams.height = LayoutParams.WRAP_CONTENT;
        // The menu content is added as a child before the window is attached, so the first layout
        // of the window already includes it.
        addView(createView(appContext));
        // Attaching here makes the window visible on construction, so callers do not need to call
        // show() first.
        mWindowManager.addView(this, mWmParams);
        log.E("ShareMenuFloatView.....init()...");
    }

    private View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.sr_float_share_menu, null);
        mShareTagView = (FrameLayout) view.findViewById(R.id.tag_float_view);
        findView(view);
        // UNSPECIFIED lets the layout report its natural content size, because it has no parent
        // yet to limit it.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        log.E("ShareMenuFloatView.....createView()...");
        return view;
    }

    private void findView(View view) {
        // Every control is looked up under the tag_float_menu child, and all eight must exist in
        // the layout, because the listener calls below use them without a null check.
        label_util_layout = (LinearLayout) view.findViewById(R.id.tag_float_menu).findViewById(R.id.label_util_layout);
        label_draw_btn = (RadioButton) view.findViewById(R.id.tag_float_menu).findViewById(R.id.label_draw_btn);
        btn_stop_share = (RadioButton) view.findViewById(R.id.tag_float_menu).findViewById(R.id.pj_float_view_icon_imageView);
        anno_open_id = (RadioButton) view.findViewById(R.id.tag_float_menu).findViewById(R.id.anno_open_id);
        anno_id = (RadioButton) view.findViewById(R.id.tag_float_menu).findViewById(R.id.anno_id);
        anno_color_id = (RadioButton) view.findViewById(R.id.tag_float_menu).findViewById(R.id.anno_color_id);
        anno_repeal_id = (RadioButton) view.findViewById(R.id.tag_float_menu).findViewById(R.id.anno_repeal_id);
        anno_clean_id = (RadioButton) view.findViewById(R.id.tag_float_menu).findViewById(R.id.anno_clean_id);
        anno_line_type_id = (RadioButton) view.findViewById(R.id.tag_float_menu).findViewById(R.id.anno_line_type_id);

        label_draw_btn.setOnClickListener(this);
        btn_stop_share.setOnClickListener(this);
        anno_open_id.setOnClickListener(this);
        anno_id.setOnClickListener(this);
        anno_color_id.setOnClickListener(this);
        anno_repeal_id.setOnClickListener(this);
        anno_clean_id.setOnClickListener(this);
        anno_line_type_id.setOnClickListener(this);
        // The annotation toolbar starts hidden; label_draw_btn toggles it.
        label_util_layout.setVisibility(View.GONE);

        // This runs after the toolbar is set GONE, so if the toolbar sits inside the tag view it
        // takes no space in the stored size.
        getShareTagWH();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // Raw coordinates are screen positions, used to place the window; getX and getY below
            // are relative to this view.
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mTouchStartX = event.getX();
                    mTouchStartY = event.getY();
                    mDraging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float mMoveStartX = event.getX();
                    float mMoveStartY = event.getY();
                    // 如果移动量大于10才移动
                    if (Math.abs(mTouchStartX - mMoveStartX) > 10
                            && Math.abs(mTouchStartY - mMoveStartY) > 10) {
                        mDraging = true;
                        // 更新浮动窗口位置参数
                        mWmParams.x = (int) (x - mTouchStartX);
                        mWmParams.y = (int) (y - mTouchStartY);
                        mWindowManager.updateViewLayout(this, mWmParams); // 刷新显示
                        // Returning before super keeps these moves from reaching the child
                        // buttons.
                        return false;//拖动时不消费事件
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // An UP that ends a drag is not passed on, so the pressed button never gets
                    // the release that would fire its click.
                    if (mDraging) {
                        return false;
                    }
                    mTouchStartX = mTouchStartY = 0;
                    mDraging = false;
                    int[] location = new int[2];
                    // The position is recorded only after a tap, not after a drag, and is later
                    // used by updateFloatViewLayout and the colour and line-type callbacks.
                    mShareTagView.getLocationOnScreen(location);
                    positionX = location[0];
                    positionY = location[1];
                    break;
            }
            return super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private void removeFloatView() {
        try {
            log.E("ShareMenuFloatView.....removeFloatView...");
            // Detaches the whole window; removeAllViews then drops the inflated menu, and any
            // failure, such as a second removal, is only printed.
            mWindowManager.removeView(this);
            removeAllViews();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hide() {
        log.E("ShareMenuFloatView.....hide()...");
        setVisibility(View.GONE);
    }

    public void show() {
        log.E("ShareMenuFloatView.....show()...111111111");
        if (getVisibility() != View.VISIBLE) {
            log.E("ShareMenuFloatView.....show()...");
            setVisibility(View.VISIBLE);
        }
    }

    public void getShareTagWH() {
        try {
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            // Uses the same unconstrained measure as createView, so the values are the content's
            // natural size; on a NullPointerException the previous values stay.
            mShareTagView.measure(w, h);
            mShareTagWidth = mShareTagView.getMeasuredWidth();
            mShareTagHeight = mShareTagView.getMeasuredHeight();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        log.E("ShareMenuFloatView.....destroy()...");
        // After this the view is detached from the window manager and has no children, so a later
        // show() only changes the visibility of a view that is not on screen.
        hide();
        removeFloatView();
    }

    public void setClicklistener(FloatViewListener listener) {
        clickListener = listener;
    }

    public void showLabelLayout() {
        try {
            // LabelEvent is told first, then the button text and the toolbar change, then the
            // listener gets true; a NullPointerException is printed and skips the steps after it.
            LabelEvent.getInstance().showLabel();
            label_draw_btn.setText(getResources().getString(R.string.sr_stop_tag));
            if (label_util_layout != null) {
                label_util_layout.setVisibility(View.VISIBLE);
            }
            if (clickListener != null) {
                clickListener.onLabelTouch(true);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // A click that arrives while mDraging is still true from the last drag is ignored.
        if (mDraging) {
            return;
        }
        int id = v.getId();
        if (id == R.id.pj_float_view_icon_imageView) {
            if (clickListener != null) {
                clickListener.stopScreenShare();
            }
        } else if (id == R.id.label_draw_btn) {
            // If the toolbar is hidden it opens through showLabelLayout; otherwise, or if the
            // toolbar is missing, it closes, labelling stops and the listener gets false.
            if (label_util_layout != null && label_util_layout.getVisibility() != View.VISIBLE) {
                showLabelLayout();
            } else {
                if (label_util_layout != null) {
                    label_util_layout.setVisibility(View.GONE);
                }
                LabelEvent.getInstance().stopLabel();
                label_draw_btn.setText(getResources().getString(R.string.sr_open_tag));
                if (clickListener != null) {
                    clickListener.onLabelTouch(false);
                }
            }
            // After either branch the tag view is measured again and the window resized, because
            // showing or hiding the toolbar changes the content size.
            getShareTagWH();
            updateFloatViewLayout();
        } else if (id == R.id.anno_open_id) {
            if (clickListener != null) {
                // The listener gets 1 here and 2 for anno_id; what they mean is left to the
                // listener.
                clickListener.setPanType(1);
            }
        } else if (id == R.id.anno_id) {
            if (clickListener != null) {
                clickListener.setPanType(2);
            }
        } else if (id == R.id.anno_color_id) {
            if (clickListener != null) {
                // Passes the measured menu height and the tag view's screen position recorded at
                // the last tap.
                clickListener.setPaintColor(mShareTagHeight, positionX, positionY);
            }
        } else if (id == R.id.anno_repeal_id) {
            if (clickListener != null) {
                clickListener.undo();
            }
        } else if (id == R.id.anno_clean_id) {
            if (clickListener != null) {
                clickListener.redo();
            }
        } else if (id == R.id.anno_line_type_id) {
            if (clickListener != null) {
                clickListener.setLineType(mShareTagHeight, positionX, positionY);
            }
        }
    }

    // 更新浮动窗口布局
    private void updateFloatViewLayout() {
        try {
            // 更新浮动窗口位置参数
            mWmParams.x = positionX;
            // 设置悬浮窗口长宽数据
            mWmParams.width = mShareTagWidth;
            mWmParams.height = mShareTagHeight;
            mWindowManager.updateViewLayout(this, mWmParams); // 刷新显示
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Callbacks for the menu's buttons; onClick skips each call when no listener has been set.
     */
    public interface FloatViewListener {
        void stopScreenShare();

        void onLabelTouch(boolean isOpen);

        void setPanType(int panType);

        void setPaintColor(int height, int positionX, int positionY);

        void undo();

        void redo();

        void setLineType(int height, int positionX, int positionY);
    }

}
