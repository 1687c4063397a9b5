/*
 * Stand-in for the camera capture library's string helper (com.galmevel.capture). The real library
 * is a device driver package that cannot be had from a registry; only the member the app calls is
 * here.
 */
package com.galmevel.capture;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
