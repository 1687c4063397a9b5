/*
 * Shows a two-button confirm dialog whose message and confirm-button text come from the caller.
 * Confirm is reported to doSubmit and cancel to doCancel. The strings are kept from the
 * constructor and applied when onCreate inflates the layout, after which the window is sized from
 * the screen. Clicks never dismiss the dialog here; the callbacks must do it.
 */
package com.fenratia.galmevel.video.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.util.ParamUtil;
import com.fenratia.galmevel.video.util.rom.RomUtils;

/**
 * 加入会议链接确认对话框
 */
public class JoinUrlConfirmDialog extends Dialog {
    private Context mContext;

    public interface ClickListenerInterface {
        void doSubmit();
        void doCancel();
    }

    private JoinUrlConfirmDialog.ClickListenerInterface clickListener;
    private String contentMsg;//提示内容
    /**
     * The two strings have no setter, so a different message or button label needs a new dialog.
     */
    private String buttonMsg;//点击按钮名字

    public JoinUrlConfirmDialog(Context context, int themeResId, String contentMsg, String buttonMsg) {
        super(context, themeResId);
        this.mContext = context.getApplicationContext();
        this.contentMsg = contentMsg;
        this.buttonMsg = buttonMsg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 初始化对话框布局和窗口大小
     */
    private void init() {
        int width;
        int height;
        View view = LayoutInflater.from(mContext).inflate(R.layout.sr_double_dialog, null);
        setContentView(view);
        TextView txtContent = (TextView)view.findViewById(R.id.mContent);
        TextView submitBtn = (TextView)view.findViewById(R.id.btnSubmit);
        TextView cancelBtn = (TextView)view.findViewById(R.id.btn_cancel_btn);
        // The texts are applied once, during onCreate, so the constructor values are what the user
        // sees.
        txtContent.setText(contentMsg);
        submitBtn.setText(buttonMsg);
        submitBtn.setOnClickListener(new clickListener());
        cancelBtn.setOnClickListener(new clickListener());
        width = ParamUtil.getScreenWidth(mContext);
        height = ParamUtil.getScreenHeight(mContext);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Square screens fall into the landscape branch. Portrait 720x1280 gives 640 wide and
        // 1280/3-50 = 376 tall. Landscape 1920x1080 gives 960 wide and 500 tall. Gravity is not
        // set here, so placement follows the window's existing attributes.
        if(width <height) {
            p.width = width - 80;
            p.height = height / 3 - 50;
        }else {
            p.width =(width/2) ;
            p.height = height / 2 - 40;
        }
        dialogWindow.setAttributes(p);
    }



    /**
     * 设置点击监听
     */
    public void setClicklistener(JoinUrlConfirmDialog.ClickListenerInterface listener) {
        this.clickListener = listener;
    }

    /**
     * 华为旧系统上设置窗口类型
     *
     */
    public void setWindowType() {
        // Applies only on matching ROMs at SDK 19 or lower; call it before show().
        if (RomUtils.checkIsHuaweiRom() && Build.VERSION.SDK_INT <= 19) {//如果是华为，API 19及以下适配
            this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
        }
    }

    /**
     * 点击监听
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // A null listener makes both buttons inert. Clicks on any other view in the layout
            // match neither branch and do nothing.
            if (id == R.id.btnSubmit) {//确定
                if (clickListener != null) {
                    clickListener.doSubmit();
                }
            } else if (id == R.id.btn_cancel_btn) {//取消
                if (clickListener != null) {
                    clickListener.doCancel();
                }
            }
        }
    }

}
