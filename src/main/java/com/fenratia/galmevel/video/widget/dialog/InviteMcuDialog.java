/*
 * Collects a conference ID and an optional password and packs them into one invite string. On
 * confirm it hands that string to InviteMcu, and on cancel it calls onCancel. onCreate inflates
 * the layout, keeps the two text fields for the click handler, sizes the centred window by screen
 * shape and makes its background transparent. The text fields are read only when confirm is
 * clicked.
 */
package com.fenratia.galmevel.video.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.util.ParamUtil;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;
import com.fenratia.galmevel.video.util.rom.RomUtils;

public class InviteMcuDialog extends Dialog {


    SRLog log = new SRLog(SecondSureDialog.class.getName(), Configure.LOG_LEVE);
    private Context mContext;
    private View view;
    /**
     * Assigned in init(), so they are null until onCreate has run.
     */
    private EditText confId_tv, confPwd_tv;

    public interface ClickListenerInterface {
        void InviteMcu(String confID);

        void onCancel();
    }

    /**
     * Checked at click time; with no listener set, both buttons do nothing.
     */
    private InviteMcuDialog.ClickListenerInterface clickListener;


    public InviteMcuDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context.getApplicationContext();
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
        view = LayoutInflater.from(mContext).inflate(R.layout.sr_mcu_invite_layout, null);
        setContentView(view);
        confId_tv = (EditText)view.findViewById(R.id.confId_tv);
        confPwd_tv = (EditText)view.findViewById(R.id.confPwd_tv);
        final Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        final Button btnSure = (Button) view.findViewById(R.id.btn_sure);
        // Focusable so the buttons can be reached by key navigation as well as by touch.
        btnSure.setFocusable(true);
        btnCancel.setFocusable(true);
        btnCancel.setOnClickListener(new clickListener());
        btnSure.setOnClickListener(new clickListener());
        int width = ParamUtil.getScreenWidth(mContext);
        int height = ParamUtil.getScreenHeight(mContext);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Box: a third of each dimension. Landscape touch: a third of the width and half the
        // height, so 1920x1080 gives 640x540. Portrait touch: 1080x1920 gives 980x590.
        if (TvToolsUtil.isBox()) {
            p.width = (width/3);
            p.height = height/3;
        } else {
            if (width > height) {
                p.width = (width / 3);
                p.height = height / 2;
            } else {
                p.width = width - 100;
                p.height = height / 3 - 50;
            }
        }
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
        // A transparent window background leaves only the layout's own background visible.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));// 设置窗口背景透明
    }

    /**
     * 华为旧系统上设置窗口类型
     *
     */
    public void setWindowType() {
        // Applies only on matching ROMs at SDK 19 or lower, and also logs the switch; call it
        // before show().
        if (RomUtils.checkIsHuaweiRom() && Build.VERSION.SDK_INT <= 19) {//如果是华为，API 19及以下适配
            this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
            log.E("SecondSureDialog..........TYPE_SYSTEM_ERROR");
        }
    }

    /**
     * 设置点击监听
     */
    public void setClicklistener(InviteMcuDialog.ClickListenerInterface listener) {
        this.clickListener = listener;
    }

    /**
     * 点击监听
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String mcuInfo;
            int id = v.getId();
            if (id == R.id.btn_sure) {
                if (clickListener != null) {
                    // Builds confID, then '#' plus the password only when one is given, and always
                    // ends with '@'. For example, ID 1234 with password 99 gives "1234#99@", and
                    // ID 1234 alone gives "1234@". Fields that StringUtil.isEmpty accepts are left
                    // out rather than rejected.
                    String mcuID = "";
                    String confID = confId_tv.getText().toString();
                    String confPwd = confPwd_tv.getText().toString();
                    mcuInfo = mcuID;
                    if (!StringUtil.isEmpty(confID)) {
                        mcuInfo += confID ;
                    }

                    if (!StringUtil.isEmpty(confPwd)) {
                        mcuInfo += "#" + confPwd ;
                    }
                    mcuInfo += "@";

                    clickListener.InviteMcu(mcuInfo);
                }
            } else if (id == R.id.btn_cancel) {
                if (clickListener != null) {
                    clickListener.onCancel();
                }
            }
        }
    }
}
