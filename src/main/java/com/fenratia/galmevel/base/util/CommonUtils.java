package com.fenratia.galmevel.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import java.util.regex.Pattern;

public class CommonUtils {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * "true" (any case) and "1" give true; anything else false.
     */
    public static boolean StrToBoolean(String str) {
        if (str == null) {
            return false;
        }
        String s = str.trim();
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * An 11-digit mobile number starting with 1.
     */
    public static boolean checkPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * true when serverVersion is newer than localVersion. Both are dot-separated numbers
     * ("1.2.10"); a missing part counts as 0 and anything but digits in a part (a leading "V",
     * a "-beta" tail) is ignored.
     */
    public static boolean compareVersion(String localVersion, String serverVersion) {
        String[] local = localVersion.trim().split("\\.");
        String[] server = serverVersion.trim().split("\\.");
        int n = Math.max(local.length, server.length);
        for (int i = 0; i < n; i++) {
            long l = i < local.length ? versionPart(local[i]) : 0;
            long s = i < server.length ? versionPart(server[i]) : 0;
            if (s != l) {
                return s > l;
            }
        }
        return false;
    }

    private static long versionPart(String part) {
        String digits = part.replaceAll("\\D", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    public static DisplayMetrics getDM(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * true on Meizu's Flyme system, which may show a "smart bar" at the bottom of the screen.
     */
    public static boolean isFlyme() {
        String display = Build.DISPLAY;
        return (display != null && display.toLowerCase().contains("flyme"))
                || "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Height in pixels of Flyme's smart bar, 0 where the system has none.
     */
    public static int getSmartBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("mz_action_button_min_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Spins the image endlessly (one turn a second) as a loading indicator.
     */
    public static void startLoadImage(ImageView imageView) {
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        imageView.startAnimation(rotate);
    }
}
