/*
 * Passes log setup and tag-plus-content writes straight to the matching static methods of
 * SRLogToWrite, adding no checks or state of its own.
 */
package org.fenratia.pub;

import com.fenratia.galmevel.base.util.log.SRLogToWrite;

public class PubLogUtil {

	public static void initWriteToFile(boolean isCreateLog,
									   boolean isCreateCrash, String logPath) {
		SRLogToWrite.initWriteToFile(isCreateLog, isCreateCrash, logPath);
	}

	public static void writeToFile(String tag, String content) {
		SRLogToWrite.writeToFile(tag, content);
	}
}
