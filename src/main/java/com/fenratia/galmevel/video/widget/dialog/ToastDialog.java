package com.fenratia.galmevel.video.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratia.galmevel.video.R;

/**
 * 提示框: one tip at a time over the meeting screen, at a given place (x from the centre, y above
 * the bottom), at the top for a given time, or in the centre. handleHide() takes it away.
 */
public class ToastDialog {
    private static Toast toast;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            handleHide();
        }
    };

    /**
     * x is the offset from the horizontal centre, y the distance above the bottom edge (the foot
     * bar's height, so the tip sits above the buttons).
     */
    public static void showToPosition(Context context, String msg, int x, int y) {
        show(context, msg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, x, y, Toast.LENGTH_SHORT);
    }

    /**
     * Shows the tip at the top for showTime ms; with isKeep it stays until handleHide().
     */
    public static void showToTop(Context context, String msg, int showTime, boolean isKeep) {
        show(context, msg, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0, Toast.LENGTH_LONG);
        if (!isKeep) {
            handler.postDelayed(hideRunnable, showTime);
        }
    }

    public static void showToGravity(Context context, String msg) {
        show(context, msg, Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT);
    }

    public static void handleHide() {
        handler.removeCallbacks(hideRunnable);
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private static void show(Context context, String msg, int gravity, int x, int y, int duration) {
        if (context == null) {
            return;
        }
        handleHide();
        Context appContext = context.getApplicationContext();
        View view = LayoutInflater.from(context).inflate(R.layout.sr_toast_top, null);
        ((TextView) view.findViewById(R.id.toast_txt)).setText(msg);
        toast = new Toast(appContext);
        toast.setGravity(gravity, x, y);
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
    }
}
