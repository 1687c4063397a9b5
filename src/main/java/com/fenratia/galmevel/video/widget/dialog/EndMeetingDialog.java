/*
 * Shows a three-choice end-meeting dialog (end, leave, cancel) and forwards each choice to a
 * ClickListenerInterface that the caller sets. onCreate inflates either a TV-box layout or a touch
 * layout. It wires the clicks from both layouts through one inner clickListener, which maps view
 * IDs to callbacks. It then sizes and centres the window from the screen size. On the box layout,
 * focus changes also show or hide three divider lines, and the dialog never dismisses itself,
 * leaving that to the caller's callbacks.
 */
package com.fenratia.galmevel.video.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.util.ParamUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;
import com.fenratia.galmevel.video.util.rom.RomUtils;

public class EndMeetingDialog extends Dialog {
    /**
     * Application context taken in the constructor; it is used to inflate the layouts and to read
     * the screen size.
     */
    private Context mContext;

    public interface ClickListenerInterface {
        void onEndMeeting();

        void onLeaveMeeting();

        void onCancelMeeting();
    }

    /**
     * Read at click time rather than in onCreate, so it may be set before or after show(); while
     * it is null, clicks are ignored. The inner class is also named clickListener: new
     * clickListener() builds the inner class, while a bare clickListener in an expression refers
     * to this field.
     */
    private EndMeetingDialog.ClickListenerInterface clickListener;

    public EndMeetingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context.getApplicationContext();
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
        LinearLayout btnLMeet, btnEMeet, btnCMeet;
        // TV boxes get the focus-driven layout. The button IDs of both layouts are handled by the
        // same inner clickListener, so adding a button means adding its ID there.
        if (TvToolsUtil.isBox()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.tv_sr_end_meeting_layout, null);
            setContentView(view);
            initTVLayout(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.sr_end_meeting_layout, null);
            setContentView(view);
            btnEMeet = (LinearLayout) view.findViewById(R.id.btnEMeet);
            btnLMeet = (LinearLayout) view.findViewById(R.id.btnLMeet);
            btnCMeet = (LinearLayout) view.findViewById(R.id.btnCMeet);
            btnEMeet.setOnClickListener(new clickListener());
            btnLMeet.setOnClickListener(new clickListener());
            btnCMeet.setOnClickListener(new clickListener());
        }
        // A screen whose width equals its height takes the landscape branches below. Touch
        // portrait 1080x1920 gives width 1000 and height 1920/3-50 = 590. Touch landscape 1280x720
        // gives width 650 and height 720/2-40 = 320.
        width = ParamUtil.getScreenWidth(mContext);
        height = ParamUtil.getScreenHeight(mContext);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        if(TvToolsUtil.isBox()) {
            p.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
            if(width <height) {
                // Box layout keeps WRAP_CONTENT height and only fixes the width, e.g. 1920x1080
                // gives 640.
                p.width = width - 80;
            }else {
                p.width = width/3;
            }
        }else {
            if(width <height) {
                p.width = width - 80;
                // Screens 800 px tall or less get half the height instead of a third, e.g. 480x800
                // gives 800/2-50 = 350.
                if (height <= 800) {
                    p.height = height / 2 - 50;
                } else {
                    p.height = height / 3 - 50;
                }
            }else {
                p.width =(width/2) +10;
                // At 480 px tall or less the dialog takes all but 180 px, e.g. 800x480 gives
                // height 300 and width 410.
                if(height <= 480) {
                    p.height = height - 180;
                }else {
                    p.height = height / 2 - 40;
                }
            }
        }
        p.gravity = Gravity.CENTER;
        // Changes to p reach the window only through setAttributes, so it must come after every
        // size and gravity change.
        dialogWindow.setAttributes(p);
    }

    /**
     * tv对话框初始化
     */
    private void initTVLayout(View view) {
        TextView tv_leave_meeting_txt, tv_cancel_meeting_txt, tv_end_meeting_txt;
        final View tv_content_line,tv_leave_line, tv_end_line;
        tv_leave_meeting_txt = (TextView) view.findViewById(R.id.tv_leave_meeting_txt);
        tv_end_meeting_txt = (TextView) view.findViewById(R.id.tv_end_meeting_txt);
        tv_cancel_meeting_txt = (TextView) view.findViewById(R.id.tv_cancel_meeting_txt);
        tv_content_line = view.findViewById(R.id.tv_content_line);
        tv_leave_line = view.findViewById(R.id.tv_leave_line);
        tv_end_line = view.findViewById(R.id.tv_end_line);

        tv_leave_meeting_txt.setOnClickListener(new clickListener());
        tv_end_meeting_txt.setOnClickListener(new clickListener());
        tv_cancel_meeting_txt.setOnClickListener(new clickListener());

        //离开会议
        tv_leave_meeting_txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus acts; losing focus changes nothing. Each of the three
                // handlers sets all three lines, so they show the state for the item that last
                // gained focus.
                if(b){
                    tv_content_line.setVisibility(View.GONE);
                    tv_leave_line.setVisibility(View.GONE );
                    tv_end_line.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_end_meeting_txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    tv_content_line.setVisibility(View.VISIBLE);
                    tv_leave_line.setVisibility(View.GONE);
                    tv_end_line.setVisibility(View.GONE);
                }
            }
        });

        //取消
        tv_cancel_meeting_txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    tv_content_line.setVisibility(View.VISIBLE);
                    tv_leave_line.setVisibility(View.VISIBLE);
                    tv_end_line.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 华为旧系统上设置窗口类型
     *
     */
    public void setWindowType() {
        // Switches the window to a system-level type so it can appear above other windows. On
        // other ROMs or newer SDK levels nothing changes. Call it before show().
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
            // Each branch accepts the ID from either layout, so one handler serves both the touch
            // and the TV layouts.
            if (id == R.id.btnEMeet || id == R.id.tv_end_meeting_txt) {//结束会议
                if (clickListener != null) {
                    clickListener.onEndMeeting();
                }
            } else if (id == R.id.btnLMeet || id == R.id.tv_leave_meeting_txt) {//离开会议
                if (clickListener != null) {
                    clickListener.onLeaveMeeting();
                }
            } else if (id == R.id.btnCMeet || id == R.id.tv_cancel_meeting_txt) {//取消
                if (clickListener != null) {
                    clickListener.onCancelMeeting();
                }
            }
        }
    }

    /**
     * 设置点击监听
     */
    public void setClicklistener(EndMeetingDialog.ClickListenerInterface listener) {
        this.clickListener = listener;
    }

}
