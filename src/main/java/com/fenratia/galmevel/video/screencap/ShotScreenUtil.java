/*
 * Holds screen-share state for the whole process in one lazily created instance: the capture
 * result code and intent, the MediaProjectionManager, the current IVideoView and a request flag,
 * all set and read through plain accessors. clear() resets these values and drops the instance, so
 * the next getInstance() builds a new one. It also picks the window type for floating overlays
 * from the platform level and device checks.
 */
package com.fenratia.galmevel.video.screencap;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.view.WindowManager;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.util.rom.FloatWindowManager;
import com.fenratia.galmevel.video.view.IVideoView;

public class ShotScreenUtil {
    private static final SRLog log = new SRLog(ShotScreenUtil.class.getName(), Configure.LOG_LEVE);
    private static ShotScreenUtil instance = null;
    private MediaProjectionManager mMediaProjectionManager;
    private IVideoView videoView;
    private int resultCode;
    private Intent data;
    private boolean isRequestShare = false;

    /**
     * synchronized so that threads calling at the same time get the same instance.
     */
    public synchronized static ShotScreenUtil getInstance() {
        if (instance == null) {
            instance = new ShotScreenUtil();
        }
        return instance;
    }

    public int getResult() {
        return resultCode;
    }

    public void setResult(int resultCode) {
        this.resultCode = resultCode;
    }


    public Intent getIntent() {
        return data;
    }

    public void setIntent(Intent data) {
        this.data = data;
    }

    public IVideoView getVideoView() {
        return videoView;
    }

    public void setVideoView(IVideoView videoView) {
        this.videoView = videoView;
    }

    public MediaProjectionManager getMediaProjectionManager() {
        return mMediaProjectionManager;
    }

    public void setMediaProjectionManager(MediaProjectionManager mediaProjectionManager) {
        this.mMediaProjectionManager = mediaProjectionManager;
    }

    public boolean isRequestShare() {
        return isRequestShare;
    }

    public void setRequestShare(boolean requestShare) {
        isRequestShare = requestShare;
    }

    public void clear() {
        // Callers that still hold the old instance see the reset values, but getInstance no longer
        // returns it; isRequestShare is not reset here.
        resultCode = -1;
        data = null;
        videoView = null;
        mMediaProjectionManager = null;
        instance=null;
    }

    /**
     * 8.0新特性
     * 8.0及以上使用TYPE_APPLICATION_OVERLAY，部分机型使用TYPE_TOAST，否则使用TYPE_SYSTEM_ERROR
     *
     * @param context 上下文
     * @param params  WindowManager.LayoutParams对象
     */
    public void getWindowLayoutParamsType(Context context, WindowManager.LayoutParams params) {
        // With a null argument, params.type is left unchanged.
        if (context == null || params == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            //Android 8.0
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            // Below API 26, only the two devices matched by FloatWindowManager get TYPE_TOAST, and
            // every other device gets TYPE_SYSTEM_ERROR.
            if (FloatWindowManager.getInstance().isOppoA37m() || FloatWindowManager.getInstance().isZTE()) {
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }
        }
    }
}
