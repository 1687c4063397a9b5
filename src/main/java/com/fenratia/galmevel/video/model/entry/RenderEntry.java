/*
 * A plain holder for one video tile with no logic of its own. Each setter stores its argument as
 * given and each getter hands back that same reference or value. Nothing is created, drawn or
 * released here, so the code that builds a tile fills these fields and later code reads them back.
 * Because the fields start at their Java defaults, any getter called before its setter returns
 * null, or 0 for termId.
 */
package com.fenratia.galmevel.video.model.entry;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratia.galmevel.video.h264.GLFrameH264Render;
import com.fenratia.galmevel.video.h264.GLH264FrameSurface;

import org.fenratia.srpass.render.GLFrameRenderer;
import org.fenratia.srpass.render.GLFrameSurface;

/**
 * One remote video tile: its surface and renderer (the GL pair, or the H.264 pair when
 * ConfigureModelImpl.isH264), the tile's views, and the member it shows (termId, termName) on
 * gallery page currentPage.
 */
public class RenderEntry {
    /**
     * The GL renderer and surface belong together, as do the H.264 surface and renderer below
     * them. Nothing here checks which pair is filled, so the getters of the pair left unset return
     * null.
     */
    private GLFrameRenderer glRenderer;
    private GLFrameSurface glSurface;
    private GLH264FrameSurface glh264Surface;
    private GLFrameH264Render glFrameH264Render;
    /**
     * The tile's label and placeholder views are only held here. This class never changes their
     * text or visibility.
     */
    private TextView tvTermName;
    private TextView tvTermId;
    private ImageView btnMicAaudio;
    private FrameLayout masterBg;
    private FrameLayout remoteNoImg;
    private LinearLayout nameLayout;
    /**
     * A plain int, so it reads 0 until setTermId is called. There is no separate unset marker.
     */
    private int termId;
    private String termName;
    private int currentPage;

    public GLFrameRenderer getGlRenderer() {
        return glRenderer;
    }

    public void setGlRenderer(GLFrameRenderer glRenderer) {
        this.glRenderer = glRenderer;
    }

    public GLFrameSurface getGlSurface() {
        return glSurface;
    }

    public void setGlSurface(GLFrameSurface glSurface) {
        this.glSurface = glSurface;
    }

    public GLH264FrameSurface getGlh264Surface() {
        return glh264Surface;
    }

    public void setGlh264Surface(GLH264FrameSurface glh264Surface) {
        this.glh264Surface = glh264Surface;
    }

    public GLFrameH264Render getGlFrameH264Render() {
        return glFrameH264Render;
    }

    public void setGlFrameH264Render(GLFrameH264Render glFrameH264Render) {
        this.glFrameH264Render = glFrameH264Render;
    }

    public TextView getTvTermName() {
        return tvTermName;
    }

    public void setTvTermName(TextView tvTermName) {
        this.tvTermName = tvTermName;
    }

    public TextView getTvTermId() {
        return tvTermId;
    }

    public void setTvTermId(TextView tvTermId) {
        this.tvTermId = tvTermId;
    }

    public ImageView getBtnMicAaudio() {
        return btnMicAaudio;
    }

    public void setBtnMicAaudio(ImageView btnMicAaudio) {
        this.btnMicAaudio = btnMicAaudio;
    }

    public FrameLayout getMasterBg() {
        return masterBg;
    }

    public void setMasterBg(FrameLayout masterBg) {
        this.masterBg = masterBg;
    }

    public FrameLayout getRemoteNoImg() {
        return remoteNoImg;
    }

    public void setRemoteNoImg(FrameLayout remoteNoImg) {
        this.remoteNoImg = remoteNoImg;
    }

    public LinearLayout getNameLayout() {
        return nameLayout;
    }

    public void setNameLayout(LinearLayout nameLayout) {
        this.nameLayout = nameLayout;
    }

    public int getTermId() {
        return termId;
    }

    public void setTermId(int termId) {
        this.termId = termId;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
