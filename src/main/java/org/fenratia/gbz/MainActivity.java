/*
 * Native home activity that only fills the base activity's required hooks.
 */
package org.fenratia.gbz;

import android.bluetooth.BluetoothAdapter;

import com.fenratia.galmevel.base.NetBean;
import com.fenratia.galmevel.base.ui.activity.BaseAppCompatActivity;

/**
 * Native home screen, opened instead of the HTML home when AppConfigure.isHtml is false.
 */
public class MainActivity extends BaseAppCompatActivity {

    /**
     * Shows the action bar; the invite dialog returns false instead.
     */
    @Override
    protected boolean isSupportActionBar() {
        return true;
    }

    /**
     * Network, sensor, headset and Bluetooth events are ignored here.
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
