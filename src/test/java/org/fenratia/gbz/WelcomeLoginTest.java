package org.fenratia.gbz;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenratia.galmevel.video.third.ThirdApi;
import com.fenratia.pub.business.SRIMLoginClient;
import com.fenratia.pub.business.util.LoginSharePreferencesUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.fenratia.html.HomeActivity;
import org.fenratia.login.huijian.ui.LoginActivity;
import org.fenratia.login.huijian.ui.VpnSetActivity;
import org.fenratia.pub.PubShareConfigure;
import org.fenratia.standin.ServerStandIn;
import org.fenratia.websocket.Contant;
import org.fenratia.websocket.client.manager.WsClientManager;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1-J5 and J7 from the launcher, against the server stand-in; the steps other tests share (start the
 * server, set its address, log in, a second terminal's REST call, the page's call to native) are here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class)
public class WelcomeLoginTest {

    static ServerStandIn server;
    AppRunner runner;

    @BeforeClass
    public static void startServer() throws Exception {
        server = start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void launch() throws Exception {
        runner = open();
    }

    @After
    public void end() throws Exception {
        quit(runner);
    }

    /** J1: the version, then not logged in -> login screen; logged in -> the next start logs in again -> home. */
    @Test
    public void startRoutesByLoginState() throws Exception {
        assertTrue(AppRunner.texts(runner.screen()).contains(PubShareConfigure.versionNum));
        assertFalse(PubShareConfigure.versionNum.isEmpty());
        runner.runUntil(LoginActivity.class, 2000);
        assertTrue(runner.current instanceof LoginActivity);
        logIn(runner, "alice", "alice123");
        String first = LoginSharePreferencesUtil.getLoginToken(runner.app);

        runner.launch(null);
        runner.runUntil(HomeActivity.class, 4000);
        assertTrue(runner.current instanceof HomeActivity);
        String second = LoginSharePreferencesUtil.getLoginToken(runner.app);
        assertNotEquals(first, second);
        assertTrue(post("/api/v2/conference/list", "token=" + second).get("isSuccess").getAsBoolean());
    }

    /** J2: an empty account sends nothing, a wrong password says so, the right one opens home with the server's token. */
    @Test
    public void logInWithAccountAndPassword() throws Exception {
        runner.runUntil(LoginActivity.class, 2000);
        setServer(runner, "127.0.0.1:" + server.getPort());
        runner.type(runner.screen(), "hj_btn_pwd", "alice123");
        assertFalse(runner.find(runner.screen(), "hj_btn_login").isEnabled());
        int toasts = ShadowToast.shownToastCount();
        runner.click(runner.screen(), "hj_btn_login");
        runner.run(500);
        assertEquals(toasts, ShadowToast.shownToastCount());

        runner.type(runner.screen(), "hj_btn_account", "alice");
        runner.type(runner.screen(), "hj_btn_pwd", "wrong");
        runner.click(runner.screen(), "hj_btn_login");
        waitToast(runner, "Wrong password");
        assertTrue(runner.current instanceof LoginActivity);

        runner.type(runner.screen(), "hj_btn_pwd", "alice123");
        runner.click(runner.screen(), "hj_btn_login");
        runner.runUntil(HomeActivity.class, 3000);
        assertTrue(runner.current instanceof HomeActivity);
        assertEquals("Logged in", ShadowToast.getTextOfLatestToast());
        String token = LoginSharePreferencesUtil.getLoginToken(runner.app);
        assertTrue(post("/api/v2/conference/list", "token=" + token).get("isSuccess").getAsBoolean());
    }

    /** J3: a bad address is refused in the dialog; the server's address is looked up, stored, and the hint goes. */
    @Test
    public void serverSettingsRefuseABadAddressAndStoreTheServer() throws Exception {
        runner.runUntil(LoginActivity.class, 2000);
        View hint = runner.find(runner.screen(), "please_set_server");
        assertEquals(View.VISIBLE, hint.getVisibility());
        runner.click(runner.screen(), "hj_btn_setup");
        runner.run(300);
        View settings = runner.dialog.getWindow().getDecorView();
        runner.type(settings, "sr_request_addr", "http://127.0.0.1:" + server.getPort());
        runner.click(settings, "tvSubmit");
        runner.run(300);
        assertEquals("The server address is not valid.", ShadowToast.getTextOfLatestToast());
        assertTrue(runner.dialog.isShowing());

        runner.click(settings, "sr_private_http");
        runner.type(settings, "sr_request_addr", "127.0.0.1:" + server.getPort());
        runner.click(settings, "tvSubmit");
        runner.run(1500);
        assertFalse(runner.dialog.isShowing());
        assertEquals(View.INVISIBLE, hint.getVisibility());
        assertEquals("http://127.0.0.1:" + server.getPort(), ThirdApi.getIntance(runner.app).getSharePreferDoMain());
    }

    /** J3 proxy: a proxy needs a company id; with the server down, the lookup falls back to the proxy and the login goes there. */
    @Test
    public void proxyNeedsACompanyIdAndServesWhenTheServerIsDown() throws Exception {
        runner.runUntil(LoginActivity.class, 2000);
        runner.click(runner.screen(), "hj_btn_setup");
        runner.run(300);
        View settings = runner.dialog.getWindow().getDecorView();
        runner.type(settings, "sr_request_addr", "127.0.0.1:1");
        runner.click(settings, "hj_proxy_set_btn");
        runner.type(settings, "sr_pub_addr", "127.0.0.1:" + server.getPort());
        runner.click(settings, "tvSubmit");
        runner.run(300);
        assertEquals("Please enter the company ID.", ShadowToast.getTextOfLatestToast());

        runner.type(settings, "sr_input_proxy_companyid", "100");
        runner.click(settings, "tvSubmit");
        runner.run(1500);
        assertFalse(runner.dialog.isShowing());
        assertEquals("http://127.0.0.1:" + server.getPort(), ThirdApi.getIntance(runner.app).getSharePreferDoMain());
        runner.type(runner.screen(), "hj_btn_account", "bob");
        runner.type(runner.screen(), "hj_btn_pwd", "bob123");
        runner.click(runner.screen(), "hj_btn_login");
        runner.runUntil(HomeActivity.class, 3000);
        assertTrue(runner.current instanceof HomeActivity);
    }

    /** J4: "Contact us" opens the configured link in another app. */
    @Test
    public void contactUsOpensTheLink() throws Exception {
        runner.runUntil(LoginActivity.class, 2000);
        runner.click(runner.screen(), "contact_us_txt");
        Intent intent = shadowOf(runner.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(PubShareConfigure.linkUrl, intent.getDataString());
    }

    /** J5: the start logs in to the VPN; the row logs out, and the VPN screen logs in again. */
    @Test
    public void vpnLogOutAndIn() throws Exception {
        LoginActivity login = (LoginActivity) runner.runUntil(LoginActivity.class, 2000);
        TextView row = (TextView) runner.find(runner.screen(), "sr_btn_out_vpn");
        assertEquals("Log out of VPN", row.getText().toString());
        runner.click(runner.screen(), "vpn_set_layout");
        runner.run(300);
        assertEquals("VPN settings", row.getText().toString());

        runner.click(runner.screen(), "vpn_set_layout");
        runner.run(300);
        assertTrue(runner.current instanceof VpnSetActivity);
        assertTrue(AppRunner.texts(runner.screen()).contains("VPN: not logged in"));
        runner.click(runner.screen(), "sr_vpn_login_btn");
        runner.run(300);
        assertSame(login, runner.current);
        assertEquals("Log out of VPN", row.getText().toString());
    }

    /** J7, J2 remember: log out -> the login screen, filled in as remembered; exit from home drops the push socket. */
    @Test
    public void logOutAndExit() throws Exception {
        runner.runUntil(LoginActivity.class, 2000);
        runner.click(runner.screen(), "hj_btn_auto");
        logIn(runner, "alice", "alice123");
        page(runner, "{\"op\":\"m_outLogin\"}");
        runner.runUntil(LoginActivity.class, 1000);
        assertTrue(runner.current instanceof LoginActivity);
        assertTrue(AppRunner.texts(runner.screen()).containsAll(java.util.Arrays.asList("alice", "alice123")));
        // logged out, Alice no longer gets Bob's invitations
        assertTrue(bobInvitesAlice(bobsMeeting()));
        runner.run(500);
        assertTrue(runner.current instanceof LoginActivity);

        runner.click(runner.screen(), "hj_btn_login");
        runner.runUntil(HomeActivity.class, 3000);
        runner.run(500);
        assertEquals(Contant.ClientStatus.Client_Connect_Success, WsClientManager.getInstance(runner.app).getWsConnectStatus());
        page(runner, "{\"op\":\"m_onBack\",\"isBack\":true}");
        assertTrue(runner.current.isFinishing());
        assertEquals(Contant.ClientStatus.No_Client_Connect, WsClientManager.getInstance(runner.app).getWsConnectStatus());
    }

    // ---- steps shared by the shell's tests

    /** The server stand-in on a free port the app accepts (at most four digits). */
    static ServerStandIn start() throws Exception {
        Random random = new Random();
        while (true) {
            try {
                return ServerStandIn.start(1024 + random.nextInt(8976), 0);
            } catch (java.net.BindException e) {
                // taken: try another
            }
        }
    }

    /** Points the app at the server and starts it from the launcher. */
    static AppRunner open() throws Exception {
        AppConfigure.wsPort = String.valueOf(server.getWsPort());
        AppRunner runner = new AppRunner(false);
        runner.launch(null);
        return runner;
    }

    /** The app ends as its process would: its screens close, the push socket and the login presenter (kept in statics) go. */
    static void quit(AppRunner runner) throws Exception {
        runner.close();
        AppApplication.getInstance().release(false);
        SRIMLoginClient.getRemoveAuthService();
    }

    static void setServer(AppRunner runner, String address) throws Exception {
        runner.click(runner.screen(), "hj_btn_setup");
        runner.run(300);
        View settings = runner.dialog.getWindow().getDecorView();
        runner.type(settings, "sr_request_addr", address);
        runner.click(settings, "tvSubmit");
        runner.run(1000);
    }

    /** From the login screen: the server's address, then account and password -> home. */
    static void logIn(AppRunner runner, String account, String pwd) throws Exception {
        setServer(runner, "127.0.0.1:" + server.getPort());
        runner.type(runner.screen(), "hj_btn_account", account);
        runner.type(runner.screen(), "hj_btn_pwd", pwd);
        runner.click(runner.screen(), "hj_btn_login");
        runner.runUntil(HomeActivity.class, 3000);
        assertTrue(runner.current instanceof HomeActivity);
    }

    /** The user allows what the meeting screen asks for. */
    static void allowMeetings(AppRunner runner) {
        shadowOf(runner.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    /** What the home page sends to native (its "callNativeHanler" handler). */
    static void page(AppRunner runner, String json) throws Exception {
        ((BridgeWebView) runner.find(runner.screen(), "webview")).send("callNativeHanler", json, "page_1");
        runner.run(300);
    }

    static void waitToast(AppRunner runner, String text) throws Exception {
        for (int t = 0; t < 3000 && !text.equals(ShadowToast.getTextOfLatestToast()); t += 100) {
            runner.run(100);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Bob (a second terminal) logs in through the REST API and starts a meeting: {his token, its number}. */
    static String[] bobsMeeting() throws Exception {
        String token = post("/api/v2/user/login", "appId=gbz-app&type=1&account=bob&pwd=bob123").getAsJsonObject("data").get("token").getAsString();
        return new String[] {token, post("/api/v2/conference/start", "token=" + token).getAsJsonObject("conference").get("confId").getAsString()};
    }

    /** Bob, the host, ends his meeting; Alice's meeting screen closes. */
    static void bobEnds(AppRunner runner, String[] meeting) throws Exception {
        assertTrue(post("/api/v2/conference/leave", "confId=" + meeting[1] + "&termId=1&end=1").get("isSuccess").getAsBoolean());
        for (int t = 0; t < 8000 && LinkTest.meetingScreen() != null; t += 100) {
            runner.run(100);
        }
        assertNull(LinkTest.meetingScreen());
    }

    static boolean bobInvitesAlice(String[] meeting) throws Exception {
        return post("/api/v2/conference/inviteOnline", "token=" + meeting[0] + "&confId=" + meeting[1] + "&participants=1001")
                .get("isSuccess").getAsBoolean();
    }

    /** A second terminal's REST call (form post) to the server. */
    static JsonObject post(String path, String form) throws Exception {
        RequestBody body = RequestBody.create(MediaType.get("application/x-www-form-urlencoded"), form);
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.getPort() + path).post(body).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
