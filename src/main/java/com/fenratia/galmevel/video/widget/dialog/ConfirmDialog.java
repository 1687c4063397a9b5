/*
 * Shows a message with a submit button and an optional cancel button. TvToolsUtil.isBox() chooses
 * between a TV-box layout and a touch layout, and the window is sized to match. In both layouts,
 * button clicks map by view ID to doSubmit or doCancel on the listener set through
 * setClicklistener, and the dialog does not dismiss itself. setWindowType can change the window
 * type on older ROMs of one kind before the dialog is shown.
 */
package com.fenratia.galmevel.video.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.util.ParamUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;
import com.fenratia.galmevel.video.util.rom.RomUtils;

public class ConfirmDialog extends Dialog {

	private Context mContext;
	private String  buttonMsg;
	private String  contentMsg;
	private boolean isShow = false;

	private ClickListenerInterface clickListener;

	/**
	 * isShow affects only the touch layout, where it hides or shows the cancel row; the TV layout
	 * always wires both buttons.
	 */
	public ConfirmDialog(Context context, int theme, String contentMsg, String buttonMsg, boolean isShow) {
		super(context, theme);
		mContext = context.getApplicationContext();
		this.contentMsg = contentMsg;
		this.buttonMsg  = buttonMsg;
		this.isShow = isShow;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
        View view;
        if(TvToolsUtil.isBox()){
            view = LayoutInflater.from(mContext).inflate(R.layout.tv_sr_simple_single_dialog, null);
        }else{
            view = LayoutInflater.from(mContext).inflate(R.layout.sr_simple_single_dialog, null);
        }
		setContentView(view);
		initLayout(view);

		int screenW = ParamUtil.getScreenWidth(mContext);
		int screenH = ParamUtil.getScreenHeight(mContext);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		// On TV the window takes a third of the screen width and wraps its height. On touch
		// screens, 1080x1920 portrait gives 1000x590 and 1920x1080 landscape gives 960x500.
		if(TvToolsUtil.isBox()){
		    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		    params.width = screenW/3;
        }else{
            if (screenW < screenH) {
                params.width = screenW - 80;
                params.height = screenH / 3 - 50;
            }else{
                params.width = screenW / 2;
                params.height = screenH / 2 - 40;
            }
        }
		params.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(params);
	}

	private void initLayout(View view){
		TextView mContent = (TextView) view.findViewById(R.id.mContent);
		TextView btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
		mContent.setText(contentMsg);
		btnSubmit.setText(buttonMsg);
		if(TvToolsUtil.isBox()){
		    // These two lookups go through the dialog rather than the view; they find the lines
		    // because setContentView ran before initLayout.
		    final View tv_submit_line = findViewById(R.id.tv_submit_line);
		    final View tv_content_line = findViewById(R.id.tv_content_line);
            TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
            btnSubmit.setOnClickListener(new clickListener());
            btnCancel.setOnClickListener(new clickListener());
            // Focus on submit hides both divider lines, and focus on cancel shows only the content
            // line, so the dividers follow D-pad focus.
            btnSubmit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        tv_submit_line.setVisibility(View.GONE);
                        tv_content_line.setVisibility(View.GONE);
                    }
                }
            });
            btnCancel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        tv_submit_line.setVisibility(View.GONE);
                        tv_content_line.setVisibility(View.VISIBLE);
                    }
                }
            });
        }else{
		    LinearLayout btnLCancel = (LinearLayout) view.findViewById(R.id.btnLCancel);
		    LinearLayout btnLSubmit = (LinearLayout) view.findViewById(R.id.btnLSubmit);
			btnLSubmit.setOnClickListener(new clickListener());
			btnLCancel.setOnClickListener(new clickListener());

			if(!isShow){
                btnLCancel.setVisibility(View.GONE);
            }else{
                btnLCancel.setVisibility(View.VISIBLE);
            }
		}
	}

	private class clickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int i = v.getId();

			// IDs from both layouts are checked, so one listener class serves either layout.
			if (i == R.id.btnLSubmit || i == R.id.btnSubmit) {
				if (clickListener != null) {
					clickListener.doSubmit();
				}
			} else if (i == R.id.btnLCancel || i == R.id.btnCancel) {
				if (clickListener != null) {
					clickListener.doCancel();
				}
			}
		}
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListener = clickListenerInterface;
	}

	public interface ClickListenerInterface {
		public void doCancel();

		public void doSubmit();
	}

    /**
     * Acts only when RomUtils.checkIsHuaweiRom() is true and the SDK level is KITKAT (19) or
     * lower; otherwise the window type stays unchanged.
     */
    public void setWindowType() {
        if (RomUtils.checkIsHuaweiRom()) {
            int currVersion = Build.VERSION.SDK_INT;
            if (currVersion <= Build.VERSION_CODES.KITKAT) {
                getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
            }
        }
    }



}
