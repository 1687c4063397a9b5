package org.fenratia.galmevel.http.callback;

import okhttp3.Call;

import org.fenratia.galmevel.entry.MeetDetailInfo;

/**
 * All methods have empty bodies, so subclasses override only what they need. Called on the main
 * thread.
 */
public abstract class OnMeetingDetailInfoCallBack {

    public void onError(int code, String msg){

    }

    public void onMeetingDetailInfoSuccess(MeetDetailInfo meetDetailInfo){

    }

    public void onError(Call call, Exception e, int i) {

    }
}
