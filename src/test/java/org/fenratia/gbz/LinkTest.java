/*
 * Checks that meeting links handed to the launcher activity take the app into meetings and out of
 * them, against a local TestServer. One server serves every test in the class: it is started
 * before the first test and stopped after the last. Each test gets a fresh AppRunner that opens
 * the launcher, grants the meeting permissions and waits for the login screen. After each test,
 * quit leaves any open meeting and closes every screen. The tests compare what the server recorded
 * (conference list, terminals, ended flag) with what the app did.
 */
package org.fenratia.gbz;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: meeting links opened on WelcomeActivity, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class)
public class LinkTest {

    static TestServer server;
    AppRunner runner;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TestServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void launch() throws Exception {
        // Printing is off, so no screens are printed or saved; the constructor also clears
        // ServiceHost's services from the previous test.
        runner = new AppRunner(false);
        runner.launch(null);
        AppRunner.allowMeetings();
        // Nothing is asserted here; a test that needs the login screen checks for it itself.
        runner.runUntil(LoginActivity.class, 2000);
    }

    @After
    public void end() throws Exception {
        // Runs even when a test fails midway, so an open meeting is left and the app's static
        // login state is released before the next test.
        runner.quit();
    }

    /** A logged-in user starts a meeting from a start link and ends it for all from an end link. */
    @Test
    public void startAndEndAMeetingByLink() throws Exception {
        runner.logIn(server.address(), "");
        // launch puts this link as VIEW data on the launcher intent; the uid given here is checked
        // below as the chairman.
        runner.launch("gbz://meeting/start?appid=gbz-app&secretKey=gbz-secret&nickname=Alice&uid=1001&domain=" + server.domain());
        runner.run(2000);
        assertNotNull(runner.meeting());
        String token = SRIMLoginClient.getAddAuthService().getCurrentToken();
        // Takes the first listed conference, which must be the one just started.
        JsonObject meeting = server.post("/conference/list", "token=" + token)
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        String confId = meeting.get("confId").getAsString();
        assertEquals("1001", meeting.get("chairman").getAsString());
        // J1: the launcher, while a meeting runs, goes straight back to it
        runner.launch(null);
        // The launcher's start of the meeting screen is still queued, because launch does not call
        // follow, so it can be read here.
        assertEquals(SRVideoActivity.class.getName(), shadowOf(runner.app).getNextStartedActivity().getComponent().getClassName());

        runner.launch("gbz://meeting/end?meetingnumber=" + confId);
        runner.run(1500);
        // follow stores the dialog the end link brought up.
        assertTrue(runner.dialog instanceof EndMeetingDialog);
        runner.click(runner.dialog.getWindow().getDecorView(), "btnEMeet");
        runner.run(1000);
        assertTrue(server.state(confId).get("ended").getAsBoolean());
        assertNull(runner.meeting());
    }

    /** A "jm" link opened while logged out is kept through the login screen and joined after the login. */
    @Test
    public void storedLinkJoinsAfterLogin() throws Exception {
        // An empty company id sets no proxy.
        runner.setServer(server.address(), "");
        String confId = server.bobStarts("");
        runner.launch("gbz://meeting/jm?id=" + confId);
        runner.runUntil(LoginActivity.class, 2000);
        assertTrue(runner.current instanceof LoginActivity);
        // Only the host's terminal is present, so the stored link has not joined yet.
        assertEquals(1, server.terms(confId).size());

        runner.type(runner.screen(), "hj_btn_account", "alice");
        runner.type(runner.screen(), "hj_btn_pwd", "alice123");
        runner.click(runner.screen(), "hj_btn_login");
        runner.run(2500);
        assertNotNull(runner.meeting());
        // Index 1 is the second terminal, the one added by the join after login.
        assertEquals("Alice", server.terms(confId).get(1).getAsJsonObject().get("tername").getAsString());
        // Bob, the host, ends his meeting; Alice's meeting screen closes
        assertTrue(server.bobEnds(confId));
        runner.runUntil(() -> runner.meeting() == null, 8000);
        assertNull(runner.meeting());
    }
}
