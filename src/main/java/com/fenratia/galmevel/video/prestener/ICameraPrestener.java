/*
 * Declares the camera contract a presenter fulfils: starting capture at a given type and size,
 * stopping it, and switching to a camera entry. It also has paired get/set methods for cached open
 * state, device id, mode and type, plus counts of cameras and the list of attached USB devices.
 */
package com.fenratia.galmevel.video.prestener;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.fenratia.galmevel.video.model.entry.CamerasEntry;

import java.util.List;

public interface ICameraPrestener {
    void startCapture(Context context,int type,int srvideoW,int srvideoH);
    void stopCapture();
    void changeCamera(Context context, CamerasEntry camerasEntry);
    void clearData();
    boolean getCacheCameraState();
    void setCacheCameraState(boolean isOpen);
    int getCameraCountList();
    List<UsbDevice> getCameraUsbDeviceList();
    int getCameraUsbCountList();
    boolean isCameraFail();

    boolean  getOpenOrCloseCamera();
    void  setOpenOrCloseCamera(boolean isOpen);
    int getCameraDeviceId();
    void setDeviceId(int deviceId);
    int getCameraMode();

    void setCameraMode(int mode);
    int getCameraType();
    void setCameraType(int type);

}
