/*
 * Robolectric tests that drive the meeting model and control presenter through meetings held on a
 * TestServer. The server is started once for the whole class. Each setUp points GalmeVelSDK at the
 * server's /api/v2, records every meeting state as "result err", copies each first roster from
 * TermEvent, and gives the model Alice's token. tearDown clears the singleton model, local control
 * and SDK event state so the next test starts without the previous meeting. Asynchronous results
 * are awaited with waitFor and the given limit.
 */
package com.fenratia.galmevel.video;

import android.app.Application;

import com.fenratia.galmevel.video.event.SDKBackEvent;
import com.fenratia.galmevel.video.event.TermEvent;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.impl.LocalControlModelImpl;
import com.fenratia.galmevel.video.model.impl.MeetVideoModelImpl;
import com.fenratia.galmevel.video.passsdk.manages.HuiJianSDKEvent;
import com.fenratia.galmevel.video.passsdk.manages.MeetingListener;
import com.fenratia.galmevel.video.passsdk.manages.TermInfo;
import com.fenratia.galmevel.video.prestener.impl.MeetControlPrestenerImpl;
import com.google.gson.JsonObject;

import org.fenratia.galmevel.entry.SRError;
import org.fenratia.galmevel.sdk.GalmeVelSDK;
import org.fenratia.gbz.TestServer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.fenratia.gbz.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Meeting jobs through the meeting models and presenters as the screen drives them, against the
 * SDK stand-in and the server stand-in; a second terminal ("Bob") uses the server's REST API.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class MeetingCoreTest {

    /**
     * Static and shared by both tests, so meetings created by one test stay on the server for the
     * next.
     */
    static TestServer server;

    /**
     * Each entry is the result code, a space and the error text, and tests wait for an exact
     * string with contains.
     */
    final List<String> states = new ArrayList<>();
    /**
     * The posted list is copied into a new list, so anything done to it later cannot change the
     * recorded roster.
     */
    final List<List<MemberInfo>> rosters = new ArrayList<>();
    MeetVideoModelImpl model;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TestServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        GalmeVelSDK sdk = GalmeVelSDK.getInstance();
        // All of the SDK's HTTP calls go to the test server's /api/v2.
        sdk.setPassUrl(server.domain() + "/api/v2");
        sdk.setAppKey("gbz-app", "gbz-secret", "1001", "1001", "", "", "Alice", 1);
        sdk.initialize(false, false, 1, true);
        HuiJianSDKEvent.getInstance().addMeetingListener(new MeetingListener() {
            public void onTermLeaveCallBack(String confId, TermInfo termInfo, SRError error) {
            }

            public void onNewTermJoinCallBack(String confId, TermInfo termInfo) {
            }

            public void onMeetingState(String confId, int result, String err) {
                states.add(result + " " + err);
            }

            public void onCameraRotation(int type, int rotation) {
            }
        });
        // Only TERM_LIST_FIRST_SUCCESS is kept; deleteObservers in tearDown removes this observer
        // again.
        TermEvent.getInstance().addObserver((o, cmd) -> {
            if (((TermEvent.NotifyCmd) cmd).type == TermEvent.NotifyType.TERM_LIST_FIRST_SUCCESS) {
                rosters.add(new ArrayList<>((List<MemberInfo>) ((TermEvent.NotifyCmd) cmd).data));
            }
        });
        model = MeetVideoModelImpl.getInstance();
        // The server issues a token for alice, so the model's server calls act as Alice.
        model.setToken(server.token("alice", "alice123"));
    }

    @After
    public void tearDown() {
        // The model, local control and SDKBackEvent are singletons, so without these clears a
        // conference id or member list from one test would carry into the next.
        TermEvent.getInstance().deleteObservers();
        model.clear();
        LocalControlModelImpl.getInstance().clear();
        SDKBackEvent.getInstance().clear();
    }

    /** J19/J22: a muted member raises the hand; the host removes another terminal. */
    @Test
    public void handUpAndRemoval() throws Exception {
        // Alice starts her own meeting, and the test waits until the model reports state 1 before
        // reading the conference id.
        model.startMeeting("Alice", "", "");
        waitFor(() -> model.getMeetingState() == 1, 250);
        String confId = model.getConfId();
        // The first roster must arrive before Bob joins, so his arrival is a change to a known
        // list.
        model.requestTermList();
        waitFor(() -> !rosters.isEmpty(), 250);
        // Bob joins through the server's REST API, not through the SDK, and the model only learns
        // of him asynchronously, hence the wait on getMemberInfo.
        int bobId = server.bobJoins(confId);
        waitFor(() -> model.getMemberInfo(bobId) != null, 250);
        model.getAllParticipantList(); // the screen sorts the roster on each refresh
        MeetControlPrestenerImpl control = new MeetControlPrestenerImpl();

        // Muting first matters: the test checks that the mute is set on both the model and the
        // server's first terminal entry, Alice's own, along with the raised hand, and that handUp
        // returns 0.
        control.openOrCloseLocalMicAudio(true);
        assertTrue(model.getCurrentMemberInfo().isIsmuted());
        assertEquals(0, control.handUp(true));
        assertTrue(model.isHandUp());
        JsonObject self = server.terms(confId).get(0).getAsJsonObject();
        assertTrue(self.get("ismuted").getAsBoolean());
        assertTrue(self.get("ishandup").getAsBoolean());

        // The server drops Bob at once (one terminal left), while the model's removal comes later,
        // so it is awaited.
        control.meetControl(null, "kick_out", model.getMemberInfo(bobId), false, "");
        assertEquals(1, server.terms(confId).size());
        waitFor(() -> model.getMemberInfo(bobId) == null, 250);
        assertNull(model.getMemberInfo(bobId));
        // Ending the meeting is confirmed by waiting for the 10022 state with its text, not by the
        // model's state.
        model.endMeeting(true, "end");
        waitFor(() -> states.contains("10022 离开会议"), 250);
    }

    /** J17: a meeting with a waiting room holds the joiner; it can leave it, or wait until the host admits it. */
    @Test
    public void waitingRoomLeftThenAdmitted() throws Exception {
        // Bob starts the meeting and is addressed as terminal 1 in the control calls;
        // op=waitingRoom with value=1 turns the waiting room on before Alice joins.
        String confId = server.bobStarts("");
        String host = "confId=" + confId + "&termId=1";
        server.post("/conference/control", host + "&op=waitingRoom&value=1");

        // Alice's join stops at state 7. exitMeetWaiting must then leave the server's waiting list
        // empty.
        model.joinMeeting(confId, "", "Alice");
        waitFor(() -> model.getMeetingState() == 7, 250);
        assertEquals(7, model.getMeetingState());
        model.exitMeetWaiting("", "");
        waitFor(() -> states.contains("10022 离开会议"), 250);
        assertEquals(0, server.post("/conference/state", host).getAsJsonObject("data").getAsJsonArray("waiting").size());

        // On the second join the server still lists only Bob's terminal, so the admit by Alice's
        // current terminal id is what raises the count to 2 and moves her to state 1.
        model.joinMeeting(confId, "", "Alice");
        waitFor(() -> model.getMeetingState() == 7, 250);
        assertEquals(1, server.terms(confId).size());
        server.post("/conference/control", host + "&op=admit&target=" + model.getCurrentTermId());
        waitFor(() -> model.getMeetingState() == 1, 250);
        assertEquals(1, model.getMeetingState());
        assertEquals(2, server.terms(confId).size());
        // Cleared so the 10022 recorded when Alice left the waiting room cannot satisfy the final
        // wait for the end of the meeting.
        states.clear();
        model.endMeeting(false, "bye");
        waitFor(() -> states.contains("10022 离开会议"), 250);
    }
}
