package com.fenratia.galmevel.base.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommonUtilsTest {

    /**
     * The version check offers an update only when the server's version is newer than the local one.
     */
    @Test
    public void compareVersionIsTrueOnlyForANewerServerVersion() {
        assertTrue(CommonUtils.compareVersion("1.2.3", "1.2.4"));
        // parts compare as numbers, not text
        assertTrue(CommonUtils.compareVersion("1.2.9", "1.2.10"));
        assertFalse(CommonUtils.compareVersion("1.2.3", "1.2.3"));
        assertFalse(CommonUtils.compareVersion("2.0.0", "1.9.9"));
    }
}
