package org.fenratia.galmevel.http;

import android.text.TextUtils;

/**
 * Helpers for the REST replies.
 */
public class HttpUtil {

    /**
     * Joins the array with the separator: {"a","b"} with "/" gives "a/b". Null or empty gives "".
     */
    public static String getArrayStr(String[] array, String separator) {
        return array == null ? "" : TextUtils.join(separator, array);
    }
}
