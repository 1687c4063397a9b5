/*
 * Builds one gallery tile for the local camera. init inflates one of two preview layouts, chosen
 * by TvToolsUtil.isBox(), and caches its child widgets. That inflated tree is what getView()
 * returns; it is never added to this View subclass. setMyMember creates a CameraGLSurfaceView and
 * its CameraRender the first time a member reports the camera on, puts the surface in the
 * cameraView container, and then switches between it and the default picture. setViewWH only
 * resizes that surface, so it does nothing until setMyMember has created it. addItemView passes
 * the cached widgets to a caller-supplied callback.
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

import com.galmevel.capture.render.CameraGLSurfaceView;
import com.galmevel.capture.render.CameraRender;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.util.ParamUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;

public class GalleryLocalCameraView extends View {

	/**
	 * One logger is shared by every instance, filtered at Configure.LOG_LEVE.
	 */
	private static final SRLog log = new SRLog(GalleryLocalCameraView.class.getName(),Configure.LOG_LEVE);

	/**
	 * The layout is inflated with no parent and is not attached here, so callers must place
	 * getView() into a container themselves.
	 */
	private View view;
	// 本地
	private FrameLayout mLayout;
	private FrameLayout cameraView;// 视频的容器
	/**
	 * The surface and renderer stay null until setMyMember sees a member with the camera on, so
	 * both getters return null before that.
	 */
	private CameraGLSurfaceView cameraGLSurfaceView;
	private CameraRender cameraRender;
	// 默认头像
	private FrameLayout defaultPic;
	// 麦克风
	private ImageView mic_audio_item_btn;
	private LinearLayout  nameLayout;
	private TextView termName;
	private TextView termid;
	private Context mContext;

	public GalleryLocalCameraView(Context context) {
		super(context);
		init(context);
	}
	
	public GalleryLocalCameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public GalleryLocalCameraView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {

		mContext = context;
		// Both layouts must define every id looked up below; findViewById returns null for a
		// missing id, and that field then stays null.
		if(TvToolsUtil.isBox()) {
			// 本地视频
			view = LayoutInflater.from(context).inflate(
					R.layout.tv_sr_local_gallery_preview_layout, null);
		}else {
			// 本地视频
			view = LayoutInflater.from(context).inflate(
					R.layout.sr_local_gallery_preview_layout, null);
		}
		mLayout = (FrameLayout) view.findViewById(R.id.cameraLayout);
		cameraView = (FrameLayout) view.findViewById(R.id.cameraView);
		defaultPic = (FrameLayout) view.findViewById(R.id.defaultPic);
		mic_audio_item_btn = (ImageView) view
				.findViewById(R.id.mic_audio_item_btn);
		termName = (TextView) view.findViewById(R.id.tv_termName);
		termid = (TextView) view.findViewById(R.id.tv_termid);
		nameLayout = (LinearLayout) view.findViewById(R.id.nameLayout);
	}
	
	public View getView(){
		return view;
	}
	
	public CameraGLSurfaceView getCameraGLSurfaceView(){
		return cameraGLSurfaceView;
	}
	
	public CameraRender getCameraRender(){
		return cameraRender;
	}
	
	/**
	 * The surface and renderer are passed as they are at call time, so a call before setMyMember
	 * has built them hands the callback nulls.
	 */
	public void addItemView(getItemView getItemView){
		getItemView.onItemView(mLayout, cameraGLSurfaceView, cameraRender, defaultPic, nameLayout, termName, termid, mic_audio_item_btn);
	}

	/**
	 * 根据横竖屏更改 本地视频视频View的宽高
	 * @param axis  false 垂直视图，  true 水平视图
	 * @param columns 屏幕高度的等分数
	 */
	public void setViewWH(boolean axis,int columns){
		if(axis){//水平
			if(cameraGLSurfaceView != null){
				// -1 is MATCH_PARENT, so in horizontal mode the surface fills its container.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1,-1);
				cameraGLSurfaceView.setLayoutParams(params);
			}
		}else{//垂直
			if(cameraGLSurfaceView != null){
				// The surface was added to the FrameLayout cameraView, which gives it
				// FrameLayout.LayoutParams and makes this cast hold. If cameraView was null, the
				// surface was never attached, its params are null, and nothing is resized.
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)cameraGLSurfaceView.getLayoutParams();
				if(params != null){
					if(!Configure.isGalleryPort){
						// Keeps a 9:16 width-to-height tile. On a 1080x1920 screen getItemH()
						// returns 303, giving width 303*9/16 = 170 and height 303.
						params.width = getItemH()*9/16;
						params.height = getItemH();
						log.E("getItemHeight..11..gridW:"+(getItemH()*9/16)+"  gridH:"+getItemH());
					}else{
						params.width = getItemHeight(columns)*9/16;
						params.height = getItemHeight(columns);
					}
					params.gravity = Gravity.CENTER;
					cameraGLSurfaceView.setLayoutParams(params);
				}
				
			}
			
		}
		
	
	}
	

	
	/**
	 * Sizes a tile from half the screen width, taken at 9/16. When that exceeds a quarter of the
	 * screen height, it scales by heigth/gridWidth; because gridHeight equals gridWidth at that
	 * point, the result is just heigth. For example, on 1920x1080: 960*9/16 = 540 > 270, so the
	 * result is 270.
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
	 * Works like getItemH but uses the full width and divides the height by columns; columns of 0
	 * throws ArithmeticException. For example, on 1080x1920 with 3 columns: 607 <= 640, so the
	 * result is 607.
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
     * The mContext parameter shadows the field and is the context the surface is built with. A
     * null memberInfo or a missing defaultPic leaves the tile unchanged.
     */
    public void setMyMember(Context mContext,MemberInfo memberInfo){
	if(defaultPic != null){
		if(memberInfo == null){
			return;
		}
		if(memberInfo.isIscamera_on()){
			// The surface and renderer are built only once, then reused on later camera-on calls.
			// removeAllViews keeps a single surface in the container.
			if(cameraGLSurfaceView == null && cameraRender == null){
				cameraGLSurfaceView = new CameraGLSurfaceView(mContext);
				cameraGLSurfaceView.setBackgroundColor(getResources().getColor(R.color.sr_transparents));
				cameraRender = new CameraRender(cameraGLSurfaceView,mContext);

				cameraGLSurfaceView.setRenderer(cameraRender);
				if(cameraView != null){
					cameraView.removeAllViews();
					cameraView.addView(cameraGLSurfaceView);
				}
				
			}
			
			// Visibility is set only when it differs, which skips redundant layout work on
			// repeated member updates.
			if(defaultPic.getVisibility() != View.GONE){
				defaultPic.setVisibility(View.GONE);
			}
			if(cameraGLSurfaceView != null){
				if(cameraGLSurfaceView.getVisibility() != View.VISIBLE){
					cameraGLSurfaceView.setVisibility(View.VISIBLE);
				}
				
			}
			
			log.E("setMyMember..camerastatus...画廊...打开");
		
		}else{
			
			if(defaultPic.getVisibility() != View.VISIBLE){
				defaultPic.setVisibility(View.VISIBLE);
			}
			
			if(cameraGLSurfaceView != null){
				// INVISIBLE rather than GONE keeps the surface in the layout with its size, so
				// turning the camera back on needs no relayout.
				if(cameraGLSurfaceView.getVisibility() != View.INVISIBLE){
					cameraGLSurfaceView.setVisibility(View.INVISIBLE);
				}
			}
			log.E("setMyMember..camerastatus...画廊...关闭");
		}
		
		
		
	  }
	}

	
	/**
	 * The callback receives the tile's widgets and GL objects, so outside code can fill labels and
	 * wire rendering.
	 */
	public interface getItemView {
		void onItemView( FrameLayout mLayout,CameraGLSurfaceView cameraGLSurfaceView, CameraRender cameraRender,FrameLayout defaultPic,LinearLayout  nameLayout,
						 TextView termName,TextView termid, ImageView mic_audio_item_btn);
	}
	
	/**
	 * Both lifecycle overrides only log; they add no attach or detach behaviour.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
         log.E("onAttachedToWindow.....testView...GalleryLocalCameraView");
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
         log.E("onDetachedFromWindow.....testView....GalleryLocalCameraView");
	}
}
