package org.fenratia.gbz;

import android.view.View;
import org.fenratia.standin.ServerStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class)
public class ScratchTest {
    @Test
    public void flow() throws Exception {
        ServerStandIn server = ServerStandIn.start(0, 0);
        AppConfigure.wsPort = String.valueOf(server.getWsPort());
        org.robolectric.shadows.ShadowLog.stream = System.out; AppRunner r = new AppRunner(true);
        long t0 = System.currentTimeMillis();
        r.launch(null);
        r.run(1500);
        System.out.println("== now " + r.current);
        r.click(r.screen(), "hj_btn_setup");
        r.run(300);
        View s = r.dialog.getWindow().getDecorView();
        r.click(s, "sr_private_http");
        r.type(s, "sr_request_addr", "127.0.0.1:" + server.getPort());
        r.click(s, "tvSubmit");
        r.run(1500);
        System.out.println("== dialog showing " + r.dialog.isShowing() + " texts " + AppRunner.texts(r.screen()));
        r.type(r.screen(), "hj_btn_account", "alice");
        r.type(r.screen(), "hj_btn_pwd", "alice123");
        r.click(r.screen(), "hj_btn_login");
        r.runUntil(org.fenratia.html.HomeActivity.class, 4000);
        r.run(1000);
        System.out.println("== now " + r.current + " t=" + (System.currentTimeMillis() - t0));
        server.stop();
    }
}
