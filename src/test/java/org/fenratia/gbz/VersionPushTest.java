package org.fenratia.gbz;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import org.fenratia.login.huijian.ui.LoginActivity;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 (new version from the home page) and J14 (a pushed meeting invitation), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class)
public class VersionPushTest {

    AppRunner runner;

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
        runner.runUntil(LoginActivity.class, 2000);
        WelcomeLoginTest.logIn(runner, "alice", "alice123");
    }

    @After
    public void end() throws Exception {
        WelcomeLoginTest.quit(runner);
    }

    /** J13: the page asks for a check, gets the server's newer version, asks to update; the apk is fetched and handed to the installer. */
    @Test
    public void newVersionIsDownloadedAndInstalled() throws Exception {
        WelcomeLoginTest.page(runner, "{\"op\":\"m_checkVersion\"}");
        runner.run(1500);
        WebView page = (WebView) runner.find(runner.screen(), "webview");
        String sent = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(sent.contains("m_versionUpdate") && sent.contains("9.0.0"));

        // a device with free external storage, whose user allows storage and installing apps from this source
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        shadowOf(runner.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(runner.app.getPackageManager()).setCanRequestPackageInstalls(true);
        ((com.github.lzyzsd.jsbridge.BridgeWebView) page).send("callNativeHanler", "{\"op\":\"m_versionUpdate\"}", "page_2");
        Intent install = null;
        for (int t = 0; t < 3000 && install == null; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            install = shadowOf(runner.app).getNextStartedActivity();
        }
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
        WelcomeLoginTest.allowMeetings(runner);
        String[] meeting = WelcomeLoginTest.bobsMeeting();
        assertTrue(WelcomeLoginTest.bobInvitesAlice(meeting));
        runner.runUntil(PushInviteDialogActivity.class, 2000);
        assertTrue(runner.current instanceof PushInviteDialogActivity);
        assertTrue(AppRunner.texts(runner.screen()).contains("Bob invites you to join Bob's meeting"));

        runner.click(runner.screen(), "hj_push_join");
        runner.run(2000);
        assertNotNull(LinkTest.meetingScreen());
        assertEquals("Alice", LinkTest.state(meeting[1]).getAsJsonArray("terms").get(1).getAsJsonObject().get("tername").getAsString());
        WelcomeLoginTest.bobEnds(runner, meeting);
    }
}
