/*
 * Screen that shows whether the VPN is logged in and starts a login on request. The status text is
 * filled from VpnSetUtil in onResume rather than onCreate, and any click closes the screen. The
 * login button calls vpnLogin before finishing, so the outcome is never shown here. The base
 * class's network, sensor, headset and bluetooth hooks are overridden as empty methods.
 */
package org.fenratia.login.huijian.ui;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenratia.galmevel.base.NetBean;
import com.fenratia.galmevel.base.ui.activity.BaseAppCompatActivity;
import com.fenratia.galmevel.base.util.log.SRLog;

import org.fenratia.login.huijian.R;
import org.fenratia.login.huijian.util.VpnSetUtil;

/**
 * VPN screen opened from the login screen's VPN row (extra vpn_mode): shows whether the VPN is
 * logged in and logs in on request. VpnSetUtil reports the new state through VpnEvent, which the
 * login screen observes.
 */
public class VpnSetActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private static final SRLog log = new SRLog(VpnSetActivity.class.getName());
    private TextView statusTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sr_vpn_set_layout);
        // The vpn_mode extra is only logged and falls back to 0 when absent; nothing else in this
        // class reads it.
        log.E("VpnSetActivity....vpn_mode:" + getIntent().getIntExtra("vpn_mode", 0));
        statusTxt = (TextView) findViewById(R.id.sr_vpn_status_txt);
        findViewById(R.id.sr_vpn_login_btn).setOnClickListener(this);
        findViewById(R.id.sr_vpn_back_btn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, not only on creation, so the text shows the current state each
        // time the screen comes back to the front.
        boolean isLogin = VpnSetUtil.getInstance(this, getApplication()).getVpnLoginStatus();
        // The login state picks between the two strings: true shows sr_vpn_status_on and false
        // shows sr_vpn_status_off.
        statusTxt.setText(isLogin ? R.string.sr_vpn_status_on : R.string.sr_vpn_status_off);
    }

    @Override
    public void onClick(View v) {
        // Only the login button starts a login; the back button skips straight to finish.
        if (v.getId() == R.id.sr_vpn_login_btn) {
            VpnSetUtil.getInstance(this, getApplication()).vpnLogin();
        }
        // Runs for both buttons, so the screen closes right after vpnLogin is called and does not
        // wait for its result.
        finish();
    }

    @Override
    protected boolean isSupportActionBar() {
        return false;
    }

    /**
     * These four hooks are left empty, so the screen does nothing about network, proximity sensor,
     * headset or bluetooth changes.
     */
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
