/*
 * Registration callback with empty default hooks, so subclasses override only the success or error
 * outcomes they handle.
 */
package org.fenratia.galmevel.http.callback;

import okhttp3.Call;

import org.fenratia.galmevel.entry.UserInfo;

public abstract class RegisterCallBack {

    public void onError(int code, String msg){

    }

    public void onRegisterSuccess(UserInfo user){

    }

    public void onError(Call call, Exception e, int i) {

    }
}
