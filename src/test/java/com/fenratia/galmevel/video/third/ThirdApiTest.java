/*
 * Robolectric tests of the third-party API and the HuiJianSdk facade, driven as an integrating app
 * would drive them. Each test gets its own TestServer and AppRunner, and a MeetingListener, added
 * in start and removed in end, records every meeting state as a string. Callback results land in
 * answers. Sequential answers are taken with remove(0), and for calls that run in parallel the
 * test waits for a count and then checks contents. The first test logs in, starts a meeting,
 * queries it several ways and ends it through the meeting screen's dialog. The second checks that
 * the failure to reach a server reaches the listener.
 */
package com.fenratia.galmevel.video.third;

import android.content.Context;

import com.fenratia.galmevel.video.passsdk.manages.ConferenceInfo;
import com.fenratia.galmevel.video.passsdk.manages.HuiJianSDKEvent;
import com.fenratia.galmevel.video.passsdk.manages.MeetingListener;
import com.fenratia.galmevel.video.passsdk.manages.OnGetMeetingInfoListener;
import com.fenratia.galmevel.video.passsdk.manages.OnGetParticipantInfoListener;
import com.fenratia.galmevel.video.passsdk.manages.Participant;
import com.fenratia.galmevel.video.passsdk.manages.TermInfo;
import com.fenratia.galmevel.video.ui.activity.SRVideoActivity;

import org.fenratia.galmevel.entry.MeetDetailInfo;
import org.fenratia.galmevel.entry.SRError;
import org.fenratia.galmevel.entry.UserInfo;
import org.fenratia.galmevel.http.callback.OnHasPwdCallBack;
import org.fenratia.galmevel.http.callback.OnMeetingDetailInfoCallBack;
import org.fenratia.galmevel.http.callback.OnMeetingListCallBack;
import org.fenratia.galmevel.sdk.AuthLoginListener;
import org.fenratia.galmevel.sdk.GalmeVel;
import org.fenratia.galmevel.sdk.GalmeVelSDK;
import org.fenratia.gbz.AppRunner;
import org.fenratia.gbz.ServiceHost;
import org.fenratia.gbz.TestServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J37: the third-party API (ThirdApi and the HuiJianSdk facade) as an integrating app calls it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class)
public class ThirdApiTest {

    /**
     * A fresh server and runner for each test, so no meeting or login survives from one test to
     * the next.
     */
    TestServer server;
    AppRunner runner;
    Context context;
    /**
     * Only the result code is kept, as a string such as "10020".
     */
    final List<String> states = new ArrayList<>();
    /**
     * Mixed result types. remove(0) depends on each answer being read before the next call adds
     * one.
     */
    final List<Object> answers = new ArrayList<>();
    final MeetingListener listener = new MeetingListener() {
        public void onTermLeaveCallBack(String confId, TermInfo termInfo, SRError error) {
        }

        public void onNewTermJoinCallBack(String confId, TermInfo termInfo) {
        }

        public void onMeetingState(String confId, int result, String err) {
            states.add(String.valueOf(result));
        }

        public void onCameraRotation(int type, int rotation) {
        }
    };

    @Before
    public void start() throws Exception {
        server = new TestServer();
        runner = new AppRunner(false);
        context = runner.app;
        HuiJianSDKEvent.getInstance().addMeetingListener(listener);
    }

    @After
    public void end() throws Exception {
        HuiJianSDKEvent.getInstance().removeMeetingListener(listener);
        // try/finally makes sure the server is stopped even when quitting the runner throws.
        try {
            runner.quit();
        } finally {
            server.stop();
        }
    }

