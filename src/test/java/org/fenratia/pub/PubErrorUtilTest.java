/*
 * Runs PubErrorUtil.onError under Robolectric with a plain Application. A numeric code given with
 * 107, and an engine reason string, each map to fixed English text. A code that is not in the
 * table gives an empty string.
 */
package org.fenratia.pub;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * J15: an error code becomes its text through org.fenratia.json and assets/errorCode.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class PubErrorUtilTest {

    @Test
    public void knownCodeGivesItsText() {
        Context context = RuntimeEnvironment.getApplication();
        // SettingServerDialog's "no server address" check
        assertEquals("Please enter the server address.", PubErrorUtil.onError(context, 15794179, 107));
        // an engine reason text (SRVideoActivity.exitConfCallBack)
        assertEquals("You joined this meeting on another device.", PubErrorUtil.onError(context, "ter Join Conf twice"));
    }

    @Test
    public void unknownCodeGivesEmptyText() {
        Context context = RuntimeEnvironment.getApplication();
        // The empty result shows that a missing code falls back to "" and does not throw or give
        // null.
        assertEquals("", PubErrorUtil.onError(context, 12345678, 107));
    }
}
