/*
 * Puts a full-screen overlay window on screen that hosts a drawing surface, and passes toolbar
 * actions to it: touch mode, pen type, colour, line type, undo, redo and screen-size changes. The
 * constructor fills the window parameters, inflates the layout, inserts the drawing view and
 * attaches this frame to the WindowManager, so the overlay appears as soon as it is created.
 * Colour and line pickers open as popups anchored on the inner frame. Opening one closes the
 * other, and a second request for the same picker closes it. hide() also dismisses both pickers,
 * and destroy() hides the overlay and then detaches it from the window.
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

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.util.ParamUtil;
import com.fenratia.galmevel.video.widget.dialog.ChooseColorDialog;
import com.fenratia.galmevel.video.widget.dialog.ChooseLineDialog;
import com.fenratia.galmevel.video.widget.view.LabelView;

public class LabelFloatView extends FrameLayout {
    SRLog log = new SRLog(LabelFloatView.class.getName(), Configure.LOG_LEVE);
    private LabelView labelView;
    private Context mContext;
    private WindowManager.LayoutParams mWmParams;// 悬浮框在栈中的参数
    private WindowManager mWindowManager;
    /**
     * Inner frame from the inflated layout that holds labelView and serves as the anchor for both
     * popups.
     */
    private FrameLayout mFlFloatLogo;
    // 屏幕高度
    private int mScreenHeight;
    /**
     * Read once in init(); updateScreen() reads fresh sizes into locals and leaves these fields
     * unchanged.
     */
    private int mScreenWidth;

    private ChooseColorDialog colorDialog;
    /**
     * True from the moment a picker is opened until its close method runs;
     * setPaintColor/setLineType use it to decide between opening and closing.
     */
    private boolean isShowColorDialog = false;
    private ChooseLineDialog lineDialog;
    private boolean isShowLineDialog = false;

    public LabelFloatView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Order matters: screen size must be read before createView(), which uses it, and mWmParams
     * must be complete before mWindowManager.addView().
     */
    private void init(Context context) {
        mContext = context.getApplicationContext();
        mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE); // 赋值WindowManager
        mWmParams = new WindowManager.LayoutParams(); // 设置LayoutParams(全局变量）相关参数
        // The helper writes the window type into mWmParams based on the given context.
        ShotScreenUtil.getInstance().getWindowLayoutParamsType(context,
                mWmParams);
        mWmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
        // 设置Window flag
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗显示的停靠位置为左侧置顶
        mWmParams.x = 0;
        mWmParams.y = 0;

        // 设置悬浮窗口长宽数据
        mWmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWmParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        mScreenWidth = ParamUtil.getScreenWidth(context);
        mScreenHeight = ParamUtil.getScreenHeight(context);

        View view = createView(context);
        addView(view);
        // Attaching here means constructing the object already shows the overlay.
        mWindowManager.addView(this, mWmParams);
    }

    private View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.sr_float_window_layout, null);
        mFlFloatLogo =  (FrameLayout) view.findViewById(R.id.label_float_view);
        // LabelView always gets the shorter side first: a 1920x1080 landscape screen gives (1080,
        // 1920), the same as portrait.
        if (mScreenWidth > mScreenHeight) {
            labelView = new LabelView(mContext, mScreenHeight, mScreenWidth);
        } else {
            labelView = new LabelView(mContext, mScreenWidth, mScreenHeight);
        }
        mFlFloatLogo.addView(labelView);
        // UNSPECIFIED specs let the inflated tree compute its natural size before it is added to
        // this frame.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view;
    }

    /**
     * WindowManager.removeView throws if this view is no longer attached, so a repeated destroy()
     * prints a stack trace instead of crashing.
     */
    private void removeFloatView(){
        try {
            log.E("LabelFloatView....removeFloatView()");
            mWindowManager.removeView(this);
            removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GONE keeps the window attached so show() can bring it back; open pickers are dismissed as
     * well.
     */
    public void hide() {
        log.E("LabelFloatView....hide()");
        setVisibility(View.GONE);
        closeColorDialog();
        closeLineDialog();
    }

    /**
     * Checks visibility first, so repeated calls neither reset it nor log again.
     */
    public void show() {
        if(getVisibility()!=View.VISIBLE){
            log.E("LabelFloatView....show()");
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismisses the pickers through hide() before the window and children are removed.
     */
    public void destroy() {
        log.E("LabelFloatView....destroy()");
        hide();
        removeFloatView();
    }

    public void onLabelTouch(final boolean isTouch) {
        log.E("LabelFloatView....onLabelTouch()..isTouch:"+isTouch);
        if (labelView == null) {
            return;
        }
        labelView.setOnTouch(isTouch);
        // Each call installs a new listener, replacing the previous one. In touch mode, the parent
        // and grandparent are told not to intercept, so strokes reach labelView. Returning false
        // leaves the event to labelView's own handling.
        labelView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isTouch) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    v.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        if (isTouch) {
            show();
        } else {
            log.E("LabelFloatView....onLabelTouch()");
            hide();
        }
    }

    public void setPanType(int panType) {
        if (labelView == null) {
            return;
        }
        labelView.setPanType(panType);
    }

    /**
     * Toggles the colour picker at screen position (x, y) and closes the line picker first so only
     * one popup is open. Picking a colour applies it to labelView and closes the picker. A
     * NullPointerException during setup is only printed.
     */
    public void setPaintColor(int gravity, int x, int y) {
        try {
            closeLineDialog();
            if (!isShowColorDialog) {
                isShowColorDialog = true;
                // A new dialog is built on every open; the previous one was cleared by
                // closeColorDialog().
                colorDialog = new ChooseColorDialog(mContext);
                colorDialog.setScreenPosition(x, y);
                colorDialog
                        .showPopupWindow(mFlFloatLogo, gravity, 2);
                colorDialog
                        .setClicklistener(new ChooseColorDialog.ClickListenerInterface() {

                            @Override
                            public void onChooese(int color, int index) {
                                if (labelView != null) {
                                    labelView.setPaintColor(color);
                                }
                                closeColorDialog();
                            }
                        });
            } else {
                closeColorDialog();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void undo() {
        if (labelView == null) {
            return;
        }
        labelView.undo();
    }

    public void redo() {
        if (labelView == null) {
            return;
        }
        labelView.redo();
    }

    /**
     * Mirrors setPaintColor for line types: the colour picker is closed first, a second call
     * closes the line picker, and a choice is applied to labelView before the picker closes.
     */
    public void setLineType(int gravity, int x, int y) {
        try {
            closeColorDialog();
            if (!isShowLineDialog) {
                isShowLineDialog = true;
                lineDialog = new ChooseLineDialog(mContext);
                lineDialog.setScreenPosition(x, y);
                lineDialog.showPopupWindow(mFlFloatLogo, gravity, 2);
                lineDialog.setClicklistener(new ChooseLineDialog.ClickListenerInterface() {

                    @Override
                    public void onChooese(int lineType) {
                        if (labelView != null) {
                            labelView.setLineType(lineType);
                        }
                        closeLineDialog();
                    }
                });
            } else {
                closeLineDialog();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void closeColorDialog() {
        // The flag is cleared before the null check, so it resets even when no dialog exists.
        isShowColorDialog = false;
        if (colorDialog == null) {
            return;
        }
        if (colorDialog != null || colorDialog.isShowing()) {
            colorDialog.dismiss();
            colorDialog = null;
        }
    }

    private void closeLineDialog() {
        // Same as closeColorDialog: clearing the flag first lets the next setLineType() call open
        // a fresh picker.
        isShowLineDialog = false;
        if (lineDialog == null) {
            return;
        }
        if (lineDialog != null || lineDialog.isShowing()) {
            lineDialog.dismiss();
            lineDialog = null;
        }
    }

    /**
     * Passes the current width and height unordered, unlike createView(), which puts the shorter
     * side first. The locals shadow the fields, so the stored sizes keep their init() values.
     */
    public void updateScreen() {
        if (labelView != null) {
            int mScreenWidth = ParamUtil.getScreenWidth(mContext);
            int mScreenHeight = ParamUtil.getScreenHeight(mContext);
            labelView.updateScreen(mScreenWidth, mScreenHeight);
        }
    }

}
