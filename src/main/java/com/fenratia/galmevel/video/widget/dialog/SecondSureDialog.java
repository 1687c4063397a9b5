/*
 * Shows a second confirmation prompt with a message and a custom label, choosing a TV-box or
 * standard layout through TvToolsUtil.isBox. onCreate inflates the layout, fills in the texts,
 * sizes and centres the window and registers a dismiss hook. Once a listener is set through
 * setClicklistener, ClickListenerInterface receives onSure, onCancel and onDismiss. setWindowType
 * is a separate opt-in step that changes the window type on some devices.
 */
package com.fenratia.galmevel.video.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.util.ParamUtil;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;
import com.fenratia.galmevel.video.util.rom.RomUtils;

/**
 * Describe:再次确认弹框
 */
public class SecondSureDialog extends Dialog {
    private String msg;
    private String titleMsg;
    private Context mContext;
    private ClickListenerInterface clickListener;
    private View view;
    /**
     * Per-instance logger, used only by setWindowType.
     */
    SRLog log = new SRLog(SecondSureDialog.class.getName(),
            Configure.LOG_LEVE);
    public SecondSureDialog(Context context, int theme, String msg, String titleMsg) {
        super(context, theme);
        mContext = context.getApplicationContext();
        this.msg = msg;
        this.titleMsg = titleMsg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        if (TvToolsUtil.isBox()){
            view = LayoutInflater.from(mContext).inflate(R.layout.tv_sr_simple_double_dialog, null);
        }else{
            view = LayoutInflater.from(mContext).inflate(R.layout.sr_simple_double_dialog, null);
        }
        setContentView(view);
        TextView tv_msg = (TextView) view.findViewById(R.id.show_txt);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnSure = (Button) view.findViewById(R.id.btn_sure);
        // Both buttons are made focusable so key navigation can move between them.
        btnSure.setFocusable(true);
        btnCancel.setFocusable(true);
        btnCancel.setOnClickListener(new clickListener());
        btnSure.setOnClickListener(new clickListener());
        // On the standard layout a non-empty titleMsg relabels the sure button; on the box layout
        // it goes into the content text view instead, and an empty titleMsg on the standard layout
        // keeps the layout's own button text.
        if (!TvToolsUtil.isBox()&&!StringUtil.isEmpty(titleMsg)) {
            btnSure.setText(titleMsg);
        }
        tv_msg.setText(msg);
        TextView title = null;
        if (TvToolsUtil.isBox()){
            title=(TextView) view.findViewById(R.id.content);
            title.setText(titleMsg);
        }

        int width = ParamUtil.getScreenWidth(mContext);
        int mheight = ParamUtil.getScreenHeight(mContext);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The box layout takes a third of each screen side, e.g. 1920x1080 gives 640x360; portrait
        // keeps 100 pixels off the width and takes a third of the height less 50, e.g. 1080x1920
        // gives 980x590.
        if (TvToolsUtil.isBox()) {
            lp.width = width / 3;
            lp.height = mheight / 3;
        }else if (width > mheight) {
            lp.width = mheight - 100;
            lp.height = width / 3 - 50;
        } else {
            lp.width = width - 100;
            lp.height = mheight / 3 - 50;
        }
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // A fully transparent drawable replaces the window's default background, leaving only what
        // the inflated layout draws.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // Registered in onCreate, this hook reports every later dismissal whatever caused it,
        // unlike the button callbacks, which do not close the dialog themselves.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (clickListener != null) {
                    clickListener.onDismiss();
                }
            }
        });

    }

    public void setWindowType() {
        // Applies only when RomUtils recognises the ROM and the SDK level is 19 or lower;
        // otherwise the window type is left unchanged.
        if (RomUtils.checkIsHuaweiRom() && Build.VERSION.SDK_INT <= 19) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
            log.E("SecondSureDialog..........TYPE_SYSTEM_ERROR");
        }
    }

    private class clickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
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

        void onDismiss();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListener = clickListenerInterface;
    }
}
