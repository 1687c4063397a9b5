/* Stand-in for the meeting SDK's login listener (the SDK cannot be had here). */
package org.fenratia.galmevel.sdk;

import okhttp3.Call;

import org.fenratia.galmevel.entry.UserInfo;

public interface AuthLoginListener {
    void onLoginError(GalmeVel.eLoginError errorCode);

    void onLoginSuccess(UserInfo info);

    /** The server refused: its errorCode and message. */
    void onHttpAuthError(int errorCode, String msg);

    /** The request failed on the way. */
    void onHttpError(Call call, Exception e, int code);
}
