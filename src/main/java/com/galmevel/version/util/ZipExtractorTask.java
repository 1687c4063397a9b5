/*
 * Unpacks every entry of a zip archive into a folder on the calling thread and reports progress to
 * an onZipListener. unZip reads the entry table twice. The first pass sums the uncompressed sizes
 * as the percent base, and the second writes the files. It ends with one call of either
 * setOnUnZipComplete or setOnUnZipError.
 */
package com.galmevel.version.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts a zip file (here a downloaded apk) into a folder, reporting progress in percent of
 * the uncompressed size. Runs on the calling thread.
 */
public class ZipExtractorTask {
    private final File input;
    private final File output;
    private final boolean replaceAll;

    public ZipExtractorTask(String in, String out, Context context, boolean replaceAll) {
        this.input = new File(in);
        this.output = new File(out);
        this.replaceAll = replaceAll;
    }

    public void unZip(onZipListener listener) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(input);
            long total = 0;
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                // An entry of unknown size reports -1, and clamping to 0 keeps it from shrinking
                // the total.
                total += Math.max(0, e.nextElement().getSize());
            }
            if (!output.exists()) {
                output.mkdirs();
            }
            long done = 0;
            int lastPercent = 0;
            byte[] buf = new byte[8192];
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                File file = new File(output, entry.getName());
                // Resolves the entry path and stops with an IOException if it lands outside the
                // output folder, e.g. a name starting with ../. The appended separator also
                // rejects a sibling folder such as out2 when the output is out.
                if (!file.getCanonicalPath().startsWith(output.getCanonicalPath() + File.separator)) {
                    throw new IOException("Zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // With replaceAll false an existing file is kept, and its size still counts as
                // done so the percent keeps moving toward 100.
                if (file.exists() && !replaceAll) {
                    done += Math.max(0, entry.getSize());
                    continue;
                }
                file.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream out = new FileOutputStream(file);
                try {
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        done += len;
                        // Whole percent of bytes written, e.g. 3000 of 12000 gives 25; a zero
                        // total keeps it at 0.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Reports only when the whole percent changes, not on every buffer. A
                        // value of 0 is never reported, because lastPercent starts at 0.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            listener.setOnUnZiping(percent);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
            }
            listener.setOnUnZipComplete();
        } catch (Exception e) {
            // Any failure ends here, the path check above included, and setOnUnZipComplete is then
            // not called.
            listener.setOnUnZipError(e);
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public interface onZipListener {
        void setOnUnZiping(int precent);

        void setOnUnZipComplete();

        void setOnUnZipError(Exception e);
    }
}
