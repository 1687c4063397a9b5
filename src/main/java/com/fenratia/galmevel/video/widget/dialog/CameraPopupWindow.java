/*
 * Popup that lists the available cameras and reports the user's choice through
 * ClickListenerInterface. Its size depends on whether TvToolsUtil reports a box and, otherwise, on
 * screen orientation. Picking a row passes that camera entry, or null if none is found, to
 * changeCameraType and then calls onCancel. Any dismissal also calls onCancel, and showPopupWindow
 * toggles between showing and dismissing.
 */
package com.fenratia.galmevel.video.widget.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.adapter.MoreCameraListAdapter;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.model.entry.CamerasEntry;
import com.fenratia.galmevel.video.util.TvToolsUtil;

import java.util.List;

public class CameraPopupWindow extends PopupWindow {
    private static final SRLog log = new SRLog(CameraPopupWindow.class.getName(), Configure.LOG_LEVE);
    private Activity activity;
    private ClickListenerInterface clickListener;
    private List<CamerasEntry> cameraList = null;
    /**
     * Both values are only passed through to the adapter.
     */
    private int isCurrentCamera = 0;
    private int currentDeviceId = 0;
    private MoreCameraListAdapter mAdapter;
    private int popupHeight;

    public interface ClickListenerInterface {
        void onCancel();

        void changeCameraType(CamerasEntry cameras);
    }

    public CameraPopupWindow(Activity activity, List<CamerasEntry> cameraList, int isCurrentCamera, int currentDeviceId) {
        this.activity = activity;
        this.cameraList = cameraList;
        this.isCurrentCamera = isCurrentCamera;
        this.currentDeviceId = currentDeviceId;
        View view;
        // Both branches inflate the same layout.
        if (TvToolsUtil.isBox()) {
            view = LayoutInflater.from(activity).inflate(R.layout.sr_more_camera_dialog, null);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.sr_more_camera_dialog, null);
        }

        findview(view);

        // Measuring with UNSPECIFIED gives the content its natural size, which is read back as
        // popupHeight below.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setContentView(view);

        DisplayMetrics dm = CommonUtils.getDM(activity);
        int screen_width = dm.widthPixels;
        int screen_height = dm.heightPixels;
        log.E("mControlVideoScene....." + dm.widthPixels
                + " : " + dm.heightPixels
                + " : " + dm.density);
        // For example, 1920x1080 gives 280x540 on a box and 480x1030 in landscape, and 1080x1920
        // in portrait gives 360x1110.
        if (TvToolsUtil.isBox()) {
            setWidth(screen_width / 4 - 200);
            setHeight(screen_height / 2);
        } else {
            if (screen_width > screen_height) {
                setWidth(screen_width / 4);
            } else {
                setWidth(screen_width / 3);
            }

            if (screen_width > screen_height) {
                setHeight(screen_height - 50);
            } else {
                setHeight(screen_height / 2 + 150);
            }

        }

        // popupHeight is only used in a log message in showPopupWindow.
        popupHeight = getContentView().getMeasuredHeight();
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null transparent background, together with focusable and outside-touchable, lets
        // outside taps and the back key dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.popwin_anim_fade_in_out_style);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                log.E("MoreSetupPopupWindow....Dismiss....");
                // Every dismissal, whether from an outside tap, the back key or a toggle in
                // showPopupWindow, reaches onCancel.
                if (null != clickListener) {
                    clickListener.onCancel();
                }

            }
        });

    }


    private void findview(View view) {
        ListView listView = (ListView) view.findViewById(R.id.camera_more_list);
        mAdapter = new MoreCameraListAdapter(activity, cameraList, isCurrentCamera, currentDeviceId);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CamerasEntry camerasEntry = null;
                // An out-of-range position or a null entry leaves camerasEntry null, and
                // changeCameraType still receives it.
                if (cameraList != null && cameraList.size() > position) {
                    camerasEntry = cameraList.get(position);
                    if (camerasEntry != null) {
                        // The type and mode are read only for the log line.
                        int cameraType = camerasEntry.getCameraType();
                        int cameraMode = camerasEntry.getCameraMode();
                        log.E("camerasEntry  getCameraType: " + camerasEntry.getCameraType()
                                + " getCameraName: " + camerasEntry.getCameraName() + "  cameraMode: " + cameraMode);
                    }
                }


                // A pick calls changeCameraType then onCancel, but does not dismiss the popup
                // itself.
                if (null != clickListener) {
                    clickListener.changeCameraType(camerasEntry);
                    clickListener.onCancel();
                }

            }
        });


    }

    /**
     * Until this is set, picks and dismissals only log.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListener = clickListenerInterface;
    }

    public void showPopupWindow(View parent) {
        // Shows the popup if hidden, otherwise dismisses it; both branches anchor it at the
        // bottom-left with a 20-pixel vertical offset.
        if (!this.isShowing()) {
            if (TvToolsUtil.isBox()) {
                this.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0, 20);
            } else {
                log.E("showPopupWindow...popupHeight: " + (popupHeight / 2 - 35));
                this.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0, 20);
            }
        } else {
            this.dismiss();
        }

    }
}
