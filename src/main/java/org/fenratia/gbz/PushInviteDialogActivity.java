/*
 * Invitation dialog filled from intent extras: showInvite copies confId and password into fields
 * and shows the texts. It runs both on create and on each new intent, so a second invite refreshes
 * the open dialog. The join button reads those fields along with the stored server and user data
 * from ThirdApi. Either button ends the dialog.
 */
package org.fenratia.gbz;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenratia.galmevel.base.NetBean;
import com.fenratia.galmevel.base.ui.activity.BaseAppCompatActivity;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.third.ThirdApi;
import com.fenratia.galmevel.video.util.SRUtil;

/**
 * Shows a meeting invitation pushed over the websocket (extras from AcceptPushService): join
 * enters the meeting through ThirdApi, refuse closes the dialog.
 */
public class PushInviteDialogActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private static final SRLog log = new SRLog(PushInviteDialogActivity.class.getName(), AppConfigure.LOG_LEVE);
    /**
     * Start as "", but showInvite replaces them with the extras, which can be null.
     */
    private String confId = "";
    private String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hj_push_invite_layout);
        // Touches outside do not close the dialog; only join or refuse does.
        setFinishOnTouchOutside(false);
        findViewById(R.id.hj_push_join).setOnClickListener(this);
        findViewById(R.id.hj_push_refuse).setOnClickListener(this);
        showInvite(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest invitation, which showInvite has just loaded.
        setIntent(intent);
        showInvite(intent);
    }

    private void showInvite(Intent intent) {
        confId = intent.getStringExtra("confId");
        // Overwrites the previous invite's values, so join always uses the newest meeting number
        // and password.
        password = intent.getStringExtra("password");
        ((TextView) findViewById(R.id.hj_push_invite_content)).setText(intent.getStringExtra("inviteContent"));
        ((TextView) findViewById(R.id.hj_push_invite_subject)).setText(intent.getStringExtra("confSubject"));
        ((TextView) findViewById(R.id.hj_push_invite_confid)).setText(confId);
        log.E("PushInviteDialogActivity....confId:" + confId + " confName:" + intent.getStringExtra("confName"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hj_push_join) {
            ThirdApi api = ThirdApi.getIntance(this);
            // Joins with the stored domain, uid and nickname; a missing password is sent as "".
            api.joinMeeting(this, SRUtil.getServerUrl(this), AppConfigure.appId, AppConfigure.secretKey,
                    api.getSharePreferDoMain(), Configure.CONNECT_JOIN_URL, api.getUid(), api.getNickname(),
                    confId, password == null ? "" : password);
        }
        // Runs for both buttons: after join or refuse the dialog closes.
        finish();
    }

    @Override
    protected boolean isSupportActionBar() {
        // The dialog shows no action bar.
        return false;
    }

    @Override
    protected void onNetworkConnected(NetBean netBean) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    @Override
    protected void onSensorEventChange(boolean isNear) {
    }

    @Override
    protected void onHeadsetStatus(boolean isConnect) {
    }

    @Override
    protected void onBluetooth(int state, BluetoothAdapter adapter) {
    }
}
