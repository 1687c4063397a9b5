/*
 * Stand-in for the camera capture library's local preview renderer (com.galmevel.capture). It keeps
 * the last captured NV21 frame (handed on by CameraInterface) and its size, and the preview size the
 * app sets; a frame is drawn as its colour (the capture stand-in's frames are plain), fitted to the
 * preview's aspect ratio.
 */
package com.galmevel.capture.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraRender implements GLSurfaceView.Renderer {

    private volatile byte[] frame;
    private volatile int frameWidth, frameHeight;
    private volatile int previewWidth, previewHeight;
    private int surfaceWidth, surfaceHeight;

    public CameraRender(CameraGLSurfaceView view, Context context) {
        CameraInterface.getInstance().addRender(this);
    }

    /**
     * Size the preview is shown at (width and height swap with the screen orientation).
     */
    public void updateLocalVideo(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    /**
     * Stops taking frames from the camera and drops the kept one.
     */
    public void removeRender() {
        CameraInterface.getInstance().removeRender(this);
        frame = null;
    }

    /**
     * Drops the kept frame; the next captured frame shows again.
     */
    public void clear() {
        frame = null;
    }

    void setFrame(byte[] nv21, int width, int height) {
        frameWidth = width;
        frameHeight = height;
        frame = nv21;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        int w = surfaceWidth, h = surfaceHeight;
        if (previewWidth > 0 && previewHeight > 0 && w > 0 && h > 0) {
            if (w * previewHeight > h * previewWidth) {
                w = h * previewWidth / previewHeight;
            } else {
                h = w * previewHeight / previewWidth;
            }
        }
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        GLES20.glScissor((surfaceWidth - w) / 2, (surfaceHeight - h) / 2, w, h);
        byte[] f = frame;
        int ySize = frameWidth * frameHeight;
        if (f == null || f.length < ySize * 3 / 2 || ySize == 0) {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
        } else {
            // NV21: the first chroma pair after the Y plane is V then U.
            float y = (f[0] & 0xff) / 255f, v = ((f[ySize] & 0xff) - 128) / 255f, u = ((f[ySize + 1] & 0xff) - 128) / 255f;
            GLES20.glClearColor(clamp(y + 1.402f * v), clamp(y - 0.344f * u - 0.714f * v), clamp(y + 1.772f * u), 1f);
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }

    private static float clamp(float c) {
        return Math.max(0f, Math.min(1f, c));
    }
}
