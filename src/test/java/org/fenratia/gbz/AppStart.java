package org.fenratia.gbz;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the manifest's launcher activity through the manifest's Application, lets the app's
 * timers and redirects run, and for each screen that comes up prints the activity and its visible texts and
 * writes a PNG under target/screens/. With -Dstart.server=host:port it types that address into the server
 * settings of the login screen; with -Dstart.account and -Dstart.password it then logs in.
 * Not part of the normal test run (README: "Start the program").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final File screens = new File("target/screens");
    private int shot;
    private Activity current;
    private Dialog lastDialog;
    private boolean typed;

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        int quiet = 0;
        while (quiet < 8) {
            run(1000);
            boolean changed = follow(app);
            if (!changed && current != null && !typed && current.getClass().getSimpleName().equals("LoginActivity")) {
                changed = typeLogin();
            }
            quiet = changed ? 0 : quiet + 1;
        }
        System.out.println("== last screen: " + (current == null ? "none" : current.getClass().getName()));
    }

    /** Lets the main looper's clock and the app's background threads move on by ms. */
    static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private boolean follow(Application app) throws Exception {
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
            if (next.getComponent() == null && info != null) {
                next.setComponent(new android.content.ComponentName(app, info.activityInfo.name));
            }
            if (next.getComponent() == null) {
                System.out.println("== intent with no screen here: " + next);
                continue;
            }
            open(next);
            changed = true;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            show(dialog.getClass().getName(), dialog.getWindow().getDecorView());
            changed = true;
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        current = Robolectric.buildActivity(cls, intent).setup().get();
        run(300);
        show(cls.getName(), current.getWindow().getDecorView());
    }

    /** Types the server address and the account into the login screen as a user would. */
    private boolean typeLogin() throws Exception {
        typed = true;
        String server = System.getProperty("start.server", "");
        String account = System.getProperty("start.account", "");
        if (server.isEmpty() && account.isEmpty()) {
            return false;
        }
        if (!server.isEmpty()) {
            click(current.getWindow().getDecorView(), "hj_btn_setup");
            run(500);
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = dialog.getWindow().getDecorView();
            click(root, "sr_private_http");
            ((EditText) find(root, "sr_request_addr")).setText(server);
            show(dialog.getClass().getName(), root);
            click(root, "tvSubmit");
            run(3000);
            show(current.getClass().getName(), current.getWindow().getDecorView());
        }
        if (!account.isEmpty()) {
            View root = current.getWindow().getDecorView();
            ((EditText) find(root, "hj_btn_account")).setText(account);
            ((EditText) find(root, "hj_btn_pwd")).setText(System.getProperty("start.password", ""));
            click(root, "hj_btn_login");
        }
        return true;
    }

    private View find(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        View v = root.findViewById(id);
        if (v == null) {
            throw new IllegalStateException("no view " + idName + " on this screen");
        }
        return v;
    }

    private void click(View root, String idName) {
        find(root, idName).performClick();
    }

    private void show(String name, View root) throws Exception {
        System.out.println("== screen: " + name);
        Deque<View> views = new ArrayDeque<>();
        views.add(root);
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
                if (s != null && s.length() > 0) {
                    System.out.println("   " + (t.getText().length() > 0 ? "" : "(hint) ") + s);
                }
            } else if (v instanceof android.webkit.WebView) {
                System.out.println("   page: " + ((ShadowWebView) org.robolectric.shadow.api.Shadow.extract(v)).getLastLoadedUrl());
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        if (root.getWidth() > 0 && root.getHeight() > 0) {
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
