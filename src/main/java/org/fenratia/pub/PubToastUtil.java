/*
 * Shows short toasts asking the user to grant microphone or camera access, building each message
 * from a localized prefix, PubShareConfigure.appName and a localized suffix.
 */
package org.fenratia.pub;

import android.content.Context;
import android.widget.Toast;

import org.publib.R;

/**
 * 通用权限toast提示提示信息
 */
public class PubToastUtil {

    public static void onMicPermission(Context mContext) {
        // appName is "" until initAppResource sets it, so before that the message is only the
        // prefix plus the suffix.
        Toast.makeText(mContext, mContext.getResources().getString(R.string.set_access) + PubShareConfigure.appName
                + mContext.getResources().getString(R.string.app_access_mic), Toast.LENGTH_SHORT).show();
    }

    public static void onCameraPermission(Context mContext) {
        Toast.makeText(mContext, mContext.getResources().getString(R.string.set_access) + PubShareConfigure.appName
                + mContext.getResources().getString(R.string.app_access_camera), Toast.LENGTH_SHORT).show();
    }
}
