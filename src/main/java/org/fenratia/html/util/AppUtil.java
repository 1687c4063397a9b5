package org.fenratia.html.util;

import android.content.Context;
import android.net.Uri;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.third.ThirdApi;
import com.fenratia.pub.business.util.LoginSharePreferencesUtil;
import com.google.gson.JsonObject;

import org.fenratia.gbz.AppConfigure;
import org.fenratia.websocket.client.manager.WsClientManager;
import org.json.JSONObject;

/**
 * Reads the page's JSON messages and serves the push-websocket host and login message.
 */
public class AppUtil {
    private static final SRLog log = new SRLog(AppUtil.class.getName(), AppConfigure.LOG_LEVE);

    /** The value under key as text, or null when the text is not JSON or has no such key. */
    public static String getJsonValue(String json, String key) {
        try {
            JSONObject obj = new JSONObject(json);
            return obj.has(key) && !obj.isNull(key) ? obj.get(key).toString() : null;
        } catch (Exception e) {
            log.E("AppUtil...getJsonValue...not json: " + json);
            return null;
        }
    }

    /** true only for a boolean true or the text "true" under key. */
    public static boolean getJsonBooleanValue(String json, String key) {
        try {
            return new JSONObject(json).optBoolean(key, false);
        } catch (Exception e) {
            return false;
        }
    }

    /** The value of inner inside the object under outer (which may also come as JSON text), or "". */
    public static String getJsonData(String json, String outer, String inner) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject data = obj.optJSONObject(outer);
            if (data == null) {
                data = new JSONObject(obj.optString(outer, "{}"));
            }
            return data.isNull(inner) ? "" : data.optString(inner, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static int BooleanToInt(boolean value) {
        return value ? 1 : 0;
    }

    /** Host part of the server address in use, e.g. "10.0.0.5" for "http://10.0.0.5:8080". */
    public static String getWSHost(Context context) {
        String doMain = ThirdApi.getIntance(context).getSharePreferDoMain();
        if (!doMain.contains("://")) {
            doMain = "http://" + doMain;
        }
        String host = Uri.parse(doMain).getHost();
        return host == null ? "" : host;
    }

    /** Tells the push server who is on this socket: {"type":"Login","suid","token","companyID"}. */
    public static void loginWebSocket(Context context) {
        JsonObject login = new JsonObject();
        login.addProperty("type", "Login");
        login.addProperty("suid", ThirdApi.getIntance(context).getUid());
        login.addProperty("token", LoginSharePreferencesUtil.getLoginToken(context));
        login.addProperty("companyID", LoginSharePreferencesUtil.getLoginCompanyID(context));
        log.E("setupWebSocket....loginWebSocket: " + login);
        WsClientManager.getInstance(context).sendText(login.toString());
    }
}
