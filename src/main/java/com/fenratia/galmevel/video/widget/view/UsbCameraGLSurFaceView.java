/*
 * Builds a local camera preview tile for OpenGL rendering. init inflates one of two preview
 * layouts, chosen by TvToolsUtil.isBox(), puts a new GLFrameSurface into the cameraView container,
 * attaches a GLFrameRenderer to it and caches the tile's child views. The inflated tree is never
 * attached to this View itself: callers take it from getView, and addItemView hands them the
 * cached parts in one call.
 */
package com.fenratia.galmevel.video.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.util.TvToolsUtil;

import org.fenratia.srpass.render.GLFrameRenderer;
import org.fenratia.srpass.render.GLFrameSurface;

public class UsbCameraGLSurFaceView extends View {
    private final String TAG = UsbCameraGLSurFaceView.class.getName();
    SRLog log = new SRLog(TAG, Configure.LOG_LEVE);
    private View view;
    private GLFrameSurface glSurfaceView;
    private GLFrameRenderer glFrameRenderer;
    private FrameLayout defaultPic;
    private ImageView mic_audio_item_btn;
    private FrameLayout mLayout;
    private FrameLayout cameraView;
    private Context mContext;
    private TextView termName;
    private TextView termid;
    private LinearLayout nameLayout;

    public UsbCameraGLSurFaceView(Context context) {
        super(context);
        init(context);
    }

    public UsbCameraGLSurFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UsbCameraGLSurFaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Box devices get sr_local_preview_layout here and others get tv_sr_local_preview_layout.
        // Both layouts must define every id looked up below, because cameraView is used at once
        // and a missing one throws.
        if (TvToolsUtil.isBox()) {
            // Inflating with a null parent means the root's XML layout parameters are not applied,
            // and the tree stays detached until a caller adds it somewhere.
            view = LayoutInflater.from(context).inflate(R.layout.sr_local_preview_layout, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.tv_sr_local_preview_layout, null);
        }
        mLayout = view.findViewById(R.id.cameraLayout);
        cameraView = view.findViewById(R.id.cameraView);
        glSurfaceView = new GLFrameSurface(context);
        cameraView.addView(glSurfaceView);
        glSurfaceView.setBackgroundColor(getResources().getColor(R.color.sr_transparents));
        // Media-overlay Z order lets this surface draw above another SurfaceView in the same
        // window while staying below the window's ordinary views.
        glSurfaceView.setZOrderMediaOverlay(true);
        // The renderer is given the surface it draws on, and getCameraRender returns this same
        // object, so frames fed to it appear in this tile.
        glFrameRenderer = new GLFrameRenderer(glSurfaceView,context);
        //设置渲染器
        glSurfaceView.setRenderer(glFrameRenderer);
        defaultPic = view.findViewById(R.id.defaultPic);
        mic_audio_item_btn = view.findViewById(R.id.mic_audio_item_btn);
        termName = view.findViewById(R.id.tv_termName);
        termid = view.findViewById(R.id.tv_termid);
        nameLayout = view.findViewById(R.id.nameLayout);
    }


    public GLFrameSurface getCameraGLSurfaceView() {
        return glSurfaceView;
    }

    public GLFrameRenderer getCameraRender(){
        return glFrameRenderer;
    }

    public View getView() {
        return view;
    }

    /**
     * Hands the cached views and the renderer to the callback synchronously, so the caller can
     * place the tile and fill in the name, id and mic views. Any view the inflated layout lacks
     * arrives as null.
     */
    public void addItemView(getItemView getItemView) {
        getItemView.onItemView(mLayout,glSurfaceView,glFrameRenderer,defaultPic,nameLayout,termName,termid,mic_audio_item_btn);
    }

    public interface getItemView {
        void onItemView(FrameLayout mLayout, GLFrameSurface cameraGLSurfaceView,
                        GLFrameRenderer cameraRender, FrameLayout defaultPic,LinearLayout nameLayout,
                        TextView termName,TextView termid,ImageView mic_audio_item_btn);
    }
}
