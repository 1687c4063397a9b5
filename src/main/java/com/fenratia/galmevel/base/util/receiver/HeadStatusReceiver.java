/*
 * Turns the wired-headset plug broadcast into calls on a static list of observers. Registration
 * works as in the other receivers: once only, on the application context. The broadcast's "state"
 * extra is 1 when a headset is plugged in and 0 when it is pulled out.
 */
package com.fenratia.galmevel.base.util.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for a wired headset being plugged in or out and tells every HeadSetObserver.
 */
public class HeadStatusReceiver extends BroadcastReceiver {
    private static final List<HeadSetObserver> observers = new ArrayList<>();
    private static HeadStatusReceiver receiver;

    public interface HeadSetObserver {
        void onHeadsetStatus(boolean isConnect);
    }

    public static synchronized void registerHeadSetReceiver(Context context) {
        if (receiver != null) {
            return;
        }
        receiver = new HeadStatusReceiver();
        // Only the first call registers. Repeated calls return early while a receiver is
        // registered.
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    public static synchronized void unRegisterHeadSetReceiver(Context context) {
        if (receiver == null) {
            return;
        }
        try {
            context.getApplicationContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        receiver = null;
    }

    public static void registerObserver(HeadSetObserver observer) {
        synchronized (observers) {
            if (observer != null && !observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public static void removeRegisterObserver(HeadSetObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a "state" extra there is nothing to report, so observers are not called.
        if (!intent.hasExtra("state")) {
            return;
        }
        // Any value other than 1 counts as unplugged.
        boolean isConnect = intent.getIntExtra("state", 0) == 1;
        List<HeadSetObserver> copy;
        synchronized (observers) {
            // The snapshot is taken under the lock so callbacks run without holding it and can add
            // or remove observers.
            copy = new ArrayList<>(observers);
        }
        for (HeadSetObserver observer : copy) {
            observer.onHeadsetStatus(isConnect);
        }
    }
}
