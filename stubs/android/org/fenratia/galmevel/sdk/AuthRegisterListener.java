/* Stand-in for the meeting SDK's register listener (the SDK cannot be had here). */
package org.fenratia.galmevel.sdk;

import okhttp3.Call;

import org.fenratia.galmevel.entry.UserInfo;

public interface AuthRegisterListener {
    void onRegisterError(GalmeVel.eRegisterError e);

    void onRegisterSuccess(UserInfo info);

    void onHttpAuthError(int code, String msg);

    void onHttpError(Call call, Exception e, int code);
}
