package com.fenratia.galmevel.video.widget.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.impl.MeetVideoModelImpl;

/**
 * Page 0 of the scene pages: drive mode. Entering it opens the microphone and closes the camera
 * (VideoSceneMgrPrestenerImpl.dirveteSence); the page shows who this terminal is, the meeting
 * state and that the camera is off while driving. Like the other scenes it draws nothing itself:
 * getView() is the page.
 */
public class DriveModelSence extends View {
    SRLog log = new SRLog(DriveModelSence.class.getName(), Configure.LOG_LEVE);
    private View view;
    private TextView nameTxt;
    private TextView stateTxt;
    private TextView tipTxt;

    public DriveModelSence(Context context) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.sr_drive_model_layout, null);
        nameTxt = (TextView) view.findViewById(R.id.drive_name_txt);
        stateTxt = (TextView) view.findViewById(R.id.drive_state_txt);
        tipTxt = (TextView) view.findViewById(R.id.drive_tip_txt);
    }

    public View getView() {
        return view;
    }

    public void setCurrentMemberInfo(int termId) {
        MemberInfo info = MeetVideoModelImpl.getInstance().getMemberInfo(termId);
        nameTxt.setText(info != null ? info.getTername() : String.valueOf(termId));
    }

    /**
     * meetingState as in VideoControlScene.showConfId: 0 loading, 1 in the meeting.
     */
    public void updateDriveMeetingStatus(int meetingState, boolean isPreside) {
        if (meetingState == 0) {
            stateTxt.setText(R.string.sr_loadingMeet);
        } else if (isPreside) {
            stateTxt.setText(R.string.sr_presidenter);
        } else {
            stateTxt.setText(R.string.sr_scene_in_meeting);
        }
    }

    /**
     * Called on entering drive mode; cameraClosed tells whether the camera was already off.
     */
    public void setUpDate(boolean cameraClosed) {
        log.E("setUpDate....cameraClosed:" + cameraClosed);
        tipTxt.setVisibility(View.VISIBLE);
    }

    public void resetData() {
        tipTxt.setVisibility(View.GONE);
    }

    public void clearData() {
        resetData();
        stateTxt.setText("");
    }
}
