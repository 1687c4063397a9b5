/*
 * Stand-in for the camera capture library's service (com.galmevel.capture): the built-in camera.
 * There is no camera driver here. startCapture starts a background Handler timer that makes one
 * plain NV21 frame of the asked size at the asked rate and hands it to the listener (with the
 * rotation CameraInterface gives and mirrored for the front camera) and to the local preview
 * renderers. Each camera type gives its own shade, so a switch is visible. Start, stop and switch
 * are reported to the listener on the caller's thread.
 */
package com.galmevel.capture.service;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.galmevel.capture.constant.CameraEntry;
import com.galmevel.capture.render.CameraInterface;

import java.util.Arrays;

public class VideoServiceImpl implements VideoService {

    private volatile VideoServiceListener listener;
    private int width, height, fps;
    private HandlerThread captureThread;
    private volatile Handler captureHandler;
    /** Size and frame interval of the running capture, fixed at its start. */
    private int frameWidth, frameHeight;
    private long frameInterval;
    private byte[] blankFrame;

    /** Due time of the next frame; frames keep a fixed rate, catching up at most one second. */
    private long nextFrameTime;

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            deliverFrame();
            long now = SystemClock.uptimeMillis();
            nextFrameTime = Math.max(nextFrameTime + frameInterval, now - 1000);
            Handler handler = captureHandler;
            if (handler != null) {
                handler.postAtTime(this, nextFrameTime);
            }
        }
    };

    @Override
    public void addVideoServiceListener(VideoServiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void removeVideoServiceListener() {
        listener = null;
    }

    /**
     * This stand-in has one kind of camera for every device type.
     */
    @Override
    public void setDeviceType(int deviceType) {
    }

    @Override
    public void setCaptureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void setCaptureFps(int fps) {
        this.fps = fps;
    }

    @Override
    public synchronized void startCapture(Context context, int cameraType) {
        if (captureThread != null) {
            stopCapture();
        }
        VideoServiceListener l = listener;
        if (width <= 0 || height <= 0 || fps <= 0 || cameraType < 0) {
            if (l != null) {
                l.onStartCaptureListener(false);
            }
            return;
        }
        CameraInterface.getInstance().setCameraType(cameraType);
        frameWidth = width;
        frameHeight = height;
        frameInterval = 1000 / fps;
        blankFrame = new byte[width * height * 3 / 2];
        Arrays.fill(blankFrame, width * height, blankFrame.length, (byte) 128);
        captureThread = new HandlerThread("VideoCapture");
        captureThread.start();
        captureHandler = new Handler(captureThread.getLooper());
        nextFrameTime = SystemClock.uptimeMillis();
        captureHandler.postAtTime(frameTask, nextFrameTime);
        if (l != null) {
            l.onStartCaptureListener(true);
        }
    }

    @Override
    public synchronized void stopCapture() {
        if (captureThread == null) {
            return;
        }
        captureHandler.removeCallbacks(frameTask);
        captureHandler = null;
        captureThread.quitSafely();
        captureThread = null;
        VideoServiceListener l = listener;
        if (l != null) {
            l.onStopCaptureListener(true);
        }
    }

    @Override
    public void switchCamera(Context context, int cameraType) {
        CameraInterface.getInstance().setCameraType(cameraType);
        VideoServiceListener l = listener;
        if (l != null) {
            l.onSwitchCamera();
        }
    }

    private void deliverFrame() {
        byte[] frame;
        int w, h;
        synchronized (this) {
            if (captureHandler == null) {
                return;
            }
            frame = blankFrame.clone();
            w = frameWidth;
            h = frameHeight;
        }
        CameraInterface camera = CameraInterface.getInstance();
        int type = camera.getCameraType();
        Arrays.fill(frame, 0, w * h, (byte) (0x50 + 0x30 * (type % 4)));
        boolean front = type == CameraEntry.Type.FRONT_CAMERA.getValue();
        VideoServiceListener l = listener;
        if (l != null) {
            l.onPreviewCallback(frame, w, h, false, camera.getFrameRotation(), front);
        }
        camera.onFrame(frame, w, h);
    }
}
