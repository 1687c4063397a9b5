/*
 * Builds the parts of a download progress notification on one fixed channel and tells whether the
 * device is in night mode. getNotificationBuilder registers the channel through getManager before
 * it returns a builder bound to the same channel ID, so on Android 8 and later the notifications
 * built from it land on a channel that exists.
 */
package com.galmevel.version.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Notification helpers for the download progress notification.
 */
public class NotificationUtil {
    /**
     * The channel created below and every builder returned use this ID, so the two must stay
     * equal.
     */
    private static final String CHANNEL_ID = "version_update";

    /** true when the system draws notifications dark (night mode). */
    public static boolean isDarkNotificationTheme(Context context) {
        // Masks out everything but the night bits of uiMode, so other configuration bits cannot
        // change the comparison.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A builder on the app's low-importance download channel (created on Android 8+). */
    public static NotificationCompat.Builder getNotificationBuilder(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_LOW);
            getManager(context).createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID);
    }
}
