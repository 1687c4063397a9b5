/*
 * Stand-in for the meeting engine's I420 video renderer (org.fenratia.srpass.render). It keeps a
 * copy of the last frame (Y, U, V planes) and its size, the size of the view it is shown in, and
 * the zoom and pan the app applies by gestures. Drawing fills the zoomed, panned picture area with
 * the frame's colour (the stand-in engines send plain frames); a stopped renderer draws nothing.
 */
package org.fenratia.srpass.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLFrameRenderer implements GLSurfaceView.Renderer {

    private static final float MAX_SCALE = 4f;

    private int frameWidth, frameHeight;
    private byte[] y, u, v;
    private int screenWidth, screenHeight;
    private int surfaceWidth, surfaceHeight;
    private boolean stopped;
    private float curScale = 1f;
    private float transX, transY;

    public GLFrameRenderer(GLFrameSurface surface, Context context) {
    }

    /**
     * Size of the frames that follow. The flag (false from every caller) changes nothing for a
     * picture drawn as one colour.
     */
    public synchronized void update(int width, int height, boolean flag) {
        if (width != frameWidth || height != frameHeight) {
            y = u = v = null;
        }
        frameWidth = width;
        frameHeight = height;
    }

    public synchronized void update(byte[] yData, byte[] uData, byte[] vData) {
        y = copy(yData, y);
        u = copy(uData, u);
        v = copy(vData, v);
    }

    public synchronized void updateBuf(ByteBuffer yData, ByteBuffer uData, ByteBuffer vData) {
        y = copy(yData, y);
        u = copy(uData, u);
        v = copy(vData, v);
    }

    /**
     * Size of the view the picture is shown in (bounds the pan).
     */
    public synchronized void updateScreenData(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /**
     * stop: draw nothing until started again; clear: also drop the kept frame.
     */
    public synchronized void stopOrStartDraw(boolean stop, boolean clear) {
        stopped = stop;
        if (clear) {
            y = u = v = null;
        }
    }

    public synchronized void freeRender() {
        y = u = v = null;
        frameWidth = frameHeight = 0;
        clearScale();
    }

    public synchronized void clearScale() {
        curScale = 1f;
        transX = transY = 0f;
    }

    public synchronized float getCurScale() {
        return curScale;
    }

    /**
     * Multiplies the zoom by scale and pans by (dx, dy) while zoomed in, keeping the picture over
     * the view; scale 0 resets. Returns whether the picture is zoomed in (then it takes the moves).
     */
    public synchronized boolean matrix(float scale, float dx, float dy) {
        if (scale == 0f) {
            clearScale();
            return false;
        }
        curScale = Math.min(curScale * scale, MAX_SCALE);
        if (curScale > 1f) {
            float maxX = (curScale - 1f) * screenWidth / 2f;
            float maxY = (curScale - 1f) * screenHeight / 2f;
            transX = Math.max(-maxX, Math.min(maxX, transX + dx));
            transY = Math.max(-maxY, Math.min(maxY, transY + dy));
        } else {
            transX = transY = 0f;
        }
        return curScale > 1f;
    }

    private static byte[] copy(byte[] src, byte[] dst) {
        if (src == null) {
            return null;
        }
        if (dst == null || dst.length != src.length) {
            dst = new byte[src.length];
        }
        System.arraycopy(src, 0, dst, 0, src.length);
        return dst;
    }

    private static byte[] copy(ByteBuffer src, byte[] dst) {
        if (src == null) {
            return null;
        }
        ByteBuffer b = src.duplicate();
        b.rewind();
        if (dst == null || dst.length != b.remaining()) {
            dst = new byte[b.remaining()];
        }
        b.get(dst);
        return dst;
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
        if (stopped || y == null || u == null || v == null || y.length == 0 || u.length == 0 || v.length == 0) {
            return;
        }
        // The picture area: the surface scaled by the zoom about its centre, moved by the pan
        // (pan is in view pixels, GL's y axis points up).
        float sx = screenWidth > 0 ? surfaceWidth / (float) screenWidth : 1f;
        float sy = screenHeight > 0 ? surfaceHeight / (float) screenHeight : 1f;
        int w = (int) (surfaceWidth * curScale), h = (int) (surfaceHeight * curScale);
        int x = (surfaceWidth - w) / 2 + (int) (transX * sx);
        int yPos = (surfaceHeight - h) / 2 - (int) (transY * sy);
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        GLES20.glScissor(x, yPos, w, h);
        float luma = (y[0] & 0xff) / 255f, cb = ((u[0] & 0xff) - 128) / 255f, cr = ((v[0] & 0xff) - 128) / 255f;
        GLES20.glClearColor(clamp(luma + 1.402f * cr), clamp(luma - 0.344f * cb - 0.714f * cr), clamp(luma + 1.772f * cb), 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }

    private static float clamp(float c) {
        return Math.max(0f, Math.min(1f, c));
    }
}
