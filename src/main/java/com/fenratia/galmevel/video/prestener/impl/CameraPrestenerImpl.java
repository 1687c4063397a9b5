/*
 * Presents camera capture to a video view, using the device's built-in cameras through a
 * VideoService and external USB cameras through a USB video service, with camera mode 2 meaning
 * USB. Construction builds both services once and registers this object as the listener on each.
 * The mode, camera type and device id live in the shared CameraModelImpl singleton, and
 * setCameraMode also writes the static ConfigureModelImpl.isUsb flag. startCapture, changeCamera
 * and stopCapture read the stored mode to pick which service to drive. The listener callbacks pass
 * capture results and preview frames on to the view and record open failures in the model.
 */
package com.fenratia.galmevel.video.prestener.impl;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.usb.UsbDevice;

import com.serenegiant.usb.widget.CameraViewInterface;
import com.galmevel.capture.render.CameraInterface;
import com.galmevel.capture.service.VideoService;
import com.galmevel.capture.service.VideoServiceImpl;
import com.galmevel.capture.service.VideoServiceListener;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.event.SceneModeEvent;
import com.fenratia.galmevel.video.model.ICameraModel;
import com.fenratia.galmevel.video.model.entry.CamerasEntry;
import com.fenratia.galmevel.video.model.impl.CameraModelImpl;
import com.fenratia.galmevel.video.model.impl.ConfigureModelImpl;
import com.fenratia.galmevel.video.prestener.ICameraPrestener;
import com.fenratia.galmevel.video.util.TvToolsUtil;
import com.fenratia.galmevel.video.view.IVideoView;
import com.usbcamera.contant.UsbCameraEntry;
import com.usbcamera.service.IUsbVideoServeice;
import com.usbcamera.service.UsbVideoServiceImpl;
import com.usbcamera.service.UsbVideoServiceListener;

import java.nio.ByteBuffer;
import java.util.List;

public class CameraPrestenerImpl implements ICameraPrestener, VideoServiceListener, UsbVideoServiceListener {

    private String TAG = CameraPrestenerImpl.class.getName();
    SRLog log = new SRLog(TAG);
    IVideoView videoView;
    VideoService videoService;
    /**
     * Set to true in changeCamera when the mode changes, and cleared only in clearData within this
     * class.
     */
    public boolean switchCameraing = false;
    /**
     * Taken from the CameraModelImpl singleton, so mode, type and device id are shared with every
     * other holder of that instance.
     */
    ICameraModel cameraModel;
    /**
     * Set to null by clearData; after that, the USB count, list, capture and stop calls here fall
     * back to defaults or skip.
     */
    IUsbVideoServeice usbVideoServeice = null;
    private Context mContext;
    boolean isInitLoad = false;
    /**
     * Handed to UsbVideoServiceImpl in init, and stays null unless the three-argument constructor
     * is used.
     */
    CameraViewInterface textsurface = null;

    public CameraPrestenerImpl(IVideoView videoView, Context mContext) {
        this.videoView = videoView;
        this.mContext = mContext;
        log.E("CameraPrestenerImpl..init...11");
        init();
    }

    /**
     * textsurface must be assigned before init, because init passes it to the USB service and
     * never reads it again.
     */
    public CameraPrestenerImpl(IVideoView videoView, Context mContext, CameraViewInterface textsurface) {
        this.videoView = videoView;
        this.mContext = mContext;
        this.textsurface = textsurface;
        log.E("CameraPrestenerImpl..init...222");
        init();
    }

    /**
     * Attaches no view, so videoView stays null for this instance.
     */
    public CameraPrestenerImpl(Context mContext) {
        this.mContext = mContext;
        init();
        log.E("CameraPrestenerImpl..init");
    }

