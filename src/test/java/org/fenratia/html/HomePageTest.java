package org.fenratia.html;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.fenratia.galmevel.video.ui.activity.MeetOnliveActivity;
import com.fenratia.galmevel.video.ui.activity.SRVideoActivity;
import com.fenratia.galmevel.video.widget.dialog.ParticipantListView;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.fenratia.gbz.AppRunner;
import org.fenratia.gbz.R;
import org.fenratia.gbz.ServiceHost;
import org.fenratia.gbz.TestServer;
import org.fenratia.login.huijian.ui.LoginActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page's jobs (J8-J12): alice logs in through the login screen, then each op reaches
 * HomeActivity's native handler as the page sends it; the server stand-in is the other side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class)
public class HomePageTest {

    TestServer server;
    AppRunner runner;
    HomeActivity home;
    BridgeWebView page;
    int calls;

    @Before
    public void start() throws Exception {
        server = new TestServer();
        runner = new AppRunner(false);
        runner.launch(null);
    }

    @After
    public void end() throws Exception {
        try {
            runner.quit();
        } finally {
            server.stop();
        }
    }

    /**
     * J8: the page starts a video meeting; the meeting screen shows its number, the server holds it with alice.
     * J12 branch: without a proxy server for the company the meeting's invite only says it is not available.
     */
    @Test
    public void pageStartsAVideoMeeting() throws Exception {
        logIn("");
        JsonObject conf = startFromPage("startMeeting");
        assertEquals("1", conf.get("videoenable").getAsString());
        assertEquals("Alice", server.terms(conf.get("confId").getAsString()).get(0).getAsJsonObject().get("tername").getAsString());

        tapInvite();
        assertTrue(runner.current instanceof SRVideoActivity);
        assertEquals("[Inviting is not available in this meeting]", AppRunner.texts(ShadowToast.getLatestToast().getView()).toString());
    }

    /** J8 branch: the audio start asks the server for a meeting without video. */
    @Test
    public void pageStartsAnAudioMeeting() throws Exception {
        logIn("");
        JsonObject conf = startFromPage("m_startAudioMeeting");
        assertEquals("0", conf.get("videoenable").getAsString());
        assertFalse(server.terms(conf.get("confId").getAsString()).get(0).getAsJsonObject().get("iscamera_on").getAsBoolean());
    }

    /** J8: a wrong password on join is refused: the message shows, the meeting screen closes, bob stays alone. */
    @Test
    public void wrongPasswordOnJoinIsRefused() throws Exception {
        logIn("");
        String confId = server.bobStarts("1234");
        runner.page("{\"op\":\"joinMeeting\",\"data\":{\"account\":\"" + confId + "\",\"nickName\":\"\",\"passWord\":\"4321\"}}");
        runner.runUntil(() -> "Wrong meeting password".equals(ShadowToast.getTextOfLatestToast()) && runner.meeting() == null, 8000);
        assertEquals("Wrong meeting password", ShadowToast.getTextOfLatestToast());
        assertNull(runner.meeting());
        assertEquals(1, server.terms(confId).size());
    }

    /** J9 (and J8's join): a meeting joined by number and password is listed after it; clearing empties the list. */
    @Test
    public void historyListsTheMeetingAndClears() throws Exception {
        logIn("");
        String confId = server.bobStarts("1234");
        runner.page("{\"op\":\"joinMeeting\",\"data\":{\"account\":\"" + confId + "\",\"nickName\":\"Ally\",\"passWord\":\"1234\"}}");
        runner.runUntil(SRVideoActivity.class, 5000);
        runner.runUntil(() -> AppRunner.texts(runner.screen()).contains(confId), 5000);
        assertEquals("Ally", server.terms(confId).get(1).getAsJsonObject().get("tername").getAsString());

        runner.leaveMeeting();
        assertEquals(1, server.terms(confId).size());
        JsonArray pushed = lastCall("bridgeHandler");
        assertEquals("callJsHandler", pushed.get(0).getAsString());
        JsonObject history = JsonParser.parseString(pushed.get(1).getAsString()).getAsJsonObject();
        assertEquals("getHistory", history.get("op").getAsString());
        assertEquals(confId, history.getAsJsonArray("data").get(0).getAsJsonObject().get("confId").getAsString());

        runner.page("{\"op\":\"m_clearHistoryList\"}");
        assertEquals(0, ask("{\"op\":\"getHistory\"}").getAsJsonArray("data").size());
    }

