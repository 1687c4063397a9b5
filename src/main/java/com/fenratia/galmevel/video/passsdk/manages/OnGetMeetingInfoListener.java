/*
 * On success a filled ConferenceInfo; otherwise a code and a message.
 */
package com.fenratia.galmevel.video.passsdk.manages;

/**
 * Answer of ThirdApi.getMeetingInfo.
 */
public interface OnGetMeetingInfoListener {
    void onSuccess(ConferenceInfo info);

    void onFailed(int code, String msg);
}
