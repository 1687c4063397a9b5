/*
 * Shows a centred, focusable popup that displays the conference id passed to the constructor. The
 * popup's size comes from the display metrics read at construction: half the screen width by half
 * the screen height minus 100 pixels, and it closes on an outside touch. showPopupWindow toggles
 * the popup, showing it centred over the given parent or dismissing it if it is already open.
 */
package com.fenratia.galmevel.video.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;

/**
 * TV分享会议弹框
 */
public class TVShareMeetingPopupWindow extends PopupWindow {

    private Context mContext;
    private static final SRLog log = new SRLog(TVShareMeetingPopupWindow.class.getName(), Configure.LOG_LEVE);
    private int w;
    private int h;
    private String confid = "";

    public TVShareMeetingPopupWindow(Context context,String confid) {
        this.mContext = context.getApplicationContext();
        this.confid = confid;
        // The inflated layout is filled in before the size is computed; findview reads the confid
        // field, so confid must be assigned before this call.
        View view = LayoutInflater.from(context).inflate(R.layout.tv_sr_share_meeting_dialog, null);
        findview(view);
        // Width and height are read once, here, so the popup keeps the size of the orientation it
        // was created in. For example, 1080x1920 gives a 540x860 popup.
        DisplayMetrics dm = CommonUtils.getDM(mContext);
        w = dm.widthPixels;
        h = dm.heightPixels;
        setContentView(view);
        setWidth(w / 2);
        setHeight(h / 2 -100);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private void findview(View v) {
        TextView tv_share_confid = (TextView) v.findViewById(R.id.tv_share_confid);
        tv_share_confid.setText(confid);
    }


    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // Calling this while the popup is open closes it; otherwise the popup opens centred over
        // the parent.
        if (!this.isShowing()) {
            if (CommonUtils.isFlyme()) {
                if (w < h) {
                    CommonUtils.getSmartBarHeight(mContext);
                    showAtLocation(parent, Gravity.CENTER, 0, 0);
                } else {
                    showAtLocation(parent, Gravity.CENTER, 0, 0);
                }
            } else {
                showAtLocation(parent, Gravity.CENTER, 0, 0);
            }
        } else {
            this.dismiss();
        }
    }
}
