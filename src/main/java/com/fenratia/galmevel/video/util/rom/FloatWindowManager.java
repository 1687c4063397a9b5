package com.fenratia.galmevel.video.util.rom;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;

/**
 * The permission to show floating windows (the share menu over other apps) and the devices
 * that need the toast window type for them.
 */
public class FloatWindowManager {
    private static final SRLog log = new SRLog(FloatWindowManager.class.getName(), Configure.LOG_LEVE);
    private static volatile FloatWindowManager instance;

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    private FloatWindowManager() {
    }

    /**
     * True when floating windows may be shown; otherwise the system page that grants the
     * permission is opened and false is returned.
     */
    public boolean applyOrShowFloatWindow(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
            return true;
        }
        log.E("FloatWindowManager....申请悬浮窗权限");
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isOppoA37m() {
        return Build.MODEL != null && Build.MODEL.contains("A37m");
    }

    public boolean isZTE() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toUpperCase().contains("ZTE");
    }
}
