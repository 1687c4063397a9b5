/*
 * Stand-in for the USB camera library's event (com.usbcamera, built on a JitPack-only UVC
 * library): an Observable singleton like the app's events. With no USB device (see
 * UsbVideoServiceImpl) no open status is ever posted and no camera draws into the preview Surfaces
 * the app offers.
 */
package com.usbcamera.event;

import android.view.Surface;

import java.util.Observable;

public class UsbCameraEvent extends Observable {

    private static volatile UsbCameraEvent instance = null;

    public static UsbCameraEvent getInstance() {
        if (instance == null) {
            synchronized (UsbCameraEvent.class) {
                if (instance == null) {
                    instance = new UsbCameraEvent();
                }
            }
        }
        return instance;
    }

    private UsbCameraEvent() {
    }

    public void addUsbSurface(Surface surface) {
    }

    public void removeUsbSurface(Surface surface) {
    }

    public class NotifyCmd {
        public UsbCameraEvent.NotifyType type;
        public Object data;
    }

    public enum NotifyType {
        USB_CAMERA_OPEN_STATUS
    }
}
