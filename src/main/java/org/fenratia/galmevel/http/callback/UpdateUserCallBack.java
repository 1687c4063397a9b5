/*
 * User-update callback with empty default hooks, so subclasses override only the success or error
 * outcomes they handle.
 */
package org.fenratia.galmevel.http.callback;

import okhttp3.Call;

import org.fenratia.galmevel.http.bean.LoginBean;

public abstract class UpdateUserCallBack {

    public void onError(int code, String msg){

    }

    public void onUpdateSuccess(LoginBean user){

    }

    public void onError(Call call, Exception e, int i) {

    }
}
