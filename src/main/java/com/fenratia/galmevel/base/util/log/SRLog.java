package com.fenratia.galmevel.base.util.log;

import android.util.Log;

/**
 * Logger holding a tag and a level threshold: a message is printed when logging is switched on
 * (DebugType) and its priority (Log.INFO, Log.ERROR) is at least the level given (0 prints all).
 */
public class SRLog {
    private final String tag;
    private final int level;

    public SRLog(String tag) {
        this(tag, 0);
    }

    public SRLog(String tag, int level) {
        this.tag = tag;
        this.level = level;
    }

    public void E(String msg) {
        if (DebugType.isOpen && Log.ERROR >= level) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public void I(String msg) {
        if (DebugType.isOpen && Log.INFO >= level) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static class DebugType {
        static volatile boolean isOpen = true;

        public static void setSRLog(boolean open) {
            isOpen = open;
        }
    }
}
