/*
 * Drives the app from its launcher under Robolectric and checks the start route, account login,
 * server and proxy settings, the contact link, the VPN row, and logout and exit, with a TestServer
 * as the remote side. One server serves the whole class: it is started once before any test and
 * stopped after all of them, while each test gets its own AppRunner, launched in setup and quit in
 * teardown. Tests wait on the app's asynchronous work with run or runUntil, then read toasts,
 * views and stored preferences, or ask the server directly whether a stored token works. The field
 * helper reads private fields by reflection to check which objects the app holds as listeners.
 */
package org.fenratia.gbz;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenratia.galmevel.video.third.ThirdApi;
import com.galmevel.version.util.VersionUpdateUtil;
import com.fenratia.galmevel.video.util.SRUtil;
import com.fenratia.pub.business.util.LoginSharePreferencesUtil;

import org.fenratia.html.HomeActivity;
import org.fenratia.login.huijian.ui.LoginActivity;
import org.fenratia.login.huijian.ui.VpnSetActivity;
import org.fenratia.pub.PubShareConfigure;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1-J5 and J7 from the launcher, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class)
public class WelcomeLoginTest {

    /**
     * Static, so every test shares one server and its port; building it also points the app's
     * static AppConfigure.wsPort at this server's push socket.
     */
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
        runner = new AppRunner(false);
        runner.launch(null);
    }

    @After
    public void end() throws Exception {
        runner.quit();
    }

    /** J1: the version, then not logged in -> login screen; logged in -> the next start logs in again -> home. */
    @Test
    public void startRoutesByLoginState() throws Exception {
        assertTrue(AppRunner.texts(runner.screen()).contains(PubShareConfigure.versionNum));
        // Without this check, contains on an empty version string would pass on any screen.
        assertFalse(PubShareConfigure.versionNum.isEmpty());
        runner.runUntil(LoginActivity.class, 2000);
        assertTrue(runner.current instanceof LoginActivity);
        runner.logIn(server.address(), "");
        // Kept so the token from the next start can be compared with it.
        String first = LoginSharePreferencesUtil.getLoginToken(runner.app);

        // A second launch while logged in must skip the login screen and log in again, so the
        // stored token changes, and the server must still accept the new one.
        runner.launch(null);
        runner.runUntil(HomeActivity.class, 4000);
        assertTrue(runner.current instanceof HomeActivity);
        String second = LoginSharePreferencesUtil.getLoginToken(runner.app);
        assertNotEquals(first, second);
        assertTrue(server.post("/conference/list", "token=" + second).get("isSuccess").getAsBoolean());
    }

    /** J2: an empty account sends nothing, a wrong password says so, the right one opens home with the server's token. */
    @Test
    public void logInWithAccountAndPassword() throws Exception {
        runner.runUntil(LoginActivity.class, 2000);
        runner.setServer(server.address(), "");
        // Password only, account empty: the button stays disabled, and the toast count taken
        // before the click must not grow.
        runner.type(runner.screen(), "hj_btn_pwd", "alice123");
        assertFalse(runner.find(runner.screen(), "hj_btn_login").isEnabled());
        int toasts = ShadowToast.shownToastCount();
        runner.click(runner.screen(), "hj_btn_login");
        runner.run(500);
        assertEquals(toasts, ShadowToast.shownToastCount());

        runner.type(runner.screen(), "hj_btn_account", "alice");
        runner.type(runner.screen(), "hj_btn_pwd", "wrong");
        runner.click(runner.screen(), "hj_btn_login");
        // Polls for up to 3000 ms until the server's refusal reaches the toast.
        runner.runUntil(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertTrue(runner.current instanceof LoginActivity);

        // Two spaces pasted after the account are taken out, and the cursor stays in the text.
        EditText account = (EditText) runner.find(runner.screen(), "hj_btn_account");
        // The cursor goes to 5, the end of "alice"; the app's filter must strip the two inserted
        // spaces and leave "alice".
        account.setSelection(5);
        account.getText().insert(5, "  ");
        assertEquals("alice", account.getText().toString());

        runner.type(runner.screen(), "hj_btn_pwd", "alice123");
        runner.click(runner.screen(), "hj_btn_login");
        runner.runUntil(HomeActivity.class, 3000);
        assertTrue(runner.current instanceof HomeActivity);
        assertEquals("Logged in", ShadowToast.getTextOfLatestToast());
        // The token saved in preferences must be one the server accepts for listing meetings.
        String token = LoginSharePreferencesUtil.getLoginToken(runner.app);
        assertTrue(server.post("/conference/list", "token=" + token).get("isSuccess").getAsBoolean());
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
        runner.type(settings, "sr_request_addr", server.domain());
        runner.click(settings, "tvSubmit");
        runner.run(300);
        assertEquals("The server address is not valid.", ShadowToast.getTextOfLatestToast());
        assertTrue(runner.dialog.isShowing());

        // A server that names no REST version is taken as v2.
        server.restVersion("");
        // With the private HTTP option chosen, the bare host:port from address() is accepted.
        runner.click(settings, "sr_private_http");
        runner.type(settings, "sr_request_addr", server.address());
        runner.click(settings, "tvSubmit");
        runner.run(1500);
        // Set back to "v2" before any assertion, so a failing assert still leaves the shared
        // server as the later tests expect.
        server.restVersion("v2");
        assertFalse(runner.dialog.isShowing());
        assertEquals("v2", SRUtil.getRestfulVersion(runner.app));
        assertEquals(View.INVISIBLE, hint.getVisibility());
        assertEquals(server.domain(), ThirdApi.getIntance(runner.app).getSharePreferDoMain());
    }

    /** J3 proxy: a proxy needs a company id; with the server down, the lookup falls back to the proxy and the login goes there. */
    @Test
    public void proxyNeedsACompanyIdAndServesWhenTheServerIsDown() throws Exception {
        runner.runUntil(LoginActivity.class, 2000);
        runner.click(runner.screen(), "hj_btn_setup");
        runner.run(300);
        View settings = runner.dialog.getWindow().getDecorView();
        // Port 1 on this host serves as the unreachable main server; the proxy field gets the real
        // server's address.
        runner.type(settings, "sr_request_addr", "127.0.0.1:1");
        runner.click(settings, "hj_proxy_set_btn");
        runner.type(settings, "sr_pub_addr", server.address());
        runner.click(settings, "tvSubmit");
        runner.run(300);
        // Submitting is refused until a company id is given.
        assertEquals("Please enter the company ID.", ShadowToast.getTextOfLatestToast());

        runner.type(settings, "sr_input_proxy_companyid", "100");
        runner.click(settings, "tvSubmit");
        runner.run(1500);
        assertFalse(runner.dialog.isShowing());
        assertEquals(server.domain(), ThirdApi.getIntance(runner.app).getSharePreferDoMain());
        // Logging in as bob succeeds only if the login request reaches the proxy.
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
        // Pops the intent the click recorded; its data must match PubShareConfigure.linkUrl
        // exactly.
        Intent intent = shadowOf(runner.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(PubShareConfigure.linkUrl, intent.getDataString());
    }

    /** J5: the start logs in to the VPN; the row logs out, and the VPN screen logs in again. */
    @Test
    public void vpnLogOutAndIn() throws Exception {
        // The returned activity is kept so the check at the end can assert the same instance comes
        // back.
        LoginActivity login = (LoginActivity) runner.runUntil(LoginActivity.class, 2000);
        TextView row = (TextView) runner.find(runner.screen(), "sr_btn_out_vpn");
        assertEquals("Log out of VPN", row.getText().toString());
        // The first tap logs out of the VPN, and the row's text flips to the settings label.
        runner.click(runner.screen(), "vpn_set_layout");
        runner.run(300);
        assertEquals("VPN settings", row.getText().toString());

        // The second tap, now logged out, opens the VPN screen instead.
        runner.click(runner.screen(), "vpn_set_layout");
        runner.run(300);
        assertTrue(runner.current instanceof VpnSetActivity);
        assertTrue(AppRunner.texts(runner.screen()).contains("VPN: not logged in"));
        runner.click(runner.screen(), "sr_vpn_login_btn");
        runner.run(300);
        // The VPN login returns to the same LoginActivity object, not a new one.
        assertSame(login, runner.current);
        assertEquals("Log out of VPN", row.getText().toString());
    }

    /** J7, J2 remember: log out -> the login screen, filled in as remembered; exit from home drops the push socket. */
    @Test
    public void logOutAndExit() throws Exception {
        runner.runUntil(LoginActivity.class, 2000);
        // Ticked before logging in, so the account and password are remembered for the login
        // screen after logout.
        runner.click(runner.screen(), "hj_btn_auto");
        HomeActivity home = runner.logIn(server.address(), "");
        // The page's logout op must end home and bring back the login screen within 1000 ms.
        runner.page("{\"op\":\"m_outLogin\"}");
        runner.runUntil(LoginActivity.class, 1000);
        assertTrue(runner.current instanceof LoginActivity);
        // the closed home is let go; the login screen stays the version listener
        assertNotSame(home, field(ThirdApi.getIntance(runner.app), "listener"));
        assertSame(runner.current, field(VersionUpdateUtil.getInstance(), "versionListener"));
        assertTrue(AppRunner.texts(runner.screen()).containsAll(java.util.Arrays.asList("alice", "alice123")));
        // logged out, Alice no longer gets Bob's invitations
        assertTrue(server.bobInvitesAlice(server.bobStarts("")));
        runner.run(500);
        assertTrue(runner.current instanceof LoginActivity);

        // Logs in with the remembered fields, without typing.
        runner.click(runner.screen(), "hj_btn_login");
        runner.runUntil(HomeActivity.class, 3000);
        runner.run(500);
        // Reaching home connects the push socket; the back op with isBack true then finishes home
        // and must drop the connection.
        assertEquals(Contant.ClientStatus.Client_Connect_Success, WsClientManager.getInstance(runner.app).getWsConnectStatus());
        runner.page("{\"op\":\"m_onBack\",\"isBack\":true}");
        assertTrue(runner.current.isFinishing());
        assertEquals(Contant.ClientStatus.No_Client_Connect, WsClientManager.getInstance(runner.app).getWsConnectStatus());
    }

    /**
     * getDeclaredField looks only at the runtime class, so a field declared in a superclass throws
     * NoSuchFieldException.
     */
    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
