/*
 * Every access reopens the preferences file through AppApplication.getInstance, so
 * AppApplication.onCreate must have run first. A typed number is recorded only if
 * saveTempJoinConfid runs before saveHistoryMeetBySuid. Saving clears the temporary pair, so that
 * number applies to one meeting only. Saving builds on getHistoryListBySuid and writes the whole
 * list back.
 */
package org.fenratia.gbz.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.fenratia.galmevel.entry.MeetingInfo;
import org.fenratia.gbz.AppApplication;
import org.fenratia.gbz.AppConfigure;
import org.fenratia.gbz.bean.HistoryBean;

/**
 * Meeting history per user (suid), newest first, kept as JSON in the "sharedPreferences" file.
 * The number a user typed to join is held as the temporary join number until the meeting is
 * entered; the history then records that number (a started meeting records its own number).
 */
public class HistoryUtil {
    private static final SRLog log = new SRLog(HistoryUtil.class.getName(), AppConfigure.LOG_LEVE);
    private static final String SP_NAME = "sharedPreferences";
    private static final String HISTORY_KEY = "history_meet_";
    private static final String TEMP_CONFID = "temp_join_confid";
    private static final String TEMP_SUID = "temp_join_suid";
    private static HistoryUtil instance;

    private HistoryUtil() {
    }

    public static synchronized HistoryUtil getInstance() {
        if (instance == null) {
            instance = new HistoryUtil();
        }
        return instance;
    }

    private SharedPreferences getSp() {
        // Multi-process mode asks Android to reread the file, so values written by another process
        // of the app are seen.
        return AppApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS);
    }

    public void saveTempJoinConfid(String confId, String suid) {
        // commit writes synchronously, so the number is stored before the meeting starts.
        getSp().edit().putString(TEMP_CONFID, confId).putString(TEMP_SUID, suid).commit();
    }

    public void saveHistoryMeetBySuid(MeetingInfo meetingInfo, String suid) {
        if (meetingInfo == null || StringUtil.isEmpty(suid)) {
            return;
        }
        SharedPreferences sp = getSp();
        String confId = sp.getString(TEMP_CONFID, "");
        // The temporary number counts only for the user who saved it; e.g. "123" saved for A is
        // ignored when saving for B, and B's entry takes the meeting's own confId.
        if (StringUtil.isEmpty(confId) || !suid.equals(sp.getString(TEMP_SUID, ""))) {
            confId = meetingInfo.getM_confId();
        }
        // With no number from either source nothing is stored, and the temporary pair stays in
        // place.
        if (StringUtil.isEmpty(confId)) {
            return;
        }
        List<HistoryBean> list = getHistoryListBySuid(suid);
        // Walks backwards so removing entries skips none, and drops every duplicate of the number.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (confId.equals(list.get(i).getConfId())) {
                list.remove(i);
            }
        }
        // Moves the meeting to the front; e.g. [111, 222, 333] saving 222 gives [222, 111, 333].
        // The list has no size limit.
        list.add(0, new HistoryBean(confId));
        // One commit stores the history and clears the temporary pair together.
        sp.edit().putString(HISTORY_KEY + suid, new Gson().toJson(list))
                .remove(TEMP_CONFID).remove(TEMP_SUID).commit();
        log.E("HistoryUtil...saveHistoryMeetBySuid...suid:" + suid + " confId:" + confId);
    }

    public List<HistoryBean> getHistoryListBySuid(String suid) {
        String json = getSp().getString(HISTORY_KEY + suid, "");
        List<HistoryBean> list = null;
        if (!StringUtil.isEmpty(json)) {
            list = new Gson().fromJson(json, new TypeToken<List<HistoryBean>>() {
            }.getType());
        }
        // Never returns null: no stored JSON, or JSON that parses to null, gives an empty list.
        return list != null ? list : new ArrayList<HistoryBean>();
    }

    public void clearHistoryListBySuid(String suid) {
        // Clears only this user's history; the temporary join pair is left untouched.
        getSp().edit().remove(HISTORY_KEY + suid).commit();
    }
}
