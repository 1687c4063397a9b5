package com.fenratia.galmevel.video.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;

/**
 * 会中提示: a toast with the meeting's own look, at the top of the screen (sr_toast_top, root
 * toastLayout) or in its centre (sr_toast_center, root success_tips_layout). The root passed in is
 * the layout's own root when the caller's screen holds one, else null.
 */
public class ToastCommom {
    private static final SRLog log = new SRLog(ToastCommom.class.getName(), Configure.LOG_LEVE);
    private static ToastCommom toastCommom;
    private Toast toast;

    private ToastCommom() {
    }

    public static synchronized ToastCommom getInstance() {
        if (toastCommom == null) {
            toastCommom = new ToastCommom();
        }
        return toastCommom;
    }

    /**
     * Shows the text at the top of the screen for a short time.
     */
    public void ToastShowTop(Activity activity, ViewGroup root, String tvString) {
        show(activity, R.layout.sr_toast_top, root, tvString, Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT);
    }

    /**
     * Shows the text in the middle of the screen; more than 2 seconds asks for the long duration.
     */
    public void ToastShowCenter(Activity activity, ViewGroup root, String tvString, int seconds) {
        show(activity, R.layout.sr_toast_center, root, tvString, Gravity.CENTER, seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    private void show(Activity activity, int layout, ViewGroup root, String tvString, int gravity, int duration) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        log.E("ToastCommom....show...." + tvString);
        View view = LayoutInflater.from(activity).inflate(layout, root, false);
        TextView text = (TextView) view.findViewById(R.id.toast_txt);
        text.setText(tvString);
        // The earlier tip gives way to the new one.
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(activity.getApplicationContext());
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
    }
}
