package org.fenratia.html;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.ui.activity.SRVideoActivity;
import com.fenratia.pub.business.SRIMLoginClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.fenratia.gbz.AppApplication;
import org.fenratia.gbz.AppConfigure;
import org.fenratia.gbz.AppRunner;
import org.fenratia.login.huijian.ui.LoginActivity;
import org.fenratia.standin.ServerStandIn;

import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as the tests' user runs it: the server stand-in, the app from its launcher (AppRunner), alice
 * logged in through the login screen; another terminal's REST calls; and the end of the app as its process
 * would end (every screen it opened is paused, stopped and destroyed, which AppRunner leaves undone).
 */
public class HomeSession implements Application.ActivityLifecycleCallbacks {

    public final ServerStandIn server;
    public final AppRunner runner = new AppRunner(false);
    private final List<Activity> opened = new ArrayList<>();

    public HomeSession() throws Exception {
        server = startServer();
        AppConfigure.wsPort = String.valueOf(server.getWsPort());
        runner.app.registerActivityLifecycleCallbacks(this);
    }

    public String domain() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** From the launcher: the server (and, with a company id, a proxy) in the settings, then alice's login -> home. */
    public HomeActivity logIn(String proxyCompanyId) throws Exception {
        runner.launch(null);
        runner.runUntil(LoginActivity.class, 5000);
        runner.click(runner.screen(), "hj_btn_setup");
        runner.run(300);
        View settings = runner.dialog.getWindow().getDecorView();
        runner.click(settings, "sr_private_http");
        runner.type(settings, "sr_request_addr", "127.0.0.1:" + server.getPort());
        if (!proxyCompanyId.isEmpty()) {
            runner.click(settings, "hj_proxy_set_btn");
            runner.click(settings, "sr_pub_http");
            runner.type(settings, "sr_pub_addr", "127.0.0.1:" + server.getPort());
            runner.type(settings, "sr_input_proxy_companyid", proxyCompanyId);
        }
        runner.click(settings, "tvSubmit");
        runner.run(1000);
        runner.type(runner.screen(), "hj_btn_account", "alice");
        runner.type(runner.screen(), "hj_btn_pwd", "alice123");
        runner.click(runner.screen(), "hj_btn_login");
        return (HomeActivity) runner.runUntil(HomeActivity.class, 8000);
    }

    /** The meeting screen that is open, or null. */
    public SRVideoActivity meeting() {
        for (Activity activity : opened) {
            if (activity instanceof SRVideoActivity && !activity.isFinishing()) {
                return (SRVideoActivity) activity;
            }
        }
        return null;
    }

    /** Ends (host) or leaves the open meeting with the meeting screen's end button, and closes the screen. */
    public void leaveMeeting() throws Exception {
        SRVideoActivity meeting = meeting();
        runner.click(meeting.getWindow().getDecorView(), "btnEnd");
        runner.run(300);
        View dialog = runner.dialog.getWindow().getDecorView();
        runner.click(dialog, dialog.findViewById(R.id.btnEMeet) != null ? "btnEMeet" : "btnLSubmit");
        waitFor(meeting::isFinishing, 5000);
        closeFinished();
    }

    /** What the device does with finished screens: pauses, stops and destroys them. */
    public void closeFinished() {
        for (Activity activity : opened) {
            if (activity.isFinishing() && !activity.isDestroyed()) {
                Instrumentation device = new Instrumentation();
                device.callActivityOnPause(activity);
                device.callActivityOnStop(activity);
                device.callActivityOnDestroy(activity);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Leaves a meeting still open, then ends the app as its process would, and the server. */
    public void end() throws Exception {
        try {
            if (meeting() != null) {
                leaveMeeting();
            }
            for (Activity activity : opened) {
                activity.finish();
            }
            closeFinished();
            AppApplication.getInstance().release(false);
            SRIMLoginClient.getRemoveAuthService();
        } finally {
            server.stop();
        }
    }

    public void waitFor(BooleanSupplier done, long ms) throws Exception {
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 100) {
            runner.run(100);
        }
    }

    /** A meeting bob starts from another terminal; its number. */
    public String bobStarts(String password) {
        String token = post("/user/login", "appId=gbz-app&type=1&account=bob&pwd=bob123").getAsJsonObject("data").get("token").getAsString();
        return post("/conference/start", "token=" + token + "&confPwd=" + password + "&nickname=Bob")
                .getAsJsonObject("conference").get("subject").getAsString();
    }

    /** The running meetings alice hosts or takes part in, as the server lists them. */
    public JsonArray aliceMeetings() {
        String token = post("/user/login", "appId=gbz-app&type=1&account=alice&pwd=alice123").getAsJsonObject("data").get("token").getAsString();
        return post("/conference/list", "token=" + token).getAsJsonObject("data").getAsJsonArray("list");
    }

    /** The terminals in the meeting, as the server holds them. */
    public JsonArray terms(String confId) {
        return post("/conference/state", "confId=" + confId).getAsJsonObject("data").getAsJsonArray("terms");
    }

    /** A REST call to the server, as another terminal makes it. */
    public JsonObject post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(domain() + "/api/v2" + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** On a free port of at most four digits, as the server settings take. */
    private static ServerStandIn startServer() throws Exception {
        Random random = new Random();
        while (true) {
            try {
                return ServerStandIn.start(1024 + random.nextInt(8976), 0);
            } catch (BindException e) {
                // taken: try another
            }
        }
    }

    public void onActivityCreated(Activity activity, Bundle state) {
        opened.add(activity);
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
