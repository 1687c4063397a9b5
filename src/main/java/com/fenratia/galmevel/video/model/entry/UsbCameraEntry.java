/*
 * Holds the views of one local USB camera tile through plain getters and setters, with no logic of
 * its own. The fields are left at null until their setters run.
 */
package com.fenratia.galmevel.video.model.entry;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.serenegiant.usb.widget.UVCCameraTextureView;

/**
 * The local preview tile of a USB camera shown natively: its texture view and the tile's name,
 * id text, mic icon and placeholder.
 */
public class UsbCameraEntry {
    /**
     * The fields have package access, so classes in this package can read or write them directly
     * without going through the accessors.
     */
    UVCCameraTextureView cameraGLSurfaceView;
    LinearLayout nameLayout;
    FrameLayout mLayout;
    TextView termName;
    TextView termid;
    ImageView mic_audio_item_btn;
    FrameLayout defaultPic;

    public UVCCameraTextureView getCameraGLSurfaceView() {
        return cameraGLSurfaceView;
    }

    public void setCameraGLSurfaceView(UVCCameraTextureView cameraGLSurfaceView) {
        this.cameraGLSurfaceView = cameraGLSurfaceView;
    }

    public LinearLayout getNameLayout() {
        return nameLayout;
    }

    public void setNameLayout(LinearLayout nameLayout) {
        this.nameLayout = nameLayout;
    }

    public void setmLayout(FrameLayout mLayout) {
        this.mLayout = mLayout;
    }

    public TextView getTermName() {
        return termName;
    }

    public void setTermName(TextView termName) {
        this.termName = termName;
    }

    public TextView getTermid() {
        return termid;
    }

    public void setTermid(TextView termid) {
        this.termid = termid;
    }

    /**
     * The accessor pair uses the name MicAudioBtn while the field is mic_audio_item_btn. Both
     * refer to the same ImageView.
     */
    public ImageView getMicAudioBtn() {
        return mic_audio_item_btn;
    }

    public void setMicAudioBtn(ImageView mic_audio_item_btn) {
        this.mic_audio_item_btn = mic_audio_item_btn;
    }

    public FrameLayout getDefaultPic() {
        return defaultPic;
    }

    public void setDefaultPic(FrameLayout defaultPic) {
        this.defaultPic = defaultPic;
    }
}
