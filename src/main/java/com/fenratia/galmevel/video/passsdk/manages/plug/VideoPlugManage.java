/*
 * A lazily created singleton. Its public fields are copied in from a VideoConfiguration and read
 * elsewhere. Its setters write static fields of ConfigureModelImpl and of
 * UsbCameraEntry.CaptureParam, so each call changes the values seen by every user of those
 * classes, not just by this object.
 */
package com.fenratia.galmevel.video.passsdk.manages.plug;

import com.fenratia.galmevel.video.model.impl.ConfigureModelImpl;
import com.usbcamera.contant.UsbCameraEntry;

/**
 * The integrator's settings of the meeting module. The public fields are read by the meeting
 * screen and the service; the setters write the module-wide capture and stream settings.
 */
public class VideoPlugManage {
    /**
     * The volatile keyword is what makes the double-checked locking in getManager correct. Without
     * it another thread could see a non-null reference to an instance that is not yet fully built.
     */
    private static volatile VideoPlugManage manager;

    public boolean isInvite = true;//是否显示邀请
    public boolean isOpenMessage = true;//是否显示提示信息
    public boolean isOpenDialog = true;//是否显示结束会议的对话框
    public String notifAppName = "";//通知栏显示的应用名
    public int notifyIcon = 0;//通知栏图标，0为默认

    public static VideoPlugManage getManager() {
        if (manager == null) {
            synchronized (VideoPlugManage.class) {
                if (manager == null) {
                    manager = new VideoPlugManage();
                }
            }
        }
        return manager;
    }

    /**
     * Private, so getManager is the only way to obtain an instance.
     */
    private VideoPlugManage() {
    }

    /**
     * 设置会议模块的配置(VideoConfiguration.VideoConfigBuilder.build())
     */
    public void setConfiguration(VideoConfiguration configuration) {
        // All five values are overwritten together, replacing the defaults above. Passing a null
        // configuration throws a NullPointerException here.
        isInvite = configuration.isInvite();
        isOpenMessage = configuration.isOpenMessage();
        isOpenDialog = configuration.isOpenDialog();
        notifAppName = configuration.getNotifAppName();
        notifyIcon = configuration.getNotifyIcon();
    }

    /**
     * 设置相机采集的分辨率
     */
    public void setCameraCaptureSize(int width, int height) {
        // Written straight into static fields. Nothing checks the values, so zero or negative
        // sizes pass through unchanged.
        ConfigureModelImpl.CaptureSize.width = width;
        ConfigureModelImpl.CaptureSize.height = height;
    }

    /**
     * 设置选看大流和小流的分辨率(GalmeVel.VideoType)
     */
    public void setSelectType(int bigType, int smallType) {
        ConfigureModelImpl.selectVideoType.videoBigType = bigType;
        ConfigureModelImpl.selectVideoType.videoSmallType = smallType;
    }

    public void setDeviveType(int deviceType) {
        ConfigureModelImpl.deviceType = deviceType;
    }

    public void setPlatformType(int platformType) {
        ConfigureModelImpl.platformType = platformType;
    }

    /**
     * 是否优先打开usb相机
     */
    public void setUsbCamera(boolean isOpenUsb) {
        ConfigureModelImpl.isOpenUsb = isOpenUsb;
    }

    /**
     * usb相机的回调方式和预览方式(1为原生预览)
     */
    public void setUsbCameraPreviewType(int previewCallbackType, int previewType) {
        // This UsbCameraEntry is the class imported from com.usbcamera.contant, not the tile
        // holder in the model.entry package.
        UsbCameraEntry.CaptureParam.previewCallbackType = previewCallbackType;
        // Only a previewType of exactly 1 turns native preview on; for example, 0 and 2 both turn
        // it off.
        ConfigureModelImpl.isNativePreview = previewType == 1;
    }
}
