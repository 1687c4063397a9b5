package com.fenratia.galmevel.video.util;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small string helpers of the meeting module: empty checks, JSON field reads and log output of
 * caught exceptions.
 */
public class StringUtil {

    /**
     * null, "" and blanks count as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * null gives "".
     */
    public static String toString(String str) {
        return str == null ? "" : str;
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * The text value of key in a JSON object, "" when the text is no JSON object or has no such
     * key.
     */
    public static String getJsonValue(String json, String key) {
        if (isEmpty(json) || isEmpty(key)) {
            return "";
        }
        try {
            return new JSONObject(json).optString(key, "");
        } catch (JSONException e) {
            Exceptionex(StringUtil.class.getName(), "***getJsonValue***JSONException***", e);
            return "";
        }
    }

    /**
     * The int value of key in a JSON object, 0 when the text is no JSON object or the key is
     * missing or not a number.
     */
    public static int getJsonIntValue(String json, String key) {
        if (isEmpty(json) || isEmpty(key)) {
            return 0;
        }
        try {
            return new JSONObject(json).optInt(key, 0);
        } catch (JSONException e) {
            Exceptionex(StringUtil.class.getName(), "***getJsonIntValue***JSONException***", e);
            return 0;
        }
    }

    public static int BooleanToInt(boolean value) {
        return value ? 1 : 0;
    }

    public static boolean IntToBoolean(int value) {
        return value != 0;
    }

    /**
     * Logs a caught exception under the caller's tag.
     */
    public static void Exceptionex(String tag, String msg, Exception e) {
        SRLog log = new SRLog(tag);
        log.E(msg + " " + e);
    }
}
