package org.fenratia.galmevel.http.callback;

import okhttp3.Call;

import java.util.List;
import org.fenratia.galmevel.entry.ConferenceInfo;

/**
 * All methods have empty bodies, so subclasses override only what they need. Called on the main
 * thread. A null list means the meeting list is empty.
 */
public abstract class OnMeetingListCallBack {

    public void onError(int code, String msg){

    }

    public void onMeetingListSuccess(List<ConferenceInfo> conferenceInfos){

    }

    public void onError(Call call, Exception e, int i) {

    }
}
