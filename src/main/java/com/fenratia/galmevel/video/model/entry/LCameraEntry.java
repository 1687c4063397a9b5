/*
 * Plain holder of the view and render references for the local tile, set and read through getter
 * and setter pairs. Two pairs exist for the picture: cameraGLSurfaceView with cameraRender, and
 * glSurfaceView with glRender. A pair that was never set stays null, and nothing here checks which
 * one is in use. The fields have package access, so classes in model.entry can also reach them
 * directly.
 */
package com.fenratia.galmevel.video.model.entry;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevel.capture.render.CameraGLSurfaceView;
import com.galmevel.capture.render.CameraRender;

import org.fenratia.srpass.render.GLFrameRenderer;
import org.fenratia.srpass.render.GLFrameSurface;

/**
 * The local preview tile: the built-in camera's surface and render, or with a USB camera drawn
 * through OpenGL its GL surface and renderer, and the tile's name, id text, mic icon and
 * placeholder.
 */
public class LCameraEntry {
    /**
     * Built-in camera path: the surface view and its renderer.
     */
    CameraGLSurfaceView cameraGLSurfaceView;
    CameraRender cameraRender;
    /**
     * OpenGL path: the frame surface and its renderer.
     */
    GLFrameSurface glSurfaceView;
    GLFrameRenderer glRender;
    LinearLayout nameLayout;
    /**
     * Reached through getmLayout and setmLayout.
     */
    FrameLayout mLayout;
    TextView termName;
    TextView termid;
    /**
     * Exposed as getMicAudioBtn and setMicAudioBtn rather than under its field name.
     */
    ImageView mic_audio_item_btn;
    FrameLayout defaultPic;

    public CameraGLSurfaceView getCameraGLSurfaceView() {
        return cameraGLSurfaceView;
    }

    public void setCameraGLSurfaceView(CameraGLSurfaceView cameraGLSurfaceView) {
        this.cameraGLSurfaceView = cameraGLSurfaceView;
    }

    public CameraRender getCameraRender() {
        return cameraRender;
    }

    public void setCameraRender(CameraRender cameraRender) {
        this.cameraRender = cameraRender;
    }

    public GLFrameSurface getGlSurfaceView() {
        return glSurfaceView;
    }

    public void setGlSurfaceView(GLFrameSurface glSurfaceView) {
        this.glSurfaceView = glSurfaceView;
    }

    public GLFrameRenderer getGlRender() {
        return glRender;
    }

    public void setGlRender(GLFrameRenderer glRender) {
        this.glRender = glRender;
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
