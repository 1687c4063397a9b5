package com.galmevel.version.contant;

/**
 * Shared settings of the version module.
 */
public class VersionConfigure {
    /** Activity class the download notification opens when tapped. */
    public static String skipClassName = "";
}
