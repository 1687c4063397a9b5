/*
 * Watches connectivity broadcasts. On each one it reads the current network once, then calls
 * onNetConnected with it or onNetDisConnect on every observer. registerNetworkStateReceiver stores
 * the application context, which getNetBean and isNetworkAvailable also use, so before that call
 * both report no network. Observers sit in a static list without duplicates and are called on a
 * copy, so they can unregister during a callback.
 */
package com.fenratia.galmevel.base.util.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenratia.galmevel.base.NetBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for connectivity changes (registered once from code, on the application context) and
 * tells every registered NetChangeObserver.
 */
public class NetStateReceiver extends BroadcastReceiver {
    private static final List<NetChangeObserver> observers = new ArrayList<>();
    private static NetStateReceiver receiver;
    private static Context appContext;

    public static synchronized void registerNetworkStateReceiver(Context context) {
        if (receiver != null) {
            return;
        }
        // The application context is kept rather than the caller's, so this static field never
        // holds a screen.
        appContext = context.getApplicationContext();
        receiver = new NetStateReceiver();
        appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * The connected network, or null when there is none (or the receiver was never registered).
     */
    public static NetBean getNetBean() {
        if (appContext == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected, for example one still connecting, counts as
        // none.
        if (info == null || !info.isConnected()) {
            return null;
        }
        return new NetBean(info.getType(), info.getTypeName());
    }

    public static boolean isNetworkAvailable() {
        return getNetBean() != null;
    }

    public static void registerObserver(NetChangeObserver observer) {
        synchronized (observers) {
            if (observer != null && !observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public static void removeRegisterObserver(NetChangeObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read once so every observer gets the same answer for this broadcast, even if the network
        // changes during the loop.
        NetBean netBean = getNetBean();
        List<NetChangeObserver> copy;
        synchronized (observers) {
            copy = new ArrayList<>(observers);
        }
        for (NetChangeObserver observer : copy) {
            if (netBean != null) {
                observer.onNetConnected(netBean);
            } else {
                observer.onNetDisConnect();
            }
        }
    }
}
