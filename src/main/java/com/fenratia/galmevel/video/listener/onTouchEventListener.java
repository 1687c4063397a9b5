/*
 * Keeps state across calls to dispatchTouchEvent. A down records the start point, and moves past
 * the threshold mark the gesture as a drag. An up that was not a drag either completes a double
 * tap or schedules a single tap on the main looper. Only the pending single tap outlives the
 * gesture: it is held in singleClick until it runs, a second up cancels it, or clearTimer drops
 * it.
 */
package com.fenratia.galmevel.video.listener;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

/**
 * Tells single taps, double taps and moves apart on the touches the meeting screen passes in. A
 * tap counts as single once no second tap follows within the double-tap time.
 */
public class onTouchEventListener {

    /**
     * Milliseconds a first tap waits for a second.
     */
    private static final int DOUBLE_CLICK_TIME = 300;
    /**
     * Pixels, checked on each axis separately against the down point.
     */
    private static final int MOVE_DISTANCE = 20;

    private OnDoubleClickListener listener;
    private Handler timer = new Handler(Looper.getMainLooper());
    private Runnable singleClick;
    private float downX;
    private float downY;
    private boolean isMove;

    public interface OnDoubleClickListener {
        void onDoubleClick(MotionEvent event);

        void onSingleClick(MotionEvent event);

        void onMoveClick(MotionEvent event);
    }

    public onTouchEventListener(OnDoubleClickListener listener) {
        this.listener = listener;
    }

    public void dispatchTouchEvent(MotionEvent event) {
        if (listener == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at (100,100) and a move to (115,125) give dy 25, which exceeds 20,
                // so onMoveClick fires, and again for each later move past the threshold.
                if (Math.abs(event.getX() - downX) > MOVE_DISTANCE || Math.abs(event.getY() - downY) > MOVE_DISTANCE) {
                    isMove = true;
                    listener.onMoveClick(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag's up yields no tap and leaves any earlier pending single tap running.
                if (isMove) {
                    break;
                }
                if (singleClick != null) {
                    timer.removeCallbacks(singleClick);
                    singleClick = null;
                    listener.onDoubleClick(event);
                } else {
                    // Copied because the framework may reuse the original event after dispatch;
                    // the copy is recycled once the single tap is reported.
                    final MotionEvent upEvent = MotionEvent.obtain(event);
                    singleClick = new Runnable() {
                        @Override
                        public void run() {
                            // Cleared before the callback so the next up starts a new tap rather
                            // than a double.
                            singleClick = null;
                            if (listener != null) {
                                listener.onSingleClick(upEvent);
                            }
                            upEvent.recycle();
                        }
                    };
                    timer.postDelayed(singleClick, DOUBLE_CLICK_TIME);
                }
                break;
        }
    }

    /**
     * Drops a pending single tap.
     */
    public void clearTimer() {
        if (singleClick != null) {
            timer.removeCallbacks(singleClick);
            singleClick = null;
        }
    }
}
