/*
 * A drawing overlay that keeps a transparent screen-sized bitmap and records each stroke as a
 * DrawPath in savePath. Touch input either builds a freehand Path or, for line, arrow and
 * rectangle modes, previews the shape between the press point and the finger, then commits it on
 * release. Undo, clearing and resizing rebuild the bitmap by replaying savePath through
 * redrawOnBitmap. Paths removed by undo or by cleanOwnOrOther go to deletePath for recover. Each
 * path is tagged with a term id, and only paths whose id matches shareTermId count as own.
 */
package com.fenratia.galmevel.video.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.model.entry.DrawPath;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class LabelView extends View implements ILabelView {
	/**
	 * Both lists are static, so every LabelView instance shares them, and each constructor or
	 * updateScreen call replaces them for all instances.
	 */
	SRLog log = new SRLog(LabelView.class.getName(),Configure.LOG_LEVE);
	private Bitmap mBitmap;
	private Canvas mCanvas;
	private Path mPath;
	private Paint mPaint;
	private DrawPath dp;
	private float mX, mY;// 临时点坐标
	private static final float TOUCH_TOLERANCE = 4;
	private boolean isTounch = true;
	private int shareTermId = 0 ;
	/**
	 * The committed strokes in draw order; redrawOnBitmap replays this list to rebuild the bitmap.
	 */
	private static List<DrawPath> savePath;
	/**
	 * Acts as a stack: undo and cleanOwnOrOther push onto it, and recover pops from its end.
	 */
	private static List<DrawPath> deletePath;
	private Paint mBitmapPaint;
	private int currentColor = Color.RED;
	private int currentSize = 5;
	/**
	 * These are set once from the starting size 5 and are not changed by setPaintSize or
	 * setPanType, so the arrow head always keeps the same size.
	 */
	double H = currentSize, L = currentSize;
	private int currentStyle = 1;//1画笔 2橡皮擦
	private int currentPanType = 1;//当前画笔的类型
	/**
	 * 0 is freehand, 1 a straight line, 2 an arrow and 3 a rectangle, as dispatched in
	 * onTouchEvent and onDraw.
	 */
	private int currentLineType =0 ;
	private int drawType = 1;
	private boolean isDrawType = false ;
	private boolean isUp =false;
	private int screenWidth,screenHeight;
	public LabelView(Context context,int ScreenWidth,int ScreenHeight) {
		super(context);
		screenWidth = ScreenWidth;
		screenHeight = ScreenHeight;
		// 软件绘制
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// initCanvas needs screenWidth and screenHeight, so they are assigned first.
		initCanvas();
		savePath = new ArrayList<DrawPath>();
		deletePath = new ArrayList<DrawPath>();
	}

	private int random() {
		// Gives a line id from 0 to 999.
		return (int) (Math.random() * 1000);
	}

	/**
	 * 更新大小
	 */
	public void updateScreen(int Width,int height){
		screenWidth = Width;
		screenHeight = height;
		initCanvas();
		savePath = new ArrayList<DrawPath>();
		deletePath = new ArrayList<DrawPath>();
		mPath = null;
		// The lists were just emptied, so this call finds nothing to remove.
		undo();
	}
	/**
	 * 初始化画板参数
	 */
	public void initCanvas() {
		setPaintStyle();
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		mBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		mBitmap.eraseColor(Color.argb(0, 0, 0, 0));// 透明色
		mCanvas = new Canvas(mBitmap); // 所有mCanvas画的东西都被保存在了mBitmap中
		mCanvas.drawColor(Color.TRANSPARENT);//背景为透明
	}

	/**
	 * 设置画笔
	 */
	private void setPaintStyle() {
		// A new Paint object is made on each call, so DrawPaths that already hold the old paint
		// keep their colour and width when settings change.
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);// 画笔类型
		mPaint.setStrokeJoin(Paint.Join.ROUND);// 外边框相交处为圆角
		mPaint.setStrokeCap(Paint.Cap.ROUND);// 画笔线条末尾画圆
		mPaint.setAntiAlias(true);// 抗锯齿
		mPaint.setDither(true);// 防抖动
		if (currentStyle ==1 ){
			mPaint.setColor(currentColor);
			if (currentPanType == 2){
				// Only pan type 2 gets this partial alpha; setPanType also gives that type a 15px
				// width.
				mPaint.setAlpha(100);//设置画笔透明0-255
			}
			mPaint.setStrokeWidth(currentSize);// 画笔粗细
		}else{
			//设置橡皮擦属性
			mPaint.setAlpha(0);// 设置画笔透明
			// DST_IN with an alpha-0 source clears the destination pixels the stroke covers, which
			// is how the eraser makes the bitmap transparent there.
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));// 图像相交的部分并且显示的是目标图像的结果
			mPaint.setColor(Color.TRANSPARENT);
			mPaint.setStrokeWidth(50);
		}

	}

	/**
	 * 手指按下：记录起点
	 */
	private void touch_start(float x, float y,int lineType) {
		if(mPath != null){
			mPath.moveTo(x, y);
		}
		mX = x;
		mY = y;
	}

	/**
	 * 手指移动：超过阈值时用二次曲线连接到新位置
	 */
	private void touch_move(float x, float y,int lineType) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(mY - y);
		// Smaller moves are dropped to smooth the curve; with a last point of (10,10), a move to
		// (12,13) is ignored, while a move to (15,10) adds a quad ending at the midpoint
		// (12.5,10).
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			if(mPath != null){
				mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
			}
			mX = x;
			mY = y;
		}
	}

	/**
	 * 手指抬起：把路径画到画布上并保存
	 */
	private void touch_up(int lineType) {
		try {
			if(mPath != null){
				mPath.lineTo(mX, mY);
			}
			// If mPath is null, drawPath throws and the catch skips both the save and the reset.
			mCanvas.drawPath(mPath, mPaint);
			// Stores the DrawPath made on ACTION_DOWN, which holds this same Path object.
			savePath.add(dp);
			mPath = null;// 重新置空
		}catch (NullPointerException e) {
			e.printStackTrace();
		}

	}
	float downX,downY;
	float moveX,moveY;
	float upX,upY;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isTounch)return false;
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Freehand mode makes the Path and its DrawPath on press; the shape modes only
				// record the press point and wait for release.
				if(currentLineType ==0){
					mPath = new Path();
					dp = new DrawPath();
					dp.setPath(mPath);
					dp.setPaint(mPaint);
					dp.setOwn(true);
					dp.setLineId(random());
					dp.setTermId(shareTermId);
					touch_start(x, y,currentLineType);
					invalidate();
				}else{
					downX = event.getX();
					downY = event.getY();
					isUp = false;
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				if(currentLineType ==0) {
					touch_up(currentLineType);
					invalidate();
				}else{
					isUp =true;
					upX = event.getX();
					upY = event.getY();
					if(currentLineType ==1){
						// Each shape is committed with the local shareTermId, so it is marked as
						// own.
						drawLine(downX,downY,upX,upY,shareTermId);
					}else if(currentLineType ==3){
						drawRect(downX,downY,upX,upY,shareTermId);
					}else if (currentLineType ==2){
						drawAL(downX,downY,upX,upY,shareTermId);
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if(currentLineType ==0){
					touch_move(x, y,currentLineType);
					invalidate();
				}else{
					moveX =event.getX();
					moveY = event.getY();
					invalidate();
				}
				break;
			default:
				break;
		}
		// This runs after every action, including DOWN, so the shape preview starts at zero length
		// from the press point.
		moveX =event.getX();
		moveY = event.getY();
		// Returning true keeps the MOVE and UP events coming to this view.
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		try {
			canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
			//动态画线 灵活使用 防止冲突
			if(currentLineType !=0){
				if (! isUp){
					if(currentLineType ==1){
						canvas.drawLine(downX,downY,moveX,moveY,mPaint);
					}else if(currentLineType ==3){
						canvas.drawRect(downX,downY,moveX,moveY,mPaint);
					}else if(currentLineType ==2){
						canvas.drawLine(downX, downY, moveX, moveY, mPaint);
					}
				}

			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// An unfinished freehand stroke is drawn live here until touch_up burns it into the
		// bitmap.
		if(mPath != null){
			canvas.drawPath(mPath, mPaint);
		}
	}
	/**
	 * 保存到SD卡
	 */
	@Override
	public void saveToSDCard() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		// 获取系统当前时间
		Date date = new Date(System.currentTimeMillis());
		String str = dateFormat.format(date);
		str +="paint.png";
		// 请确保SDCard中有该目录
		FileOutputStream out = null;
		// The file name is a yyyyMMddHHmmss timestamp plus "paint.png", under the relative path
		// sdcard/.
		File f = new File("sdcard/"+str);
		try {
			out = new FileOutputStream(f);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (mBitmap != null)
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		try {
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		log.E("图片已保存");
	}

	@Override
	public void drawLine(float x1, float y1, float x2, float y2,int termId) {
		mPath = new Path();
		dp = new DrawPath();
		dp.setPath(mPath);
		dp.setPaint(mPaint);
		// Paths whose id differs from shareTermId are marked as not own, so undo will not remove
		// them.
		if(termId == shareTermId){
			dp.setOwn(true);
		}else{
			dp.setOwn(false);
		}
		dp.setLineId(random());
		dp.setTermId(termId);
		mPath.moveTo(x1, y1);
		mPath.lineTo(x2, y2);
		savePath.add(dp);
		if (mCanvas != null) {
			mCanvas.drawPath(dp.getPath(), dp.getPaint());
		}
		mPath = null;// 重新置空
		invalidate();
	}

	@Override
	public void drawRect(float x1, float y1, float x2, float y2,int termId) {
		mPath = new Path();
		dp = new DrawPath();
		dp.setPath(mPath);
		dp.setPaint(mPaint);
		if(termId == shareTermId){
			dp.setOwn(true);
		}else{
			dp.setOwn(false);
		}
		dp.setLineId(random());
		dp.setTermId(termId);
		mPath.moveTo(x1, y1);
		mPath.lineTo(x1, y2);
		mPath.lineTo(x2, y2);
		mPath.lineTo(x2, y1);

		mPath.close();
		savePath.add(dp);
		if (mCanvas != null) {
			mCanvas.drawPath(dp.getPath(), dp.getPaint());
		}
		mPath = null;// 重新置空
		invalidate();

	}

	@Override
	public void drawAL(float x1, float y1, float x2, float y2,int termId) {
		double slopy = Math.atan(L / H);
		double LB = Math.sqrt(H * H + L * L);//箭头的长度
		float dx = x2-x1;
		float dy = y2-y1;
		// Rotating the shaft vector by plus and minus atan(L/H) gives the two barb directions,
		// scaled to LB. For a shaft (0,0)→(100,0) with H=L=5, the angle is 45° and LB≈7.07, so the
		// barbs become (5,5) and (5,-5), and the head corners are (95,-5) and (95,5).
		double[] one = rotateVec(dx, dy, slopy, true, LB);//计算箭头的
		double[] two = rotateVec(dx, dy, -slopy, true, LB);
		double _x2 = x2;
		double _y2 = y2;
		// intValue truncates the corner coordinates toward zero.
		float x3 =  new Double(_x2 -one[0]).intValue();
		float y3 =  new Double(_y2 -one[1]).intValue();
		float x4=  new Double(_x2 -two[0]).intValue();
		float y4=  new Double(_y2 -two[1]).intValue();

		mPath = new Path();
		dp = new DrawPath();
		dp.setPath(mPath);
		dp.setPaint(mPaint);
		if(termId == shareTermId){
			dp.setOwn(true);
		}else{
			dp.setOwn(false);
		}
		dp.setLineId(random());
		dp.setTermId(termId);
		mPath.moveTo(x1, y1);
		mPath.lineTo(x2, y2);
		mPath.moveTo(x2, y2);
		mPath.lineTo(x3, y3);
		mPath.lineTo(x4, y4);
		mPath.close(); // 形成一个闭合三角形

		savePath.add(dp);
		if (mCanvas != null) {
			mCanvas.drawPath(dp.getPath(), dp.getPaint());
		}
		mPath = null;// 重新置空
		invalidate();
	}

	@Override
	public void setOnTouch(boolean isFinish) {
		isTounch =isFinish;
	}

	@Override
	public void setCanvasBackground(int color) {
		if(mBitmap != null){
			// Fills every pixel, including strokes already drawn; savePath is left as is, so a
			// later redrawOnBitmap builds a transparent bitmap without this colour.
			mBitmap.eraseColor(color);
		}

	}


	/**
	 * 获得顺时针旋转deg角度后的新坐标
	 *
	 * @param x
	 *            原x坐标
	 * @param y
	 *            原y坐标
	 * @param deg
	 *            旋转的角度
	 * @param normalize
	 *            是否把新坐标转到半径为dis长度，为false时返回(0,0)
	 * @param dis
	 *            新坐标到原点的距离
	 */
	private double[] rotateVec(float x, float y, double deg, boolean normalize,
							   double dis) {
		double ret[] = new double[2];
		// 顺时针旋转的矩阵变换
		double vx = x * Math.cos(deg) - y * Math.sin(deg);
		double vy = x * Math.sin(deg) + y * Math.cos(deg);
		// When normalize is false, ret stays (0,0); when the rotated vector has zero length, it is
		// returned unscaled.
		if (normalize) {
			// 如果需要转到固定长度dis  都乘以dis/d
			double d = Math.sqrt(vx * vx + vy * vy);
			if (d > 0) {
				vx = vx / d * dis;
				vy = vy / d * dis;
			}
			ret[0] = vx;
			ret[1] = vy;
		}
		return ret;
	}

	/**
	 * 画笔设置
	 * @param style
	 */
	private void selectPaintStyle(int style){
		// 0 selects the pen and 1 the eraser; any other value leaves the style unchanged.
		if(style ==0 ){
			currentStyle =1;
			setPaintStyle();
		}
		if(style ==1 ){
			currentStyle =2;
			setPaintStyle();
		}
	}


	@Override
	public void eraser() {
		selectPaintStyle(1);
	}

	@Override
	public void setPaintSize(int size) {
		currentSize = size;
		log.E("setPaintSize...currentSize:"+size);
		setPaintStyle();
	}

	@Override
	public void setPaintColor(int color) {
		currentColor = color;
		setPaintStyle();
	}

	@Override
	public void setPanType(int type) {
		currentPanType = type;
		if (type == 2){
			currentSize = 15;
		}else{
			currentSize = 5;
		}
		log.E("setPanType....type:"+type+"  currentSize:"+currentSize);
		setPaintStyle();

	}

	@Override
	public void setLineType(int type) {
		currentLineType = type;
	}
	@Override
	public void undo() {
		if (savePath != null && savePath.size() > 0) {
			DrawPath drawPath = savePath.get(savePath.size() - 1);
			Log.e("","canvasDrawAl........undo..."+drawPath.isOwn());
			// Only an own path on top can be undone; if the last path belongs to another term,
			// undo does nothing.
			if (drawPath.isOwn()){
				deletePath.add(drawPath);
				savePath.remove(savePath.size() - 1);
				redrawOnBitmap();
			}
		}
	}

	@Override
	public void setShareId(int termId) {
		shareTermId = termId;
	}

	/**
	 * 恢复最近删除的路径，并画回画布上。
	 */
	@Override
	public void recover() {
		if (deletePath.size()> 0){
			DrawPath drawPath = deletePath.get(deletePath.size()-1);
			// The path is added back at the end and drawn straight onto the bitmap, so no full
			// redraw is needed, and the order matches a later replay.
			savePath.add(drawPath);
			if (mCanvas != null) {
				mCanvas.drawPath(drawPath.getPath(), drawPath.getPaint());
			}
			deletePath.remove(deletePath.size() - 1);
			invalidate();
		}
	}

	@Override
	public void cleanOwnOrOther(boolean isOwn) {
		if (savePath != null && savePath.size() > 0) {
			// Matches are collected first and removed after the loop, so savePath is not changed
			// while it is being iterated.
			List<DrawPath>clearPaths = new ArrayList<DrawPath>();
			Iterator iterator = savePath.iterator();
			while (iterator.hasNext()) {
				DrawPath path  = (DrawPath) iterator.next();
				if(path !=null){
					if(isOwn){
						if(path.isOwn()){
							deletePath.add(path);
							clearPaths.add(path);
						}
					}else {
						if(!path.isOwn()){
							deletePath.add(path);
							clearPaths.add(path);
						}
					}
				}
			}
			if (clearPaths.size() >0 && savePath != null){
				for (DrawPath clearPath : clearPaths){
					savePath.remove(clearPath);
				}
			}
			redrawOnBitmap();
		}
	}

	@Override
	public void redo() {
		if (savePath != null && savePath.size() > 0) {
			// Clears every saved path without copying them into deletePath, so recover cannot
			// bring them back.
			savePath.clear();
			redrawOnBitmap();
		}
	}

	/**
	 * 将画布清空，再将保存下来的路径重画到画布上。
	 */
	private void redrawOnBitmap() {
		// Replaces the bitmap with a fresh transparent one and rebuilds the current paint from the
		// style settings, then replays savePath in order.
		initCanvas();
		Iterator<DrawPath> iter = savePath.iterator();
		while (iter.hasNext()) {
			DrawPath drawPath = iter.next();
			if (mCanvas != null) {
				mCanvas.drawPath(drawPath.getPath(), drawPath.getPaint());
			}
		}
		invalidate();
	}
}
