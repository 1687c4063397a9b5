package org.fenratia.galmevel.http.callback;

import okhttp3.Call;

/**
 * All methods have empty bodies, so subclasses override only what they need. Called on the main
 * thread.
 */
public abstract class OnHasPwdCallBack {

    public void onError(int code, String msg){

    }

    public void onHasPwdSuccess(boolean hasPwd){

    }

    public void onError(Call call, Exception e, int i) {

    }
}
