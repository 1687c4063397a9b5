/*
 * Stand-in for the meeting engine's native bridge (the native library cannot be had here): the
 * engine's log file and its network notices.
 */
package org.fenratia.galmevel.jni;

import java.io.FileWriter;
import java.io.IOException;

public class JniNative {

    private static FileWriter logFile;
    private static int netType = -1;

    /** The network type the app last reported; the stand-in engine logs it. */
    public static void SRSetUsrNotify(int type) {
        netType = type;
        write("network type " + type);
    }

    /** The stand-in engine keeps no connection of its own: its next REST poll uses the new network. */
    public static void SREngineNetworkChanged() {
        write("network changed, type " + netType);
    }

    /** Opens (appends to) the engine's log file. */
    public static synchronized boolean openFile(String path) {
        closeFile();
        try {
            logFile = new FileWriter(path, true);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static synchronized void closeFile() {
        if (logFile != null) {
            try {
                logFile.close();
            } catch (IOException ignored) {
            }
            logFile = null;
        }
    }

    private static synchronized void write(String line) {
        if (logFile != null) {
            try {
                logFile.write(System.currentTimeMillis() + " " + line + "\n");
                logFile.flush();
            } catch (IOException ignored) {
            }
        }
    }
}
