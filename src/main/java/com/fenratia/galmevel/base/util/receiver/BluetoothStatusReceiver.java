/*
 * Turns the system's Bluetooth connection-state broadcast into calls on a static list of
 * observers. The receiver is registered at most once, on the application context so it outlives
 * any one screen. Unregistering clears the field so the receiver can be registered again.
 * Observers are added without duplicates.
 */
package com.fenratia.galmevel.base.util.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for Bluetooth connection changes and tells every BluetoothObserver the state
 * (0 disconnected, 1 connecting, 2 connected, 3 disconnecting) with the default adapter.
 */
public class BluetoothStatusReceiver extends BroadcastReceiver {
    private static final List<BluetoothObserver> observers = new ArrayList<>();
    private static BluetoothStatusReceiver receiver;

    public interface BluetoothObserver {
        void onBluetooth(int state, BluetoothAdapter adapter);
    }

    public static synchronized void registerBluetoothSetReceiver(Context context) {
        if (receiver != null) {
            return;
        }
        receiver = new BluetoothStatusReceiver();
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED));
    }

    public static synchronized void unRegisterBluetoothSetRReceiver(Context context) {
        if (receiver == null) {
            return;
        }
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered.
        // The exception is logged and the field is still cleared.
        try {
            context.getApplicationContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        receiver = null;
    }

    public static void registerObserver(BluetoothObserver observer) {
        synchronized (observers) {
            if (observer != null && !observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public static void removeRegisterObserver(BluetoothObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the extra counts as disconnected (0).
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED);
        // This is null on a device without Bluetooth, so observers must allow a null adapter.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        List<BluetoothObserver> copy;
        synchronized (observers) {
            // Observers are called on a snapshot, so one can remove itself inside its callback
            // without disturbing the loop.
            copy = new ArrayList<>(observers);
        }
        for (BluetoothObserver observer : copy) {
            observer.onBluetooth(state, adapter);
        }
    }
}
