/*
 * Four callbacks the integrator implements to hear of members leaving or joining, of the meeting's
 * state, and of camera rotation.
 */
package com.fenratia.galmevel.video.passsdk.manages;

import org.fenratia.galmevel.entry.SRError;

/**
 * The integrator's meeting listener (HuiJianSDKEvent.addMeetingListener).
 */
public interface MeetingListener {

    void onTermLeaveCallBack(String confId, TermInfo termInfo, SRError error);

    void onNewTermJoinCallBack(String confId, TermInfo termInfo);

    void onMeetingState(String confId, int result, String err);

    void onCameraRotation(int type, int rotation);
}
