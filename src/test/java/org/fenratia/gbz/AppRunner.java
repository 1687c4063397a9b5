package org.fenratia.gbz;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratia.galmevel.video.ui.activity.SRVideoActivity;
import com.fenratia.galmevel.video.widget.dialog.MoreSetupPopupWindow;
import com.fenratia.pub.business.SRIMLoginClient;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.fenratia.html.HomeActivity;
import org.fenratia.login.huijian.ui.LoginActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user and the device would: launches the manifest's launcher activity, lets the app's
 * timers, threads and redirects run, opens each screen the app starts (keeping the back stack and launch
 * modes; finished screens are destroyed), and clicks and types by view id name.
 * With {@code print} on, each screen that comes up is printed with its visible texts and saved as a PNG
 * under target/screens/ (the start, AppStart). Needs {@code @Config(shadows = ServiceHost.class)}.
 * Also the steps the tests share: Alice's login, the home page's call to native, leaving a meeting and
 * quitting the app; and waitFor for tests that drive screens by hand.
 */
public class AppRunner {

    public final Application app = RuntimeEnvironment.getApplication();
    public Activity current;
    public Dialog dialog;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final boolean print;
    private final File screens = new File("target/screens");
    private int shot;

    public AppRunner(boolean print) {
        this.print = print;
        ServiceHost.reset();
        device();
    }

