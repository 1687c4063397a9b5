/*
 * Captures the device screen through a MediaProjection into a virtual display backed by an
 * ImageReader. It downsizes each frame to a bitmap and, once per second, pushes its pixels as an
 * RGB screen stream, while a floating share menu and an annotation overlay stay on top. onCreate
 * reads the projection grant from ShotScreenUtil, builds the overlays and starts the send loop.
 * onStartCommand then obtains the projection and starts a worker thread that creates the virtual
 * display. Frame callbacks and the send loop share mBitmap, isStopSend and the image fields, and
 * run on the handler created with the service. stopShare, guarded by the service monitor, tears
 * everything down and may run more than once.
 */
package com.fenratia.galmevel.video.screencap;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.event.ConfStateEvent;
import com.fenratia.galmevel.video.event.ScreenEvent;
import com.fenratia.galmevel.video.event.ShareEvent;
import com.fenratia.galmevel.video.model.impl.SharePicModelImpl;
import com.fenratia.galmevel.video.ui.activity.SRVideoActivity;
import com.fenratia.galmevel.video.view.IVideoView;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Observable;
import java.util.Observer;

import org.fenratia.galmevel.sdk.GalmeVel;

/**
 * Acts as the FloatViewListener for the share menu, so menu actions arrive here and are forwarded
 * to the label overlay; as an Observer it only reacts to ScreenEvent direction notices.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ScreenCaptureService extends Service implements ShareMenuFloatView.FloatViewListener, Observer{
    private SRLog log = new SRLog(ScreenCaptureService.class.getName(), Configure.LOG_LEVE);

    private ImageAvailableListener mImageAvailableListener;
    private VirtualDisplayCallback mVirtualDisplayCallback;
    private int mScreenDensity;
    private MediaProjectionManager mProjectionManager;
    private ImageReader mImageReader;
    /**
     * Second reader, created once when the measured display width no longer matches mImageReader's
     * width; createVirtualDisplay feeds whichever reader's width equals mDisplayWidth.
     */
    private ImageReader mImageReaderRotated;
    /**
     * Looper of WorkThread, kept so stopShare can quit it and let that thread's loop return.
     */
    private Looper mWorkLooper;
    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    private int mWidth;
    private int mHeight;
    /**
     * Capture size from adjustDisplayMetrics, either the full or the halved real screen size; a
     * frame of any other size is treated as a rotation.
     */
    private int mDisplayWidth;
    private int mDisplayHeight;
    /**
     * Projection grant from ShotScreenUtil, read in onCreate and consumed by screenCapture.
     */
    private int mResultCode;
    private Intent mResultData;
    /**
     * Latest downscaled frame, written by the image callback and read, then recycled, by the send
     * loop, so each frame is sent at most once.
     */
    private Bitmap mBitmap;
    private LabelFloatView mLabelFloatView;
    private ShareMenuFloatView mShareMenuView;
    /**
     * Set just before the virtual display is released for a rotation, so that onStopped knows to
     * build a new one.
     */
    boolean mReloadingVirtualDisplay = false;
    private IVideoView videoView;
    private SharePicModelImpl sharePicModel;
    /**
     * Set by screenCapture; the send loop sends nothing before then.
     */
    private boolean isScreenshot = false;

    private byte[] bytes;
    private ByteArrayOutputStream baos;
    /**
     * Pixel buffer of the last sent frame, reallocated on every send at width times height ints.
     */
    private int[] RGB = null;
    /**
     * Short and long side limits for outgoing frames: a frame larger than 540 by 960 in its own
     * orientation is scaled so that its short side becomes 540.
     */
    private int changeWidth = 540;
    private int changeHeight = 960;

    // create image
    Image image = null;
    /**
     * Shared with stopShare and cleared by recycleImage after every frame, so that no reference to
     * a closed image's buffer stays behind.
     */
    Image.Plane[] planes = null;
    ByteBuffer buffer = null;
    private Matrix matrix;
    private WindowManager wm;
    private DisplayMetrics metrics;
    private Display disp;
    /**
     * Created on the service's main thread, so image callbacks, virtual display callbacks and the
     * send loop all run on the main looper; stopShare sets it to null.
     */
    private Handler mHandler = new Handler();
    /**
     * True while the reader yields no image; the send loop skips sending until a real frame clears
     * it.
     */
    private boolean isStopSend = false;


    private boolean isRotation = false;
    /**
     * Volatile so that WorkThread sees onDestroy's request even before it takes the service
     * monitor.
     */
    private volatile boolean exit = false;

    /**
     * The grant must be read here, before onStartCommand calls screenCapture; the send loop starts
     * now but stays idle until a frame exists and isScreenshot is set.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ScreenEvent.getInstance().addObserver(this);
        sharePicModel = SharePicModelImpl.getInstance();
        videoView = ShotScreenUtil.getInstance().getVideoView();
        mResultCode = ShotScreenUtil.getInstance().getResult();
        mResultData = ShotScreenUtil.getInstance().getIntent();
        mImageAvailableListener = new ImageAvailableListener();
        mVirtualDisplayCallback = new VirtualDisplayCallback();
        mProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        log.E("ScreenCaptureService.....onCreate...LabelFloatView");
        mLabelFloatView = new LabelFloatView(this);
        // The annotation overlay is created hidden; only the share menu is shown at start.
        hideLabelFloatView();
        log.E("ScreenCaptureService....onCreate...ShareMenuFloatView");
        mShareMenuView = new ShareMenuFloatView(this);
        mShareMenuView.setClicklistener(this);
        showMenuFloatView();
        sendDataStream();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log.E("ScreenCaptureService...onStartCommand()");
        screenCapture();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // exit is set first so that a WorkThread that has not yet entered its synchronized block
        // gives up. stopShare may already have run from stopScreenShare, and its null checks make
        // the second call skip whatever is already released.
        exit = true;
        ScreenEvent.getInstance().deleteObserver(this);
        stopShare();
        ShotScreenUtil.getInstance().clear();
        hideLabelFloatView();
        log.E("ScreenCaptureService....onDestroy...hideLabelFloatView");
        hideMenuFloatView();
        log.E("ScreenCaptureService....onDestroy...hideMenuFloatView");
        destroyLabelFloatView();
        log.E("ScreenCaptureService....onDestroy...destroyLabelFloatView");
        destroyMenuFloatView();
        log.E("ScreenCaptureService....onDestroy...destroyMenuFloatView");
        super.onDestroy();
    }

    /**
     * Returns quietly when the grant yields no projection; no worker starts then and no frames
     * arrive.
     */
    private void screenCapture() {
        isScreenshot = true;
        mMediaProjection = mProjectionManager.getMediaProjection(mResultCode, mResultData);
        if(mMediaProjection == null){
            return;
        }
        new WorkThread().start();
    }

    public void showLabelFloatView() {
        if (null != mLabelFloatView) {
            mLabelFloatView.show();
        }
    }

    public void showMenuFloatView() {
        if (null != mShareMenuView) {
            log.E("ShareMenuFloatView...service...show()22");
            mShareMenuView.show();
        }
    }

    public void hideLabelFloatView() {
        if (null != mLabelFloatView) {
            log.E("LabelFloatView...service...hide()11");
            mLabelFloatView.hide();
        }
    }

    public void hideMenuFloatView() {
        if (null != mShareMenuView) {
            log.E("ShareMenuFloatView...service...hide()22");
            mShareMenuView.hide();
        }
    }

    public void destroyLabelFloatView() {
        if (null != mLabelFloatView) {
            mLabelFloatView.destroy();
        }
        // Setting the field to null turns the forwarding listener methods below into no-ops.
        mLabelFloatView = null;
    }

    public void destroyMenuFloatView() {
        if (null != mShareMenuView) {
            log.E("ShareMenuFloatView..service..destroy");
            mShareMenuView.destroy();
        }
        mShareMenuView = null;
    }

    @Override
    public void stopScreenShare() {
        log.E("ScreenCaptureService......停止桌面共享..");
        stopShare();
        ShareEvent.getInstance().stopShare();
        ConfStateEvent.getInstance().runFront();
        Intent intent = new Intent(this, SRVideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(intent);
    }

    @Override
    public void onLabelTouch(boolean isTouch) {
        if (null != mLabelFloatView) {
            mLabelFloatView.onLabelTouch(isTouch);
        }
    }

    @Override
    public void setPanType(int action) {
        if (null != mLabelFloatView) {
            mLabelFloatView.setPanType(action);
        }
    }

    @Override
    public void undo() {
        if (null != mLabelFloatView) {
            mLabelFloatView.undo();
        }
    }

    @Override
    public void redo() {
        if (null != mLabelFloatView) {
            mLabelFloatView.redo();
        }
    }

    @Override
    public void setPaintColor(int r,int g,int b) {
        if (null != mLabelFloatView) {
            mLabelFloatView.setPaintColor(r, g, b);
        }
    }

    @Override
    public void setLineType(int r,int g,int c) {
        if (null != mLabelFloatView) {
            mLabelFloatView.setLineType(r, g, c);
        }
    }

    private class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
        @Override
        public void onImageAvailable(ImageReader reader) {
            image = null;
            planes = null;
            buffer = null;
            try {
                // acquireLatestImage discards older queued frames; with a reader that holds one
                // image there is at most one anyway.
                image = reader.acquireLatestImage();
                // A null image marks the stream as stalled, and the send loop pauses until a real
                // frame arrives.
                if (image == null) {
                    log.E("ScreenCaptureService.....image is null.");
                    isStopSend = true;
                    return;
                }
                isStopSend = false;
                int width = image.getWidth();
                int height = image.getHeight();

                // A size mismatch means the screen rotated: the frame is skipped and the display
                // is released, so that onStopped can rebuild it at the new size.
                if (screenRotated(width, height)) {
                    reloadVirtualDisplay();
                    return;
                }

                planes = image.getPlanes();

                if (planes == null || planes[0].getBuffer() == null) {
                    return;
                }
                // Rewinding sets the position to zero, so that copyPixelsFromBuffer reads from the
                // first row.
                buffer = (ByteBuffer) ((Buffer) planes[0].getBuffer()).rewind();
                if (buffer == null) {
                    return;
                }

                int pixelStride = planes[0].getPixelStride();//像素大小
                int rowStride = planes[0].getRowStride();
                // Rows can be wider than the image. For example, width 540, pixel stride 4 and row
                // stride 2176 give 16 padding bytes, so the bitmap is made 544 pixels wide to
                // match the buffer layout, and compressScale later crops it back to 540.
                int rowPadding = rowStride - pixelStride * width;
                Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height,
                        Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);

                compressScale(bitmap,width,height);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, early returns included, so the planes are dropped and any
                // acquired image is closed.
                recycleImage();
                if (image != null) {
                    image.close();
                }
            }

        }
    }

    class WorkThread extends Thread {
        @Override
        public void run() {
            // Holds the service monitor while the display is built, so this setup cannot
            // interleave with stopShare; if stopShare ran first, mMediaProjection is null and the
            // thread ends without looping.
            synchronized (ScreenCaptureService.this) {
                if (exit == true || mMediaProjection == null) {
                    return;
                }
                Looper.prepare();
                mWorkLooper = Looper.myLooper();

                createVirtualDisplay();
            }
            // Once capture is set up, the home screen is brought forward so that the user shares
            // the desktop rather than this app.
            Intent intent = new Intent(Intent.ACTION_MAIN);

            log.E("ScreenCaptureService.....退出到桌面");
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(intent);
            // loop blocks here until stopShare quits this thread's looper, after it has closed
            // both readers.
            Looper.loop();
        }
    }

    /**
     * onStopped rebuilds the display only when reloadVirtualDisplay asked for it; any other stop
     * leaves capture ended.
     */
    private class VirtualDisplayCallback extends VirtualDisplay.Callback {
        @Override
        public void onStopped() {
            log.E("ScreenCaptureService....onStopped()...:" + mReloadingVirtualDisplay);
            if (mReloadingVirtualDisplay) {
                mReloadingVirtualDisplay = false;
                createVirtualDisplay();
            }
        }
    }

    private void createVirtualDisplay() {
        if (mMediaProjection == null) {
            return;
        }
        createImageReader();
        // createImageReader has just refreshed mDisplayWidth, so this test picks the original
        // reader when the screen is back in its first orientation, and the rotated one otherwise.
        if (mImageReader.getWidth() == mDisplayWidth) {
            mVirtualDisplay = mMediaProjection.createVirtualDisplay("ScreenSharing",
                    mDisplayWidth, mDisplayHeight, mScreenDensity,
                    8, mImageReader.getSurface(), mVirtualDisplayCallback,
                    mHandler);
        } else {
            mVirtualDisplay = mMediaProjection.createVirtualDisplay("ScreenSharing",
                    mDisplayWidth, mDisplayHeight, mScreenDensity,
                    8, mImageReaderRotated.getSurface(), mVirtualDisplayCallback,
                    mHandler);
        }
    }

    /**
     * Each reader is created once and then reused: mImageReader at the first measured size,
     * mImageReaderRotated at the first differing width. Both keep a single image and report to the
     * same listener.
     */
    private void createImageReader() {
        adjustDisplayMetrics();
        if (mImageReader == null) {
            mImageReader = ImageReader.newInstance(mDisplayWidth, mDisplayHeight, PixelFormat.RGBA_8888, 1);
            mImageReader.setOnImageAvailableListener(mImageAvailableListener, mHandler);
            log.E("ScreenCaptureService.....createImageReader()...mImageReader"+
                    "...getWidth:"+mImageReader.getWidth()+" mDisplayWidth:"+mDisplayWidth);
        } else if (mImageReader.getWidth() != mDisplayWidth) {
            if(mImageReaderRotated == null){
                mImageReaderRotated = ImageReader.newInstance(mDisplayWidth, mDisplayHeight, PixelFormat.RGBA_8888, 1);
                mImageReaderRotated.setOnImageAvailableListener(mImageAvailableListener, mHandler);
                log.E("ScreenCaptureService.....createImageReader()...mImageReaderRotated");
            }
        }
    }

    private void adjustDisplayMetrics() {//动态调整宽度，高度
        if(metrics == null){
            metrics = new DisplayMetrics();
        }
        if(wm == null){
            wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        }
        if(wm == null){
            return;
        }
        disp = wm.getDefaultDisplay();
        disp.getRealMetrics(metrics);
        mScreenDensity = metrics.densityDpi;
        int minWidth = 540;
        // Halves the real size only when half the short side is at least 540 pixels and density is
        // at least 2. For example, 1080 by 1920 at density 3 gives 540 by 960, while 720 by 1280
        // keeps full size because 360 is below 540.
        if(Math.min(metrics.widthPixels,metrics.heightPixels)/2 < minWidth || metrics.density < 2.0){
            mDisplayWidth = metrics.widthPixels;
            mDisplayHeight = metrics.heightPixels;
        }else {
            mDisplayWidth  = metrics.widthPixels/2;
            mDisplayHeight = metrics.heightPixels/2;
        }
    }

    /**
     * Re-reads the display metrics on every frame, so a difference from the expected size in
     * either dimension counts as a rotation.
     */
    private boolean screenRotated(int width, int height) {
        adjustDisplayMetrics();
        if (width != mDisplayWidth || height != mDisplayHeight) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing when no display exists, so no rebuild is scheduled then.
     */
    private void reloadVirtualDisplay() {
        if (mVirtualDisplay != null) {
            mReloadingVirtualDisplay = true;
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
    }

    private void sendDataStream(){
       if(mHandler == null){
           return;
       }
       // The runnable reposts itself 1000 ms after each send, so at most one frame per second goes
       // out. An exception from a send skips the repost and ends the loop, as does stopShare when
       // it removes all handler callbacks.
       mHandler.post(new Runnable() {
           @Override
           public void run() {
               try{
                   sendScreenDataStream();
                   mHandler.postDelayed(this, 1000);
               }catch (Exception e){
                   e.printStackTrace();
               }
           }
       });
    }

    /**
     * Synchronized on the service, the same monitor WorkThread holds. Releases the display before
     * stopping the projection and closing the readers, then quits the worker looper so its thread
     * can finish, and cancels the send loop. Each step checks for null, so a repeat call only
     * clears what is left.
     */
    private synchronized void stopShare(){
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }

        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }

        if (mImageReader != null) {
            mImageReader.close();
            mImageReader.setOnImageAvailableListener(null, null);
            mImageReader = null;
        }

        if (mImageReaderRotated != null) {
            mImageReaderRotated.close();
            mImageReaderRotated = null;
        }

        if (mWorkLooper != null) {
            mWorkLooper.quit();
            mWorkLooper = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        recycleBitmap();
        mProjectionManager = null;
        mBitmap = null;
        mImageAvailableListener = null;
        mVirtualDisplayCallback = null;
        videoView = null;
        recycleImage();
        if(image != null){
            image.close();
            image = null;
        }
        RGB = null;
    }

    /**
     * Skips unless a frame exists, capture has started and the reader is delivering frames. The
     * pixels are copied out and the bitmap is recycled at once, so later ticks stop at the
     * isRecycled check until the next frame arrives.
     */
    private void sendScreenDataStream(){
        if (mBitmap == null) {
            return;
        }
        if (!isScreenshot) {
            return;
        }

        if (isStopSend || mBitmap.isRecycled()) {
            return;
        }
        int bw = mBitmap.getWidth();
        int bh = mBitmap.getHeight();
        int size = bw * bh;

        RGB = new int[size];
        mBitmap.getPixels(RGB, 0, bw, 0, 0, bw, bh);

        recycleBitmap();

        // Pixels are sent only while this side owns an active screen share; otherwise the frame is
        // dropped.
        if (sharePicModel.isBeingShared() && sharePicModel.isOwnSendShare() && sharePicModel.isScreenShare()) {
            if (RGB != null && RGB.length >0 && RGB.length == size) {
                videoView.sendDataStreamRGB(GalmeVel.SRVideoStreamType.kSRScreenStream.getValue(), bw, bh, RGB);
            }
        }
    }


    @Override
    public void update(Observable observable, Object arg) {
        if (observable instanceof ScreenEvent) {
            ScreenEvent.NotifyCmd notifyCmd = (ScreenEvent.NotifyCmd) arg;
            switch (notifyCmd.type) {
                case UPDATE_SRCEEN_DIRECTION:
                    log.E("ScreenCaptureService....旋转了......");
                    if(null != mLabelFloatView){
                        mLabelFloatView.updateScreen();
                    }

                    break;
            }
        }
    }

    /**
     * Crops away row padding and limits the frame to 540 by 960 in its own orientation. Frames
     * that fit are only cropped; larger ones are scaled by 540 over the short side, so 720 by 1280
     * uses 0.75 and becomes 540 by 960, and 1280 by 720 becomes 960 by 540.
     */
    private void compressScale(Bitmap bitmap,int width,int height){
        if(bitmap == null || width == 0 || height ==0){
            return;
        }
        if(width > height){
            if(width <= changeHeight && height <= changeWidth){
                mBitmap = Bitmap.createBitmap(bitmap,0,0,width,height);
                // The source is recycled only when createBitmap returned a different bitmap, so
                // the frame just stored in mBitmap is never recycled by this step.
                if(mBitmap != null && mBitmap != bitmap && !bitmap.isRecycled()){
                    bitmap.recycle();
                }
            }else{
                float scale = (float)changeWidth/height;
                getCompressScale(bitmap,width,height,scale);
            }
        }else{
            if(width <= changeWidth && height <= changeHeight){
                mBitmap = Bitmap.createBitmap(bitmap,0,0,width,height);
                if(mBitmap != null && mBitmap != bitmap && !bitmap.isRecycled()){
                    bitmap.recycle();
                }
            }else{
                float scale = (float)changeWidth/width;
                getCompressScale(bitmap,width,height,scale);
            }
        }
    }

    private void getCompressScale(Bitmap bitmap,int width,int height,float scale){
        if(bitmap == null){
            return;
        }
        // The matrix is reused across frames; passing true to createBitmap applies filtering while
        // scaling.
        if(matrix == null){
            matrix = new Matrix();
        }
        matrix.setScale(scale,scale);
        mBitmap = Bitmap.createBitmap(bitmap,0,0,width,height,matrix,true);//重点是加true了
        if(mBitmap != null && mBitmap != bitmap && !bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    /**
     * Only drops references; closing the image is left to the caller.
     */
    private void recycleImage(){
        planes = null;
        buffer = null;
    }

    /**
     * Recycles mBitmap but keeps the reference, so sendScreenDataStream sees isRecycled and skips
     * the stale frame.
     */
    private void recycleBitmap(){
        if(mBitmap == null){
            return;
        }
        try{
            if(mBitmap != null && !mBitmap.isRecycled()){
                mBitmap.recycle();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
