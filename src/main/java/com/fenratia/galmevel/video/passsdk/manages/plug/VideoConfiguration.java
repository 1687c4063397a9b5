/*
 * Holds the options a video SDK session starts with. Instances are made through the nested
 * builder, whose build step requires a Context. Several builder setters also act at once: they
 * write static Configure flags, switch SRLog, or configure the VideoPlugManage manager and the
 * CameraInterface singleton. Those effects therefore happen in the order the setters are called.
 */
package com.fenratia.galmevel.video.passsdk.manages.plug;

import android.content.Context;

import com.galmevel.capture.render.CameraInterface;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;

import org.fenratia.galmevel.sdk.GalmeVel;

public class VideoConfiguration {
    private Context context;
    /**
     * Initialized to empty, but the constructor overwrites it with the builder's value, which
     * stays null unless notifAppName is called.
     */
    private String notifAppName = "";
    private int notifIcon;
    private boolean isInvite = true;
    /**
     * Public and mutable after build, like isOpenMessage and isOpenDialog, so the value the
     * getters return can differ from what the builder was given.
     */
    public boolean isOpenLog;
    public boolean isOpenMessage = true;
    public boolean isOpenDialog = true;
    private boolean isOnlive = true;
    private boolean isRecord = true;
    private boolean isChat = true;
    private boolean isGalleryPort = false;

    public Context getContext() {
        return context;
    }

    public int getNotifyIcon() {
        return notifIcon;
    }

    public String getNotifAppName() {
        return notifAppName;
    }

    public boolean isInvite() {
        return isInvite;
    }

    public boolean isOpenLog() {
        // Reading the flag also pushes it into SRLog, so each call re-syncs the debug setting with
        // the current field, including any direct change to the public field.
        SRLog.DebugType.setSRLog(isOpenLog);
        return isOpenLog;
    }

    public boolean isOpenMessage() {
        return isOpenMessage;
    }

    public boolean isOpenDialog() {
        return isOpenDialog;
    }

    public boolean isOnlive() {
        return isOnlive;
    }

    public boolean isRecord() {
        return isRecord;
    }

    public boolean isChat() {
        return isChat;
    }


    public boolean isGalleryPort() {
        return isGalleryPort;
    }

    /**
     * Defaults match the outer class: every feature flag starts true except logging and gallery
     * port, which start false.
     */
    public static class VideoConfigBuilder {
        private Context ctx;
        private String notifAppName;
        private int notifyIcon;
        private boolean isInvite = true;
        private boolean isOpenLog;
        private boolean isOpenMessage = true;
        private boolean isOpenDialog = true;
        private boolean isOnlive = true;
        private boolean isRecord = true;
        private boolean isChat = true;
        private boolean isGalleryPort = false;

        public VideoConfigBuilder(Context ctx) {
            this.ctx = ctx;
        }

        public VideoConfigBuilder notifyIcon(int notifyIcon) {
            this.notifyIcon = notifyIcon;
            return this;
        }

        public VideoConfigBuilder notifAppName(String notifAppName) {
            this.notifAppName = notifAppName;
            return this;
        }


        public VideoConfigBuilder setInvite(boolean isInvite) {
            this.isInvite = isInvite;
            // Cleared on every call, whatever value is passed, and before build runs.
            Configure.isOwnInvite = false;
            return this;
        }

        public VideoConfigBuilder setSRLog(boolean isOpenLog) {
            this.isOpenLog = isOpenLog;
            // Applied to SRLog immediately rather than at build, so logging switches even if no
            // configuration is ever built.
            SRLog.DebugType.setSRLog(isOpenLog);
            return this;
        }

        public VideoConfigBuilder setSRMessageAlert(boolean isOpenMessage) {
            this.isOpenMessage = isOpenMessage;
            return this;
        }
        public VideoConfigBuilder setSREndMeetingDialog(boolean isOpenDialog) {
            this.isOpenDialog = isOpenDialog;
            return this;
        }
        public VideoConfigBuilder setSROnlive(boolean isOnlive) {
            this.isOnlive = isOnlive;
            // Like the record, chat and gallery-port setters, this writes the shared static
            // Configure flag at once, so the last builder to call it wins across the process.
            Configure.isOnlive = isOnlive;
            return this;
        }
        public VideoConfigBuilder setSRRecord(boolean isRecord) {
            this.isRecord = isRecord;
            Configure.isRecord = isRecord;
            return this;
        }
        public VideoConfigBuilder setSRChat(boolean isChat) {
            this.isChat = isChat;
            Configure.isChat = isChat;
            return this;
        }

        /**
         * 设置平台类型
         */
        public VideoConfigBuilder setPlatformType(boolean isTerminal) {
            // Only true changes anything; false leaves the manager's earlier settings untouched.
            if(isTerminal){
                VideoPlugManage.getManager().setCameraCaptureSize(1280, 720);
                VideoPlugManage.getManager().setSelectType(GalmeVel.VideoType.SR_CFG_VIDEO_SIZE_720P.getValue(),GalmeVel.VideoType.SR_CFG_VIDEO_SIZE_360P.getValue());
                VideoPlugManage.getManager().setDeviveType(1);
                VideoPlugManage.getManager().setPlatformType(6);

            }
            return this;
        }

        /**
         * 设置usb摄像头
         */
        public VideoConfigBuilder setUsbCamera(boolean isOpenUsbCamera) {
            VideoPlugManage.getManager().setUsbCamera(isOpenUsbCamera);
            // The preview type is set on every call, even when the USB camera is being turned off.
            VideoPlugManage.getManager().setUsbCameraPreviewType(4,1);
            return this;
        }

        public VideoConfigBuilder setGalleryPort(boolean isGalleryPort) {
            this.isGalleryPort = isGalleryPort;
            Configure.isGalleryPort = isGalleryPort;
            return this;
        }

        public VideoConfigBuilder setCameraRotation(int orientation,int rotation){
            // Forwarded straight to the CameraInterface singleton; the builder keeps no copy, so
            // the rotation is not part of the built configuration.
            CameraInterface.getInstance().setCameraRotation(orientation,rotation);
            return this;
        }
        public VideoConfiguration build() {
            VideoConfiguration configuration = new VideoConfiguration(this);
            // The check runs after construction, so a null Context still leaves all side effects
            // of earlier setter calls in place.
            if (configuration.context == null) {
                throw new IllegalArgumentException("Please Set Context.");
            }
            return configuration;
        }
    }

    private VideoConfiguration(VideoConfigBuilder builder) {
        this.context = builder.ctx;
        this.notifAppName = builder.notifAppName;
        this.notifIcon = builder.notifyIcon;
        this.isInvite = builder.isInvite;
        this.isOpenLog = builder.isOpenLog;
        this.isOpenMessage = builder.isOpenMessage;
        this.isOpenDialog = builder.isOpenDialog;
        this.isOnlive = builder.isOnlive;
        this.isRecord = builder.isRecord;
        this.isChat = builder.isChat;
        this.isGalleryPort = builder.isGalleryPort;
    }
}
