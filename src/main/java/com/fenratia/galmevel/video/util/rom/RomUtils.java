package com.fenratia.galmevel.video.util.rom;

import android.os.Build;

/**
 * Which maker's system the device runs.
 */
public class RomUtils {

    public static boolean checkIsHuaweiRom() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toUpperCase().contains("HUAWEI");
    }
}
