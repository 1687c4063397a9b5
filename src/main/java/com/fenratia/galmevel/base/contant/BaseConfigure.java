package com.fenratia.galmevel.base.contant;

/**
 * Switches for writing the log to a file (set by SRLogToWrite.initWriteToFile).
 */
public class BaseConfigure {
    public static boolean isLogFile;
    public static boolean isLogFilePermission;
}
