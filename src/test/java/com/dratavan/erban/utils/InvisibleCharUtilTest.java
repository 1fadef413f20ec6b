package com.dratavan.erban.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvisibleCharUtilTest {

    @Test
    public void invisibleSeparatorsBecomeVisibleAndNullBecomesEmpty() {
        assertEquals("a?b?", InvisibleCharUtil.removeInvisibleChars("a\u2063b\u2063"));
        assertEquals("", InvisibleCharUtil.removeInvisibleChars(null));
    }
}
