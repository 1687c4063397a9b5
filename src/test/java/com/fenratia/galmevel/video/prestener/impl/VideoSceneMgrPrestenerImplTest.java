/*
 * Robolectric tests of how VideoSceneMgrPrestenerImpl adds and removes the pages of a
 * ScrollLayout. setUp inflates a real activity, hands the manager a proxy IVideoView that only
 * records setPageControl, and feeds SDKBackEvent a join as terminal 1 and a roster of terminals 1
 * and 2 before initVideoSence. The join, leave and showPage helpers each report a change and then
 * idle the paused main looper, so the manager's posted work has run before any assertion.
 * clearData runs after each test.
 */
package com.fenratia.galmevel.video.prestener.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.event.SDKBackEvent;
import com.fenratia.galmevel.video.event.SceneModeEvent;
import com.fenratia.galmevel.video.model.impl.VideoSenceModelImpl;
import com.fenratia.galmevel.video.view.IVideoView;
import com.fenratia.galmevel.video.widget.view.ScenceControl;
import com.fenratia.galmevel.video.widget.view.ScrollLayout;

import org.fenratia.galmevel.entry.TermInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scene pages of the meeting screen (0 drive, 1 speaker or watch-share, 2+ gallery) as the
 * scene manager builds them from the roster the SDK reports, with the real scene views inflated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class VideoSceneMgrPrestenerImplTest {
    private Activity activity;
    private ScrollLayout pages;
    private VideoSceneMgrPrestenerImpl scenes;
    private final SDKBackEvent sdk = SDKBackEvent.getInstance();
    /** the last setPageControl(count, current) the scene manager sent to the meeting screen */
    private int[] pageControl;

    @Before
    public void meetingWithTwoTerminals() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        pages = new ScrollLayout(activity, null);
        activity.setContentView(pages);
        // the meeting screen's side of the contract; only the page indicator is looked at
        IVideoView screen = (IVideoView) Proxy.newProxyInstance(IVideoView.class.getClassLoader(),
                new Class[]{IVideoView.class}, (proxy, method, args) -> {
                    // Only the page indicator is recorded, as {page count, current page},
                    // overwriting the previous call.
                    if (method.getName().equals("setPageControl")) {
                        pageControl = new int[]{(Integer) args[0], (Integer) args[1]};
                    }
                    Class<?> r = method.getReturnType();
                    // Other screen calls become no-ops returning false, 0 or null. Only boolean,
                    // int and reference return types are covered, so a method returning another
                    // primitive would make the proxy throw when null is unboxed.
                    return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : null;
                });
        scenes = new VideoSceneMgrPrestenerImpl(screen, pages, ScenceControl.getInstance(), 720, 1280, activity);
        // the SDK reports: this terminal (1) joined, the roster holds 1 and 2
        sdk.OnRspJoinConfSuccess(1, "100200", null);
        List<TermInfo> roster = new ArrayList<>();
        roster.add(term(1));
        roster.add(term(2));
        // The roster is reported before initVideoSence, so the first build already sees two
        // members and creates the drive and speaker pages.
        sdk.onRspConfTermList(true, 1, 0, roster, null);
        scenes.initVideoSence(activity, "me", "");
        // Runs the tasks the manager posted while building, which is what makes the pages exist
        // for the first assertions.
        idle();
    }

    @After
    public void leaveMeeting() {
        scenes.clearData();
    }

    @Test
    public void galleryPageComesWithTheThirdMemberAndGoesWithIt() {
        assertEquals("drive + speaker", 2, pages.getChildCount());
        // With two members the layout opens on page 1, the speaker page, not on the drive page at
        // 0.
        assertEquals(1, pages.getCurScreen());

        // A third member adds the gallery page, and the indicator is told there are 3 pages.
        join(3);
        assertEquals("drive + speaker + gallery", 3, pages.getChildCount());
        assertEquals(3, pageControl[0]);

        // leaving while the gallery is shown steps back to the speaker page
        pages.setToScreen(2);
        // The gallery goes with the third member: the layout drops back to 2 pages and the
        // indicator gets (2, 1).
        leave(3);
        assertEquals(2, pages.getChildCount());
        assertEquals(1, pages.getCurScreen());
        assertEquals(2, pageControl[0]);
        assertEquals(1, pageControl[1]);
    }

    @Test
    public void swipingToAPageSwitchesTheSceneMode() {
        join(3);
        // Pages map to modes as follows: page 2 gives mode 2, page 0 gives mode 3 and page 1 gives
        // mode 1. showPage moves the layout first, so changSenceMode acts on the page now shown.
        showPage(2);
        assertEquals("gallery", 2, VideoSenceModelImpl.getInstance().getVideoSenceMode());
        showPage(0);
        assertEquals("drive", 3, VideoSenceModelImpl.getInstance().getVideoSenceMode());
        // The drive page is the first child, and its tip text must be visible once drive mode is
        // on.
        TextView driveTip = pages.getChildAt(0).findViewById(R.id.drive_tip_txt);
        assertEquals(View.VISIBLE, driveTip.getVisibility());
        showPage(1);
        assertEquals("speaker", 1, VideoSenceModelImpl.getInstance().getVideoSenceMode());
    }

    @Test
    public void watchingAShareTheGalleryGoesWhenFewerThanThreeRemain() {
        join(3);
        // Terminal 2 opens a shared stream before the update, and the assertion message names page
        // 1 the watch-share page.
        sdk.OnRecvDualVideoOpenCallBack(2);
        scenes.updateVideoModeSence(activity, true, 2, true);
        idle();
        assertEquals("drive + watch-share + gallery", 3, pages.getChildCount());

        // Leaving drops the member count from three to two, so the gallery page goes while the
        // watch-share page stays.
        leave(3);
        assertEquals("drive + watch-share", 2, pages.getChildCount());
    }

    /**
     * SDKBackEvent hears of the terminal before the manager is asked to update, and the looper is
     * idled so the rebuilt pages exist on return.
     */
    private void join(int termId) {
        sdk.onNewTermJoinCallBack(term(termId));
        scenes.updateVideoModeSence(activity, true, termId, false);
        idle();
    }

    private void leave(int termId) {
        sdk.onTermLeaveCallBack(termId, null);
        scenes.updateVideoModeSence(activity, false, termId, false);
        idle();
    }

    private void showPage(int page) {
        pages.setToScreen(page);
        SceneModeEvent.getInstance().changSenceMode();
        idle();
    }

    /**
     * The terminal id also serves as the suid and in the name, and the terminal is marked online.
     */
    private static TermInfo term(int termId) {
        TermInfo t = new TermInfo();
        t.setTermid(termId);
        t.setTername("member" + termId);
        t.setSuid(termId);
        t.setOnline(true);
        return t;
    }

    private static void idle() {
        // Runs everything queued on the paused Robolectric main looper, including tasks that
        // manager code posted from within callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
