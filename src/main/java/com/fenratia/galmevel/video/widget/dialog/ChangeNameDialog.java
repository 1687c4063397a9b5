/*
 * Shows a name-editing dialog prefilled from MemberInfo.getTername(), removes spaces as the user
 * types, and styles the complete button as enabled only while the field holds text. The layout is
 * inflated and wired in onCreate through init, so setClicklistener can be called before or after
 * the dialog is shown, as long as it runs before a button is pressed. Cancel forwards to onCancel,
 * and complete forwards the current text to onComplete only when that text is non-empty. The
 * dialog never dismisses itself, so the listener has to do that.
 */
package com.fenratia.galmevel.video.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.util.ParamUtil;
import com.fenratia.galmevel.video.util.StringUtil;

public class ChangeNameDialog extends Dialog {
    private Context mContext;
    private ClickListenerInterface clickListener;
    private Button cancel, complete;
    private EditText change_name_edit;
    private MemberInfo memberInfo;


    /**
     * The application context is kept for inflation, colors and screen size. A null tmpInfo leaves
     * the field empty and the complete button styled as disabled.
     */
    public ChangeNameDialog(Context context, int theme, MemberInfo tmpInfo) {
        super(context, theme);
        mContext = context.getApplicationContext();
        memberInfo = tmpInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sr_change_name_layout, null);
        setContentView(view);
        cancel = (Button) view.findViewById(R.id.cancel_change_name_btn);
        complete = (Button) view.findViewById(R.id.complete_change_name_btn);
        change_name_edit = (EditText) view.findViewById(R.id.change_name_edit);
        // The initial button style repeats the logic of setChangeBtnBg because the TextWatcher is
        // added after this setText, so it does not fire for the prefilled text.
        if (memberInfo != null && !StringUtil.isEmpty(memberInfo.getTername())) {
            change_name_edit.setText(memberInfo.getTername());
            complete.setTextColor(mContext.getResources().getColor(
                    R.color.sr_white));
            complete.setBackgroundDrawable(mContext.getResources().getDrawable(
                    R.drawable.btn_sure_selector));
        } else {
            complete.setTextColor(mContext.getResources().getColor(
                    R.color.sr_participant_text_color));
            complete.setBackgroundDrawable(mContext.getResources().getDrawable(
                    R.drawable.btn_cancel_selector));
        }
        change_name_edit.setHighlightColor(mContext.getResources().getColor(R.color.sr_blue_color));
        change_name_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before,
                                      int count) {
                // The button is restyled on every change, including the change caused by the
                // setText below.
                setChangeBtnBg();

                int selectionStart = change_name_edit.getSelectionStart();
                // Removing spaces through setText calls this watcher again; the second call finds
                // no spaces and returns, so the recursion stops after one level.
                String trim = text.toString().replace(" ", "");
                if (trim.equals(text.toString())) {
                    return;
                }
                // The cursor moves back one place for the removed space, clamped to between 0 and
                // the trimmed length. For example, typing a space after "ab" gives "ab " with the
                // cursor at 3, which becomes "ab" with the cursor at 2.
                change_name_edit.setText(trim);
                // keep the cursor inside the shortened text
                change_name_edit.setSelection(Math.max(0, Math.min(selectionStart - 1, trim.length())));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeBtnBg();
            }
        });
        cancel.setOnClickListener(new clickListener());
        complete.setOnClickListener(new clickListener());

        // The width comes from the shorter screen side and the height from a third of the longer
        // side, each minus a margin. A 1080x1920 portrait screen gives 980x590, and a 1920x1080
        // landscape screen gives the same 980x590.
        int screenW = ParamUtil.getScreenWidth(mContext);
        int screenH = ParamUtil.getScreenHeight(mContext);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if(screenW>screenH) {
            lp.width = screenH - 100;
            lp.height = screenW / 3 - 50;
        }else{
            lp.width = screenW - 100;
            lp.height = screenH / 3 - 50;
        }
        dialogWindow.setAttributes(lp);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListener = clickListenerInterface;
    }

    /**
     * Each button gets its own instance, and dispatch is by view ID, so both buttons share one
     * branch table.
     */
    private class clickListener implements View.OnClickListener {
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.cancel_change_name_btn) {
                if (clickListener != null) {
                    clickListener.onCancel();
                }

            } else if (i == R.id.complete_change_name_btn) {
                String complete = change_name_edit.getText().toString();
                // With an empty field, pressing complete does nothing, which matches the disabled
                // style set by setChangeBtnBg.
                if (clickListener != null && !StringUtil.isEmpty(complete)) {
                    clickListener.onComplete(complete);
                }
            }
        }

    }

    public interface ClickListenerInterface {

        public void onComplete(String newName);

        public void onCancel();

    }

    /**
     * Switches the text color and background between the enabled and disabled looks according to
     * isEable. A failure while looking up resources is only printed, and the previous style stays.
     */
    private void setChangeBtnBg() {
        try {
            boolean isEable = isEable();
            if (isEable) {
                complete.setTextColor(mContext.getResources().getColor(
                        R.color.sr_white));
                complete.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.btn_sure_selector));
            } else {
                complete.setTextColor(mContext.getResources().getColor(
                        R.color.sr_participant_text_color));
                complete.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.btn_cancel_selector));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the field's text is non-null and StringUtil.isEmpty does not report
     * it empty. Spaces never reach this check because the watcher strips them first.
     */
    private boolean isEable() {
        if (change_name_edit.getText() == null) {
            return false;
        }
        if (change_name_edit.getText() == null) {
            return false;
        }
        String complete = change_name_edit.getText().toString();
        if (StringUtil.isEmpty(change_name_edit.getText().toString())) {
            return false;
        }
        if (StringUtil.isEmpty(complete)) {
            return false;
        } else {
            return true;
        }
    }
}
