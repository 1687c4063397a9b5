/*
 * On success the participant list; otherwise an error code and a message.
 */
package com.fenratia.galmevel.video.passsdk.manages;

import java.util.List;

/**
 * Answer of ThirdApi.getParticipantInfoList.
 */
public interface OnGetParticipantInfoListener {
    void onSuccess(List<Participant> participants);

    void onFailed(int code, String msg);
}
