/*
 * Checks the first-run guide screens under Robolectric against the stub server, which is started
 * once per class and followed by a fresh app start before each test. The first test moves
 * UserGuideActivity's pager to its last page, taps the enter button, and checks three things: the
 * main screen starts, the guide finishes, and the "first_user" preference becomes false. The
 * second test shows that GuideActivity's bottom image is clickable only on the last page, and that
 * tapping it finishes the activity.
 */
package com.dratavan.erban.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.UserGuideActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.xchat_android_core.PreferencesUtils;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job A5: the first-run guide pages (no screen of the app opens them yet): the last page leads
 * to the main screen and the guide is not due again; the illustrated guide closes from its last
 * page only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class GuideScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    @Test
    public void theLastPageEntersTheAppAndTheGuideIsDone() {
        // Marks the user as first-time, so the final check can only pass if tapping the enter
        // button writes the flag back to false.
        PreferencesUtils.setFristUser(true);
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.view_page);
        View enter = guide.findViewById(R.id.enter_home);

        // Index 2 is the third page, the one where the enter button must become visible; at index
        // 1 it must stay gone.
        pager.setCurrentItem(1);
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        StubApp.tap(enter);

        assertTrue(guide.isFinishing());
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default of true means a missing key also fails the check, so only a stored false
        // passes.
        assertFalse((Boolean) SharedPreferenceUtils.get("first_user", true));
    }

    @Test
    public void theIllustratedGuideClosesFromItsLastPageOnly() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.view_pager);

        // Idling lets the pager lay out its page views before they are read.
        pager.setCurrentItem(0);
        StubApp.idle();
        ImageView first = pager.getChildAt(0).findViewById(R.id.iv_bottom);
        assertFalse(first.isClickable());
        pager.setCurrentItem(2, false); // a swipe that has settled on the last page
        StubApp.idle();
        // The pager's child order need not follow page order, so every child is scanned and the
        // one whose bottom image is clickable is kept.
        View last = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.iv_bottom).isClickable()) {
                last = pager.getChildAt(i).findViewById(R.id.iv_bottom);
            }
        }
        StubApp.tap(last);
        assertTrue(guide.isFinishing());
    }
}
