package com.fenratia.galmevel.base.util.receiver;

import com.fenratia.galmevel.base.NetBean;

/**
 * Told by NetStateReceiver when the network comes up or goes down. Subclasses override what they
 * need.
 */
public class NetChangeObserver {

    public void onNetConnected(NetBean netBean) {
    }

    public void onNetDisConnect() {
    }
}
