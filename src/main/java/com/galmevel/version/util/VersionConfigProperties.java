package com.galmevel.version.util;

import java.util.Properties;

public class VersionConfigProperties {

    private static final String TAG = VersionConfigProperties.class.getName();
    private static final String propertiesPath = "/assets/srhuijian_local_version.properties";

    private static final String isSysInstall = "isSysInstall";

    /**
     * A missing properties file or key, or any value other than exactly "true", gives false.
     */
    public static boolean IsSysInstall() {
        try {
            Properties prop = new Properties();
            prop.load(VersionConfigProperties.class.getResourceAsStream(propertiesPath));
            return getBoolean(prop.getProperty(isSysInstall), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean getBoolean(String str, boolean defValue) {
        boolean value = defValue;
        try {
            // A null string throws here and the default is kept.
            value = str.equals("true") ? true : false;
        } catch (Exception e) {
        }
        return value;
    }

    private static int getInt(String str, int defValue) {
        int value = defValue;
        try {
            value = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return value;
    }
}