    /** J10: server info, app name, version, server address, record ability, exclusive number, update user, log in again. */
    @Test
    public void accountAndSettingsOps() throws Exception {
        logIn("");
        JsonObject info = ask("{\"op\":\"getServerInfo\"}").getAsJsonObject("data");
        assertEquals(server.domain(), info.get("domain").getAsString());
        assertEquals("1001", info.get("uid").getAsString());
        assertEquals("Alice", info.get("nickName").getAsString());
        assertEquals("100", info.get("companyID").getAsString());
        assertEquals("GBZ Meeting", ask("{\"op\":\"m_getAppName\"}").get("data").getAsString());
        assertEquals("1.0.0", ask("{\"op\":\"m_getCurrentVersion\"}").get("data").getAsString());
        assertEquals(server.domain(), ask("{\"op\":\"m_ServerAddrSetting\"}").getAsJsonObject("data").get("localDomain").getAsString());
        assertTrue(ask("{\"op\":\"m_haveRecord_op\"}").get("data").getAsBoolean());

        runner.page("{\"op\":\"m_updateExclusiveConfId\",\"exclusiveConfId\":\"80009999\",\"isUpdate\":true}");
        assertEquals("80009999", ask("{\"op\":\"m_updateExclusiveConfId\",\"isUpdate\":false}").get("data").getAsString());
        String token = info.get("token").getAsString();
        assertEquals(1, ask("{\"op\":\"m_updateUser\",\"token\":\"" + token + "\",\"suid\":\"1001\",\"nickname\":\"Alicia\","
                + "\"phone\":\"13900000001\",\"email\":\"alicia@example.com\"}").get("status").getAsInt());
        info = ask("{\"op\":\"getServerInfo\"}").getAsJsonObject("data");
        assertEquals("Alicia", info.get("nickName").getAsString());
        assertEquals("13900000001", info.get("phone").getAsString());
        assertEquals("alicia@example.com", info.get("email").getAsString());

        runner.page("{\"op\":\"m_login\",\"password\":\"alice123\"}");
        runner.runUntil(() -> lastScript().contains("m_login"), 5000);
        assertEquals(1, JsonParser.parseString(lastCall("bridgeHandler").get(1).getAsString()).getAsJsonObject().get("status").getAsInt());
        assertEquals(home, runner.current);
        String newToken = ask("{\"op\":\"getServerInfo\"}").getAsJsonObject("data").get("token").getAsString();
        assertFalse(token.equals(newToken));
        assertTrue(server.post("/conference/list", "token=" + newToken).get("isSuccess").getAsBoolean());

        // A page from elsewhere in the web view gets no server info.
        page.loadUrl(server.domain() + "/elsewhere.html");
        page.send("callNativeHanler", "{\"op\":\"getServerInfo\"}", "elsewhere");
        idle();
        assertFalse(lastScript().contains("elsewhere"));
    }

    /** J10: logging in again with a wrong password tells the page and returns to the login screen. */
    @Test
    public void wrongPasswordOnLogInAgainReturnsToLogin() throws Exception {
        logIn("");
        runner.page("{\"op\":\"m_login\",\"password\":\"wrong\"}");
        runner.runUntil(LoginActivity.class, 5000);
        assertTrue(runner.current instanceof LoginActivity);
        JsonObject state = JsonParser.parseString(lastCall("bridgeHandler").get(1).getAsString()).getAsJsonObject();
        assertEquals("m_login", state.get("op").getAsString());
        assertEquals(0, state.get("status").getAsInt());
    }

    /** J11: call and SMS ask their permission first, then open with the number; e-mail opens the mail app. */
    @Test
    public void callSmsAndEmailAContact() throws Exception {
        logIn("");
        ShadowActivity shadow = shadowOf(home);
        Intent call = permitted("{\"op\":\"m_telephone\",\"phone\":\"13800000002\"}", Manifest.permission.CALL_PHONE);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
        Intent sms = permitted("{\"op\":\"m_sendSMS\",\"phone\":\"13800000002\"}", Manifest.permission.SEND_SMS);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000002", sms.getDataString());
        page.send("callNativeHanler", "{\"op\":\"m_sendEmail\",\"email\":\"bob@example.com\"}", "");
        idle();
        assertEquals("mailto:bob@example.com", shadow.getNextStartedActivity().getDataString());
    }

    /** J11, J15: with no mail app the e-mail op shows the error text instead. */
    @Test
    public void emailWithoutMailAppShowsTheError() throws Exception {
        logIn("");
        shadowOf(home.getApplication()).checkActivities(true);
        page.send("callNativeHanler", "{\"op\":\"m_sendEmail\",\"email\":\"bob@example.com\"}", "");
        idle();
        assertEquals("No email app is installed.", ShadowToast.getTextOfLatestToast());
    }

    /** J12: with a proxy server for the company, the meeting's invite opens the contacts invite page; the page closes it. */
    @Test
    public void meetingInviteOpensTheInvitePage() throws Exception {
        logIn("100");
        String confId = startFromPage("startMeeting").get("confId").getAsString();
        tapInvite();
        InviteActivity invite = (InviteActivity) runner.runUntil(InviteActivity.class, 2000);
        BridgeWebView invitePage = invite.findViewById(R.id.webview);
        assertEquals("file:///android_asset/HuiJianHtml/html/HuiJianMobile/contactsInvite1.html?confid=" + confId
                + "@100&conPwd=&inviteType=2&termId=1&termName=Alice", ((ShadowWebView) Shadow.extract(invitePage)).getLastLoadedUrl());
        invitePage.send("callNativeHanler", "{\"op\":\"m_onBack\",\"isBack\":false}", "");
        idle();
        assertTrue(invite.isFinishing());
    }

