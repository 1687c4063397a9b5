package com.fenratia.galmevel.video.util;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.fenratia.galmevel.video.model.impl.ConfigureModelImpl;

/**
 * Device questions asked by the meeting screen: TV box or phone, USB camera in use, native
 * preview of the USB camera.
 */
public class TvToolsUtil {

    /**
     * A TV box is a device running in television UI mode.
     */
    public static boolean isBox() {
        int uiMode = Resources.getSystem().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * The local camera in use is a USB camera (camera mode 2).
     */
    public static boolean isUsbCamera() {
        return ConfigureModelImpl.isUsb;
    }

    public static boolean isNativePreview() {
        return ConfigureModelImpl.isNativePreview;
    }
}
