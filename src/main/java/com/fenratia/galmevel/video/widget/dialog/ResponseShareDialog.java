package com.fenratia.galmevel.video.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.fenratia.galmevel.video.util.rom.RomUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Describe: 处理单纯的申请 桌面/相册 时处理响应申请
 */
public class ResponseShareDialog extends Dialog {
    /**
     * Message.what for the countdown ticks; arg1 holds the seconds left.
     */
    private static final int DISMISS_DIALOG = 100;
    private static final SRLog log = new SRLog(ResponseShareDialog.class.getName(), Configure.LOG_LEVE);
    private String msg;
    private Context mContext;
    private ClickListenerInterface clickListener;

    public ResponseShareDialog(Context context, int theme, String msg) {
        super(context, theme);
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
        if (width > mheight) {
            lp.width = width / 3;
            lp.height = mheight / 2;
        } else {
            lp.width = width - 100;
            lp.height = mheight / 3 - 50;
        }
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // The countdown starts once, in onCreate. A later show() of the same instance does not
        // restart it.
        binderTimer();

        // Cancels the timer before clearing the handler, so no further ticks post to it.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                log.E("SRVideoActivity..Dismiss关闭申请共享弹框:");
                if (clickListener != null) {
                    clickListener.onDismiss();
                }
                cancelTimer();
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler = null;
                }
            }
        });
    }

    /**
     * Only on Huawei ROMs at API 19 or lower; other devices keep the default window type. Call
     * before show() so the type applies when the window is added.
     */
    public void setWindowType() {
        if (RomUtils.checkIsHuaweiRom() && Build.VERSION.SDK_INT <= 19) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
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
                // Stops the countdown, but does not dismiss the dialog; the caller must do that.
                cancelTimer();
            } else if (id == R.id.btn_cancel) {
                if (clickListener != null) {
                    clickListener.onCancel();
                }
                cancelTimer();
            }
        }
    }

    public interface ClickListenerInterface {
        void onSure();

        void onCancel();

        //关闭弹框
        void onDismiss();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListener = clickListenerInterface;
    }

    // 定时器代码
    private int mTime = 10;
    private Timer mTimer;
    private TimerTask timerTask;
    /**
     * Created with no Looper, so it binds to the thread that builds the dialog and delivers ticks
     * there. That thread must have a Looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DISMISS_DIALOG) {
                int count = msg.arg1;
                // Ticks start at once and repeat every 1000 ms, sending 9, 8 … 0. The tenth tick,
                // about 9 s after start, counts as a refusal.
                if (count <= 0) {
                    log.E("10秒超时未处理的,默认做”拒绝”处理---");
                    if (clickListener != null) {
                        clickListener.onCancel();
                    }
                    // Also resets mTime to 10, so only one timeout callback is made.
                    cancelTimer();
                }
            }
        }
    };

    private void binderTimer() {
        // Clears any earlier timer so only one countdown runs and mTime starts at 10.
        cancelTimer();
        mTimer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread; the value reaches the UI side through mHandler.
                mTime--;
                Message message = mHandler.obtainMessage();
                message.what = DISMISS_DIALOG;
                message.arg1 = mTime;
                mHandler.sendMessage(message);
            }
        };
        mTimer.schedule(timerTask, 0, 1000);
    }

    private void cancelTimer() {
        mTime = 10;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}