    /** The device: external storage mounted with free space, and a system UI that asks for screen-capture consent. */
    public static void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.android.systemui", "com.android.systemui.media.MediaProjectionPermissionActivity"));
    }

    /** Opens the manifest's launcher activity, with the given link when not null. */
    public Activity launch(String link) throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (link != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(android.net.Uri.parse(link));
        }
        open(intent);
        return current;
    }

    /** Lets the main looper's clock and the app's background threads move on by ms, following the app. */
    public void run(long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            follow();
        }
    }

    /** Runs until done, for at most ms. */
    public void runUntil(BooleanSupplier done, long ms) throws Exception {
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 100) {
            run(100);
        }
    }

    /** Runs until the current screen is of the given class, for at most ms. */
    public Activity runUntil(Class<? extends Activity> cls, long ms) throws Exception {
        runUntil(() -> cls.isInstance(current), ms);
        return current;
    }

    /**
     * For screens a test drives by hand, without a runner: until done, at most rounds steps in which the main
     * looper's clock moves on by 20 ms and the app's background threads get 20 ms.
     */
    public static void waitFor(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Opens the screens the app started and notes a dialog that came up; true when anything changed. */
    public boolean follow() throws Exception {
        boolean changed = false;
        Deque<Intent> started = new ArrayDeque<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.push(i);
        }
        for (Intent next : started) {
            ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
            if (next.getComponent() == null && info != null) {
                next.setComponent(new ComponentName(app, info.activityInfo.name));
            }
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                if (print) {
                    System.out.println("== intent for another app: " + next);
                }
                continue;
            }
            open(next);
            changed = true;
        }
        Activity before = current;
        closeFinished();
        changed |= before != current;
        Dialog latest = ShadowDialog.getLatestDialog();
        if (latest != null && latest != dialog && latest.isShowing()) {
            dialog = latest;
            show(latest.getClass().getName(), latest.getWindow().getDecorView());
            changed = true;
        }
        return changed;
    }

    /**
     * Starts a screen as the device does: an activity whose launch mode or flags bring an open instance back
     * gets the intent there (screens above it close); otherwise a new one opens over the current one, which
     * pauses and stops.
     */
    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        ActivityController<? extends Activity> again = null;
        for (ActivityController<? extends Activity> c : stack) {
            if (cls.isInstance(c.get())) {
                again = c;
            }
        }
        boolean bringBack = info.launchMode != ActivityInfo.LAUNCH_MULTIPLE
                || (intent.getFlags() & (Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP)) != 0;
        if (again != null && bringBack && again.get().isFinishing()) {
            // It was started while that screen still ran (the device handles a start before a later
            // finish), so it went to that screen, which now closes.
            return;
        }
        if (again != null && again.get().isFinishing()) {
            again = null;
        }
        ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (again != null && bringBack) {
            if (again != top) {
                top.pause();
                if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                    for (int i = stack.size() - 1; stack.get(i) != again; i--) {
                        stack.get(i).get().finish();
                    }
                }
                stack.remove(again);
                stack.add(again);
                again.newIntent(intent).restart().resume();
            } else {
                again.newIntent(intent);
            }
        } else {
            if (top != null && !top.get().isFinishing()) {
                top.pause().stop();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        }
        current = stack.get(stack.size() - 1).get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        closeFinished();
        show(cls.getName(), current.getWindow().getDecorView());
    }

    /** Pauses, stops and destroys the screens that finished; the one below comes back to the front. */
    private void closeFinished() {
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing()) {
                boolean wasTop = c == stack.get(stack.size() - 1);
                stack.remove(c);
                (wasTop ? c.pause().stop() : c.stop()).destroy();
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
            }
        }
        if (!stack.isEmpty()) {
            current = stack.get(stack.size() - 1).get();
        }
    }

    /**
     * Leaves a meeting still open, then ends the app as its process ends: every open screen finishes and is
     * destroyed, the push socket and the login presenter (kept in statics) go.
     */
    public void quit() throws Exception {
        if (meeting() != null) {
            leaveMeeting();
        }
        for (ActivityController<? extends Activity> c : stack) {
            c.get().finish();
        }
        closeFinished();
        ShadowLooper.idleMainLooper();
        AppApplication.getInstance().release(false);
        SRIMLoginClient.getRemoveAuthService();
    }

    /** The open meeting screen, or null. */
    public SRVideoActivity meeting() {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() instanceof SRVideoActivity && !c.get().isFinishing()) {
                return (SRVideoActivity) c.get();
            }
        }
        return null;
    }

    /** Ends (host) or leaves the open meeting with the meeting screen's end button; the screen closes. */
    public void leaveMeeting() throws Exception {
        SRVideoActivity meeting = meeting();
        click(meeting.getWindow().getDecorView(), "btnEnd");
        run(300);
        View end = dialog.getWindow().getDecorView();
        click(end, end.findViewById(R.id.btnEMeet) != null ? "btnEMeet" : "btnLSubmit");
        runUntil(meeting::isFinishing, 5000);
        closeFinished();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the meeting screen's More menu and taps its entry for key. */
    public static void moreItem(SRVideoActivity meeting, String key) throws Exception {
        meeting.findViewById(R.id.btnMore).performClick();
        waitFor(() -> false, 10);
        Field f = SRVideoActivity.class.getDeclaredField("moreSetupDialog");
        f.setAccessible(true);
        MoreSetupPopupWindow more = (MoreSetupPopupWindow) f.get(meeting);
        f = MoreSetupPopupWindow.class.getDeclaredField("moreSetList");
        f.setAccessible(true);
        int position = Arrays.asList((String[]) f.get(more)).indexOf(key);
        assertTrue(key + " in the more menu", position >= 0);
        ListView list = (ListView) more.getContentView().findViewById(R.id.partivipant_control_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        waitFor(() -> false, 10);
    }

    /** On the login screen: the server's address in its settings; with a company id, the same server as the proxy. */
    public void setServer(String address, String proxyCompanyId) throws Exception {
        click(screen(), "hj_btn_setup");
        run(300);
        View settings = dialog.getWindow().getDecorView();
        click(settings, "sr_private_http");
        type(settings, "sr_request_addr", address);
        if (!proxyCompanyId.isEmpty()) {
            click(settings, "hj_proxy_set_btn");
            click(settings, "sr_pub_http");
            type(settings, "sr_pub_addr", address);
            type(settings, "sr_input_proxy_companyid", proxyCompanyId);
        }
        click(settings, "tvSubmit");
        run(1000);
    }

    /** From the start: on the login screen the server as in setServer, then Alice's account and password -> home. */
    public HomeActivity logIn(String address, String proxyCompanyId) throws Exception {
        runUntil(LoginActivity.class, 5000);
        setServer(address, proxyCompanyId);
        type(screen(), "hj_btn_account", "alice");
        type(screen(), "hj_btn_pwd", "alice123");
        click(screen(), "hj_btn_login");
        runUntil(HomeActivity.class, 8000);
        assertTrue(current instanceof HomeActivity);
        return (HomeActivity) current;
    }

    /** What the home page sends to native (its "callNativeHanler" handler), without waiting for an answer. */
    public void page(String json) throws Exception {
        ((BridgeWebView) find(screen(), "webview")).send("callNativeHanler", json, "");
        run(300);
    }

    /** The user allows what the meeting screen asks for. */
    public static void allowMeetings() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    public View screen() {
        return current.getWindow().getDecorView();
    }

    public View find(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", app.getPackageName());
        View v = id == 0 ? null : root.findViewById(id);
        if (v == null) {
            throw new IllegalStateException("no view " + idName + " on " + root.getContext());
        }
        return v;
    }

    public void click(View root, String idName) {
        find(root, idName).performClick();
    }

    public void type(View root, String idName, String text) {
        ((EditText) find(root, idName)).setText(text);
    }

    /** The visible texts (and hints of empty fields) under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        Deque<View> views = new ArrayDeque<>();
        views.add(root);
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                if (t.getText().length() > 0) {
                    texts.add(t.getText().toString());
                } else if (t.getHint() != null && t.getHint().length() > 0) {
                    texts.add("(hint) " + t.getHint());
                }
            } else if (v instanceof WebView) {
                texts.add("page: " + ((ShadowWebView) Shadow.extract(v)).getLastLoadedUrl());
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return texts;
    }

    public void show(String name, View root) throws Exception {
        if (!print) {
            return;
        }
        System.out.println("== screen: " + name);
        for (String text : texts(root)) {
            System.out.println("   " + text);
        }
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            screens.mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(screens, String.format("%02d-%s.png", ++shot, name.substring(name.lastIndexOf('.') + 1)));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: " + file.getPath());
        }
    }
}
