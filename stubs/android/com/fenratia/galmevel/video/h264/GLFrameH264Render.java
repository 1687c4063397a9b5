/*
 * Stand-in for the meeting engine's H.264 renderer (com.fenratia.galmevel.video.h264, part of the
 * engine's hardware-decoder package). It keeps a copy of the last encoded frame and its picture
 * size. There is no decoder here:
 * while a frame is kept it draws the picture area (the frame's aspect fitted into the view) grey,
 * otherwise black.
 */
package com.fenratia.galmevel.video.h264;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLFrameH264Render implements GLSurfaceView.Renderer {

    private byte[] frame;
    private int frameWidth, frameHeight;
    private int surfaceWidth, surfaceHeight;

    public GLFrameH264Render(Context context, GLH264FrameSurface surface) {
    }

    public synchronized void onFrame(int termId, byte[] data, int offset, int length, int width, int height) {
        if (frame == null || frame.length != length) {
            frame = new byte[length];
        }
        System.arraycopy(data, offset, frame, 0, length);
        frameWidth = width;
        frameHeight = height;
    }

    /**
     * Size of the view the picture is shown in: the picture is fitted to the surface instead.
     */
    public void updateScreenData(int width, int height) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (frame == null || frameWidth <= 0 || frameHeight <= 0) {
            return;
        }
        int w = surfaceWidth, h = surfaceHeight;
        if (w * frameHeight > h * frameWidth) {
            w = h * frameWidth / frameHeight;
        } else {
            h = w * frameHeight / frameWidth;
        }
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        GLES20.glScissor((surfaceWidth - w) / 2, (surfaceHeight - h) / 2, w, h);
        GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }
}
