/*
 * Returns a notification builder bound to one fixed channel, first making sure on Android 8 and
 * later that the channel exists.
 */
package com.fenratia.galmevel.video.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.fenratia.galmevel.video.R;

/**
 * Builder for the meeting's foreground notification; from Android 8 on it posts to the
 * meeting channel, which is created on first use.
 */
public class NotificationUtil {
    private static final String CHANNEL_ID = "sr_meeting";

    public static NotificationCompat.Builder getNotificationBuilder(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Created only when missing, at low importance; a null manager skips creation and the
            // builder is still returned.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.sr_core_notify_channel), NotificationManager.IMPORTANCE_LOW));
            }
        }
        // On versions before 8 the channel id is not used by the system.
        return new NotificationCompat.Builder(context, CHANNEL_ID);
    }
}
