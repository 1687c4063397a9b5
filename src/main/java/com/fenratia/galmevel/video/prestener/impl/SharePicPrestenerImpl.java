/*
 * start registers the presenter as an observer of SDKBackEvent. When a DUAL_VIDEO_SUCCESS
 * notification arrives, update marks the share as this terminal's own. onRspSendDualVideoCallBack
 * then starts a loop on the main looper: sendRunnable draws topWindowView into a bitmap, reads its
 * ARGB pixels and passes them to videoView, and then reposts itself. The loop runs while isSending
 * is true; stopSend, which is called from stopShareCallBack, clearShareData and stop, clears that
 * flag, removes the pending run and frees the bitmap. The bitmap and the pixel array are reused
 * across frames as long as the size stays the same.
 */
package com.fenratia.galmevel.video.prestener.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.event.SDKBackEvent;
import com.fenratia.galmevel.video.model.ISharePicModel;
import com.fenratia.galmevel.video.model.entry.ImageBucket;
import com.fenratia.galmevel.video.model.impl.SharePicModelImpl;
import com.fenratia.galmevel.video.prestener.ISharePicPrestener;
import com.fenratia.galmevel.video.util.AlbumHelper;
import com.fenratia.galmevel.video.view.IVideoView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.fenratia.galmevel.sdk.GalmeVel;

/**
 * Presenter over SharePicModelImpl. Once the engine accepts this terminal's share it marks the
 * share as its own; while a picture share runs it sends what the meeting window shows (the
 * picture and its annotation) once a second as the screen stream. Built in the activity's field
 * initialisers, so the constructor touches no Context.
 */
public class SharePicPrestenerImpl implements ISharePicPrestener, Observer {
    private SRLog log = new SRLog(SharePicPrestenerImpl.class.getName(), Configure.LOG_LEVE);
    /**
     * The delay between two frames, in milliseconds. The first frame is posted with no delay.
     */
    private static final int SEND_INTERVAL = 1000;
    /**
     * Views wider than this are scaled down with their aspect ratio kept; narrower views are sent
     * at their own size.
     */
    private static final int MAX_SEND_WIDTH = 1280;

    private IVideoView videoView;
    private View topWindowView;
    private Handler mHandler;
    private Bitmap sendBitmap;
    private int[] rgb;
    /**
     * Set by onRspSendDualVideoCallBack and cleared by stopSend. The runnable checks it both
     * before and after sending, so a stop between two posts ends the loop.
     */
    private boolean isSending = false;

    public SharePicPrestenerImpl(IVideoView videoView, Context context) {
        this.videoView = videoView;
    }

    @Override
    public void start() {
        SDKBackEvent.getInstance().addObserver(this);
    }

    @Override
    public void stop() {
        // The observer is removed first, so a late DUAL_VIDEO_SUCCESS cannot mark a share after
        // the model has been cleared. Nulling videoView afterwards makes sendWindowFrame return
        // early and makes a late album callback skip openImagesBucket.
        SDKBackEvent.getInstance().deleteObserver(this);
        stopSend();
        getModel().clear();
        topWindowView = null;
        videoView = null;
    }

    @Override
    public void setTopWindowView(View view) {
        topWindowView = view;
    }

    @Override
    public boolean isScreenShare() {
        return getModel().isScreenShare();
    }

    @Override
    public void setScreenShare(boolean isScreenShare) {
        getModel().setScreenShare(isScreenShare);
    }

    @Override
    public boolean isBeingShare() {
        return getModel().isBeingShared();
    }

    @Override
    public boolean isOwnSendShare() {
        return getModel().isOwnSendShare();
    }

    @Override
    public boolean isOtherSendShare() {
        return getModel().isOtherSendShare();
    }

    /**
     * The picture share scene is up: start sending it.
     */
    @Override
    public void onRspSendDualVideoCallBack() {
        log.E("SharePicPrestenerImpl....开始发送图片共享");
        // A repeated callback while sending is ignored. Otherwise a second runnable would be
        // posted and the frame rate would double.
        if (isSending) {
            return;
        }
        isSending = true;
        // The handler is created lazily on the main looper, so sendRunnable and its view drawing
        // run on the UI thread whichever thread calls this method.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(sendRunnable);
    }

    /**
     * This terminal stopped its picture share.
     */
    @Override
    public void stopShareCallBack() {
        log.E("SharePicPrestenerImpl....停止发送图片共享");
        stopSend();
    }

    /**
     * After a rotation the window has another size; the next frame is taken at that size.
     */
    @Override
    public void onConfigurationChanged(Activity activity, boolean isLand) {
        log.E("SharePicPrestenerImpl....onConfigurationChanged...isLand:" + isLand);
        // sendWindowFrame would also rebuild the bitmap on a size change, because it compares
        // width and height. Recycling it here just frees it sooner. isLand is only logged.
        recycleBitmap();
    }

    @Override
    public void clearShareData() {
        // The loop is stopped before the model's data is cleared.
        stopSend();
        getModel().clearModelData();
    }