    /** J37: log in, start a meeting, its roster, info and state, find it in the list, password and detail, end it. */
    @Test
    public void integratorLogsInStartsAndEndsAMeeting() throws Exception {
        HuiJianSdk sdk = HuiJianSdk.getInstance();
        ThirdApi api = ThirdApi.getIntance(context);
        api.getMeetingInfo(new OnGetMeetingInfoListener() {
            public void onSuccess(ConferenceInfo info) {
            }

            public void onFailed(int code, String msg) {
                answers.add(code);
            }
        });
        // No wait is needed because the failure is answered during the call: before any meeting,
        // getMeetingInfo reports 1001.
        assertEquals(1001, answers.remove(0)); // not in a meeting yet

        // The test hears of the login through this listener, which puts the UserInfo into answers.
        GalmeVelSDK.getInstance().getAuthServer().addAuthLoginListener(new AuthLoginListener() {
            public void onLoginError(GalmeVel.eLoginError errorCode) {
            }

            public void onLoginSuccess(UserInfo info) {
                answers.add(info);
            }

            public void onHttpAuthError(int errorCode, String msg) {
            }

            public void onHttpError(Call call, Exception e, int code) {
            }
        });
        // The login runs asynchronously, so the runner is driven until the listener has answered
        // or 5000 has passed.
        sdk.onLogin(context, "alice", "alice123", "gbz-app", "gbz-secret", server.domain(), "");
        runner.runUntil(() -> !answers.isEmpty(), 5000);
        UserInfo alice = (UserInfo) answers.remove(0);
        assertEquals("1001", alice.getSuid());

        // The meeting starts with the token from the login; the test waits first for
        // SRVideoActivity and then for state 10020.
        sdk.startMeeting(context, "gbz-app", "gbz-secret", server.domain(), "1001", alice.getToken(), "Alice", "", "", true);
        runner.runUntil(SRVideoActivity.class, 5000);
        runner.runUntil(() -> states.contains("10020"), 5000);
        // The conference id is taken from the server's record of Alice's first meeting, so the API
        // answers can be compared with it.
        String confId = server.aliceMeetings().get(0).getAsJsonObject().get("confId").getAsString();
        assertTrue(api.getMeetingState());
        api.getParticipantInfoList(new OnGetParticipantInfoListener() {
            public void onSuccess(List<Participant> participants) {
                // Answered during the call, as the immediate remove shows: only Alice is in the
                // roster, giving "Alice 1".
                answers.add(participants.get(0).getNikeName() + " " + participants.size());
            }

            public void onFailed(int code, String msg) {
            }
        });
        assertEquals("Alice 1", answers.remove(0));
        api.getMeetingInfo(new OnGetMeetingInfoListener() {
            public void onSuccess(ConferenceInfo info) {
                answers.add(info.getConfId());
            }

            public void onFailed(int code, String msg) {
            }
        });
        assertEquals(confId, answers.remove(0));

        // The meeting list and the password check run at the same time, so their answers may come
        // in either order. The facade is given the bare domain and ThirdApi the /api/v2 address.
        sdk.getMeetingList(context, "gbz-app", "gbz-secret", server.domain(), alice.getToken(), "", 0, 10, new OnMeetingListCallBack() {
            public void onMeetingListSuccess(List<org.fenratia.galmevel.entry.ConferenceInfo> list) {
                answers.add(list.get(0).getConfId());
            }
        });
        api.hasPwd(server.domain() + "/api/v2", "gbz-app", alice.getToken(), confId, "", new OnHasPwdCallBack() {
            public void onHasPwdSuccess(boolean hasPwd) {
                answers.add(hasPwd);
            }
        });
        // Both answers must be in before the detail request, so it comes third and the wait for
        // size 3 covers only it.
        runner.runUntil(() -> answers.size() == 2, 5000);
        api.getMeetDetailInfo("gbz-app", "gbz-secret", server.domain() + "/api/v2", confId, alice.getToken(), new OnMeetingDetailInfoCallBack() {
            public void onMeetingDetailInfoSuccess(MeetDetailInfo info) {
                answers.add(info.getConfName());
            }
        });
        runner.runUntil(() -> answers.size() == 3, 5000);
        assertTrue(answers.contains(confId));
        // Three results are expected: the list holds this meeting, hasPwd answers false, and the
        // detail carries the name "Alice's meeting".
        assertTrue(answers.contains(false));
        assertTrue(answers.contains("Alice's meeting"));

        sdk.endMeeting(context); // the meeting screen asks the host to confirm
        // The runner runs for 300 so the confirm dialog is showing before its btnEMeet button is
        // clicked.
        runner.run(300);
        runner.click(runner.dialog.getWindow().getDecorView(), "btnEMeet");
        // After the click, state 10022 must arrive, the runner's meeting screen must be gone, and
        // the server must mark the meeting ended.
        runner.runUntil(() -> states.contains("10022"), 5000);
        assertTrue(runner.meeting() == null);
        assertTrue(server.state(confId).get("ended").getAsBoolean());
    }

    /** J37 branch: a server the facade cannot reach is reported to the listener as a failed connection. */
    @Test
    public void unreachableServerIsReported() throws Exception {
        // The facade is given an address it cannot reach, along with a meeting number and no
        // token.
        HuiJianSdk.getInstance().joinMeeting(context, "gbz-app", "gbz-secret", "http://127.0.0.1:9", "1001", "", "Alice", "12345678", "");
        runner.runUntil(() -> !states.isEmpty(), 5000);
        // Exactly one state, 10023, must reach the listener, with nothing reported before it.
        assertEquals("[10023]", states.toString());
    }
}
