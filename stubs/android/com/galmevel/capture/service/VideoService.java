/*
 * Stand-in for the camera capture library's service interface (com.galmevel.capture).
 */
package com.galmevel.capture.service;

import android.content.Context;

public interface VideoService {

    void addVideoServiceListener(VideoServiceListener listener);

    void removeVideoServiceListener();

    void setDeviceType(int deviceType);

    void setCaptureSize(int width, int height);

    void setCaptureFps(int fps);

    void startCapture(Context context, int cameraType);

    void stopCapture();

    void switchCamera(Context context, int cameraType);
}
