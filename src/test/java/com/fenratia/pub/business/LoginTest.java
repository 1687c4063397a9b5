package com.fenratia.pub.business;

import android.app.Application;
import android.os.Looper;

import com.fenratia.galmevel.video.third.ThirdApi;
import com.fenratia.pub.business.prestener.impl.UserPerstenerImpl;
import com.fenratia.pub.business.view.IAuthView;

import org.fenratia.standin.ServerStandIn;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account login (J2): UserPerstenerImpl -> UserModelImpl -> AuthServer -> server -> HJBackEvent -> AuthEvent -> view. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class LoginTest {

    static ServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerStandIn.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    int error = -1;
    boolean loggedIn;

    @Test
    public void rightPasswordLogsInAndWrongOneIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThirdApi.getIntance(app).initServerAddr(app, "/api/v2", "gbz-app", "gbz-secret",
                "http://127.0.0.1:" + server.getPort(), "");
        IAuthView view = new IAuthView() {
            public void showLoading() {
            }

            public void hideLoading() {
                loggedIn = true;
            }

            public void showError(int errCode, String errDetail) {
                error = errCode;
            }
        };
        UserPerstenerImpl presenter = new UserPerstenerImpl(app);
        presenter.start();

        presenter.reqLogin("alice", "wrong", "gbz-app", view, 1, false);
        waitFor(() -> error != -1);
        assertEquals(30000, error); // SRErrorCode.LoginCode.PWD_ERROR
        assertEquals(3, presenter.getHJLoginState());

        presenter.reqLogin("alice", "alice123", "gbz-app", view, 1, false);
        waitFor(() -> loggedIn);
        assertEquals("1001", presenter.getCurrentSUID());
        assertEquals("Alice", presenter.getCurrentUserName());
        assertTrue(presenter.getCurrentToken().length() > 0);
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
