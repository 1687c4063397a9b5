/*
 * Declares the calls an integrator makes: start or join a meeting using app credentials, domain
 * and meeting id and password; end it; log in; go back to a running meeting; and query
 * participants, meeting info and the meeting list. The query methods return nothing themselves,
 * because their results come back through the listener passed in.
 */
package com.fenratia.galmevel.video.third;

import android.content.Context;

import com.fenratia.galmevel.video.passsdk.manages.OnGetMeetingInfoListener;
import com.fenratia.galmevel.video.passsdk.manages.OnGetParticipantInfoListener;

import org.fenratia.galmevel.http.callback.OnMeetingListCallBack;

/**
 * The third-party meeting facade (HuiJianSdk).
 */
public interface IHuiJianSdk {

    /**
     * Starting a meeting takes an isVideo flag that joinMeeting does not take. The other arguments
     * are the same.
     */
    void startMeeting(Context context, String appId, String appSecretKey, String doMain, String subID, String dynamicPwd,
                      String userName, String confID, String conPwd, boolean isVideo);

    void joinMeeting(Context context, String appId, String appSecretKey, String doMain, String subID, String dynamicPwd,
                     String userName, String confID, String conPwd);

    void endMeeting(Context context);

    void onLogin(Context context, String phone, String pwd, String appId, String appSecretKey, String doMain, String companyId);

    boolean onBackMeeting(Context context);

    void getParticipantInfoList(Context context, OnGetParticipantInfoListener listener);

    void getMeetingInfo(Context context, OnGetMeetingInfoListener listener);

    /**
     * page and pageSize pick one page of the list, and the result is delivered to
     * onMeetingListCallBack.
     */
    void getMeetingList(Context context, String appId, String appSecretKey, String doMain, String dynamicPwd, String timestamp,
                        int page, int pageSize, OnMeetingListCallBack onMeetingListCallBack);
}
