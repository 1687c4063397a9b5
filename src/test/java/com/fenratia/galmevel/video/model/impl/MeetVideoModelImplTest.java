package com.fenratia.galmevel.video.model.impl;

import android.app.Application;
import android.os.Looper;

import com.fenratia.galmevel.video.event.SDKBackEvent;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.fenratia.galmevel.sdk.GalmeVelSDK;
import org.fenratia.standin.ServerStandIn;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start a meeting (job 1) and see another terminal join (job 6), through MeetVideoModelImpl and SDKBackEvent. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class MeetVideoModelImplTest {

    static ServerStandIn server;
    static String passUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerStandIn.start(0);
        passUrl = "http://127.0.0.1:" + server.getPort() + "/api/v2";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void startedMeetingListsItsTermsAndSeesASecondTerminalJoin() throws Exception {
        GalmeVelSDK sdk = GalmeVelSDK.getInstance();
        sdk.setPassUrl(passUrl);
        sdk.setAppKey("gbz-app", "gbz-secret", "1001", "1001", "", "", "Alice", 1);
        sdk.initialize(false, false, 1, true);
        List<SDKBackEvent.NotifyType> events = new ArrayList<>();
        Observer observer = (o, cmd) -> events.add(((SDKBackEvent.NotifyCmd) cmd).type);
        SDKBackEvent.getInstance().addObserver(observer);
        MeetVideoModelImpl model = MeetVideoModelImpl.getInstance();
        model.setToken(login("alice", "alice123"));

        model.startMeeting("Alice", "", "");
        waitFor(() -> events.contains(SDKBackEvent.NotifyType.JOIN_MEETING_SUCCESS));
        assertTrue(events.contains(SDKBackEvent.NotifyType.ON_MEET_PORT));
        assertEquals(1, model.getCurrentTermId());
        String confId = model.getConfId();
        assertEquals(8, confId.length());

        model.requestTermList();
        waitFor(() -> events.contains(SDKBackEvent.NotifyType.TERM_LIST));
        assertEquals(1, model.getMeetingState());
        assertEquals(1, model.getMemberInfoList().size());
        assertEquals("Alice", model.getMemberInfoList().get(0).getTername());

        // a second terminal joins through the REST API
        JsonObject joined = post("/conference/join", "token=" + login("bob", "bob123") + "&subject=" + confId + "&nickname=Bob");
        assertEquals(2, joined.get("termId").getAsInt());
        waitFor(() -> model.getMemberInfoList().size() == 2);
        assertTrue(events.contains(SDKBackEvent.NotifyType.NEW_TERM_JOIN));
        assertEquals("Bob", model.getMemberInfoList().get(1).getTername());

        model.endMeeting(true, "end");
        SDKBackEvent.getInstance().deleteObserver(observer);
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
