/*
 * Stand-in for the USB camera library's listener (com.usbcamera, built on a JitPack-only UVC
 * library): frames of an open USB camera and the open result (true = the open failed).
 */
package com.usbcamera.service;

import java.nio.ByteBuffer;

public interface UsbVideoServiceListener {

    void onPreviewCallback(ByteBuffer buffer, int width, int height);

    void onPreviewCallback(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height);

    void onUsbCameraCaptureListener(boolean failed, int cameraId);
}
