package org.fenratia.gbz;

import android.app.Activity;

import com.fenratia.galmevel.video.ui.activity.SRVideoActivity;
import com.fenratia.galmevel.video.widget.dialog.EndMeetingDialog;
import com.fenratia.pub.business.SRIMLoginClient;
import com.google.gson.JsonObject;

import org.fenratia.login.huijian.ui.LoginActivity;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: meeting links opened on WelcomeActivity, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class)
public class LinkTest {

    AppRunner runner;
    String domain;

    @BeforeClass
    public static void startServer() throws Exception {
        WelcomeLoginTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        WelcomeLoginTest.stopServer();
    }

    @Before
    public void launch() throws Exception {
        runner = WelcomeLoginTest.open();
        domain = "http://127.0.0.1:" + WelcomeLoginTest.server.getPort();
        WelcomeLoginTest.allowMeetings(runner);
        runner.runUntil(LoginActivity.class, 2000);
    }

    @After
    public void end() throws Exception {
        WelcomeLoginTest.quit(runner);
    }

    /** A logged-in user starts a meeting from a start link and ends it for all from an end link. */
    @Test
    public void startAndEndAMeetingByLink() throws Exception {
        WelcomeLoginTest.logIn(runner, "alice", "alice123");
        runner.launch("gbz://meeting/start?appid=gbz-app&secretKey=gbz-secret&nickname=Alice&uid=1001&domain=" + domain);
        runner.run(2000);
        assertNotNull(meetingScreen());
        String token = SRIMLoginClient.getAddAuthService().getCurrentToken();
        JsonObject meeting = WelcomeLoginTest.post("/api/v2/conference/list", "token=" + token)
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        String confId = meeting.get("confId").getAsString();
        assertEquals("1001", meeting.get("chairman").getAsString());
        // J1: the launcher, while a meeting runs, goes straight back to it
        runner.launch(null);
        assertEquals(SRVideoActivity.class.getName(), shadowOf(runner.app).getNextStartedActivity().getComponent().getClassName());

        runner.launch("gbz://meeting/end?meetingnumber=" + confId);
        runner.run(1500);
        assertTrue(runner.dialog instanceof EndMeetingDialog);
        runner.click(runner.dialog.getWindow().getDecorView(), "btnEMeet");
        runner.run(1000);
        assertTrue(state(confId).get("ended").getAsBoolean());
        assertNull(meetingScreen());
    }

    /** A "jm" link opened while logged out is kept through the login screen and joined after the login. */
    @Test
    public void storedLinkJoinsAfterLogin() throws Exception {
        WelcomeLoginTest.setServer(runner, "127.0.0.1:" + WelcomeLoginTest.server.getPort());
        String[] meeting = WelcomeLoginTest.bobsMeeting();
        String confId = meeting[1];
        runner.launch("gbz://meeting/jm?id=" + confId);
        runner.runUntil(LoginActivity.class, 2000);
        assertTrue(runner.current instanceof LoginActivity);
        assertEquals(1, state(confId).getAsJsonArray("terms").size());

        runner.type(runner.screen(), "hj_btn_account", "alice");
        runner.type(runner.screen(), "hj_btn_pwd", "alice123");
        runner.click(runner.screen(), "hj_btn_login");
        runner.run(2500);
        assertNotNull(meetingScreen());
        assertEquals("Alice", state(confId).getAsJsonArray("terms").get(1).getAsJsonObject().get("tername").getAsString());
        WelcomeLoginTest.bobEnds(runner, meeting);
    }

    static JsonObject state(String confId) throws Exception {
        return WelcomeLoginTest.post("/api/v2/conference/state", "confId=" + confId + "&termId=1&since=0").getAsJsonObject("data");
    }

    /** The open meeting screen, or null (AppRunner.current may name a screen started with it). */
    static SRVideoActivity meetingScreen() {
        SRVideoActivity screen = null;
        for (Stage stage : new Stage[] {Stage.RESUMED, Stage.PAUSED, Stage.STOPPED}) {
            for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                if (a instanceof SRVideoActivity && !a.isFinishing()) {
                    screen = (SRVideoActivity) a;
                }
            }
        }
        return screen;
    }
}
