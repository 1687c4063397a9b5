/*
 * Stand-in for the USB camera library's service (com.usbcamera, built on a JitPack-only UVC
 * library). There is no USB camera driver here, so it reports no USB device; asking it to open
 * one (start or switch) reports an open failure to the listener, and no camera is ever open to
 * stop or close.
 */
package com.usbcamera.service;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.serenegiant.usb.widget.CameraViewInterface;

import java.util.ArrayList;
import java.util.List;

public class UsbVideoServiceImpl implements IUsbVideoServeice {

    private UsbVideoServiceListener listener;

    public UsbVideoServiceImpl(Context context, CameraViewInterface cameraView) {
    }

    @Override
    public void addVideoServiceListener(UsbVideoServiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void removeVideoServiceListener() {
        listener = null;
    }

    @Override
    public int getUsbUsbDeviceCount() {
        return 0;
    }

    @Override
    public List<UsbDevice> getUsbDeviceList() {
        return new ArrayList<UsbDevice>();
    }

    @Override
    public void startCapture(int cameraType) {
        openFailed(cameraType);
    }

    @Override
    public void stopCapture() {
    }

    @Override
    public void closeCamera() {
    }

    @Override
    public void switchCamera(int cameraType, int deviceId) {
        openFailed(deviceId);
    }

    @Override
    public void clearData() {
    }

    private void openFailed(int cameraId) {
        if (listener != null) {
            listener.onUsbCameraCaptureListener(true, cameraId);
        }
    }
}
