/*
 * Builds a local preview tile for a USB camera, backed by a UVCCameraTextureView. init inflates
 * one of two preview layouts chosen by TvToolsUtil.isBox(), adds a fresh texture view to the
 * cameraView container and caches the tile's child views. The inflated tree is not attached to
 * this View: callers take it from getView and receive its parts through addItemView. setMyMember
 * then switches the tile between the live video and the default picture according to the member's
 * camera flag.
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

import com.serenegiant.usb.widget.UVCCameraTextureView;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.util.TvToolsUtil;

public class UsbCameraSurFaceView extends View {
    private final String TAG = GalleryCameraView.class.getName();
    SRLog log = new SRLog(TAG, Configure.LOG_LEVE);
    private View view;
    private UVCCameraTextureView cameraGLSurfaceView;
    private FrameLayout defaultPic;
    private ImageView mic_audio_item_btn;
    private FrameLayout mLayout;
    private FrameLayout cameraView;
    private TextView termName;
    private TextView termid;
    private LinearLayout nameLayout;

    public UsbCameraSurFaceView(Context context) {
        super(context);
        init(context);
    }

    public UsbCameraSurFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UsbCameraSurFaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Box devices get tv_sr_local_preview_layout here and others get sr_local_preview_layout.
        // Both need the ids used below, since cameraView is used straight away.
        if (TvToolsUtil.isBox()) {
            view = LayoutInflater.from(context).inflate(R.layout.tv_sr_local_preview_layout, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.sr_local_preview_layout, null);
        }
        mLayout = view.findViewById(R.id.cameraLayout);
        cameraView = view.findViewById(R.id.cameraView);
        // No background colour is set on this first texture view. setMyMember applies the
        // transparent background only to a texture view it creates itself.
        cameraGLSurfaceView = new UVCCameraTextureView(context);
        cameraView.addView(cameraGLSurfaceView);
        defaultPic = view.findViewById(R.id.defaultPic);
        mic_audio_item_btn = view.findViewById(R.id.mic_audio_item_btn);
        termName = view.findViewById(R.id.tv_termName);
        termid = view.findViewById(R.id.tv_termid);
        nameLayout = view.findViewById(R.id.nameLayout);
    }

    public View getView() {
        return view;
    }

    /**
     * Passes the cached container, texture view and label views to the callback synchronously. The
     * callback receives whatever texture view is current, including one that setMyMember created.
     */
    public void addItemView(getItemView getItemView) {
        getItemView.onItemView(mLayout,cameraGLSurfaceView,defaultPic,nameLayout,termName,termid,mic_audio_item_btn);
    }

    public interface getItemView {
        void onItemView(FrameLayout mLayout, UVCCameraTextureView getCameraGLSurfaceView, FrameLayout defaultPic,LinearLayout nameLayout,
                        TextView termName,TextView termid,ImageView mic_audio_item_btn);
    }

    /**
     * Does nothing when defaultPic or the member is null, so a call with no member leaves the tile
     * exactly as it was.
     */
    public void setMyMember(Context context,MemberInfo myMemberInfo){
        if (defaultPic!=null&&myMemberInfo!=null){
            // Camera on: make sure a texture view exists, hide the placeholder and show the video.
            if (myMemberInfo.isIscamera_on()){
                if (cameraGLSurfaceView==null){
                    cameraGLSurfaceView = new UVCCameraTextureView(context);
                    cameraGLSurfaceView.setBackgroundColor(getResources().getColor(R.color.sr_transparents));
                    if (cameraView!=null){
                        // Clearing the container first leaves exactly one video view in it after
                        // the new one is added.
                        cameraView.removeAllViews();
                        cameraView.addView(cameraGLSurfaceView);
                    }
                }
                if (defaultPic.getVisibility() != View.GONE) {
                    // GONE takes the placeholder out of layout entirely, so the video can fill the
                    // container.
                    defaultPic.setVisibility(View.GONE);
                }
                if (cameraGLSurfaceView!=null){
                    if (cameraGLSurfaceView.getVisibility()!=View.VISIBLE){
                        cameraGLSurfaceView.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                // Camera off: show the placeholder. The video is made INVISIBLE rather than GONE,
                // so it keeps its place in the layout while hidden.
                if (defaultPic.getVisibility() != View.VISIBLE) {
                    defaultPic.setVisibility(View.VISIBLE);
                }
                if (cameraGLSurfaceView!=null){
                    if (cameraGLSurfaceView.getVisibility()!=View.INVISIBLE){
                        cameraGLSurfaceView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }
}
