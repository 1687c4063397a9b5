/*
 * Turns raw sensor angles into four 90-degree sectors. It reports a sector only when it differs
 * from the last one, together with the display's current rotation read from the WindowManager.
 * Callbacks arrive only while the inherited OrientationEventListener is enabled.
 */
package com.fenratia.galmevel.video.listener;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Follows how the device is held and tells the listener the screen orientation now shown
 * (phoneScreen) and the one the device is held in (videoScreen), each 0 portrait, 1 landscape,
 * 2 reverse portrait, 3 reverse landscape. The listener hears only changes of the held
 * orientation.
 */
public class MyOrientationDetector extends OrientationEventListener {

    /**
     * Static, so every detector reports to the same listener; addOnOrientationChanged replaces any
     * earlier one and removeOnOrientationChanged clears it for all instances.
     */
    private static onOrientationChanged listener;
    private Context mContext;
    /**
     * -1 matches no sector, so the first known angle always reports.
     */
    private int lastVideoScreen = -1;

    public interface onOrientationChanged {
        void onScreenChange(int phoneScreen, int videoScreen);
    }

    public MyOrientationDetector(Context context) {
        super(context);
        mContext = context;
    }

    public static void addOnOrientationChanged(onOrientationChanged orientationChanged) {
        listener = orientationChanged;
    }

    public static void removeOnOrientationChanged() {
        listener = null;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Unknown angles, such as when the device lies flat, leave lastVideoScreen as it was.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        int videoScreen;
        // Example: 20 gives 0, 250 gives 1, 180 gives 2, and 100 falls through to 3.
        if (orientation >= 315 || orientation < 45) {
            videoScreen = 0;
        } else if (orientation >= 225) {
            videoScreen = 1;
        } else if (orientation >= 135) {
            videoScreen = 2;
        } else {
            videoScreen = 3;
        }
        if (videoScreen == lastVideoScreen) {
            return;
        }
        lastVideoScreen = videoScreen;
        // Read once into a local so that a concurrent removeOnOrientationChanged cannot null it
        // between the check and the call.
        onOrientationChanged orientationChanged = listener;
        if (orientationChanged != null) {
            orientationChanged.onScreenChange(getPhoneScreen(), videoScreen);
        }
    }

    /**
     * Maps the display's Surface rotation constant to the same 0 to 3 codes; ROTATION_0 takes the
     * default branch.
     */
    private int getPhoneScreen() {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 1;
            case Surface.ROTATION_180:
                return 2;
            case Surface.ROTATION_270:
                return 3;
            default:
                return 0;
        }
    }
}
