package org.fenratia.galmevel.util;

import org.fenratia.galmevel.sdk.GalmeVelSDK;

public class StringUtil {

    public static boolean isEmptyOrNull(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * The pass URL ends in the REST version ("{domain}/api/v3"); the V3 service names its fields
     * differently from the older ones.
     */
    public static boolean isV3Service() {
        String passUrl = GalmeVelSDK.getInstance().getPassUrl();
        return passUrl != null && passUrl.contains("/v3");
    }

    /**
     * Null or a non-number gives 0.
     */
    public static int StringToInt(String str) {
        if (isEmptyOrNull(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
