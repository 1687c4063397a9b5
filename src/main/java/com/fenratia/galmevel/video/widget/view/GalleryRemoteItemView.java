/*
 * Builds one remote participant tile for the gallery. init inflates a box or non-box layout,
 * creates a single GL surface-and-renderer pair inside the remoteVideo container, and caches the
 * label, mic, stage-background and no-image widgets. ConfigureModelImpl.isH264, read once at
 * construction, decides the pair: either a GLH264FrameSurface with GLFrameH264Render, or a
 * GLFrameSurface with GLFrameRenderer. The fields of the other pair stay null for the life of the
 * view. Unlike the local tiles, the pair exists as soon as the constructor returns. addItemView
 * hands all of these, nulls included, to a callback.
 */
package com.fenratia.galmevel.video.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.h264.GLFrameH264Render;
import com.fenratia.galmevel.video.h264.GLH264FrameSurface;
import com.fenratia.galmevel.video.model.impl.ConfigureModelImpl;
import com.fenratia.galmevel.video.util.TvToolsUtil;

import org.fenratia.srpass.render.GLFrameRenderer;
import org.fenratia.srpass.render.GLFrameSurface;

public class GalleryRemoteItemView extends View {
    private FrameLayout remoteLayout;// 远程1

    // 远程1
    private GLFrameSurface glSurfaceView;
    private GLFrameRenderer glRenderer;
    // h264
    private GLH264FrameSurface glh264FrameSurface;
    private GLFrameH264Render glFrameH264Render;


    private TextView termName;
    private TextView termid;
    private ImageView mic_audio_item_btn;
    private FrameLayout remoteNoImg;// 远程无图
    private  FrameLayout masterBg;// 主席台
    /**
     * The layout is inflated without a parent and is not attached to this view; getView() exposes
     * it for the caller to place.
     */
    private View view;
    private LinearLayout  nameLayout;

    private LayoutInflater inflater;

    public GalleryRemoteItemView(Context context) {
        super(context);
        init(context);
    }
    
    public GalleryRemoteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public GalleryRemoteItemView(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        if(TvToolsUtil.isBox()) {
            view = inflater.inflate(
                    R.layout.tv_sr_gallery_remote_video_layout, null);
        }else {
            view = inflater.inflate(R.layout.sr_gallery_remote_video_layout,
                    null);
        }
        remoteLayout = (FrameLayout) view.findViewById(R.id.remoteVideo);
        // The flag is read only here, so changing it later does not switch the type of an existing
        // tile.
        if(ConfigureModelImpl.isH264)
        {
            glh264FrameSurface = new GLH264FrameSurface(context,360);
            remoteLayout.addView(glh264FrameSurface);
            glh264FrameSurface.setBackgroundColor(getResources().getColor(
                    R.color.sr_transparents));
            // Media-overlay Z-order puts this surface above ordinary SurfaceViews in the window,
            // such as a full-size video behind the tile, while keeping it under the window's
            // normal views.
            glh264FrameSurface.setZOrderMediaOverlay(true);
            glFrameH264Render = new GLFrameH264Render(context,
                    glh264FrameSurface);
            glh264FrameSurface.setRenderer(glFrameH264Render);
        }else
        {
            glSurfaceView = new GLFrameSurface(context);
            remoteLayout.addView(glSurfaceView);
            glSurfaceView.setBackgroundColor(getResources().getColor(
                    R.color.sr_transparents));
            glSurfaceView.setZOrderMediaOverlay(true);
            // Requests a GLES 2 context with an RGBA 8888 config, a 16-bit depth buffer and no
            // stencil. These come before setRenderer, the order GLSurfaceView enforces.
            glSurfaceView.setEGLContextClientVersion(2);
            glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            glRenderer = new GLFrameRenderer(glSurfaceView, context);
            glSurfaceView.setRenderer(glRenderer);
        }

        termName = (TextView) view.findViewById(R.id.tv_termName);
        termid = (TextView) view.findViewById(R.id.tv_termid);
        mic_audio_item_btn = (ImageView) view.findViewById(R.id.mic_audio_item_btn);
        masterBg = (FrameLayout) view.findViewById(R.id.masterBg);
        // Here the name strip comes from video_display_item_layout, not from the nameLayout id the
        // local tiles use.
        nameLayout = (LinearLayout) view.findViewById(R.id.video_display_item_layout);
        remoteNoImg = (FrameLayout) view.findViewById(R.id.remoteNoImg);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only logs the lifecycle event.
        Log.e("","onAttachedToWindow.....testView");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("","onDetachedFromWindow.....testView");
    }

    public View getView(){
        return view;
    }

    /**
     * Exactly one of the two surface/renderer pairs is non-null, depending on isH264, so the
     * callback must check which one to use.
     */
    public void addItemView(getItemView itemView){
        itemView.onItemView( glRenderer,glSurfaceView, glh264FrameSurface,glFrameH264Render, nameLayout, termName,
                termid,mic_audio_item_btn,masterBg,remoteNoImg);
    }

    public interface getItemView {
        void onItemView( GLFrameRenderer glRenderer,GLFrameSurface glSurfaceView, GLH264FrameSurface glh264FrameSurface,GLFrameH264Render
                glFrameH264Render,   LinearLayout  nameLayout, TextView termName, TextView termid, ImageView mic_audio_item_btn,FrameLayout masterBg,FrameLayout remoteNoImg);
    }
}
