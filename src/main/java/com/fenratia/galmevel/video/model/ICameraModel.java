/*
 * Declares the state a camera model keeps: cached and open/closed flags, a failure flag, camera
 * type and mode, device id and capture size, plus two clearing methods (clear and clearModelData).
 */
package com.fenratia.galmevel.video.model;

public interface ICameraModel {

     void setCacheCameraState(boolean state);

     boolean getCacheCameraState();

     void setOpenOrCloseCamera(boolean openOrCloseCamera);

     boolean getOpenOrCloseCamera();

     void setCameraFail(boolean cameraFail);

     boolean isCameraFail();

     void setCameraType(int cameraType);

     int getCameraMode();

     void setCameraMode(int cameraMode);

     int getCurrentCamera();

     int getDeviceId();

     void setDeviceId(int deviceId);

     /**
      * Width and height are set together in one call but read back through two separate getters.
      */
     void setCaptureWH(int width, int height);

     int getCaptureWidth();

     int getCaptureHeight();

     void clear();

     void clearModelData();

}
