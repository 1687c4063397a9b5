/*
 * Robolectric tests that drive the IM entry points of MeetingService against a local TestServer
 * while an AppRunner is logged in. Each notice MeetingNotifyService sends is turned into a "type
 * data" string and stored in the shared notices list, and the tests check that list by index.
 * Setup has to run in this order: start the server, launch the app, log in, turn IM support on,
 * then register the observer. Teardown undoes these steps in reverse.
 */
package org.fenratia.immedia;

import com.fenratia.galmevel.video.model.impl.ConfigureModelImpl;
import com.fenratia.galmevel.video.ui.activity.SRVideoActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.fenratia.gbz.AppRunner;
import org.fenratia.gbz.ServiceHost;
import org.fenratia.gbz.TestServer;
import org.fenratia.immedia.manage.impl.SRHuiJianManage;
import org.fenratia.immedia.service.impl.MeetingNotifyService;
import org.fenratia.immedia.service.impl.MeetingService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J16: IM messages through MeetingService, with alice logged in to the app; notices back through MeetingNotifyService. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class)
public class ImMeetingTest {

    TestServer server;
    AppRunner runner;
    final List<String> notices = new ArrayList<>();
    /**
     * Every notify argument is cast to NotifyCmd, so an argument of any other type would throw
     * inside the notifying call.
     */
    final Observer im = (o, arg) -> {
        MeetingNotifyService.NotifyCmd cmd = (MeetingNotifyService.NotifyCmd) arg;
        // The single space after the type lets the tests cut off a fixed-length prefix later.
        notices.add(cmd.type + " " + cmd.data);
    };

    @Before
    public void start() throws Exception {
        server = new TestServer();
        runner = new AppRunner(false);
        runner.launch(null);
        runner.logIn(server.address(), "");
        // the IM side's switch for the meeting notices
        ConfigureModelImpl.getInstance().setSupportIM(true);
        SRHuiJianManage.getInstance().getMeetingNotifyService().addObserver(im);
    }

    @After
    public void end() throws Exception {
        SRHuiJianManage.getInstance().getMeetingNotifyService().deleteObserver(im);
        ConfigureModelImpl.getInstance().setSupportIM(false);
        // The try/finally stops the server even when quitting the app throws.
        try {
            runner.quit();
        } finally {
            server.stop();
        }
    }

    /** J16: an IM invitation joins bob's meeting and is reported back with its number; the state is 1; an IM end leaves. */
    @Test
    public void imMessageJoinsReportsAndEndsAMeeting() throws Exception {
        String confId = server.bobStarts("1234");
        MeetingService.getInstance().joinMeeting("{\"IM_USERID\":\"im-bob\",\"TO_IM_USERID\":\"im-alice\",\"IM_NICK_NAME\":\"Bob\","
                + "\"CONF_ID\":\"" + confId + "\",\"CONF_PWD\":\"1234\"}");
        // Waits up to 5000 ms for the meeting activity and keeps it, so the test can check later
        // that the activity is finishing.
        SRVideoActivity meeting = (SRVideoActivity) runner.runUntil(SRVideoActivity.class, 5000);
        // The test needs two notices here: the join report and then the meeting status.
        runner.runUntil(() -> notices.size() >= 2, 5000);
        // There are two terminals because bob and alice are now both in the meeting.
        assertEquals(2, server.terms(confId).size());
        assertTrue(notices.get(0).startsWith("JOIN_OR_CREATE_MEETING "));
        // The 23 skipped characters are the length of "JOIN_OR_CREATE_MEETING ", so what remains
        // is the JSON body.
        JsonObject joined = JsonParser.parseString(notices.get(0).substring(23)).getAsJsonObject();
        assertEquals(confId, joined.get("CONF_ID").getAsString());
        assertEquals("im-bob", joined.get("IM_USERID").getAsString());
        assertEquals(2, joined.get("MEET_IM_TYPE").getAsInt());
        assertEquals("MEETING_STATUS 1", notices.get(1));

        // The test reads the next notice without waiting, so this call is expected to notify
        // before it returns.
        MeetingService.getInstance().getCurrentMeetingState();
        assertEquals("MEETING_STATUS 1", notices.get(2));

        MeetingService.getInstance().endMeeting("");
        // Waits for a total of five notices, which adds the end notice and the status 0 notice.
        runner.runUntil(() -> notices.size() >= 5, 5000);
        assertTrue(meeting.isFinishing());
        // Only bob's terminal is left after alice leaves.
        assertEquals(1, server.terms(confId).size());
        assertTrue(notices.get(3).startsWith("END_OR_LEAVE_MEETING ") && notices.get(3).contains("\"CONF_ID\":\"" + confId + "\""));
        assertEquals("MEETING_STATUS 0", notices.get(4));
    }

    /** J16 branch: an IM start message starts alice's own meeting, reported back as started (type 1) with its number. */
    @Test
    public void imStartMessageStartsAMeeting() throws Exception {
        MeetingService.getInstance().startMeeting("{\"IM_USERID\":\"im-alice\",\"TO_IM_USERID\":\"im-group\",\"IM_NICK_NAME\":\"Alice\"}");
        runner.runUntil(SRVideoActivity.class, 5000);
        runner.runUntil(() -> !notices.isEmpty(), 5000);
        // Alice is expected to have exactly this one meeting, so the test takes the first entry as
        // the new meeting.
        String confId = server.aliceMeetings().get(0).getAsJsonObject().get("confId").getAsString();
        // This also strips 23 characters, so the start report is expected to carry the same
        // "JOIN_OR_CREATE_MEETING " prefix.
        JsonObject started = JsonParser.parseString(notices.get(0).substring(23)).getAsJsonObject();
        assertEquals(confId, started.get("CONF_ID").getAsString());
        assertEquals("im-group", started.get("TO_IM_USERID").getAsString());
        assertEquals(1, started.get("MEET_IM_TYPE").getAsInt());
    }
}
