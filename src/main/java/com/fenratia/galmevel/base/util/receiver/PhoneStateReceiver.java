/*
 * Maps the call-state broadcast to 0 idle, 1 ringing or 2 off hook and passes the number to each
 * registered PhoneChangeObserver. Unlike the other receivers, it registers on the context passed
 * in rather than the application context. It therefore lives as long as that context, and
 * unRegisterPhoneSetReceiver must be given the same one.
 */
package com.fenratia.galmevel.base.util.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for call state changes and tells every PhoneChangeObserver: 0 idle, 1 ringing,
 * 2 off hook.
 */
public class PhoneStateReceiver extends BroadcastReceiver {
    private static final List<PhoneChangeObserver> observers = new ArrayList<>();
    private static PhoneStateReceiver receiver;

    public static synchronized void registerPhoneSetReceiver(Context context) {
        if (receiver != null) {
            return;
        }
        receiver = new PhoneStateReceiver();
        context.registerReceiver(receiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    public static synchronized void unRegisterPhoneSetReceiver(Context context) {
        if (receiver == null) {
            return;
        }
        try {
            // A context other than the one used to register makes this throw
            // IllegalArgumentException, which is logged. The field is cleared either way, so a
            // later register works.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        receiver = null;
    }

    public static void registerObserver(PhoneChangeObserver observer) {
        synchronized (observers) {
            if (observer != null && !observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public static void removeRegisterObserver(PhoneChangeObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        int status;
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            status = 1;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            status = 2;
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            status = 0;
        } else {
            // A missing or different state is ignored, so observers only ever see 0, 1 or 2.
            return;
        }
        List<PhoneChangeObserver> copy;
        // Copied under the lock so observers can register or remove themselves from inside the
        // callback.
        synchronized (observers) {
            copy = new ArrayList<>(observers);
        }
        for (PhoneChangeObserver observer : copy) {
            observer.onPhoneChangeStatus(status);
        }
    }
}
