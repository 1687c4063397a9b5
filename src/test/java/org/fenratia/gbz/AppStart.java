package org.fenratia.gbz;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README "Start the program"): on a 720x1280 phone, launches the manifest's launcher activity through
 * the manifest's Application and prints every screen that comes up, until nothing changes for 8 s. With
 * -Dstart.server=host:port it types that address into the login screen's server settings, and with
 * -Dstart.account and -Dstart.password it then logs in. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ServiceHost.class, qualifiers = "w360dp-h640dp-xhdpi") // a 720x1280 phone
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRunner runner = new AppRunner(true);
        runner.launch(null);
        boolean typed = false;
        for (int quiet = 0; quiet < 8; ) {
            int before = System.identityHashCode(runner.current) + System.identityHashCode(runner.dialog);
            runner.run(1000);
            boolean changed = before != System.identityHashCode(runner.current) + System.identityHashCode(runner.dialog);
            if (!changed && !typed && runner.current.getClass().getSimpleName().equals("LoginActivity")) {
                typed = true;
                changed = typeLogin(runner);
            }
            quiet = changed ? 0 : quiet + 1;
        }
        System.out.println("== last screen: " + runner.current.getClass().getName());
    }

    private boolean typeLogin(AppRunner runner) throws Exception {
        String server = System.getProperty("start.server", "");
        String account = System.getProperty("start.account", "");
        if (!server.isEmpty()) {
            runner.click(runner.screen(), "hj_btn_setup");
            runner.run(500);
            View settings = runner.dialog.getWindow().getDecorView();
            runner.click(settings, "sr_private_http");
            runner.type(settings, "sr_request_addr", server);
            runner.show(runner.dialog.getClass().getName(), settings);
            runner.click(settings, "tvSubmit");
            runner.run(3000);
            runner.show(runner.current.getClass().getName(), runner.screen());
        }
        if (!account.isEmpty()) {
            runner.type(runner.screen(), "hj_btn_account", account);
            runner.type(runner.screen(), "hj_btn_pwd", System.getProperty("start.password", ""));
            runner.click(runner.screen(), "hj_btn_login");
        }
        return !server.isEmpty() || !account.isEmpty();
    }
}
