/*
 * Reads and writes two token strings in the shared preferences file named by
 * ConfigureModelImpl.SPData, through one instance and a static context set by getIntance.
 */
package com.fenratia.galmevel.video.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenratia.galmevel.video.model.impl.ConfigureModelImpl;

/**
 * The user's token and the third-party (link join) token, kept in the "sharedPreferences" file.
 */
public class TokenUtil {
    private static TokenUtil instance;
    /**
     * Replaced by the application context of every non-null getIntance call, while a null call
     * keeps the last one. Before any non-null call, the getters return "" and the setters do
     * nothing.
     */
    private static Context mContext;

    private TokenUtil() {
    }

    public static synchronized TokenUtil getIntance(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        if (instance == null) {
            instance = new TokenUtil();
        }
        return instance;
    }

    private SharedPreferences getSharedPreferences() {
        // MODE_MULTI_PROCESS is passed on each access, asking the system to reload the file when
        // another process changed it.
        return mContext.getSharedPreferences(ConfigureModelImpl.SPData.SPDATA, Context.MODE_MULTI_PROCESS);
    }

    public String getToken() {
        if (mContext == null) {
            return "";
        }
        return getSharedPreferences().getString(ConfigureModelImpl.SPData.TOKEN, "");
    }

    public void setToken(String token) {
        if (mContext == null) {
            return;
        }
        // commit writes synchronously on the calling thread.
        getSharedPreferences().edit().putString(ConfigureModelImpl.SPData.TOKEN, token).commit();
    }

    public String getThirdToken() {
        if (mContext == null) {
            return "";
        }
        return getSharedPreferences().getString(ConfigureModelImpl.SPData.THIRD_TOKEN, "");
    }

    public void setThirdToken(String token) {
        if (mContext == null) {
            return;
        }
        getSharedPreferences().edit().putString(ConfigureModelImpl.SPData.THIRD_TOKEN, token).commit();
    }
}
