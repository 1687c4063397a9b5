/*
 * Shows, updates and cancels a single download-progress notification, either with a custom
 * RemoteViews layout (showNotification with updateNotification) or with the builder's standard
 * progress layout (showStandardNotification with updateStandardNotification). One shared instance
 * holds the builder, the custom views and a flag recording whether a notification is up. A show
 * method must run first, because each update only re-posts the builder it stored. Both variants
 * post under the same id, so whichever ran last replaces the other, and cancelNotification removes
 * it.
 */
package com.galmevel.version.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.galmevel.version.R;
import com.galmevel.version.contant.VersionConfigure;
import com.fenratia.galmevel.base.util.log.SRLog;

public class NotificationManagerUtil {
    SRLog log = new SRLog(NotificationManagerUtil.class.getName());
    private static NotificationManagerUtil instance;
    /**
     * Static and replaced on every getInstance call, so all methods use the Context passed most
     * recently, not the one from the first call.
     */
    private static Context context;
    private NotificationCompat.Builder builder;
    /**
     * Fixed at 1 for both layouts, so a later post replaces the earlier one instead of adding a
     * second notification.
     */
    private int notificationId = 1;
    private RemoteViews remoteViews;
    /**
     * Both progress bars run from 0 to this maximum, so the percentage passed in is drawn
     * directly, for example 45 fills 45 of 100.
     */
    private int MAX_Progress = 100;
    /**
     * Set after each successful post and cleared by cancel or by a failed show; cancelNotification
     * only acts when it is true.
     */
    private boolean isShowNotificationUI = false;

    private NotificationManagerUtil() {
    }

    public static NotificationManagerUtil getInstance(Context mContext) {
        // The context is assigned outside the lock and before the null check, so even callers that
        // get the existing instance change the shared context.
        context = mContext;
        if (instance == null) {
            synchronized (NotificationManagerUtil.class) {
                if (instance == null) {
                    instance = new NotificationManagerUtil();
                }
            }
        }
        return instance;
    }

    public void showNotification(String appName, int appIcon) {
        try {
            // A new RemoteViews is built on every call, so earlier progress is discarded and the
            // bar restarts at 0 with the no-progress text.
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.sr_update_version_layout);
            remoteViews.setImageViewResource(R.id.download_icon, appIcon);
            remoteViews.setTextViewText(R.id.sr_dowanload_name, appName);
            remoteViews.setTextViewText(R.id.sr_dowanload_txt, context.getResources().getString(R.string.sr_no_progress));
            remoteViews.setProgressBar(R.id.sr_version_progressbar, MAX_Progress, 0, false);
            // Opaque white text on a dark notification theme and opaque black otherwise, so the
            // custom layout stays readable on either background.
            remoteViews.setInt(R.id.sr_dowanload_name, "setTextColor", NotificationUtil.isDarkNotificationTheme(context) ? 0xffffffff : 0xff000000); // 设置通知文字颜色
            remoteViews.setInt(R.id.sr_dowanload_txt, "setTextColor", NotificationUtil.isDarkNotificationTheme(context) ? 0xffffffff : 0xff000000); // 设置通知文字颜色
            Intent intent = new Intent();
            // The tap target is read from VersionConfigure.skipClassName, which
            // VersionUpdateUtil.doDownloadVersion fills in before starting a download.
            intent.setClassName(context.getPackageName(), VersionConfigure.skipClassName);
            PendingIntent contentIntentCall = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.update_download, contentIntentCall);
            // The builder is kept in a field so the update methods can rebuild and re-post it;
            // setOngoing(true) marks the notification as ongoing.
            builder = NotificationUtil.getNotificationBuilder(context);
            builder.setSmallIcon(appIcon)
                    .setOngoing(true)
                    .setContent(remoteViews);
            Notification notification = builder.build();
            NotificationUtil.getManager(context).notify(notificationId, notification);
            isShowNotificationUI = true;
        } catch (Exception ex) {
            // Any failure leaves the flag false, so a later cancelNotification does nothing.
            isShowNotificationUI = false;
            ex.printStackTrace();
        }
    }

    public void updateNotification(int download_precent) {
        log.E("NotificationManagerUtil...........updateNotification...download_precent:" + download_precent);
        // The views are null if showNotification never ran or failed before creating them; the
        // builder may still exist from the standard variant and is then re-posted unchanged.
        if (remoteViews != null) {
            remoteViews.setProgressBar(R.id.sr_version_progressbar, MAX_Progress, download_precent, false);
            remoteViews.setTextViewText(R.id.sr_dowanload_txt, context.getResources().getString(R.string.sr_download_precent) + download_precent + context.getResources().getString(R.string.sr_precent));
        }
        if (builder != null) {
            // The builder was given this same RemoteViews object in showNotification, so
            // rebuilding it posts the new progress and text.
            NotificationUtil.getManager(context).notify(notificationId, builder.build());
            isShowNotificationUI = true;
        }
    }

    /**
     * Variant that uses the standard notification layout instead of the custom one; pair it with
     * updateStandardNotification.
     */
    public void showStandardNotification(String appName, int appIcon) {
        try {
            builder = NotificationUtil.getNotificationBuilder(context);
            builder.setContentTitle(appName);
            builder.setContentText(context.getResources().getString(R.string.sr_no_progress));
            builder.setSmallIcon(appIcon);
            builder.setProgress(MAX_Progress, 0, false);
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), VersionConfigure.skipClassName);
            PendingIntent contentIntentCall = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(contentIntentCall);
            Notification notification = builder.build();
            NotificationUtil.getManager(context).notify(notificationId, notification);
            isShowNotificationUI = true;
        } catch (Exception ex) {
            isShowNotificationUI = false;
            ex.printStackTrace();
        }
    }

    public void updateStandardNotification(int download_precent) {
        // No-op until showStandardNotification or showNotification has created a builder.
        if (builder == null || context == null) {
            return;
        }

        // The text is the percent prefix string, then the number, then the percent suffix string;
        // for 45 it reads prefix + "45" + suffix.
        builder.setContentText(context.getResources().getString(R.string.sr_download_precent) + download_precent + context.getResources().getString(R.string.sr_precent));
        builder.setProgress(MAX_Progress, download_precent, false);
        Notification notification = builder.build();
        NotificationUtil.getManager(context).notify(notificationId, notification);
        isShowNotificationUI = true;
    }

    public void cancelNotification() {
        // Cancelling only happens when the flag shows a post succeeded since the last cancel, and
        // it clears the flag so repeated calls are harmless.
        log.E("NotificationManagerUtil...........cancelNotification...isShowNotificationUI=" + isShowNotificationUI);
        if (isShowNotificationUI) {
            NotificationUtil.getManager(context).cancel(notificationId);
            isShowNotificationUI = false;
        }
    }

}
