/*
 * Builds a local-camera gallery tile whose frames are drawn through GLFrameSurface and
 * GLFrameRenderer, and it always uses the non-box preview layout. init inflates the layout and
 * caches widgets. setMyMember shows or hides the mic icon from the muted flag and switches between
 * a video surface and the default picture. setViewWH sizes that surface, and addItemView hands the
 * widgets to a callback. Each setMyMember call with the camera on builds a new surface and
 * renderer, replaces the container's contents and overwrites both fields. References taken earlier
 * from the getters then no longer match the displayed surface.
 */
package com.fenratia.galmevel.video.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.util.ParamUtil;

import org.fenratia.srpass.render.GLFrameRenderer;
import org.fenratia.srpass.render.GLFrameSurface;

public class GalleryUsbCameraGLSurFaceView extends View {

	private final String TAG = GalleryUsbCameraGLSurFaceView.class.getName();
	/**
	 * This logger is per instance, unlike the static one in the camera-render tile.
	 */
	SRLog log = new SRLog(TAG,Configure.LOG_LEVE);
	private View view;
	// 本地
	private FrameLayout mLayout;
	private FrameLayout cameraView;// 视频的容器
	/**
	 * The surface and renderer are null until the first camera-on member update, and each such
	 * update replaces them.
	 */
	private GLFrameSurface glSurfaceView;
	private GLFrameRenderer glFrameRenderer;
	// 默认头像
	private FrameLayout defaultPic;
	// 麦克风
	private ImageView mic_audio_item_btn;
	private LinearLayout  nameLayout;
	private TextView termName;
	private TextView termid;
	private Context mContext;

	public GalleryUsbCameraGLSurFaceView(Context context) {
		super(context);
		init(context);
	}
	
	public GalleryUsbCameraGLSurFaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public GalleryUsbCameraGLSurFaceView(Context context, AttributeSet attrs,
									     int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {

		mContext = context;

		// 本地视频
		view = LayoutInflater.from(context).inflate(
				R.layout.sr_local_gallery_preview_layout, null);
		mLayout = (FrameLayout) view.findViewById(R.id.cameraLayout);
		cameraView = (FrameLayout) view.findViewById(R.id.cameraView);
		defaultPic = (FrameLayout) view.findViewById(R.id.defaultPic);
		mic_audio_item_btn = (ImageView) view
				.findViewById(R.id.mic_audio_item_btn);
		termName = (TextView) view.findViewById(R.id.tv_termName);
		termid = (TextView) view.findViewById(R.id.tv_termid);
		nameLayout = (LinearLayout) view.findViewById(R.id.nameLayout);
	}
	
	public GLFrameSurface getCameraGLSurfaceView(){
		return glSurfaceView;
	}
	
	public GLFrameRenderer getCameraRender(){
		return glFrameRenderer;
	}

	public View getView(){
		return view;
	}

	public void addItemView(getItemView getItemView){
		getItemView.onItemView(mLayout, glSurfaceView, glFrameRenderer, defaultPic, nameLayout, termName, termid, mic_audio_item_btn);
	}

	/**
	 * This is the same sizing rule as the other local tile. For example, on 720x1280: 360*9/16 =
	 * 202 <= 320, so the result is 202.
	 */
	private int getItemH() {
		int width = ParamUtil.getScreenWidth(mContext) / 2;
		int heigth = ParamUtil.getScreenHeight(mContext) / 4;
		int gridWidth = width*9/16;
		int gridHeight = gridWidth;
		if (gridHeight > heigth) {
			gridHeight = gridHeight * heigth / gridWidth;
		}

		return gridHeight;
	}
	/**
	 * columns must be non-zero, or the division throws. The cap applies when 9/16 of the screen
	 * width exceeds the height share.
	 */
	private int getItemHeight(int columns) {
		int width = ParamUtil.getScreenWidth(mContext);
		int heigth = ParamUtil.getScreenHeight(mContext) / columns;
		int gridWidth =   width*9/16;
		int gridHeight = gridWidth;
		if (gridHeight > heigth) {
			gridHeight = gridHeight * heigth / gridWidth;
		}
		return gridHeight;
	}

	/**
	 * 根据横竖屏更改 本地视频视频View的宽高
	 * @param axis  false 垂直视图，  true 水平视图
	 * @param columns 屏幕高度的等分数
	 */
	public void setViewWH(boolean axis,int columns){
		if(axis){//水平
			if(glSurfaceView != null){
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1,-1);
				glSurfaceView.setLayoutParams(params);
			}
		}else{//垂直
			if(glSurfaceView != null){
				// The cast relies on the surface sitting in the FrameLayout cameraView. A surface
				// never attached has null params and is left as is.
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)glSurfaceView.getLayoutParams();
				if(params != null){
					if(!Configure.isGalleryPort){
						// For example, getItemH() of 202 gives width 202*9/16 = 113 and height
						// 202, a 9:16 tile.
						params.width = getItemH()*9/16;
						params.height = getItemH();
						log.E("getItemHeight..11..gridW:"+(getItemH()*9/16)+"  gridH:"+getItemH());
					}else{
						params.width = getItemHeight(columns)*9/16;
						params.height = getItemHeight(columns);
					}
					params.gravity = Gravity.CENTER;
					glSurfaceView.setLayoutParams(params);
				}
			}
		}
	}



    /**
     * The mContext parameter shadows the field and is the context each new surface is built with.
     * Null memberInfo or a missing defaultPic changes nothing.
     */
    public void setMyMember(Context mContext,MemberInfo memberInfo){
	if(defaultPic != null){
		if(memberInfo == null){
			return;
		}

		if (mic_audio_item_btn != null) {
			// The mic icon shows only while the member is muted; GONE hides it otherwise.
			if (memberInfo.isIsmuted()) {
				mic_audio_item_btn.setVisibility(View.VISIBLE);
			} else {
				mic_audio_item_btn.setVisibility(View.GONE);
			}
		}

		if(memberInfo.isIscamera_on()){
			// A fresh surface and renderer are made on every camera-on call, and removeAllViews
			// below takes the previous one out of the container.
			glSurfaceView = new GLFrameSurface(mContext);
			glSurfaceView.setBackgroundColor(getResources().getColor(R.color.sr_transparents));
			glFrameRenderer = new GLFrameRenderer(glSurfaceView, mContext);
			glSurfaceView.setRenderer(glFrameRenderer);

			if(cameraView != null){
				cameraView.removeAllViews();
				cameraView.addView(glSurfaceView);
			}
			
			if(defaultPic.getVisibility() != View.GONE){
				defaultPic.setVisibility(View.GONE);
			}
			if(glSurfaceView != null){
				if(glSurfaceView.getVisibility() != View.VISIBLE){
					glSurfaceView.setVisibility(View.VISIBLE);
				}
				
			}
		
		}else{
			
			if(defaultPic.getVisibility() != View.VISIBLE){
				defaultPic.setVisibility(View.VISIBLE);
			}
			
			// Before any camera-on call the surface is null, so only the default picture is shown.
			if(glSurfaceView != null){
				if(glSurfaceView.getVisibility() != View.INVISIBLE){
					glSurfaceView.setVisibility(View.INVISIBLE);
				}
			}
		}
	  }
	}


	/**
	 * The callback receives the tile's widgets and the current surface and renderer, which may be
	 * null before a camera-on update.
	 */
	public interface getItemView {
		void onItemView( FrameLayout mLayout,GLFrameSurface glSurfaceView, GLFrameRenderer glFrameRenderer,FrameLayout defaultPic,LinearLayout  nameLayout,
						 TextView termName, TextView termid, ImageView mic_audio_item_btn);
	}
}
