/*
 * Stand-in for the UVC camera library's preview view (com.serenegiant.usb, a JitPack-only library):
 * a TextureView that keeps the aspect ratio it is given and tells its Callback when its Surface is
 * created, resized and destroyed (the app hands that Surface to the USB camera).
 */
package com.serenegiant.usb.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.serenegiant.usb.encoder.IVideoEncoder;

public class UVCCameraTextureView extends TextureView implements TextureView.SurfaceTextureListener, CameraViewInterface {

    private Callback callback;
    private Surface surface;
    private double aspectRatio = -1;

    public UVCCameraTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setAspectRatio(double aspectRatio) {
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    public void setAspectRatio(int width, int height) {
        setAspectRatio(width / (double) height);
    }

    @Override
    public double getAspectRatio() {
        return aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth(), h = getMeasuredHeight();
        if (aspectRatio > 0 && w > 0 && h > 0) {
            if (w > h * aspectRatio) {
                w = (int) (h * aspectRatio);
            } else {
                h = (int) (w / aspectRatio);
            }
            setMeasuredDimension(w, h);
        }
    }

    @Override
    public Bitmap captureStillImage(int width, int height) {
        return getBitmap(width, height);
    }

    /**
     * Nothing runs behind this view (no render thread, no encoder), so pausing, resuming and an
     * encoder change nothing.
     */
    @Override
    public void onPause() {
    }

    /**
     * In the library, resuming while a surface exists starts that render thread and pausing
     * releases it; here both bodies are empty.
     */
    @Override
    public void onResume() {
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public boolean hasSurface() {
        return surface != null;
    }

    /**
     * In the library's view, an encoder set here goes to the render thread that draws each camera
     * frame, so recording gets frames; this stub drops the encoder, so no encoder ever receives a
     * frame.
     */
    @Override
    public void setVideoEncoder(IVideoEncoder encoder) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (callback != null) {
            callback.onSurfaceCreated(this, surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        if (callback != null) {
            callback.onSurfaceChanged(this, surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (callback != null && surface != null) {
            callback.onSurfaceDestroy(this, surface);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
