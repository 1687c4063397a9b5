/*
 * Shows a small bottom-anchored popup offering picture, screen and whiteboard sharing plus cancel,
 * and reports the choice through ClickListenerInterface. The constructor inflates the layout and
 * calls findview, which wires the four rows and sets extraHeight according to whether screen
 * recording can be requested; only after that are the screen and popup sizes computed. Picture and
 * screen choices first go through FloatWindowManager's applyOrShowFloatWindow and reach
 * onDesktopSharing only if it returns true, while whiteboard always does. With a listener set,
 * every handled tap and every dismissal ends in onCancel.
 */
package com.fenratia.galmevel.video.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.util.rom.FloatWindowManager;

/**
 * 会议共享 PopupWindow
 */
public class ShareMeetingPopupWindow extends PopupWindow {
    private static final SRLog log = new SRLog(ShareMeetingPopupWindow.class.getName(), Configure.LOG_LEVE);
    private Intent intent;
    private Context context;
    /**
     * w and h hold the screen size in pixels; findview sets extraHeight before the popup size is
     * derived from it.
     */
    private int popupWidth, popupHeight, w, h, extraHeight = 0;
    private ClickListenerInterface clickListener;

    public interface ClickListenerInterface {
        void ToastMakeText();

        void onCancel();

        void onDesktopSharing(int DesktopSharingMark);
    }

    public ShareMeetingPopupWindow(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.sr_share_meeting_dialog, null);
        // Must run before the size calculation below, because it sets extraHeight.
        findview(view);
        //获取屏幕的宽和高
        DisplayMetrics dm = CommonUtils.getDM(context);
        w = dm.widthPixels;
        h = dm.heightPixels;

        // 设置PopupWindow的View
        this.setContentView(view);
        // Width comes from the short side and height from the long side in either orientation.
        // Example: 1080x1920 with screen sharing supported gives width 1080-100=980 and height
        // 1920/8+150=390; 1920x1080 gives the same 980 by 390.
        if (w < h) {
            popupWidth = w - 100;
            popupHeight = h / 8 + extraHeight;
        } else {
            popupWidth = h - 100;
            popupHeight = w / 8 + extraHeight;
        }
        // 设置PopupWindow弹出窗体的宽和高
        this.setWidth(popupWidth);
        this.setHeight(popupHeight);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 点击其它键盘消失 
        this.setBackgroundDrawable(new ColorDrawable(0x00));
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Any close, including the toggle in showPopupWindow, reports onCancel.
                if (clickListener != null) {
                    clickListener.onCancel();
                }
            }
        });
    }


    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.share_pic_layout) {
                log.E("AlbumHelper.....\u51c6\u5907\u53bb\u83b7\u53d6\u76f8\u518c...000");
                if (clickListener != null) {
                    // The cast requires the popup to have been built with an Activity context. If
                    // applyOrShowFloatWindow returns false, no sharing mark is sent, but onCancel
                    // still is.
                    if (FloatWindowManager.getInstance().applyOrShowFloatWindow((Activity) context)) {
                        log.E("AlbumHelper.....\u51c6\u5907\u53bb\u83b7\u53d6\u76f8\u518c...111");
                        clickListener.onDesktopSharing(1);
                    }
                    clickListener.onCancel();
                }
            } else if (view.getId() == R.id.cancel_layout) {
                if (clickListener != null) {
                    clickListener.onCancel();
                }
            } else if (view.getId() == R.id.share_screen_layout) {
                if (clickListener != null) {
                    if (FloatWindowManager.getInstance().applyOrShowFloatWindow((Activity) context)) {
                        clickListener.onDesktopSharing(2);
                    }
                    clickListener.onCancel();
                }
            } else if (view.getId() == R.id.share_whiteboard_layout) {
                if (clickListener != null) {
                    // Whiteboard skips the float-window check and always reports mark 3.
                    clickListener.onDesktopSharing(3);
                    clickListener.onCancel();
                }
            }
        }
    }

    private void findview(View view) {
        LinearLayout sharePic = (LinearLayout) view.findViewById(R.id.share_pic_layout);
        LinearLayout cancelLayout = (LinearLayout) view.findViewById(R.id.cancel_layout);
        LinearLayout shareScreen = (LinearLayout) view.findViewById(R.id.share_screen_layout);
        LinearLayout whiteBoard = (LinearLayout) view.findViewById(R.id.share_whiteboard_layout);
        // One listener class handles all four rows, branching on the view id.
        sharePic.setOnClickListener(new clickListener());
        cancelLayout.setOnClickListener(new clickListener());
        shareScreen.setOnClickListener(new clickListener());
        whiteBoard.setOnClickListener(new clickListener());
        // When screen sharing is unsupported, its row is hidden and the extra height drops from
        // 150 to 75.
        if (isSupportScreenShare()) {
            shareScreen.setVisibility(View.VISIBLE);
            extraHeight = 150;
        } else {
            shareScreen.setVisibility(View.GONE);
            extraHeight = 75;
        }

    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListener = clickListenerInterface;
    }

    /**
     * Toggle: shows the popup when hidden and dismisses it when showing.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // Both branches centre the popup horizontally and leave 30 pixels below it; for
            // example, w=1080, popupWidth=980, h=1920 and popupHeight=390 give x=50 and y=1500.
            // When CommonUtils.isFlyme() is true in portrait, the smart bar height is also
            // subtracted.
            if(CommonUtils.isFlyme()){
                int smartBarHeight = 0;
                if (w < h) {
                    smartBarHeight = CommonUtils.getSmartBarHeight(context);
                }
                this.showAtLocation(parent, Gravity.NO_GRAVITY, (w - popupWidth) / 2, h - (popupHeight + 30 + smartBarHeight));
            } else {
                this.showAtLocation(parent, Gravity.NO_GRAVITY, (w - popupWidth) / 2, h - (popupHeight + 30));
            }
        } else {
            this.dismiss();
        }
    }

    /**
     * 目标设备是否支持录屏功能
     */
    private boolean isSupportScreenShare() {
        // The intent is created once and reused on later calls.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClassName("com.android.systemui", "com.android.systemui.media.MediaProjectionPermissionActivity");
        // Support means the package manager resolves the system UI's media projection permission
        // activity; a null context skips the check and reports support.
        if (context != null && context.getPackageManager().resolveActivity(intent, 0) == null) {
            log.E("SRVideoActivity....\u4e0d\u652f\u6301\u5c4f\u5e55\u5171\u4eab...");
            return false;
        }
        return true;
    }
}
