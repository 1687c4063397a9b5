/*
 * Stand-in for the USB camera library's settings (com.usbcamera, built on a JitPack-only UVC
 * library): the capture settings the app reads and sets, and the open-status codes of
 * UsbCameraEvent.USB_CAMERA_OPEN_STATUS.
 */
package com.usbcamera.contant;

public class UsbCameraEntry {

    public static class CaptureParam {
        public static int mFps = 15;
        /** How preview frames are handed on; -1 means not at all. */
        public static int previewCallbackType = 0;
    }

    public static class CaptureSize {
        public static int width = 640;
        public static int height = 480;
    }

    public static class UsbCameraStatus {
        public static final int CAMERA_OPEN_SUC = 0;
        public static final int CAMERA_OPEN_FAILER = 1;
    }
}
