/*
 * Gives each screen one set of hooks for device events. onCreate registers the app-wide network
 * receiver and adds this activity's observers to the static lists of the network, headset and
 * Bluetooth receivers, and onDestroy takes them out again. Each observer only forwards to an
 * abstract method, so subclasses see events as plain calls. The proximity listener is attached in
 * onResume and detached in onPause, so it reports only while the screen is in front. Headset and
 * Bluetooth events arrive only once those receivers have been registered through their own
 * register methods.
 */
package com.fenratia.galmevel.base.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.fenratia.galmevel.base.NetBean;
import com.fenratia.galmevel.base.util.receiver.BluetoothStatusReceiver;
import com.fenratia.galmevel.base.util.receiver.HeadStatusReceiver;
import com.fenratia.galmevel.base.util.receiver.NetChangeObserver;
import com.fenratia.galmevel.base.util.receiver.NetStateReceiver;

/**
 * Base of the app's screens: hides the title bar unless isSupportActionBar(), and hands network,
 * headset, Bluetooth and proximity-sensor changes to the hooks below while the screen exists
 * (the sensor only while it is in front).
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    protected Context mContext;
    private SensorManager sensorManager;
    private Sensor proximity;

    /**
     * These anonymous observers hold a reference to this activity, and they stay in static lists
     * until onDestroy removes them.
     */
    private final NetChangeObserver netChangeObserver = new NetChangeObserver() {
        @Override
        public void onNetConnected(NetBean netBean) {
            onNetworkConnected(netBean);
        }

        @Override
        public void onNetDisConnect() {
            onNetworkDisConnected();
        }
    };

    private final HeadStatusReceiver.HeadSetObserver headSetObserver = new HeadStatusReceiver.HeadSetObserver() {
        @Override
        public void onHeadsetStatus(boolean isConnect) {
            BaseAppCompatActivity.this.onHeadsetStatus(isConnect);
        }
    };

    private final BluetoothStatusReceiver.BluetoothObserver bluetoothObserver = new BluetoothStatusReceiver.BluetoothObserver() {
        @Override
        public void onBluetooth(int state, BluetoothAdapter adapter) {
            BaseAppCompatActivity.this.onBluetooth(state, adapter);
        }
    };

    /**
     * Proximity sensor: true when something is near the screen (a phone held to the ear).
     */
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Near when the reading is below the sensor's maximum range. With a maximum of 5, a
            // reading of 0 gives true and a reading of 5 gives false.
            onSensorEventChange(event.values[0] < event.sensor.getMaximumRange());
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (!isSupportActionBar()) {
            // This must run before setContentView. A subclass calls setContentView after
            // super.onCreate returns, so this order holds.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Only the first call anywhere in the app registers the receiver. Later screens just add
        // their observer.
        NetStateReceiver.registerNetworkStateReceiver(this);
        NetStateReceiver.registerObserver(netChangeObserver);
        HeadStatusReceiver.registerObserver(headSetObserver);
        BluetoothStatusReceiver.registerObserver(bluetoothObserver);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // Stays null on a device without a proximity sensor, so onResume and onPause skip the
            // listener.
            proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (proximity != null) {
            sensorManager.registerListener(sensorListener, proximity, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (proximity != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the static lists stop calling into a finished activity
        // and stop holding a reference to it.
        NetStateReceiver.removeRegisterObserver(netChangeObserver);
        HeadStatusReceiver.removeRegisterObserver(headSetObserver);
        BluetoothStatusReceiver.removeRegisterObserver(bluetoothObserver);
        super.onDestroy();
    }

    protected abstract boolean isSupportActionBar();

    protected abstract void onNetworkConnected(NetBean netBean);

    protected abstract void onNetworkDisConnected();

    protected abstract void onSensorEventChange(boolean isNear);

    protected abstract void onHeadsetStatus(boolean isConnect);

    protected abstract void onBluetooth(int state, BluetoothAdapter adapter);
}
