/*
 * Holds one camera's type, name, mode and device id, each exposed through a plain getter and
 * setter with no checks.
 */
package com.fenratia.galmevel.video.model.entry;

public class CamerasEntry {
    private int cameraType;
    private String CameraName;
    private int cameraMode;
    private int devceId;

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public String getCameraName() {
        return CameraName;
    }

    public void setCameraName(String cameraName) {
        CameraName = cameraName;
    }

    public int getCameraMode() {
        return cameraMode;
    }

    public void setCameraMode(int cameraMode) {
        this.cameraMode = cameraMode;
    }

    /**
     * These accessors keep the Devce spelling, unlike getDeviceId and setDeviceId on ICameraModel.
     */
    public int getDevceId() {
        return devceId;
    }

    public void setDevceId(int devceId) {
        this.devceId = devceId;
    }

}
