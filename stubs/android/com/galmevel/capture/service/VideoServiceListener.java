/*
 * Stand-in for the camera capture library's listener (com.galmevel.capture): what the capture
 * service reports back. Frames are NV21.
 */
package com.galmevel.capture.service;

public interface VideoServiceListener {

    void onStartCaptureListener(boolean code);

    void onStopCaptureListener(boolean code);

    void onPreviewCallback(byte[] data, int width, int height, int format);

    void onPreviewCallback(byte[] data, int width, int height, boolean mDirty, int rotation, boolean mirror);

    void onPreviewCallback(byte[] data, int width, int height);

    void onSwitchCamera();
}
