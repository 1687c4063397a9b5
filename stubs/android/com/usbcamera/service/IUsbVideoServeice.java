/*
 * Stand-in for the USB camera library's service interface (com.usbcamera, built on a JitPack-only
 * UVC library).
 */
package com.usbcamera.service;

import android.hardware.usb.UsbDevice;

import java.util.List;

public interface IUsbVideoServeice {

    void addVideoServiceListener(UsbVideoServiceListener listener);

    void removeVideoServiceListener();

    int getUsbUsbDeviceCount();

    List<UsbDevice> getUsbDeviceList();

    void startCapture(int cameraType);

    void stopCapture();

    void closeCamera();

    void switchCamera(int cameraType, int deviceId);

    void clearData();
}
