/*
 * Stand-in for the UVC camera library's preview view interface (com.serenegiant.usb, a JitPack-only
 * library): the members the app implements and calls.
 */
package com.serenegiant.usb.widget;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.serenegiant.usb.encoder.IVideoEncoder;

public interface CameraViewInterface {

    interface Callback {
        void onSurfaceCreated(CameraViewInterface view, Surface surface);

        void onSurfaceChanged(CameraViewInterface view, Surface surface, int width, int height);

        void onSurfaceDestroy(CameraViewInterface view, Surface surface);
    }

    void setCallback(Callback callback);

    void setAspectRatio(double aspectRatio);

    void setAspectRatio(int width, int height);

    double getAspectRatio();

    Bitmap captureStillImage(int width, int height);

    void onPause();

    void onResume();

    SurfaceTexture getSurfaceTexture();

    Surface getSurface();

    boolean hasSurface();

    void setVideoEncoder(IVideoEncoder encoder);
}
