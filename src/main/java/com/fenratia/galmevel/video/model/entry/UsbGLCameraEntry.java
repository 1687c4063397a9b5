/*
 * Bundles the views that make up one video tile: a GL frame renderer and its surface, a name row,
 * a container layout, name and id text views, a mic icon and a default-picture layout. It only
 * stores references handed in by the caller and does no rendering or layout itself. Its fields
 * have package access, so classes in the same package can reach them without the accessors.
 */
package com.fenratia.galmevel.video.model.entry;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.fenratia.srpass.render.GLFrameRenderer;
import org.fenratia.srpass.render.GLFrameSurface;

public class UsbGLCameraEntry {
    GLFrameRenderer cameraRender;
    GLFrameSurface glSurfaceView;
    LinearLayout nameLayout;
    FrameLayout mLayout;
    TextView termName;
    /**
     * A TextView that shows the id, not a numeric id.
     */
    TextView termid;
    ImageView mic_audio_item_btn;
    FrameLayout defaultPic;

    public GLFrameRenderer getCameraRender() {
        return cameraRender;
    }

    public void setCameraRender(GLFrameRenderer cameraRender) {
        this.cameraRender = cameraRender;
    }

    /**
     * The accessor name differs from the field it returns, glSurfaceView.
     */
    public GLFrameSurface getCameraGLSurfaceView() {
        return glSurfaceView;
    }

    public void setCameraGLSurfaceView(GLFrameSurface glSurfaceView) {
        this.glSurfaceView = glSurfaceView;
    }

    public LinearLayout getNameLayout() {
        return nameLayout;
    }

    public void setNameLayout(LinearLayout nameLayout) {
        this.nameLayout = nameLayout;
    }

    public FrameLayout getmLayout() {
        return mLayout;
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
     * Accessor names differ from the field mic_audio_item_btn; search by both when renaming.
     */
    public ImageView getMicAudioBtn() {
        return mic_audio_item_btn;
    }

    public void setMicAudioBtn(ImageView mic_audio_item_btn) {
        this.mic_audio_item_btn = mic_audio_item_btn;
    }

    /**
     * A FrameLayout, not an ImageView, so callers add or toggle the placeholder content inside it.
     */
    public FrameLayout getDefaultPic() {
        return defaultPic;
    }

    public void setDefaultPic(FrameLayout defaultPic) {
        this.defaultPic = defaultPic;
    }

}
