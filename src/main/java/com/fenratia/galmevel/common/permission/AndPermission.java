/*
 * Wraps Android runtime permission checks and requests. For each permission it keeps in shared
 * preferences whether its last result was a refusal. Request.send asks only for what is missing
 * and can route through a RationaleListener first. When no system request is needed, send reports
 * the outcome itself by calling the activity's onRequestPermissionsResult. That result is expected
 * to reach onRequestPermissionsResult here, and its stored flags let hasAlwaysDeniedPermission
 * tell a permanent refusal from a permission never asked.
 */
package com.fenratia.galmevel.common.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import org.publib.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions over the framework calls. Results arrive in the activity's
 * onRequestPermissionsResult, which passes them on to onRequestPermissionsResult here.
 */
public class AndPermission {
    private static final String DENIED_KEY = "permission_denied_";

    /**
     * true only when every permission is granted. With no permissions given it returns true.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * true when one of the permissions was refused before and the system will no longer ask
     * ("don't ask again"), so only the settings screen can grant it.
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> permissions) {
        SharedPreferences sp = activity.getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE);
        for (String permission : permissions) {
            // All three conditions must hold: still not granted, refused last time, and the system
            // no longer wants a rationale. A permission never asked has no stored flag, so it is
            // not counted, even though shouldShowRequestPermissionRationale is also false for it.
            if (!hasPermission(activity, permission)
                    && sp.getBoolean(DENIED_KEY + permission, false)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Notes each refused permission, for hasAlwaysDeniedPermission.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE).edit();
        // Stops at the shorter array. A granted result writes false, so a later grant clears an
        // earlier refusal.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            editor.putBoolean(DENIED_KEY + permissions[i], grantResults[i] != PackageManager.PERMISSION_GRANTED);
        }
        editor.apply();
    }

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    /**
     * A dialog explaining the request; its buttons resume or cancel it.
     */
    public static AlertDialog.Builder rationaleDialog(Context context, final Rationale rationale) {
        // Not cancelable, so Back or a tap outside cannot close the dialog without resume or
        // cancel running.
        return new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(R.string.base_permission_rationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.resume();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.cancel();
                    }
                });
    }

    public static class Request {
        private final Activity activity;
        private int requestCode;
        /**
         * Empty until permission() is called. send() with no permissions reports an empty result
         * at once.
         */
        private String[] permissions = new String[0];
        private RationaleListener rationaleListener;

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            // Replaces any permissions given earlier instead of adding to them.
            this.permissions = permissions;
            return this;
        }

        public Request rationale(RationaleListener rationaleListener) {
            this.rationaleListener = rationaleListener;
            return this;
        }

        /**
         * Asks for the permissions not yet granted. When one was refused before and a
         * RationaleListener is set, the listener decides first; cancelling reports them as denied.
         * With all granted the result is reported at once.
         */
        public void send() {
            final List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (!hasPermission(activity, permission)) {
                    denied.add(permission);
                }
            }
            if (denied.isEmpty()) {
                // Reported synchronously through the activity, with every requested permission
                // marked granted.
                deliver(permissions, PackageManager.PERMISSION_GRANTED);
                return;
            }
            boolean showRationale = false;
            for (String permission : denied) {
                // A single permission that needs a rationale is enough to show the rationale for
                // the whole request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    showRationale = true;
                }
            }
            // Only the permissions not yet granted are asked for or reported as denied. Granted
            // ones in the same request are left out of the result.
            final String[] ask = denied.toArray(new String[0]);
            if (showRationale && rationaleListener != null) {
                rationaleListener.showRequestPermissionRationale(requestCode, new Rationale() {
                    @Override
                    public void resume() {
                        ActivityCompat.requestPermissions(activity, ask, requestCode);
                    }

                    @Override
                    public void cancel() {
                        // Cancelling reports the denial without a system dialog. If the activity
                        // forwards the result, the denial is also stored as a refusal.
                        deliver(ask, PackageManager.PERMISSION_DENIED);
                    }
                });
            } else {
                ActivityCompat.requestPermissions(activity, ask, requestCode);
            }
        }

        private void deliver(String[] names, int result) {
            int[] results = new int[names.length];
            Arrays.fill(results, result);
            // Calls the same activity method the system uses for real results, so callers handle
            // both in the same way.
            activity.onRequestPermissionsResult(requestCode, names, results);
        }
    }
}
