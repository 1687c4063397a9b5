package com.fenratia.galmevel.video;

import android.app.Application;
import android.os.Looper;

import com.fenratia.galmevel.video.event.SDKBackEvent;
import com.fenratia.galmevel.video.event.TermEvent;
import com.fenratia.galmevel.video.model.entry.ChatModel;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.impl.LocalControlModelImpl;
import com.fenratia.galmevel.video.model.impl.MeetVideoModelImpl;
import com.fenratia.galmevel.video.passsdk.manages.HuiJianSDKEvent;
import com.fenratia.galmevel.video.passsdk.manages.MeetingListener;
import com.fenratia.galmevel.video.passsdk.manages.TermInfo;
import com.fenratia.galmevel.video.prestener.impl.MeetControlPrestenerImpl;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.fenratia.galmevel.entry.SRError;
import org.fenratia.galmevel.sdk.GalmeVelSDK;
import org.fenratia.standin.ServerStandIn;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Meeting jobs through the meeting models and presenters as the screen drives them, against the
 * SDK stand-in and the server stand-in; a second terminal ("Bob") uses the server's REST API.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class MeetingCoreTest {

    static ServerStandIn server;
    static String passUrl;

    final List<String> states = new ArrayList<>();
    final List<List<MemberInfo>> rosters = new ArrayList<>();
    MeetVideoModelImpl model;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerStandIn.start(0);
        passUrl = "http://127.0.0.1:" + server.getPort() + "/api/v2";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        GalmeVelSDK sdk = GalmeVelSDK.getInstance();
        sdk.setPassUrl(passUrl);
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
        TermEvent.getInstance().addObserver((o, cmd) -> {
            if (((TermEvent.NotifyCmd) cmd).type == TermEvent.NotifyType.TERM_LIST_FIRST_SUCCESS) {
                rosters.add(new ArrayList<>((List<MemberInfo>) ((TermEvent.NotifyCmd) cmd).data));
            }
        });
        model = MeetVideoModelImpl.getInstance();
        model.setToken(login("alice", "alice123"));
    }

    @After
    public void tearDown() {
        TermEvent.getInstance().deleteObservers();
        model.clear();
        LocalControlModelImpl.getInstance().clear();
        SDKBackEvent.getInstance().clear();
    }

    /** J17/J18: a wrong password is refused, the right one enters with the roster, leaving leaves. */
    @Test
    public void joinWithPasswordThenLeave() throws Exception {
        JsonObject started = post("/conference/start", "token=" + login("bob", "bob123") + "&confPwd=1234&nickname=Bob");
        String confId = started.getAsJsonObject("conference").get("subject").getAsString();

        model.joinMeeting(confId, "4321", "Alice");
        waitFor(() -> !states.isEmpty());
        assertEquals("10004 参会密码不正确", states.get(0));

        model.joinMeeting(confId, "1234", "Alice");
        waitFor(() -> model.getMeetingState() == 1);
        model.requestTermList();
        waitFor(() -> !rosters.isEmpty());
        assertEquals(2, rosters.get(0).size());
        assertEquals("Bob", rosters.get(0).get(0).getTername());
        assertEquals("Alice", model.getCurrentMemberInfo().getTername());
        assertTrue(states.contains("10020 入会成功"));

        model.endMeeting(false, "bye");
        assertEquals(5, model.getMeetingState());
        waitFor(() -> states.contains("10022 离开会议"));
        assertEquals(1, terms(confId).size());
    }

    /** J19/J22/J25: own mute and hand, host mute and removal of another terminal, chat both ways. */
    @Test
    public void hostControlsAndChat() throws Exception {
        model.startMeeting("Alice", "", "");
        waitFor(() -> model.getMeetingState() == 1);
        String confId = model.getConfId();
        model.requestTermList();
        waitFor(() -> !rosters.isEmpty());
        JsonObject bob = post("/conference/join", "subject=" + confId + "&nickname=Bob");
        int bobId = bob.get("termId").getAsInt();
        waitFor(() -> model.getMemberInfo(bobId) != null);
        model.getAllParticipantList(); // the screen sorts the roster on each refresh
        MeetControlPrestenerImpl control = new MeetControlPrestenerImpl();

        control.openOrCloseLocalMicAudio(true);
        assertTrue(model.getCurrentMemberInfo().isIsmuted());
        assertEquals(0, control.handUp(true));
        assertTrue(model.isHandUp());
        JsonObject self = terms(confId).get(0).getAsJsonObject();
        assertTrue(self.get("ismuted").getAsBoolean());
        assertTrue(self.get("ishandup").getAsBoolean());

        control.meetControl(null, "mute_control", model.getMemberInfo(bobId), false, "");
        assertTrue(terms(confId).get(1).getAsJsonObject().get("ismuted").getAsBoolean());
        assertTrue(model.getMemberInfo(bobId).isIsmuted());

        control.sendConfMessage(new ArrayList<>(), "{\"message\":\"hello bob\",\"to_suid\":0,\"type\":1}");
        post("/conference/chat", "confId=" + confId + "&termId=" + bobId + "&message="
                + URLEncoder.encode("{\"message\":\"hi alice\",\"type\":1,\"from_suid\":1002}", "UTF-8"));
        waitFor(() -> model.getAllChatMessageList().size() == 2);
        ChatModel sent = model.getAllChatMessageList().get(0), received = model.getAllChatMessageList().get(1);
        assertEquals("hello bob", sent.getContent());
        assertTrue(sent.isSend());
        assertEquals("hi alice", received.getContent());
        assertEquals("Bob", received.getName());
        assertNotNull(findChat(confId, bobId, "hello bob"));

        control.meetControl(null, "kick_out", model.getMemberInfo(bobId), false, "");
        assertEquals(1, terms(confId).size());
        waitFor(() -> model.getMemberInfo(bobId) == null);
        assertNull(model.getMemberInfo(bobId));
        model.endMeeting(true, "end");
        waitFor(() -> states.contains("10022 离开会议"));
        assertTrue(post("/conference/state", "confId=" + confId).getAsJsonObject("data").get("ended").getAsBoolean());
    }

    /** J17: a meeting with a waiting room holds the joiner; it can leave it, or wait until the host admits it. */
    @Test
    public void waitingRoomLeftThenAdmitted() throws Exception {
        JsonObject started = post("/conference/start", "token=" + login("bob", "bob123") + "&nickname=Bob");
        String confId = started.getAsJsonObject("conference").get("subject").getAsString();
        String host = "confId=" + confId + "&termId=" + started.get("termId").getAsInt();
        post("/conference/control", host + "&op=waitingRoom&value=1");

        model.joinMeeting(confId, "", "Alice");
        waitFor(() -> model.getMeetingState() == 7);
        assertEquals(7, model.getMeetingState());
        model.exitMeetWaiting("", "");
        waitFor(() -> states.contains("10022 离开会议"));
        assertEquals(0, post("/conference/state", host).getAsJsonObject("data").getAsJsonArray("waiting").size());

        model.joinMeeting(confId, "", "Alice");
        waitFor(() -> model.getMeetingState() == 7);
        assertEquals(1, terms(confId).size());
        post("/conference/control", host + "&op=admit&target=" + model.getCurrentTermId());
        waitFor(() -> model.getMeetingState() == 1);
        assertEquals(1, model.getMeetingState());
        assertEquals(2, terms(confId).size());
        states.clear();
        model.endMeeting(false, "bye");
        waitFor(() -> states.contains("10022 离开会议"));
    }

    static JsonArray terms(String confId) throws Exception {
        return post("/conference/state", "confId=" + confId).getAsJsonObject("data").getAsJsonArray("terms");
    }

    /** The chat event another terminal reads from the server. */
    static JsonObject findChat(String confId, int termId, String text) throws Exception {
        JsonObject d = post("/conference/state", "confId=" + confId + "&termId=" + termId).getAsJsonObject("data");
        for (JsonElement e : d.getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject();
            if ("chat".equals(ev.get("type").getAsString()) && ev.get("text").getAsString().contains(text)) return ev;
        }
        return null;
    }

    static String login(String account, String pwd) throws Exception {
        return post("/user/login", "appId=gbz-app&type=1&account=" + account + "&pwd=" + pwd)
                .getAsJsonObject("data").get("token").getAsString();
    }

    static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(passUrl + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
