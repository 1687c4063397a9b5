/*
 * Stand-in for the meeting SDK's helper that copies its native libraries out of the assets (the
 * native libraries cannot be had here): there is nothing to copy, so it reports completion at once.
 */
package org.fenratia.galmevel.util;

import android.content.Context;

public class SoFileUtils {

    private static SoFileUtils instance;

    public interface WriteFileListener {
        void onComplete();

        void onError();
    }

    public static synchronized SoFileUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SoFileUtils();
        }
        return instance;
    }

    public void initAssetsFile(WriteFileListener listener) {
        listener.onComplete();
    }
}
