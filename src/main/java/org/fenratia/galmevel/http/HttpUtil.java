package org.fenratia.galmevel.http;

/**
 * Helpers for the REST replies.
 */
public class HttpUtil {

    /**
     * Joins the array with the separator: {"a","b"} with "/" gives "a/b". Null or empty gives "".
     */
    public static String getArrayStr(String[] array, String separator) {
        StringBuilder sb = new StringBuilder();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (i > 0) {
                    sb.append(separator);
                }
                sb.append(array[i]);
            }
        }
        return sb.toString();
    }
}