    /**
     * Called once from each constructor while both services are still null, so both blocks run.
     * The USB service is created first, and its current device count decides
     * Configure.isUsbCamera: 0 devices gives false, 1 or more gives true. The built-in
     * VideoService is created next, and both services report back to this object.
     */
    private void init() {
        log.E("CameraPrestenerImpl..init..ConfigureModelImpl.isUsb: " + ConfigureModelImpl.isUsb);
        if (usbVideoServeice == null) {
            cameraModel = CameraModelImpl.getInstance();
            usbVideoServeice = new UsbVideoServiceImpl(mContext, textsurface);
            usbVideoServeice.addVideoServiceListener(this);
            log.E("mUSBMonitor....getUsbUsbDeviceCount.....开始");
            int usbcount = usbVideoServeice.getUsbUsbDeviceCount();
            log.E("mUSBMonitor....getUsbUsbDeviceCount.....开始"+"....size:"+usbcount);
            if (usbcount > 0) {
                Configure.isUsbCamera = true;
            } else {
                Configure.isUsbCamera = false;
            }
        }

        if (videoService == null || usbVideoServeice == null) {
            videoService = new VideoServiceImpl();
            videoService.addVideoServiceListener(this);
            if (cameraModel == null) {
                cameraModel = CameraModelImpl.getInstance();
            }
            log.E("mUSBMonitor....不是usb相机CameraPrestenerImpl..usbCamera..isUsb..." + ConfigureModelImpl.isUsb);
        }
    }

    @Override
    public int getCameraCountList() {
        // Counts the built-in cameras through android.hardware.Camera; USB cameras are counted
        // separately.
        return Camera.getNumberOfCameras();
    }

    @Override
    public int getCameraUsbCountList() {
        // Returns 0 once clearData has released the USB service.
        return usbVideoServeice != null ? usbVideoServeice.getUsbUsbDeviceCount() : 0;
    }

    @Override
    public List<UsbDevice> getCameraUsbDeviceList() {
        // Returns null, not an empty list, once clearData has released the USB service.
        return usbVideoServeice != null ? usbVideoServeice.getUsbDeviceList() : null;
    }

    @Override
    public void setCameraMode(int mode) {
        // 模式 2 为 USB 相机
        if (mode == 2) {
            // The static flag and the model's mode are updated together so they agree; any mode
            // other than 2 clears the flag.
            ConfigureModelImpl.isUsb = true;
        } else {
            ConfigureModelImpl.isUsb = false;
        }
        cameraModel.setCameraMode(mode);
    }

    @Override
    public int getCameraMode() {
        return cameraModel.getCameraMode();
    }

