/*
 * Detects the soft keyboard by checking, on every global layout, how far the window's visible
 * frame stops above the bottom of the screen. A gap larger than a fifth of the screen height
 * counts as an open keyboard; the result is stored for the getters and passed to the listener, if
 * one is set.
 */
package org.fenratia.gbz.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.util.ParamUtil;

public class KeyboardLayout extends FrameLayout {
    SRLog log = new SRLog(KeyboardLayout.class.getName(), Configure.LOG_LEVE);

    private boolean mIsKeyboardActive = false;
    /**
     * Holds the last gap above the threshold and is not reset when the keyboard hides.
     */
    private int mKeyboardHeight = 0;
    private KeyboardLayoutListener mListener;

    public interface KeyboardLayoutListener {
         /** 键盘状态改变
          * @param active   true:弹出键盘 false: 隐藏键盘
         * @param height  键盘的高度
         */
        void onKeyboardStateChanged(boolean active, int height);
    }

    /**
     * 重写构造方法
     * */
    public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //增加软件盘监听事件
        getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardOnGlobalChangeListener());
    }

    /**
     * Both shorter constructors chain into the three-argument one, so the layout listener is
     * registered exactly once.
     */
    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardLayoutListener getKeyboardListener() {
        return mListener;
    }

    /** 设置键盘监听接口
     */
    public void setKeyboardListener(KeyboardLayoutListener listener) {
        mListener = listener;
    }

    /**
     * 键盘状态
     * @return  true:弹出键盘 false: 隐藏键盘
     */
    public boolean isKeyboardActive() {
        return mIsKeyboardActive;
    }

    /**获得键盘z高度
     */
    public int getKeyboardHeight() { return mKeyboardHeight; }

    /**
     * 键盘监听器
     */
    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            // The context must be an Activity; any other context fails the cast below with
            // ClassCastException.
            Rect windowVisibleDisplayFrame = new Rect();
            ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
            int height = ParamUtil.getScreenHeight(getContext());
            // For a 2000-pixel screen with bottom at 1200 this gives 800, above 400, so active;
            // with bottom at 2000 it gives 0, inactive.
            int keyboardHeight = height - windowVisibleDisplayFrame.bottom;
            log.E("onKeyboardStateChanged.....screenHeight:" + height + "    keyboardHeight:" + keyboardHeight
                    + "  bottom:" + windowVisibleDisplayFrame.bottom + "  aaa:" + Math.abs(keyboardHeight) + "   bbb:" + height / 5);
            boolean isActive = false;
            if (Math.abs(keyboardHeight) > height / 5) {
                isActive = true;
                mKeyboardHeight = keyboardHeight;
            }
            mIsKeyboardActive = isActive;

            if (null != mListener) {
                // Called on every layout pass, even when nothing changed, and with the raw gap
                // rather than the stored height.
                mListener.onKeyboardStateChanged(isActive, keyboardHeight);
            }
        }
    }

}