    /** J26: the host records the meeting, streams it live, copies the play address, then stops both, from the More menu. */
    @Test
    public void hostRecordsAndGoesLive() throws Exception {
        logIn("");
        String confId = startFromPage("startMeeting").get("confId").getAsString();
        more("record");
        runner.click(runner.dialog.getWindow().getDecorView(), "btn_sure");
        runner.runUntil(() -> runner.find(runner.screen(), "btnMeetRecord").getVisibility() == View.VISIBLE, 3000);
        assertEquals(1, server.state(confId).get("recState").getAsInt());
        assertEquals(View.VISIBLE, runner.find(runner.screen(), "btnMeetRecord").getVisibility());

        more("live");
        runner.runUntil(MeetOnliveActivity.class, 2000);
        runner.click(runner.screen(), "onlive_start_btn");
        runner.runUntil(() -> server.state(confId).get("liveState").getAsInt() == 1, 3000);
        String playAddress = server.state(confId).get("liveUrl").getAsString();
        assertTrue(playAddress.endsWith("/live/" + confId));
        runner.run(500);
        more("copy_live_address");
        ClipboardManager clipboard = (ClipboardManager) runner.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(playAddress, clipboard.getText().toString());

        more("live");
        runner.runUntil(() -> server.state(confId).get("liveState").getAsInt() == 0, 3000);
        assertEquals(0, server.state(confId).get("liveState").getAsInt());
        more("record");
        runner.click(runner.dialog.getWindow().getDecorView(), "btn_sure");
        runner.runUntil(() -> server.state(confId).get("recState").getAsInt() == 0, 3000);
        assertEquals(0, server.state(confId).get("recState").getAsInt());
        runner.runUntil(() -> AppRunner.texts(ShadowToast.getLatestToast().getView()).contains("Recording has stopped"), 3000);
        assertEquals("[Recording has stopped]", AppRunner.texts(ShadowToast.getLatestToast().getView()).toString());
    }

    /* ------------------------------------------------------------------ helpers */

    void logIn(String proxyCompanyId) throws Exception {
        home = runner.logIn(server.address(), proxyCompanyId);
        page = home.findViewById(R.id.webview);
    }

    /** The page's start op -> the meeting screen showing the number; the meeting as the server lists it. */
    JsonObject startFromPage(String op) throws Exception {
        runner.page("{\"op\":\"" + op + "\"}");
        runner.runUntil(SRVideoActivity.class, 5000);
        runner.runUntil(() -> server.aliceMeetings().size() == 1, 5000);
        JsonObject conf = server.aliceMeetings().get(0).getAsJsonObject();
        runner.runUntil(() -> AppRunner.texts(runner.screen()).contains(conf.get("confId").getAsString()), 5000);
        assertTrue(AppRunner.texts(runner.screen()).contains(conf.get("confId").getAsString()));
        return conf;
    }

    /** Participants -> more -> invite, on the meeting screen. */
    void tapInvite() throws Exception {
        runner.click(runner.screen(), "btnParticipant");
        runner.run(300);
        java.lang.reflect.Field f = SRVideoActivity.class.getDeclaredField("participantListView");
        f.setAccessible(true);
        View list = ((ParticipantListView) f.get(runner.current)).getContentView();
        runner.click(list, "btnMasterMore");
        ListView menu = (ListView) runner.find(list, "master_control_list");
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        runner.run(300);
    }

    /** The meeting screen's More menu -> the entry for key, then the app follows. */
    void more(String key) throws Exception {
        AppRunner.moreItem(runner.meeting(), key);
        runner.run(300);
    }

    /** The page's op asks for the permission; the user allows it; what the app then starts. */
    Intent permitted(String message, String permission) {
        page.send("callNativeHanler", message, "");
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(permission, asked.requestedPermissions[0]);
        shadowOf(home.getApplication()).grantPermissions(permission);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        return shadowOf(home).getNextStartedActivity();
    }

    /** Sends a message as the page does and returns the app's answer to it. */
    JsonObject ask(String message) {
        String id = "page_" + ++calls;
        page.send("callNativeHanler", message, id);
        idle();
        JsonArray args = lastCall("bridgeCallback");
        assertEquals(id, args.get(0).getAsString());
        return JsonParser.parseString(args.get(1).getAsString()).getAsJsonObject();
    }

    String lastScript() {
        return String.valueOf(((ShadowWebView) Shadow.extract(page)).getLastEvaluatedJavascript());
    }

    /** The arguments of the last script the app ran in the home page, which must call window.fn. */
    JsonArray lastCall(String fn) {
        String script = lastScript();
        String call = "window." + fn + "(";
        int at = script.indexOf(call);
        if (at < 0) {
            throw new AssertionError("the page last got " + script);
        }
        return JsonParser.parseString("[" + script.substring(at + call.length(), script.lastIndexOf(')')) + "]").getAsJsonArray();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
