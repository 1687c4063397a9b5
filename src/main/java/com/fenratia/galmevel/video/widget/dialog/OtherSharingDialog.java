/*
 * Shows a confirm/cancel prompt whose message text is passed in at construction, sizing its window
 * from the screen dimensions reported by ParamUtil. The layout is inflated and wired in onCreate,
 * so the message is fixed before the dialog first shows. A ClickListenerInterface set through
 * setClicklistener receives onSure or onCancel, and taps made while no listener is set do nothing.
 */
package com.fenratia.galmevel.video.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.util.ParamUtil;

/**
 * Describe: 别人共享桌面/相册/摄像头时，自己去申请桌面/相册 的确定、取消弹框提示
 */
public class OtherSharingDialog extends Dialog {
    private String msg;
    private Context mContext;
    private ClickListenerInterface clickListener;

    public OtherSharingDialog(Context context, int theme, String msg) {
        super(context, theme);
        // Only the application context is kept; it is used for inflation and for reading the
        // screen size.
        mContext = context.getApplicationContext();
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sr_simple_double_dialog, null);
        setContentView(view);
        TextView tv_msg = (TextView) view.findViewById(R.id.show_txt);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnSure = (Button) view.findViewById(R.id.btn_sure);
        btnCancel.setOnClickListener(new clickListener());
        btnSure.setOnClickListener(new clickListener());
        tv_msg.setText(msg);

        int width = ParamUtil.getScreenWidth(mContext);
        int mheight = ParamUtil.getScreenHeight(mContext);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Landscape takes a third of the width and half the height, e.g. 1920x1080 gives 640x540;
        // portrait keeps 100 pixels off the width and takes a third of the height less 50, e.g.
        // 1080x1920 gives 980x590.
        if (width > mheight) {
            lp.width = width / 3;
            lp.height = mheight / 2;
        } else {
            lp.width = width - 100;
            lp.height = mheight / 3 - 50;
        }
        dialogWindow.setAttributes(lp);
    }

    private class clickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Neither branch dismisses the dialog; only the listener is notified.
            int id = v.getId();
            if (id == R.id.btn_sure) {
                if (clickListener != null) {
                    clickListener.onSure();
                }
            } else if (id == R.id.btn_cancel) {
                if (clickListener != null) {
                    clickListener.onCancel();
                }
            }
        }
    }

    public interface ClickListenerInterface {
        void onSure();

        void onCancel();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListener = clickListenerInterface;
    }
}
