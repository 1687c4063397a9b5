package org.fenratia.pub;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenratia.galmevel.base.util.log.SRLog;

import org.fenratia.json.bean.ErrCodeInfo;
import org.fenratia.json.util.GetJsonParserUtil;

/**
 * Turns an error code (or an engine reason text) into the message for the user, from
 * assets/errorCode.json. Unknown codes give "". The forms taking a tag also show the message as
 * a toast.
 */
public class PubErrorUtil {
    private static final SRLog log = new SRLog(PubErrorUtil.class.getName());

    /**
     * Matches on the code alone, whatever its prefix.
     */
    public static String onError(Context context, int code) {
        return onError(context, code, 0);
    }

    public static String onError(Context context, int code, int prefix) {
        ErrCodeInfo info = GetJsonParserUtil.getInstance().getErrorMessage(context, code, prefix);
        return info == null || info.getMessage() == null ? "" : info.getMessage();
    }

    /**
     * Looks up an engine reason text (the entries' description).
     */
    public static String onError(Context context, String description) {
        if (TextUtils.isEmpty(description)) {
            return "";
        }
        ErrCodeInfo info = GetJsonParserUtil.getInstance().getErrorMessage(context, description);
        return info == null || info.getMessage() == null ? "" : info.getMessage();
    }

    public static void onError(Context context, String tag, int code, int prefix) {
        onError(context, tag, code, "", prefix);
    }

    /**
     * Shows the message for code, or msg when the code has none.
     */
    public static void onError(Context context, String tag, int code, String msg, int prefix) {
        String message = onError(context, code, prefix);
        if (TextUtils.isEmpty(message)) {
            message = msg;
        }
        log.E(tag + "...onError...code:" + code + " prefix:" + prefix + " message:" + message);
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
