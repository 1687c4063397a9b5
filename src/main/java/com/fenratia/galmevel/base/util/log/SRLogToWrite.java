/*
 * Writes log messages to a file via LogToFile, gated by two flags in BaseConfigure.
 * initWriteToFile sets both flags and, if file logging is on, starts LogToFile at the SD path plus
 * the given path; writeToFile forwards only while both flags hold.
 */
package com.fenratia.galmevel.base.util.log;

import com.fenratia.galmevel.base.contant.BaseConfigure;
import com.fenratia.galmevel.base.util.BaseUtil;

public class SRLogToWrite {

    static SRLog log = new SRLog(SRLogToWrite.class.getName());

    public static void initWriteToFile(boolean isLogFile, boolean isLogFilePermission, String logFilePath) {
        // This reads BaseConfigure.isLogFile before it is assigned below, so it shows the previous
        // value.
        log.E("获取读写权限成功.onCreate.VideoProperties..初始化写log文件: " + isLogFilePermission + " BaseConfigure.isLogFile:  " + BaseConfigure.isLogFile
                + " logFilePath:" + BaseUtil.getSDPath() + logFilePath);
        BaseConfigure.isLogFile = isLogFile;
        BaseConfigure.isLogFilePermission = isLogFilePermission;
        try {
            if (BaseConfigure.isLogFile) {
                // The path is plain string concatenation, with no separator added.
                LogToFile.init(BaseUtil.getSDPath() + logFilePath);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeToFile(String tag, String msg) {
        try {
            // With permission false, messages are dropped silently; any exception is printed,
            // never rethrown.
            if (BaseConfigure.isLogFile && BaseConfigure.isLogFilePermission) {
                LogToFile.d(tag, msg);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
