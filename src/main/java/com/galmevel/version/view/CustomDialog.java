/*
 * Shows either the update prompt or the download-failure prompt with two buttons, and forwards
 * button taps to a ClickListenerInterface. The constructor only stores flag, version and log.
 * onCreate picks the texts and the button visibility from flag, and onClick maps the pressed
 * button to onCancel or onUpdate.
 */
package com.galmevel.version.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmevel.version.R;

/**
 * New-version dialog. flag 0: optional update (later / update); 1: forced update (update only,
 * cannot be dismissed); 2: the download failed (cancel / retry).
 */
public class CustomDialog extends Dialog implements View.OnClickListener {
    private final int flag;
    private final String serverVersion;
    private final String updateLog;
    /**
     * Stays null until setClicklistener is called, and taps before that are dropped.
     */
    private ClickListenerInterface clickListener;

    public CustomDialog(Activity activity, int theme, int flag, String serverVersion, String updateLog) {
        super(activity, theme);
        this.flag = flag;
        this.serverVersion = serverVersion;
        this.updateLog = updateLog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sr_version_dialog_layout);
        TextView title = (TextView) findViewById(R.id.sr_version_title);
        TextView content = (TextView) findViewById(R.id.sr_version_content);
        Button cancel = (Button) findViewById(R.id.sr_version_cancel);
        Button update = (Button) findViewById(R.id.sr_version_update);
        // Flag 2 ignores serverVersion and updateLog and shows fixed retry texts; every other flag
        // shows the version and the log.
        if (flag == 2) {
            title.setText(R.string.sr_version_download_fail);
            content.setText(R.string.sr_version_retry_tip);
            update.setText(R.string.sr_version_retry);
        } else {
            // A null version or log shows as empty text rather than the word null.
            title.setText(getContext().getString(R.string.sr_version_new) + (serverVersion == null ? "" : serverVersion));
            content.setText(updateLog == null ? "" : updateLog);
            update.setText(R.string.sr_version_update);
        }
        // Only flag 1 hides the cancel button and blocks the back key, so the user can leave only
        // through update.
        boolean isForce = flag == 1;
        cancel.setVisibility(isForce ? View.GONE : View.VISIBLE);
        setCancelable(!isForce);
        // Touching outside never closes the dialog, even when it is cancelable.
        setCanceledOnTouchOutside(false);
        cancel.setOnClickListener(this);
        update.setOnClickListener(this);
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener == null) {
            return;
        }
        if (v.getId() == R.id.sr_version_cancel) {
            clickListener.onCancel();
        } else if (v.getId() == R.id.sr_version_update) {
            clickListener.onUpdate();
        }
    }

    public interface ClickListenerInterface {
        void onCancel();

        void onUpdate();
    }
}
