/*
 * Static helpers for the video screens: they size layout params, free ImageView bitmaps, read
 * screen size and orientation, and keep an error code and a stream value in one preferences file
 * named "sharedPreferences", which both setter and getter pairs open in multi-process mode.
 * Orientation flows from getScreenRotation, which asks the display for its rotation, through
 * getOrientation, which maps it to an ActivityInfo orientation, into getScreenOrientation, which
 * pushes a camera rotation to CameraInterface and reports it to HuiJianSDKEvent. No instance state
 * is kept; the log field is the only static.
 */
package com.fenratia.galmevel.video.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galmevel.capture.render.CameraInterface;
import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.model.impl.ConfigureModelImpl;
import com.fenratia.galmevel.video.passsdk.manages.HuiJianSDKEvent;

import java.lang.reflect.Method;

public class ParamUtil {
    private static final SRLog log = new SRLog(ParamUtil.class.getName(), Configure.LOG_LEVE);

    public static void setParamWH(FrameLayout.LayoutParams params, boolean isHeightFirst, float value) {
        if (params == null) {
            return;
        }
        // Base size is 60 by 107, doubled to 120 by 214 when ConfigureModelImpl.deviceType is 1;
        // products are truncated, so value 1.5 gives 90 and 160 (from 160.5).
        int h = 60;
        int w = 107;
        if (ConfigureModelImpl.deviceType == 1) {
            h = 120;
            w = 214;
        }
        if (isHeightFirst) {
            params.height = (int) (h*value);
            params.width = (int) (w*value);
        } else {
            params.width = (int) (h*value);
            params.height  = (int) (w*value);
        }
    }

    /**
     * 回收View占用的图像内存
     */
    public static void recycleImageView(View imageView) {
        if (imageView == null) {
            return;
        }
        if (!(imageView instanceof ImageView)) {
            return;
        }
        ImageView imgView = (ImageView) imageView;
        Drawable drawable = imgView.getDrawable();
        // Only bitmap drawables are freed; any other drawable type is left untouched.
        if (drawable instanceof BitmapDrawable) {

            BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
            Bitmap bmp = bmpDrawable.getBitmap();

            if ((bmp != null) && !bmp.isRecycled()) {
                log.E("ParamUtil...回收ImageView占用的图像内存");
                // The view drops its bitmap before recycle so it never tries to draw a recycled
                // bitmap.
                imgView.setImageBitmap(null);
                bmp.recycle();
            }
        }
    }

    public static void setErrorCode(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("sharedPreferences", Context
                .MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("errorCode", errorCode);
        // commit writes synchronously, so a getErrorCode call made right after sees the new value.
        edit.commit();
        log.E("ParamUtil...设置当前收到的错误码..." + errorCode);
    }

    public static int getErrorCode(Context context) {
        if (context == null) {
            // Returns 0 both for a null context and when no code was ever stored.
            return 0;
        }
        SharedPreferences preferences = context.getSharedPreferences("sharedPreferences", Context
                .MODE_MULTI_PROCESS);
        return preferences.getInt("errorCode", 0);
    }

    private static int getScreenRotation(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int resultion = 0;
        try {
            Class<?> mClassType = display.getClass();
            // Rotation is fetched by reflection; any failure, including a missing method, falls
            // back to 0, which getOrientation treats as portrait.
            Method mReflectMethod = mClassType.getDeclaredMethod("getRotation");
            resultion = (Integer) mReflectMethod.invoke(display);
        } catch (Exception e) {
            resultion = 0;
        }

        return resultion;
    }

    public static boolean getScreenOrientation(Context context) {
        // getOrientation yields ActivityInfo constants: 1 portrait, 9 reverse portrait, 0
        // landscape, 8 reverse landscape; these map to camera rotations 0, 2, 1 and 3, and the
        // result is true only for the two landscape cases.
        int mRotation = getOrientation(context);
        HuiJianSDKEvent.getInstance().onUpdateCameraRotation(mRotation);
        log.E("ParamUtil...getScreenOrientation...mRotation:" + mRotation);
        if (mRotation == 1) {
            // 竖屏
            CameraInterface.getInstance().setRotation(0);
            return false;
        } else if (mRotation == 9) {
            // 竖屏   反转
            CameraInterface.getInstance().setRotation(2);
            return false;
        } else if (mRotation == 0) {
            // 横屏
            CameraInterface.getInstance().setRotation(1);
            return true;
        } else if (mRotation == 8) {
            // 横屏   反转
            CameraInterface.getInstance().setRotation(3);
            return true;
        } else {
            CameraInterface.getInstance().setRotation(0);
            return false;
        }
    }

    /**
     * 是横屏还是竖屏 <br/>
     * 横屏：0,8,横屏，反转180
     * 竖屏：1,9，竖屏，反转180
     */
    public static int getOrientation(Context context) {
        int resultion = getScreenRotation(context);
        switch (resultion) {
            case Surface.ROTATION_0:// 不旋转
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            case Surface.ROTATION_90:// 逆时针旋转90度，即左旋90度
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            case Surface.ROTATION_180:// 旋转180度
                // Below FROYO the reversed rotations fall back to plain portrait or landscape.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? ActivityInfo
                        .SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            case Surface.ROTATION_270:// 逆时针旋转270度,既右旋90度
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? ActivityInfo
                        .SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            default:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    public static int getScreenWidth(Context context) {
        // Width is the raw display-metrics width, with no Flyme adjustment, unlike the height.
        return CommonUtils.getDM(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = CommonUtils.getDM(context);
        // In landscape the raw height is returned; in portrait on Flyme the smart bar height is
        // subtracted, so 1920 with a 144 bar gives 1776.
        if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
            return displayMetrics.heightPixels;
        } else if (CommonUtils.isFlyme()) {
            return displayMetrics.heightPixels - CommonUtils.getSmartBarHeight(context);
        }
        return displayMetrics.heightPixels;
    }

    public static float getScreenDensity(Context context) {
        return CommonUtils.getDM(context).density;
    }

    public static void setStreamVolume(Context context, int vleme) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("sharedPreferences", Context
                .MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = preferences.edit();
        // Stored under the Configure.StreamVolume key in the same file as the error code.
        edit.putInt(Configure.StreamVolume, vleme);
        edit.commit();
    }

    public static int getStreamVolume(Context context) {
        if (context == null) {
            // With a null context or nothing stored, the value defaults to
            // AudioManager.STREAM_MUSIC.
            return AudioManager.STREAM_MUSIC;
        }
        SharedPreferences preferences = context.getSharedPreferences("sharedPreferences", Context
                .MODE_MULTI_PROCESS);
        return preferences.getInt(Configure.StreamVolume, AudioManager.STREAM_MUSIC);
    }
}
