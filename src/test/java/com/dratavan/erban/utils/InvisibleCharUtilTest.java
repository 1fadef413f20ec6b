/*
 * Runs InvisibleCharUtil.removeInvisibleChars under Robolectric with a bare Application: each
 * U+2063 invisible separator comes back as "?", and null input gives an empty string.
 */
package com.dratavan.erban.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InvisibleCharUtilTest {

    @Test
    public void invisibleSeparatorsBecomeVisibleAndNullBecomesEmpty() {
        assertEquals("a?b?", InvisibleCharUtil.removeInvisibleChars("a\u2063b\u2063"));
        assertEquals("", InvisibleCharUtil.removeInvisibleChars(null));
    }
}
