/*
 * Holds the camera state for the video module on one lazily created instance: capture width and
 * height, camera type, device id, mode, and the open, cached and failure flags. Callers set and
 * read these through plain accessors, with no checks. clearModelData resets part of the state and
 * also resets rotation and the GL surface on the shared CameraInterface. clear runs clearModelData
 * and then drops the instance, so the next getInstance builds a new object with field defaults.
 */
package com.fenratia.galmevel.video.model.impl;

import com.galmevel.capture.render.CameraInterface;
import com.fenratia.galmevel.video.model.ICameraModel;

public class CameraModelImpl implements ICameraModel {
    private static CameraModelImpl instance;

    private CameraModelImpl() {
    }

    //采用同步的单例模式
    public static synchronized CameraModelImpl getInstance() {
        if (instance == null) {
            instance = new CameraModelImpl();
        }
        return instance;
    }

    /**
     * isCameraStatus is the value reported by getOpenOrCloseCamera. isCacheCameraStatus is a
     * separate flag with its own getter and setter, and neither updates the other.
     */
    boolean isCameraStatus = false;
    boolean isCacheCameraStatus = false;
    boolean isfail = false;

    int cameraDeviceId;
    int cameraType;
    int cameraMode = 0;
    int width;
    int height;

    @Override
    public void setCameraMode(int mode) {
        cameraMode = mode;
    }

    @Override
    public int getCameraMode() {
        return cameraMode;
    }

    @Override
    public int getCurrentCamera() {
        return cameraType;
    }

    @Override
    public int getCaptureWidth() {
        return width;
    }

    @Override
    public int getCaptureHeight() {
        return height;
    }


    @Override
    public void setCaptureWH(int w, int h) {
        width = w;
        height = h;
    }

    @Override
    public void setCameraType(int type) {
        cameraType = type;
    }

    @Override
    public void setDeviceId(int id) {
        cameraDeviceId = id;
    }

    @Override
    public int getDeviceId() {
        return cameraDeviceId;
    }

    @Override
    public void clear() {
        clearModelData();
        // Any caller still holding the old reference keeps the cleared object, while getInstance
        // returns a fresh one.
        instance = null;
    }

    @Override
    public void clearModelData() {
        // This sets cameraType to 1 rather than the field default of 0. After clearModelData,
        // getCurrentCamera returns 1. After clear, a new instance from getInstance returns 0.
        // cameraMode, cameraDeviceId and isfail are not reset here.
        cameraType = 1;
        isCameraStatus = false;
        isCacheCameraStatus = false;
        width = 0;
        height = 0;
        // The null check keeps the reset from failing when no CameraInterface exists. Each line
        // calls getInstance again rather than caching the result.
        if (CameraInterface.getInstance() != null) {
            CameraInterface.getInstance().setRotation(0);//设置旋转角为0度
            CameraInterface.getInstance().clearGLSurfaceView();//删除摄像头对象
        }
    }

    @Override
    public boolean getOpenOrCloseCamera() {
        return isCameraStatus;
    }

    @Override
    public void setOpenOrCloseCamera(boolean isCameraStatus) {
        this.isCameraStatus = isCameraStatus;
    }

    @Override
    public boolean getCacheCameraState() {
        return isCacheCameraStatus;
    }

    @Override
    public boolean isCameraFail() {
        return isfail;
    }

    @Override
    public void setCameraFail(boolean fail) {
        this.isfail = fail;
    }

    @Override
    public void setCacheCameraState(boolean isCacheStatus) {
        this.isCacheCameraStatus = isCacheStatus;
    }
}
