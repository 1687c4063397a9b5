package com.fenratia.galmevel.base.util;

import android.os.Environment;
import android.os.StatFs;

public class BaseUtil {

    /**
     * Root path of the external storage, without a trailing "/".
     */
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * true when the external storage is mounted and writable.
     */
    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Free bytes on the external storage, or -1 when it is not mounted.
     */
    public static long getAvailableExternalMemorySize() {
        if (!checkSDCard()) {
            return -1;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }
}
