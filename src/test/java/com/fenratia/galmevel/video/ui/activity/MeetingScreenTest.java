/*
 * Robolectric tests that drive the meeting screen end to end against one shared TestServer. Each
 * test calls enter(), which starts a meeting through HuiJianSdk, runs the recorded ConfServer and
 * SRVideoActivity intents by hand, and waits until the presenter reports the local member as
 * presiding. Tests then click views, reach private fields of the activity, its popups and the
 * capture service by reflection, and poll the server's per-conference JSON (terms, events, ended,
 * duo) with waitFor until the expected change shows. enter() sets confId and controller, which
 * state(), term() and the @After hook read, so every helper that touches the server must run after
 * enter().
 */
package com.fenratia.galmevel.video.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.model.entry.DrawPath;
import com.fenratia.galmevel.video.screencap.ScreenCaptureService;
import com.fenratia.galmevel.video.server.ConfServer;
import com.fenratia.galmevel.video.third.HuiJianSdk;
import com.fenratia.galmevel.video.widget.dialog.ChangeNameDialog;
import com.fenratia.galmevel.video.widget.dialog.EndMeetingDialog;
import com.fenratia.galmevel.video.widget.view.ScenceControl;
import com.google.gson.JsonObject;

import org.fenratia.gbz.AppRunner;
import org.fenratia.gbz.TestServer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.fenratia.gbz.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The meeting screen's jobs, driven as an integrating app does: HuiJianSdk.startMeeting -> ThirdApi -> ConfServer -> SRVideoActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class MeetingScreenTest {

    /**
     * One server for the whole class: built in startServer, stopped in stopServer, and stopped and
     * restarted inside the lost-network test, so every test's meeting lives on it.
     */
    static TestServer server;
    /**
     * Set by enter() from the presenter; state() and term() query the server with it, so calling
     * them before enter() asks for a null conference.
     */
    String confId;
    /**
     * JUnit makes a fresh instance for each test, so this stays null when enter() fails before
     * building the activity, and leave() then skips the teardown.
     */
    ActivityController<SRVideoActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TestServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void device() {
        AppRunner.device();
    }

    @After
    public void leave() throws Exception {
        // Runs after every test, including failed ones, so a meeting left running does not leak
        // into the next test's server state or activity.
        if (controller != null) {
            SRVideoActivity activity = controller.get();
            // A test that already ended or left the meeting leaves the activity finishing, so the
            // end dialog is only opened when the meeting is still on.
            if (!activity.isFinishing()) {
                // the host ends the meeting as in startedMeetingShowsTheScreenAndTheHostEndsItForAll
                activity.findViewById(R.id.btnEnd).performClick();
                waitFor(() -> dialog() instanceof EndMeetingDialog, 50);
                // When the end dialog's layout has no btnEMeet, the tv_end_meeting_txt view is
                // clicked instead.
                View end = dialog().findViewById(R.id.btnEMeet);
                (end != null ? end : dialog().findViewById(R.id.tv_end_meeting_txt)).performClick();
                waitFor(activity::isFinishing, 100);
            }
            // Drives the activity down to destroyed so its receivers and services from this test
            // are torn down before the next one builds a new screen.
            controller.pause().stop().destroy();
            // The condition is never true, so waitFor just runs its whole bound, giving queued
            // work time to finish; the same idiom settles clicks throughout.
            waitFor(() -> false, 20);
        }
    }

    /** J17: loading, then in the meeting with the roster; the loading panel goes away. J18: the host ends it for everybody from the end dialog. */
    @Test
    public void startedMeetingShowsTheScreenAndTheHostEndsItForAll() throws Exception {
        SRVideoActivity activity = enter();
        assertEquals(View.GONE, activity.findViewById(R.id.meet_loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.meet_waiting).getVisibility());
        // The roster's first entry is the local member, named Alice by the startMeeting call in
        // enter().
        assertEquals("Alice", activity.meetVideoPrestener.getMemberInfoList().get(0).getTername());

        activity.findViewById(R.id.btnEnd).performClick();
        waitFor(() -> dialog() instanceof EndMeetingDialog, 50);
        dialog().findViewById(R.id.btnEMeet).performClick();
        // The server's state gets an ended flag once the host ends the meeting for all; the
        // activity's finish follows separately.
        waitFor(() -> state().get("ended").getAsBoolean(), 100);
        assertTrue(state().get("ended").getAsBoolean());
        waitFor(activity::isFinishing, 100);
        assertTrue(activity.isFinishing());
    }

    /** J19: the mic button mutes and unmutes this terminal. */
    @Test
    public void micButtonMutesAndUnmutes() throws Exception {
        SRVideoActivity activity = enter();
        activity.findViewById(R.id.btnMute).performClick();
        // Terminal 1 is this device's terminal; the server's ismuted flag flips after the click's
        // request is handled, so the test polls for it.
        waitFor(() -> term(1).get("ismuted").getAsBoolean(), 100);
        assertTrue(term(1).get("ismuted").getAsBoolean());
        // The second click must reverse the first, so the button toggles rather than only muting.
        activity.findViewById(R.id.btnMute).performClick();
        waitFor(() -> !term(1).get("ismuted").getAsBoolean(), 100);
        assertFalse(term(1).get("ismuted").getAsBoolean());
    }

    /** J20: the video button turns the own camera off. */
    @Test
    public void videoButtonTurnsTheCameraOff() throws Exception {
        SRVideoActivity activity = enter();
        // The camera starts on, which makes the later false a change caused by the click.
        assertTrue(term(1).get("iscamera_on").getAsBoolean());
        activity.findViewById(R.id.btnVideo).performClick();
        waitFor(() -> !term(1).get("iscamera_on").getAsBoolean(), 100);
        assertFalse(term(1).get("iscamera_on").getAsBoolean());
    }

    /** J21, J22: the list shows both members, filters by raised hand, and the host mutes the other one. */
    @Test
    public void hostMutesAMemberFromTheParticipantList() throws Exception {
        SRVideoActivity activity = enter();
        // Bob joins on the server side; the client only sees him after the server's notice reaches
        // the presenter, hence the wait for two members.
        server.bobJoins(confId);
        waitFor(() -> activity.meetVideoPrestener.getMemberInfoList().size() == 2, 150);
        activity.findViewById(R.id.btnParticipant).performClick();
        waitFor(() -> false, 10);
        // The popup is read from the activity's private participantListView field; its list must
        // hold both Alice and Bob.
        View list = popup(activity, "participantListView").findViewById(R.id.participant_list);
        assertEquals(2, ((ListView) list).getAdapter().getCount());

        popup(activity, "participantListView").findViewById(R.id.btnFiltrate).performClick();
        waitFor(() -> false, 10);
        // Nobody has raised a hand, so the hand-up filter empties the list to 0 rows.
        dialog().findViewById(R.id.btnHandUp).performClick();
        waitFor(() -> false, 10);
        assertEquals(0, ((ListView) list).getAdapter().getCount());
        popup(activity, "participantListView").findViewById(R.id.btnFiltrate).performClick();
        waitFor(() -> false, 10);
        // The All filter puts both rows back so Bob's row is at position 1 again for the click
        // below.
        dialog().findViewById(R.id.btnAll).performClick();
        waitFor(() -> false, 10);

        ListView members = (ListView) list;
        // row() builds a fresh row view from the adapter, so its click listener works without the
        // list having laid out.
        View bobRow = row(members, 1);
        bobRow.findViewById(R.id.participant_item).performClick();
        waitFor(() -> false, 10);
        ListView menu = (ListView) dialog().findViewById(R.id.partivipant_control_list);
        // Row 0 of Bob's control menu is the mute action, and the result is checked on terminal 2,
        // Bob's terminal on the server.
        row(menu, 0).findViewById(R.id.control_item_layout).performClick(); // mute_control
        waitFor(() -> term(2).get("ismuted").getAsBoolean(), 100);
        assertTrue(term(2).get("ismuted").getAsBoolean());
    }

    /** J25: a message from another member lights the dot; the chat screen sends one to everybody. */
    @Test
    public void chatReceivesAndSendsMessages() throws Exception {
        SRVideoActivity activity = enter();
        int bob = server.bobJoins(confId);
        // Waits also for Bob's order to be set, so the chat below arrives after his roster entry
        // is complete.
        waitFor(() -> activity.meetVideoPrestener.getMemberInfoList().size() == 2
                && activity.meetVideoPrestener.getMemberInfoList().get(1).getOrder() != null, 150);
        // Posts a chat to the server as Bob's terminal with an empty to field, the way another
        // member's client would send it.
        server.post("/conference/chat", "confId=" + confId + "&termId=" + bob + "&message=%7B%22message%22%3A%22hi%22%2C%22to_suid%22%3A0%2C%22type%22%3A1%7D&to=");
        // The red dot is the presenter's chat flag, set when the incoming message is handled.
        waitFor(() -> activity.meetVideoPrestener.isChatRedIcon(), 150);
        assertTrue(activity.meetVideoPrestener.isChatRedIcon());

        AppRunner.moreItem(activity, "chat");
        // Robolectric records the started chat activity instead of running it, so the test builds
        // MeetChatActivity itself from the recorded intent.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("org.fenratia.gbz.action.MEETING_CHAT", chat.getAction());
        ActivityController<MeetChatActivity> chatController = Robolectric.buildActivity(MeetChatActivity.class, chat).setup();
        MeetChatActivity chatScreen = chatController.get();
        ListView messages = (ListView) chatScreen.findViewById(R.id.chat_message_list);
        // The chat screen already shows Bob's one message when it opens.
        assertEquals(1, messages.getAdapter().getCount());
        ((EditText) chatScreen.findViewById(R.id.chat_edit)).setText("hello all");
        chatScreen.findViewById(R.id.chat_send_btn).performClick();
        waitFor(() -> messages.getAdapter().getCount() == 2, 150);
        assertEquals(2, messages.getAdapter().getCount());
        // the other terminal gets it from the server
        waitFor(() -> state().get("events").toString().contains("hello all"), 100);
        assertTrue(state().get("events").toString().contains("hello all"));
        // leave() only tears down the meeting screen, so the chat screen's controller is destroyed
        // here.
        chatController.pause().stop().destroy();
    }

    /** J31: statistics show what this terminal sends. */
    @Test
    public void statisticsShowTheSentStream() throws Exception {
        SRVideoActivity activity = enter();
        AppRunner.moreItem(activity, "statistics");
        // The statistics popup is the activity's private streamInfoPopupWindow; its sent-stream
        // text is filled in later, so the test polls for non-empty text.
        TextView sent = (TextView) popup(activity, "streamInfoPopupWindow").findViewById(R.id.send_stream_tv);
        waitFor(() -> sent.getText().length() > 0, 200);
        assertTrue(sent.getText().length() > 0);
    }

    /** J36: with test mode on, the head's test button opens the engine test panel. */
    @Test
    public void testModeOpensTheEnginePanel() throws Exception {
        // isTest is a static flag that other tests also see, so it is reset in finally even when
        // an assertion fails.
        Configure.isTest = true;
        try {
            SRVideoActivity activity = enter();
            activity.findViewById(R.id.btnTest).performClick();
            waitFor(() -> false, 10);
            // The engine test panel is held in the activity's private dialog field, a PopupWindow.
            assertTrue(((PopupWindow) field(activity, "dialog")).isShowing());
        } finally {
            Configure.isTest = false;
        }
    }

    /** J23: renaming oneself from one's own menu in the participant list. */
    @Test
    public void renamesItself() throws Exception {
        SRVideoActivity activity = enter();
        activity.findViewById(R.id.btnParticipant).performClick();
        waitFor(() -> false, 10);
        // Position 0 of the participant list is the local member, whose menu offers update_name.
        memberMenu(activity, 0, "update_name");
        waitFor(() -> dialog() instanceof ChangeNameDialog, 50);
        ((EditText) dialog().findViewById(R.id.change_name_edit)).setText("Alicia");
        dialog().findViewById(R.id.complete_change_name_btn).performClick();
        // The new name reaches the server as terminal 1's tername.
        waitFor(() -> "Alicia".equals(term(1).get("tername").getAsString()), 100);
        assertEquals("Alicia", term(1).get("tername").getAsString());
    }

    /** J24: the host invites again a member who has left. */
    @Test
    public void hostInvitesAMemberWhoLeft() throws Exception {
        SRVideoActivity activity = enter();
        int bob = server.bobJoins(confId);
        waitFor(() -> activity.meetVideoPrestener.getMemberInfoList().size() == 2, 150);
        // Bob leaves through the server, so the presenter's live member list drops back to one.
        server.post("/conference/leave", "confId=" + confId + "&termId=" + bob);
        waitFor(() -> activity.meetVideoPrestener.getMemberInfoList().size() == 1, 150);
        activity.findViewById(R.id.btnParticipant).performClick();
        waitFor(() -> false, 10);
        ListView members = (ListView) popup(activity, "participantListView").findViewById(R.id.participant_list);
        // The participant list still shows two rows: the member who left stays listed, which is
        // where the host's invite action comes from.
        assertEquals(2, members.getAdapter().getCount());
        row(members, 1).findViewById(R.id.participant_item).performClick();
        waitFor(() -> false, 10);
        ListView menu = (ListView) dialog().findViewById(R.id.partivipant_control_list);
        // Row 0 of a departed member's menu is invite; the server then logs an event of type
        // invite.
        row(menu, 0).findViewById(R.id.control_item_layout).performClick(); // invite
        waitFor(() -> state().toString().contains("\"type\":\"invite\""), 100);
        assertTrue(state().toString().contains("\"type\":\"invite\""));
    }

    /** J24: an invited user's menu invites by SMS and e-mail; a meeting room's invite sends the address typed, or an empty one. */
    @Test
    public void invitesBySmsEmailAndMeetingRoom() throws Exception {
        SRVideoActivity activity = enter();
        // the invite page's invitation is the platform's inviteOnline, from the host's terminal with the company's meeting number
        server.post("/conference/inviteOnline", "token=" + server.token("alice", "alice123") + "&confId=" + confId + "@100&terId=1&participants=1002&rooms=1003");
        waitFor(() -> activity.meetVideoPrestener.getAllNotOnlineMemberList().size() == 2, 150);
        activity.findViewById(R.id.btnParticipant).performClick();
        waitFor(() -> false, 10);
        // Position 1 of the list is the invited user 1002 and position 2 is room 1003; the user's
        // menu offers sms_invite and email_invite.
        memberMenu(activity, 1, "sms_invite");
        memberMenu(activity, 1, "email_invite");
        // The room invite runs twice: once with a conference id and password typed, once with both
        // left empty.
        for (String[] address : new String[][]{{"123", "456"}, {"", ""}}) {
            memberMenu(activity, 2, "invite");
            // A meeting room's invite opens InviteMcuDialog instead of sending at once.
            assertTrue(dialog() instanceof com.fenratia.galmevel.video.widget.dialog.InviteMcuDialog);
            ((EditText) dialog().findViewById(R.id.confId_tv)).setText(address[0]);
            ((EditText) dialog().findViewById(R.id.confPwd_tv)).setText(address[1]);
            dialog().findViewById(R.id.btn_sure).performClick();
        }
        // Six invites are expected: the two from inviteOnline, then SMS, e-mail and the two room
        // invites.
        waitFor(() -> invites().size() == 6, 100);
        // Traced through invites(): the inviteOnline entries carry no value or text, giving 1002//
        // and 1003//; SMS sends value 1 and e-mail value 2; the typed room address becomes text
        // 123#456@ and the empty one just @.
        assertEquals(java.util.Arrays.asList("1002//", "1003//", "1002/1/", "1002/2/", "1003//123#456@", "1003//@"), invites());
    }

    /** Taps key in the menu of the participant list's row at position. */
    static void memberMenu(SRVideoActivity activity, int position, String key) throws Exception {
        // Each call reopens the row's menu, so it can be used repeatedly on the same open
        // participant popup.
        ListView members = (ListView) popup(activity, "participantListView").findViewById(R.id.participant_list);
        row(members, position).findViewById(R.id.participant_item).performClick();
        waitFor(() -> false, 10);
        ListView menu = (ListView) dialog().findViewById(R.id.partivipant_control_list);
        // The menu's row order follows the private controlNames array of partivipantControlView,
        // so the key's index there is its row in the menu.
        java.util.List<String> keys = java.util.Arrays.asList((String[]) field(field(activity, "partivipantControlView"), "controlNames"));
        // Fails with the available keys listed when the chosen member's menu lacks the key.
        assertTrue(key + " in " + keys, keys.contains(key));
        row(menu, keys.indexOf(key)).findViewById(R.id.control_item_layout).performClick();
        waitFor(() -> false, 10);
    }

    /** The server's invitations: invitee suid / msgType / callOption. */
    java.util.List<String> invites() {
        // Builds one string per invite event, in the order the server logged them.
        java.util.List<String> list = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : state().getAsJsonArray("events")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.get("type").getAsString().equals("invite")) continue;
            // A missing value or text field becomes an empty string, so an invite with neither
            // reads suid//.
            list.add(o.getAsJsonObject("term").get("suid").getAsString() + "/" + (o.has("value") ? o.get("value").getAsString() : "")
                    + "/" + (o.has("text") ? o.get("text").getAsString() : ""));
        }
        return list;
    }

    /** J27: "share pictures" opens the album list; the album's share starts the own share, and stop ends it. */
    @Test
    public void sharesPicturesAndStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sharing needs the overlay permission; granting it lets the share path start.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        SRVideoActivity activity = enter();
        activity.findViewById(R.id.btnShare).performClick();
        waitFor(() -> false, 10);
        popup(activity, "shareDialog").findViewById(R.id.share_pic_layout).performClick();
        // A one-element array lets the waitFor lambda store the intent it found while the array
        // reference stays final.
        Intent[] album = new Intent[1];
        waitFor(() -> (album[0] = shadowOf(app).getNextStartedActivity()) != null, 100);
        assertEquals(com.fenratia.galmevel.video.widget.dialog.AlbumPhotoListActivity.class.getName(), album[0].getComponent().getClassName());
        ActivityController<com.fenratia.galmevel.video.widget.dialog.AlbumPhotoListActivity> albumScreen =
                Robolectric.buildActivity(com.fenratia.galmevel.video.widget.dialog.AlbumPhotoListActivity.class, album[0]).setup();

        // The album's share button is stood in for by calling ShareEvent directly; the server's
        // duo counter then becomes 1 while this terminal shares.
        com.fenratia.galmevel.video.event.ShareEvent.getInstance().startShare(); // the album's "share"
        waitFor(() -> state().get("duo").getAsInt() == 1, 150);
        assertEquals(1, state().get("duo").getAsInt());
        albumScreen.pause().stop().destroy();
        // Stopping the share must bring the server's duo back to 0.
        com.fenratia.galmevel.video.event.ShareEvent.getInstance().stopShare(); // the foot's "stop share"
        waitFor(() -> state().get("duo").getAsInt() == 0, 150);
        assertEquals(0, state().get("duo").getAsInt());
    }

    /** J30: turning the phone gives the landscape foot bar. */
    @Test
    public void rotationRebuildsTheBars() throws Exception {
        SRVideoActivity activity = enter();
        // Keeps the portrait foot bar's first child to compare by identity after rotation.
        View foot = ((android.view.ViewGroup) activity.findViewById(R.id.footLayout)).getChildAt(0);
        // Adds the landscape qualifier so the configuration change below loads landscape
        // resources.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        waitFor(() -> false, 20);
        View landFoot = ((android.view.ViewGroup) activity.findViewById(R.id.footLayout)).getChildAt(0);
        assertNotNull(landFoot);
        // A different view object proves the foot bar was rebuilt rather than kept.
        assertTrue(landFoot != foot);
    }

    /** J30: the second member's video is selected and drawn large; a tap on the small video swaps the two, a tap elsewhere shows the bars and the next hides them. */
    @Test
    public void tapsSwapTheVideosAndToggleTheBars() throws Exception {
        SRVideoActivity activity = enter();
        server.bobJoins(confId);
        ScenceControl scenes = ScenceControl.getInstance();
        View small = activity.findViewById(R.id.small_layout);
        // Both a decoded frame width on the large renderer and a laid-out small window are needed
        // before the swap can be tested.
        waitFor(() -> frameWidth(scenes) > 0 && small.getWidth() > 0, 150);
        // At first the large surface sits outside the small window, showing the second member
        // drawn large.
        assertFalse(inside(scenes.getLargeGlFrameSurface(), small));
        int largeWidth = frameWidth(scenes);

        int[] at = new int[2];
        small.getLocationInWindow(at);
        // Taps the centre of the small window in window coordinates taken from
        // getLocationInWindow.
        tap(activity, at[0] + small.getWidth() / 2, at[1] + small.getHeight() / 2);
        // After the swap the large renderer's surface is inside the small window and draws at a
        // smaller frame width than before.
        waitFor(() -> inside(scenes.getLargeGlFrameSurface(), small) && frameWidth(scenes) < largeWidth, 100);
        assertTrue("Bob in the small window", inside(scenes.getLargeGlFrameSurface(), small));
        assertTrue("at the small stream's size", frameWidth(scenes) < largeWidth);

        View foot = activity.findViewById(R.id.footLayout);
        assertEquals(View.GONE, foot.getVisibility());
        // A tap outside the small window shows the bars, and the next one hides them again.
        tap(activity, 100, 100);
        assertEquals(View.VISIBLE, foot.getVisibility());
        tap(activity, 100, 100);
        assertEquals(View.GONE, foot.getVisibility());
    }

    /**
     * J28: sharing the screen after the user's consent; the capture service starts.
     * J29: the float menu's tools draw with the marker, colour and line type chosen; undo and clear take strokes away.
     */
    @Test
    public void sharesAndAnnotatesTheScreen() throws Exception {
        // Without the overlay permission the floating share menu cannot be shown.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true); // the user allows the floating menu
        SRVideoActivity activity = enter();
        activity.findViewById(R.id.btnShare).performClick();
        waitFor(() -> false, 10);
        View shareScreen = popup(activity, "shareDialog").findViewById(R.id.share_screen_layout);
        assertEquals(View.VISIBLE, shareScreen.getVisibility());
        shareScreen.performClick();
        waitFor(() -> false, 10);
        // Screen sharing first asks for capture consent through an activity for result, which
        // Robolectric records.
        org.robolectric.shadows.ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("screen capture consent asked", consent);
        // Answering RESULT_OK stands for the user's consent; the share then starts and the
        // server's duo becomes 1.
        shadowOf(activity).receiveResult(consent.intent, android.app.Activity.RESULT_OK, new Intent());
        waitFor(() -> state().get("duo").getAsInt() == 1, 150);
        assertEquals(1, state().get("duo").getAsInt());
        Intent[] capture = new Intent[1];
        // The capture service's intent is found among the started services by its class name,
        // skipping any others recorded earlier.
        waitFor(() -> (capture[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && capture[0].getComponent().getClassName().endsWith("ScreenCaptureService"), 150);
        assertEquals("com.fenratia.galmevel.video.screencap.ScreenCaptureService", capture[0].getComponent().getClassName());
        // Robolectric does not run started services, so ScreenCaptureService is built and created
        // by hand from the recorded intent.
        org.robolectric.android.controller.ServiceController<ScreenCaptureService> service =
                Robolectric.buildService(ScreenCaptureService.class, capture[0]).create();
        // The float menu and the drawing overlay are private fields of the service, and the label
        // view is a private field of the overlay.
        View menu = (View) field(service.get(), "mShareMenuView");
        Object overlay = field(service.get(), "mLabelFloatView");
        View label = (View) field(overlay, "labelView");

        // The draw button shows the drawing layer and hides the meeting's foot bar.
        menu.findViewById(R.id.label_draw_btn).performClick();
        waitFor(() -> false, 10);
        assertTrue(label.isShown());
        assertEquals("the foot bar makes room", View.GONE, activity.findViewById(R.id.footLayout).getVisibility());
        menu.findViewById(R.id.anno_id).performClick(); // the marker
        menu.findViewById(R.id.anno_color_id).performClick();
        ((PopupWindow) field(overlay, "colorDialog")).getContentView().findViewById(R.id.blue_color_id).performClick();
        menu.findViewById(R.id.anno_line_type_id).performClick();
        ((PopupWindow) field(overlay, "lineDialog")).getContentView().findViewById(R.id.line_id).performClick();
        // With the line tool a stroke from the down point to the up point is saved as one path.
        stroke(label, 10, 10, 100, 100);
        java.util.List<?> strokes = (java.util.List<?>) field(label, "savePath");
        assertEquals(1, strokes.size());
        DrawPath drawn = (DrawPath) strokes.get(0);
        // The marker's stroke width is 15.
        assertEquals(15f, drawn.getPaint().getStrokeWidth(), 0);
        // Only the RGB bits are compared; masking with 0xffffff drops the alpha the paint may
        // apply.
        assertEquals(activity.getResources().getColor(R.color.sr_paint_color_bule) & 0xffffff, drawn.getPaint().getColor() & 0xffffff);
        android.graphics.RectF bounds = new android.graphics.RectF();
        drawn.getPath().computeBounds(bounds, true);
        // The straight line runs from (10, 10) to the lift point, so its bounds end at x = 100.
        assertEquals("a straight line to where the finger lifted", 100f, bounds.right, 0);

        // Undo removes the last stroke, leaving the list from savePath empty.
        menu.findViewById(R.id.anno_repeal_id).performClick(); // undo
        assertEquals(0, strokes.size());
        stroke(label, 10, 10, 100, 100);
        stroke(label, 20, 10, 100, 200);
        // Clear removes both strokes at once.
        menu.findViewById(R.id.anno_clean_id).performClick(); // clear
        assertEquals(0, strokes.size());
        // Turning drawing off shows the foot bar again.
        menu.findViewById(R.id.label_draw_btn).performClick();
        waitFor(() -> false, 10);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.footLayout).getVisibility());
        // The service's controller is destroyed here because leave() only handles the activity.
        service.destroy();
    }

    /** J32: the network icon shows a good network; when the phone loses its network the reconnect panel opens, and giving up closes the screen. */
    @Test
    public void lostNetworkOpensTheReconnectPanelAndGivingUpLeaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the receiver is one per process; an earlier test's application holds it (not so in an app)
        java.lang.reflect.Field receiver = com.fenratia.galmevel.base.util.receiver.NetStateReceiver.class.getDeclaredField("receiver");
        receiver.setAccessible(true);
        receiver.set(null, null);
        SRVideoActivity activity = enter();
        View net = activity.findViewById(R.id.btnMeetNetwork);
        waitFor(() -> net.getVisibility() == View.VISIBLE, 100);
        // The network icon's background must be the good-network drawable while connected.
        assertEquals(R.drawable.start_net_good, shadowOf(net.getBackground()).getCreatedFromResId());

        // the phone loses its network: Android reports it, and the server can no longer be reached
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network plus the connectivity broadcast makes Android report no network;
        // stopping the server makes reconnects fail too.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        server.stop();
        try {
            View panel = activity.findViewById(R.id.reconnect_meet);
            waitFor(() -> panel.getVisibility() == View.VISIBLE, 150);
            assertEquals(View.VISIBLE, panel.getVisibility());
            waitFor(() -> false, 10);
            // The loading text must end with the attempt count (1/5) by now.
            assertTrue(((TextView) activity.findViewById(R.id.load_txt)).getText().toString().endsWith("(1/5)"));
            activity.findViewById(R.id.onExit).performClick();
            waitFor(activity::isFinishing, 50);
            assertTrue(activity.isFinishing());
        } finally {
            // The server is restarted even when an assertion fails, so later tests can reach it;
            // leave() skips the end dialog here because the activity is finishing.
            server.restart();
        }
    }

    /** J33: on a TV the TV layouts and the TV participant list are used. */
    @Test
    @Config(qualifiers = "television")
    public void televisionUsesTheTvScreen() throws Exception {
        SRVideoActivity activity = enter();
        // btn_change_scence is found and btnBackSpeaker is not, which tells the TV layout was
        // inflated.
        assertNotNull(activity.findViewById(R.id.btn_change_scence));
        assertEquals(null, activity.findViewById(R.id.btnBackSpeaker));
        activity.findViewById(R.id.btnParticipant).performClick();
        waitFor(() -> false, 10);
        View list = popup(activity, "participantListView").findViewById(R.id.participant_list);
        // The TV participant list is a RecyclerView holding only the local member.
        assertEquals(1, ((android.support.v7.widget.RecyclerView) list).getAdapter().getItemCount());
    }

    /** J34: plugging in a headset turns the speaker off. */
    @Test
    public void headsetTurnsTheSpeakerOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the receiver is one per process; an earlier test's application holds it (not so in an app)
        com.fenratia.galmevel.base.util.receiver.HeadStatusReceiver.unRegisterHeadSetReceiver(app);
        enter();
        android.media.AudioManager audio = (android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);
        // The speaker is on before any headset is plugged in.
        assertTrue(audio.isSpeakerphoneOn());
        // A state extra of 1 reports a headset plugged in; the receiver then turns the speaker
        // off.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        waitFor(() -> !audio.isSpeakerphoneOn(), 50);
        assertFalse(audio.isSpeakerphoneOn());
    }

    /** J35: an integrating app brings the running meeting back to the front. */
    @Test
    public void backToTheRunningMeeting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        enter();
        // With a meeting running, onBackMeeting returns true and starts SRVideoActivity again.
        assertTrue(HuiJianSdk.getInstance().onBackMeeting(app));
        assertEquals(SRVideoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads the large renderer's private frameWidth by reflection and returns 0 while there is no
     * renderer or its y field is null; reflection errors become AssertionError so the method can
     * be called from waitFor conditions.
     */
    static int frameWidth(ScenceControl scenes) {
        try {
            Object renderer = scenes.getLargeGlFrameRenderer();
            return renderer == null || field(renderer, "y") == null ? 0 : (Integer) field(renderer, "frameWidth");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Walks from the view up its parents, counting the view itself; the walk ends at the first
     * parent that is not a View, such as the root or null.
     */
    static boolean inside(View view, View parent) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == parent) return true;
        }
        return false;
    }

    /** A finger's tap at (x, y) on the screen; waits out the double-tap time. */
    static void tap(android.app.Activity activity, float x, float y) throws InterruptedException {
        // DOWN and UP at one point 50 ms apart make a single tap; the wait afterwards lets the
        // double-tap time pass so two taps in a row are not read as a double tap.
        long t = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> false, 25);
    }

    /** A finger put down at (x1, y1) and lifted at (x2, y2). */
    static void stroke(View view, float x1, float y1, float x2, float y2) {
        // No MOVE events are sent, so a drawing view sees only the start and the end point of the
        // stroke.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, x2, y2, 0));
    }


    /**
     * Server-side JSON of the current meeting, so enter() must have set confId.
     */
    JsonObject state() {
        return server.state(confId);
    }

    /**
     * Scans the server's terms for the termid; a missing terminal throws AssertionError at once,
     * even inside a waitFor condition.
     */
    JsonObject term(int termId) {
        for (com.google.gson.JsonElement t : state().getAsJsonArray("terms")) {
            if (t.getAsJsonObject().get("termid").getAsInt() == termId) return t.getAsJsonObject();
        }
        throw new AssertionError("no terminal " + termId);
    }

    /**
     * Returns null when the latest dialog has been dismissed, so instanceof checks on it come out
     * false until a new dialog shows.
     */
    static android.app.Dialog dialog() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * The named field must hold a PopupWindow; its content view is where the popup's buttons are
     * found.
     */
    static View popup(Object owner, String name) throws Exception {
        return ((PopupWindow) field(owner, name)).getContentView();
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
     * throws NoSuchFieldException.
     */
    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * With a null convertView the adapter builds a new row for the position, carrying the
     * listeners the adapter attaches.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Alice starts a meeting as an integrating app does; the meeting screen once the roster names her the host. */
    SRVideoActivity enter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.allowMeetings();
        // Starts the meeting as an integrating app would, for user 1001 with Alice's token from
        // the test server.
        HuiJianSdk.getInstance().startMeeting(app, "gbz-app", "gbz-secret", server.domain(), "1001", server.token("alice", "alice123"), "Alice", "", "", true);
        Intent service = null;
        // Polls up to 250 times for the ConfServer intent that startMeeting records, waiting
        // between tries.
        for (int i = 0; i < 250 && service == null; i++) {
            service = shadowOf(app).getNextStartedService();
            waitFor(() -> false, 1);
        }
        assertNotNull("ConfServer started", service);
        // Robolectric only records started services, so ConfServer is created and sent a start
        // command by hand; it then starts the meeting screen.
        Robolectric.buildService(ConfServer.class, service).create().startCommand(0, 1);
        Intent[] screen = new Intent[1];
        waitFor(() -> (screen[0] = shadowOf(app).getNextStartedActivity()) != null, 250);
        assertNotNull("meeting screen started", screen[0]);
        // setup() runs the activity through create, start and resume.
        controller = Robolectric.buildActivity(SRVideoActivity.class, screen[0]).setup();
        SRVideoActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.meet_loading).getVisibility() == View.GONE, 250);
        // The conference id is read only after loading ends, since the presenter learns it while
        // joining.
        confId = activity.meetVideoPrestener.getConfId();
        // Waits until the roster names Alice the host, so tests may use host-only controls such as
        // muting others and ending for all.
        waitFor(() -> activity.meetVideoPrestener.getCurrentmMemberInfo() != null
                && activity.meetVideoPrestener.getCurrentmMemberInfo().isPreside(), 150);
        return activity;
    }
}