    @Override
    public void clearSelectPhoto() {
        getModel().clearSelectPhoto();
    }

    @Override
    public List<ImageBucket> getImagesBucketList() {
        return getModel().getImagesBucketList();
    }

    /**
     * Reads the albums, stores them and then lets the view open the album list.
     */
    @Override
    public void achieveAllPicList(Activity activity) {
        AlbumHelper.getInstance().getAlbumBucketsFromLocalStorage(activity.getApplicationContext(), new AlbumHelper.AlbumBucketsCallback() {
            @Override
            public void onSuccess(List<ImageBucket> bucketList) {
                getModel().setImagesBucketList(bucketList);
                // The albums are stored either way. The null check covers a callback that arrives
                // after stop() has cleared videoView.
                if (videoView != null) {
                    videoView.openImagesBucket();
                }
            }
        });
    }

    /**
     * The engine accepted this terminal's share request: the share is this terminal's own.
     */
    @Override
    public void update(Observable observable, Object o) {
        // Every other notification is ignored: anything that is not a NotifyCmd from SDKBackEvent,
        // or a NotifyCmd of any other type.
        if (observable instanceof SDKBackEvent && o instanceof SDKBackEvent.NotifyCmd) {
            SDKBackEvent.NotifyCmd cmd = (SDKBackEvent.NotifyCmd) o;
            if (cmd.type == SDKBackEvent.NotifyType.DUAL_VIDEO_SUCCESS) {
                log.E("SharePicPrestenerImpl....本人开始共享");
                // The three flags are set together. sendWindowFrame sends only while being-shared
                // and own-share are both true.
                getModel().setBeingShared(true);
                getModel().setOwnSendShare(true);
                getModel().setOtherSendShare(false);
            }
        }
    }

    /**
     * SharePicModelImpl.clear() drops its instance, so the model is fetched again each time.
     */
    private ISharePicModel getModel() {
        return SharePicModelImpl.getInstance();
    }

    private Runnable sendRunnable = new Runnable() {
        @Override
        public void run() {
            // A stop between posting and running turns the queued run into a no-op.
            if (!isSending) {
                return;
            }
            // A frame that fails is printed and skipped. The loop goes on, so the next tick tries
            // again.
            try {
                sendWindowFrame();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The runnable reposts itself only while sending is still on; removeCallbacks in
            // stopSend drops the pending run.
            if (isSending && mHandler != null) {
                mHandler.postDelayed(this, SEND_INTERVAL);
            }
        }
    };

    private void sendWindowFrame() {
        ISharePicModel model = getModel();
        // No frame is sent while screen-share mode is on or while the share is not this terminal's
        // own. The loop keeps running and checks again a second later.
        if (videoView == null || topWindowView == null || model.isScreenShare()
                || !model.isBeingShared() || !model.isOwnSendShare()) {
            return;
        }
        int viewW = topWindowView.getWidth();
        int viewH = topWindowView.getHeight();
        // A view that has not been laid out yet has size 0. The tick is skipped and the next one
        // retries.
        if (viewW <= 0 || viewH <= 0) {
            return;
        }
        // Example: a 1920x1080 view gives scale 1280/1920 ≈ 0.667, so w = 1280 and h = 720. A
        // 1000x601 view keeps scale 1 and gives 1000x600, because & ~1 rounds each side down to an
        // even number.
        float scale = viewW > MAX_SEND_WIDTH ? (float) MAX_SEND_WIDTH / viewW : 1f;
        int w = (int) (viewW * scale) & ~1;
        int h = (int) (viewH * scale) & ~1;
        // The bitmap and the rgb array are rebuilt only when the target size changes. This keeps
        // rgb at exactly w*h ints for getPixels.
        if (sendBitmap == null || sendBitmap.getWidth() != w || sendBitmap.getHeight() != h) {
            recycleBitmap();
            sendBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            rgb = new int[w * h];
        }
        Canvas canvas = new Canvas(sendBitmap);
        // The same factor that sized w and h is applied here, so the whole view fits the smaller
        // bitmap.
        canvas.scale(scale, scale);
        topWindowView.draw(canvas);
        // getPixels copies the packed ARGB ints row by row into rgb with stride w, and that array
        // is passed on together with w and h as the screen stream.
        sendBitmap.getPixels(rgb, 0, w, 0, 0, w, h);
        videoView.sendDataStreamRGB(GalmeVel.SRVideoStreamType.kSRScreenStream.getValue(), w, h, rgb);
    }

    private void stopSend() {
        // The flag is cleared before the pending run is removed, so a run that is already
        // executing does not repost itself.
        isSending = false;
        if (mHandler != null) {
            mHandler.removeCallbacks(sendRunnable);
        }
        recycleBitmap();
    }

    private void recycleBitmap() {
        if (sendBitmap != null && !sendBitmap.isRecycled()) {
            sendBitmap.recycle();
        }
        // Set to null even when the bitmap was already recycled, so the next frame allocates a
        // fresh one.
        sendBitmap = null;
        rgb = null;
    }
}