    @Override
    public void startCapture(Context context, int cameraType, int width, int height) {
        // Type and size are saved in the model first. The branch below reads the mode already
        // stored in the model, not any argument.
        cameraModel.setCameraType(cameraType);
        cameraModel.setCaptureWH(width, height);
        log.E("startCapture:  " + cameraModel.getDeviceId() + " " + cameraModel.getCurrentCamera() + " cameraType:" + cameraType);
        log.E("CameraPrestenerImpl..打开相机: deviceType: " + ConfigureModelImpl.deviceType + " : " + ConfigureModelImpl.isH264 + " TvToolsUtil.isUsbCamera(): " + TvToolsUtil.isUsbCamera());
        if (cameraModel.getCameraMode() == 2) {
            if (usbVideoServeice != null) {
                log.E("CameraPrestenerImpl..mUSBMonitor.usbCamera 预览.打开USB相机 :" + UsbCameraEntry.CaptureSize.width + "*"
                        + UsbCameraEntry.CaptureSize.height + " mfps:" + UsbCameraEntry.CaptureParam.mFps);
                // The USB service gets only the camera type; its size and frame rate come from
                // UsbCameraEntry, which is what the log above reads.
                usbVideoServeice.startCapture(cameraType);
            }
        } else {
            if (videoService != null) {
                // The built-in service is configured from the static ConfigureModelImpl settings,
                // not from the width and height arguments.
                videoService.setDeviceType(ConfigureModelImpl.deviceType);
                videoService.setCaptureSize(ConfigureModelImpl.CaptureSize.width, ConfigureModelImpl.CaptureSize.height);
                videoService.setCaptureFps(ConfigureModelImpl.CaptureParam.mFps);
                if (usbVideoServeice != null) {
                    log.E("关闭外接相机..初始化打开相机..停止采集");
                    // Any USB camera is closed before the built-in camera starts, followed by a
                    // 200 ms pause.
                    usbVideoServeice.closeCamera();
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                log.E("cameraModel.getOpenOrCloseCamera()相机是否打开: " + cameraModel.getOpenOrCloseCamera());

                // Stopping first makes this a restart, so calling startCapture while built-in
                // capture runs reopens it with the model's current camera.
                videoService.stopCapture();
                log.E("CameraPrestenerImpl..打开相机....cameraType:" + cameraModel.getCurrentCamera() + " getRotation:" + CameraInterface.getInstance().getRotation() + "  width:" + ConfigureModelImpl.CaptureSize.width + "*" + ConfigureModelImpl.CaptureSize.height + " : " + cameraModel.getCurrentCamera());
                videoService.startCapture(context, cameraModel.getCurrentCamera());
            }
        }
    }

    @Override
    public void changeCamera(Context context, CamerasEntry camerasEntry) {
        // A null entry is ignored.
        if (camerasEntry != null) {
            try {
                int currentCameraType = camerasEntry.getCameraType();
                int currentCameraMode = camerasEntry.getCameraMode();
                int currentDeviceId = camerasEntry.getDevceId();

                int oldCameraMode = cameraModel.getCameraMode();

                log.E("切换前oldCameraMode: " + oldCameraMode + " 切换模式currentCameraMode:  " + currentCameraMode + "  cameraModel.getCurrentCamera()：" + cameraModel.getCurrentCamera() + " currentCameraType：" + currentCameraType + "  需要切换的currentDeviceId ： " + currentDeviceId + "  切换前的cameraModel.getDeviceId()：" + cameraModel.getDeviceId());
                // Only type and device id are compared. For example, an entry with type 1 and
                // device 0 returns here when the model holds type 1 and device 0, even if the
                // entry's mode differs, leaving the mode and services untouched.
                if (currentCameraType == cameraModel.getCurrentCamera() && currentDeviceId == cameraModel.getDeviceId()) {
                    log.E("切换布局changeLocalPreview");
                    return;
                }

                cameraModel.setCameraType(currentCameraType);
                // Goes through setCameraMode so that ConfigureModelImpl.isUsb follows the new
                // mode.
                setCameraMode(currentCameraMode);

                boolean isSwitchCamera = false;
                // The old source is shut down only when the mode changes; within the same mode,
                // the service's own switchCamera handles the change. Example: moving from built-in
                // mode 1 to a USB entry with mode 2 and device 1003 stops the VideoService here,
                // then stores 1003 and switches the USB service to it below.
                if (oldCameraMode != currentCameraMode) {
                    log.E("SRSdkJni发送视频..........需要切换预览布局");
                    log.E("开始切换");
                    switchCameraing = true;
                    isSwitchCamera = true;
                    // Only mode 2 is USB; any other old mode (1, or 0 before a mode was set) is
                    // the built-in camera.
                    if (oldCameraMode != 2) {
                        log.E("关闭内置相机");
                        videoService.stopCapture();
                    } else {
                        log.E("关闭外接相机....停止采集");
                        // The USB camera is both stopped and closed, and 200 ms pass before the
                        // new source is opened.
                        usbVideoServeice.stopCapture();
                        log.E("关闭外接相机");
                        usbVideoServeice.closeCamera();
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (currentCameraMode == 2) {
                    cameraModel.setDeviceId(currentDeviceId);
                    log.E("切换相机: " + currentCameraType + "  camerasEntry.getDevceId(): " + camerasEntry.getDevceId());
                    if (usbVideoServeice != null) {
                        usbVideoServeice.switchCamera(currentCameraType, camerasEntry.getDevceId());
                    }
                } else {
                    // Device id 0 is stored for built-in cameras, so a later entry with device 0
                    // and the same type matches the early-return check.
                    cameraModel.setDeviceId(0);
                    if (videoService != null) {
                        log.E("switchCamera开始切换");
                        videoService.switchCamera(context, cameraModel.getCurrentCamera());
                    }
                }
                // The local preview layout changes only when the mode changed, and the new mode is
                // passed along.
                if (isSwitchCamera) {
                    log.E("切换布局changeLocalPreview");
                    SceneModeEvent.getInstance().changeLocalPreview(currentCameraMode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopCapture() {
        log.E("停止相机..stopCapture: " + cameraModel.getCameraMode());
        // Stops only the source for the stored mode; unlike changeCamera, this does not close the
        // USB camera.
        if (cameraModel.getCameraMode() == 2) {
            if (usbVideoServeice != null) {
                usbVideoServeice.stopCapture();
            }
        } else {
            if (videoService != null) {
                videoService.stopCapture();
            }
        }
    }

    @Override
    public void clearData() {
        log.E("usbCamera...clearData");
        // The shared model singleton is cleared as well, not just this presenter's state.
        cameraModel.clear();
        if (videoService != null) {
            videoService.removeVideoServiceListener();
        }
        // The VideoService is kept and only detached, while the USB service is cleared and
        // dropped. init does not run again, so this instance has no USB service afterwards.
        if (usbVideoServeice != null) {
            usbVideoServeice.removeVideoServiceListener();
            usbVideoServeice.clearData();
            usbVideoServeice = null;
        }
        switchCameraing = false;
    }

    @Override
    public boolean getOpenOrCloseCamera() {
        return cameraModel.getOpenOrCloseCamera();
    }

    @Override
    public void setOpenOrCloseCamera(boolean openOrCloseCamera) {
        cameraModel.setOpenOrCloseCamera(openOrCloseCamera);
    }

    @Override
    public int getCameraType() {
        return cameraModel.getCurrentCamera();
    }

    @Override
    public int getCameraDeviceId() {
        return cameraModel.getDeviceId();
    }

    @Override
    public void setCameraType(int currentCamera) {
        cameraModel.setCameraType(currentCamera);
    }

    @Override
    public boolean getCacheCameraState() {
        return cameraModel.getCacheCameraState();
    }

    @Override
    public boolean isCameraFail() {
        return cameraModel.isCameraFail();
    }

    @Override
    public void setDeviceId(int currentCameraId) {
        cameraModel.setDeviceId(currentCameraId);
    }

    @Override
    public void setCacheCameraState(boolean iscacheState) {
        cameraModel.setCacheCameraState(iscacheState);
    }


    @Override
    public void onStartCaptureListener(boolean code) {
        // Here code true means the start succeeded, so the stored fail flag is its inverse and
        // only a failure reaches the view.
        cameraModel.setCameraFail(!code);
        if (!code) {
            videoView.openCameraFailer();
        }
    }

    @Override
    public void onStopCaptureListener(boolean code) {
        // The view's closeCameraFailer is called whatever value code holds.
        log.E("onStopCaptureListener....closeCameraFailer");
        videoView.closeCameraFailer();
    }

    @Override
    public void onPreviewCallback(byte[] data, int width, int height, int format) {
        videoView.onPreviewCallback(data, width, height, format);
    }

    @Override
    public void onPreviewCallback(byte[] data, int width, int height, boolean mDirty, int rotation, boolean mirror) {
        videoView.onPreviewCallback(data, width, height, mDirty, rotation, mirror);
    }

    /**
     * Frames arriving in this form are dropped, not forwarded.
     */
    @Override
    public void onPreviewCallback(byte[] data, int width, int height) {

    }

    @Override
    public void onPreviewCallback(ByteBuffer buffer, int width, int height) {
        // ByteBuffer frames are forwarded with fixed defaults: not dirty, rotation 0 and no
        // mirroring.
        videoView.onPreviewCallback(buffer, width, height, false, 0, false);
    }

    @Override
    public void onPreviewCallback(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height) {
        videoView.onPreviewCallback(yBuffer, uBuffer, vBuffer, width, height);
    }

    @Override
    public void onSwitchCamera() {
        // A camera switch reported by a service reaches the view as onThirdCameraRotation.
        videoView.onThirdCameraRotation();
    }

    @Override
    public void onUsbCameraCaptureListener(boolean code, int cameraId) {
        // cameraId is only logged and plays no part in the result.
        log.E("onCaptureFailListener  usb..." + code + "  code: " + cameraId);
        // Here code true means the USB open failed, the opposite sense of onStartCaptureListener.
        // Any other result reports through closeCameraFailer and clears the fail flag.
        if (code) {
            cameraModel.setCameraFail(true);
            videoView.openCameraFailer();
        } else {
            cameraModel.setCameraFail(false);
            videoView.closeCameraFailer();
        }
    }
}
