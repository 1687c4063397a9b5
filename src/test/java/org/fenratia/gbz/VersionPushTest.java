package org.fenratia.gbz;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 (new version from the home page) and J14 (a pushed meeting invitation), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class)
public class VersionPushTest {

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
        runner.logIn(server.address(), "");
    }

    @After
    public void end() throws Exception {
        runner.quit();
    }

    /** J13: the page asks for a check, gets the server's newer version, asks to update; the apk is fetched and handed to the installer. */
    @Test
    public void newVersionIsDownloadedAndInstalled() throws Exception {
        runner.page("{\"op\":\"m_checkVersion\"}");
        runner.run(1500);
        WebView page = (WebView) runner.find(runner.screen(), "webview");
        String sent = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(sent.contains("m_versionUpdate") && sent.contains("9.0.0"));

        // the user allows storage and installing apps from this source
        shadowOf(runner.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(runner.app.getPackageManager()).setCanRequestPackageInstalls(true);
        ((com.github.lzyzsd.jsbridge.BridgeWebView) page).send("callNativeHanler", "{\"op\":\"m_versionUpdate\"}", "page_2");
        Intent[] started = new Intent[1];
        AppRunner.waitFor(() -> (started[0] = shadowOf(runner.app).getNextStartedActivity()) != null, 150);
        Intent install = started[0];
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "org.fenratia.version/image/" + install.getData().getLastPathSegment());
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(apk))) {
            zip.getNextEntry();
            assertEquals("9.0.0", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** J14: Bob invites the logged-in Alice through the server; the push shows the invitation, and joining puts her in his meeting. */
    @Test
    public void pushedInvitationJoinsTheMeeting() throws Exception {
        runner.run(500);
        AppRunner.allowMeetings();
        String confId = server.bobStarts("");
        assertTrue(server.bobInvitesAlice(confId));
        runner.runUntil(PushInviteDialogActivity.class, 2000);
        assertTrue(runner.current instanceof PushInviteDialogActivity);
        assertTrue(AppRunner.texts(runner.screen()).contains("Bob invites you to join Bob's meeting"));

        runner.click(runner.screen(), "hj_push_join");
        runner.run(2000);
        assertNotNull(runner.meeting());
        assertEquals("Alice", server.terms(confId).get(1).getAsJsonObject().get("tername").getAsString());
        // Bob, the host, ends his meeting; Alice's meeting screen closes
        assertTrue(server.bobEnds(confId));
        runner.runUntil(() -> runner.meeting() == null, 8000);
        assertNull(runner.meeting());
    }
}
