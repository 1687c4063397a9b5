/*
 * Provides a popup panel of debugging buttons that forward fixed command arrays to a listener. The
 * constructor inflates the layout, wires every button to one handler class and configures the
 * popup, so an instance is ready right after construction; showPopupWindow then toggles it on or
 * off. Seven buttons each send onSdkTest a new two-element array sharing the same first element.
 * The volume button calls onVolume instead, and while no listener is set every tap is ignored.
 */
package com.fenratia.galmevel.video.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.fenratia.galmevel.video.R;

/**
 * Describe: sdk调试界面锁用弹框
 */
public class SDKTestDialog extends PopupWindow {
    private Context mContext;
    private ClickListenerInterface clickListener;
    private Button btn_start;//按钮
    private Button btn_wavstart;
    private Button btn_wavstop;
    private Button btn_mediacorelogstart;
    private Button btn_mediacorelogstop;
    private Button btn_srlogstart;
    private Button btn_srlogstop;
    private Button btn_volume;

    /**
     * Keeps only the application context, which is used to inflate the view; the popup is built
     * fully here rather than in a lifecycle callback.
     */
    public SDKTestDialog(Context context) {
        mContext = context.getApplicationContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.sr_sdk_test_view, null);
        findview(view);
        this.setContentView(view);
        // Wrap-content size lets the inflated layout decide the popup's dimensions.
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets the popup take key input and be closed by touches
        // outside it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.sr_AnimBottom);// 设置动画
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    private void findview(View view) {
        btn_start = (Button) view.findViewById(R.id.btn_start);
        btn_wavstart = (Button) view.findViewById(R.id.btn_wavstart);
        btn_wavstop = (Button) view.findViewById(R.id.btn_wavstop);
        btn_mediacorelogstart = (Button) view.findViewById(R.id.btn_mediacorelogstart);
        btn_mediacorelogstop = (Button) view.findViewById(R.id.btn_mediacorelogstop);
        btn_srlogstart = (Button) view.findViewById(R.id.btn_srlogstart);
        btn_srlogstop = (Button) view.findViewById(R.id.btn_srlogstop);
        btn_volume = (Button) view.findViewById(R.id.btn_volume);
        btn_start.setOnClickListener(new clickListener());
        btn_wavstart.setOnClickListener(new clickListener());
        btn_wavstop.setOnClickListener(new clickListener());
        btn_mediacorelogstart.setOnClickListener(new clickListener());
        btn_mediacorelogstop.setOnClickListener(new clickListener());
        btn_srlogstart.setOnClickListener(new clickListener());
        btn_srlogstop.setOnClickListener(new clickListener());
        btn_volume.setOnClickListener(new clickListener());
    }

    /**
     * Acts as a toggle: a call while showing dismisses the popup, otherwise it opens centred
     * horizontally at the top with a 200-pixel downward offset, passing btn_start as the view for
     * showAtLocation.
     */
    public void showPopupWindow() {

        if (!this.isShowing()) {
            this.showAtLocation(btn_start, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
        } else {
            this.dismiss();
        }

    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_start) {
                // Each branch builds a new array whose second element names the action matching
                // its button, so the listener can tell the commands apart by param[1].
                String[] param = new String[]{"gbz", "start"};
                if (clickListener != null) {
                    clickListener.onSdkTest(param);
                }

            } else if (id == R.id.btn_wavstart) {
                String[] param = new String[]{"gbz", "wavstart"};
                if (clickListener != null) {
                    clickListener.onSdkTest(param);
                }

            } else if (id == R.id.btn_wavstop) {
                String[] param = new String[]{"gbz", "wavstop"};
                if (clickListener != null) {
                    clickListener.onSdkTest(param);
                }

            } else if (id == R.id.btn_mediacorelogstart) {
                String[] param = new String[]{"gbz", "mediacorelogstart"};
                if (clickListener != null) {
                    clickListener.onSdkTest(param);
                }

            } else if (id == R.id.btn_mediacorelogstop) {
                String[] param = new String[]{"gbz", "mediacorelogstop"};
                if (clickListener != null) {
                    clickListener.onSdkTest(param);
                }

            } else if (id == R.id.btn_srlogstart) {
                String[] param = new String[]{"gbz", "srlogstart"};
                if (clickListener != null) {
                    clickListener.onSdkTest(param);
                }

            } else if (id == R.id.btn_srlogstop) {
                String[] param = new String[]{"gbz", "srlogstop"};
                if (clickListener != null) {
                    clickListener.onSdkTest(param);
                }

            } else if (id == R.id.btn_volume) {
                // The volume button carries no command array and goes to a separate callback.
                if (clickListener != null) {
                    clickListener.onVolume();
                }

            }
        }
    }

    /**
     * onSdkTest receives the two-element command array; onVolume takes no arguments.
     */
    public interface ClickListenerInterface {
        public void onSdkTest(String[] param);

        public void onVolume();
    }

    /**
     * Replaces any earlier listener; passing null turns all buttons into no-ops.
     */
    public void setClicklistener(SDKTestDialog.ClickListenerInterface clickListenerInterface) {
        this.clickListener = clickListenerInterface;
    }

}
