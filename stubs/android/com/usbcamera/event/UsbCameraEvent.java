/*
 * Stand-in for the USB camera library's event (com.usbcamera, built on a JitPack-only UVC
 * library): an Observable singleton like the app's events, holding the preview Surfaces the app
 * offers for a USB camera. With no USB device (see UsbVideoServiceImpl) no open status is ever
 * posted.
 */
package com.usbcamera.event;

import android.view.Surface;

import java.util.List;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;

public class UsbCameraEvent extends Observable {

    private static volatile UsbCameraEvent instance = null;

    private final List<Surface> usbSurfaces = new CopyOnWriteArrayList<Surface>();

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
        if (surface != null && !usbSurfaces.contains(surface)) {
            usbSurfaces.add(surface);
        }
    }

    public void removeUsbSurface(Surface surface) {
        usbSurfaces.remove(surface);
    }

    public class NotifyCmd {
        public UsbCameraEvent.NotifyType type;
        public Object data;
    }

    public enum NotifyType {
        USB_CAMERA_OPEN_STATUS
    }
}
