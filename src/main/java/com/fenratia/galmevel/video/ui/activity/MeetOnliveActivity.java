/*
 * Shows a form prefilled from the launching intent. On start it builds an OnliveInfo from the
 * edited fields, passes it to the ChatEvent singleton and closes itself. While it exists it is
 * registered with the ViewEvent singleton, and any notification from there closes it, whatever the
 * data. Registration happens in onCreate and is undone in onDestroy.
 */
package com.fenratia.galmevel.video.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.event.ChatEvent;
import com.fenratia.galmevel.video.event.ViewEvent;

import org.fenratia.galmevel.entry.OnliveInfo;

import java.util.Observable;
import java.util.Observer;

/**
 * 开启直播 (opened by the meeting screen's "live" through the action in
 * com_fenratia_huijian_meeting_onlive with masterName, subject and userName): the live's subject,
 * host, summary and whether it is public; "start" hands them to the meeting screen through
 * ChatEvent.startOnLive, which starts the live. It closes with the meeting (ViewEvent
 * FINISH_ACTIVITY).
 */
public class MeetOnliveActivity extends AppCompatActivity implements Observer {
    private EditText subjectEdit, chairmanEdit, digestEdit;
    private CheckBox publicCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sr_meet_onlive_layout);
        subjectEdit = (EditText) findViewById(R.id.onlive_subject_edit);
        chairmanEdit = (EditText) findViewById(R.id.onlive_chairman_edit);
        digestEdit = (EditText) findViewById(R.id.onlive_digest_edit);
        publicCheck = (CheckBox) findViewById(R.id.onlive_public_check);
        Button startBtn = (Button) findViewById(R.id.onlive_start_btn);

        Intent intent = getIntent();
        String subject = intent.getStringExtra("subject");
        // With no subject (null or empty), the user name followed by the sr_other_meeting text is
        // used; for example "A" gives "A" plus that text. With no user name either, the field
        // starts empty.
        if (subject == null || subject.length() == 0) {
            String userName = intent.getStringExtra("userName");
            subject = userName == null ? "" : userName + getString(R.string.sr_other_meeting);
        }
        subjectEdit.setText(subject);
        chairmanEdit.setText(intent.getStringExtra("masterName"));

        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnliveInfo info = new OnliveInfo();
                // Fields are only trimmed, not checked, so blank fields go out as empty strings.
                info.setSubject(subjectEdit.getText().toString().trim());
                info.setChairman(chairmanEdit.getText().toString().trim());
                info.setDigest(digestEdit.getText().toString().trim());
                // The public flag is sent as 1 when checked and 0 otherwise.
                info.setIspublic(publicCheck.isChecked() ? 1 : 0);
                ChatEvent.getInstance().startOnLive(info);
                // The form closes right after handing the info on; it does not wait for the live
                // to start.
                finish();
            }
        });
        ViewEvent.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before the activity is gone, so the singleton stops holding and notifying it.
        ViewEvent.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        finish();
    }
}
