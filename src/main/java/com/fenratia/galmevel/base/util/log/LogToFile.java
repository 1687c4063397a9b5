/*
 * Writes timestamped debug lines to one file chosen by init. init creates the folder if needed and
 * names the file after the current time, and each d call appends one line to that file. Both
 * methods are synchronized, so lines from different threads do not interleave.
 */
package com.fenratia.galmevel.base.util.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log lines to a file "log_&lt;start time&gt;.txt" in the folder given to init().
 */
public class LogToFile {
    private static File logFile;

    public static synchronized void init(String dir) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String name = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
        logFile = new File(folder, "log_" + name + ".txt");
    }

    public static synchronized void d(String tag, String msg) {
        // Before init the message is dropped.
        if (logFile == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(time + " D/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
