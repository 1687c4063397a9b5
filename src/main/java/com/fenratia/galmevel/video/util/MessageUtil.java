/*
 * Maps a join result code to a text from the app's resources through a switch. The instance is
 * created once and keeps the application context of the first caller.
 */
package com.fenratia.galmevel.video.util;

import android.content.Context;

import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.passsdk.manages.SRErrCode;

/**
 * Texts shown on the meeting screen for the join results of the server (SRErrCode.Conf).
 */
public class MessageUtil {
    private static MessageUtil instance;
    private Context mContext;

    private MessageUtil(Context context) {
        // The application context is kept, not the caller's, so the singleton does not hold an
        // activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so two first calls from different threads cannot create two instances.
     */
    public static synchronized MessageUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MessageUtil(context);
        }
        return instance;
    }

    /**
     * A code without its own text gets the general join failure text.
     */
    public String getJoinMeetMessage(int code) {
        int resId;
        // Switch cases need compile-time constants, so the SRErrCode.Conf values must stay
        // constant and distinct for this to build.
        switch (code) {
            case SRErrCode.Conf.HOST_NOT_MEETING:
                resId = R.string.sr_join_host_not_meeting;
                break;
            case SRErrCode.Conf.MEET_NOT_EXIST:
                resId = R.string.sr_join_meet_not_exist;
                break;
            case SRErrCode.Conf.MEET_END:
                resId = R.string.sr_join_meet_end;
                break;
            case SRErrCode.Conf.MEET_DELECTED:
                resId = R.string.sr_join_meet_delected;
                break;
            case SRErrCode.Conf.MEET_PWD_ERROR:
                resId = R.string.sr_join_meet_pwd_error;
                break;
            case SRErrCode.Conf.MEET_TRY_AGAIN:
                resId = R.string.sr_join_meet_try_again;
                break;
            case SRErrCode.Conf.MEET_NOT_OWNER:
                resId = R.string.sr_join_meet_not_owner;
                break;
            case SRErrCode.Conf.MEET_REPEAT_JOIN:
                resId = R.string.sr_join_meet_repeat_join;
                break;
            case SRErrCode.Conf.MEET_ANONYMOUS_JOIN:
                resId = R.string.sr_join_meet_anonymous_join;
                break;
            case SRErrCode.Conf.MEET_DEVICE_ERROR:
                resId = R.string.sr_join_meet_device_error;
                break;
            case SRErrCode.Conf.NETWORK_ERROR:
                resId = R.string.sr_join_network_error;
                break;
            // A failed connection gets the server-not-connected text rather than a join text.
            case SRErrCode.Conf.CONNECTERROR:
                resId = R.string.sr_server_not_connect;
                break;
            default:
                resId = R.string.sr_join_meet_failer;
                break;
        }
        // The text is looked up on each call, so it follows the application resources' current
        // language.
        return mContext.getResources().getString(resId);
    }
}
