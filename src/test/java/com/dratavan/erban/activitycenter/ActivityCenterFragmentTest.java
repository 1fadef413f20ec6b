/*
 * Drives the two ways into the activity banner list through Robolectric, against the stub server.
 * The home screen's second tab holds a fragment whose first row should carry the seeded title, and
 * a tap on its cover should start the web view with the banner's link. The me tab's entry starts a
 * separate screen that lists the same banner. Each test adds one banner to the server store before
 * logging in a fresh user, so the list has a row to find.
 */
package com.dratavan.erban.activitycenter;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.home.activity.ActCenterActivity;
import com.dratavan.erban.home.fragment.HomeFragment;
import com.dratavan.erban.ui.wallet.FromMeTab;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.HomeEndpoints;

/**
 * Job C6: the home page's "活动" tab lists the activity banners from the server and a tap on one
 * opens its page in the web view; the "me" tab's activity entry lists them on a screen of their own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class ActivityCenterFragmentTest {

    /**
     * Started once for the whole class, before any test runs. The tests then reach the server's
     * store through StubApp.server().
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    /**
     * Runs before each test, ahead of that test's own login.
     */
    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    @Test
    public void theActivityTabListsBannersAndATapOpensThePage() throws Exception {
        // The banner is put in the store before login, so it is there by the time the home screen
        // asks the server for banners.
        HomeEndpoints.addBanner(StubApp.server().store(), 0, "周年庆典", "", 2, "https://example.org/act.html");
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");

        // setup() takes the activity through create, start and resume, so its fragments and views
        // exist before the lookups below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = StubApp.findFragment(main.getSupportFragmentManager(), HomeFragment.class);
        // the "活动" tab, then the frames its page scrolls in on
        ViewPager pages = home.getView().findViewById(R.id.home_vp_main_pager);
        // The tap only starts the pager's scroll. Each poll calls computeScroll to move it on, and
        // the wait ends when scrollX equals one page width, the offset of the second page (index
        // 1).
        StubApp.tap(StubApp.findText(home.getView(), "活动"));
        waitFor(() -> {
            pages.computeScroll();
            return pages.getScrollX() == pages.getWidth();
        });
        // the tab left reads on the page, unlike the chosen one
        TextView left = StubApp.findText(home.getView(), "首页");
        // The unselected tab must keep a contrast of at least 4.5:1 against what lies under it.
        assertTrue(AVRoomActivityTest.lowestContrast(left) >= 4.5);
        assertTrue(left.getCurrentTextColor() != StubApp.findText(home.getView(), "活动").getCurrentTextColor());
        // The embedded fragment may not exist, or may not have inflated its view, when the page
        // settles. So both are awaited before the list is looked up.
        waitFor(() -> StubApp.findFragment(main.getSupportFragmentManager(), ActivityCenterFragment.class) != null
                && StubApp.findFragment(main.getSupportFragmentManager(), ActivityCenterFragment.class).getView() != null);
        RecyclerView list = StubApp.findFragment(main.getSupportFragmentManager(), ActivityCenterFragment.class)
                .getView().findViewById(R.id.recycler_view);
        // Rows appear only once the banner response has come back and the adapter has bound it.
        waitFor(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("周年庆典", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        // The tap's startActivity is recorded rather than run. getNextStartedActivity hands back
        // that intent and removes it from the queue.
        StubApp.tap(row.findViewById(R.id.img_cover));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());
        // The banner's link travels in the KEY_URL extra.
        assertEquals("https://example.org/act.html", started.getStringExtra(CommonWebViewActivity.KEY_URL));
    }

    @Test
    public void theMeTabsActivityEntryListsTheBanners() throws Exception {
        HomeEndpoints.addBanner(StubApp.server().store(), 0, "周年庆典", "", 2, "https://example.org/act.html");
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");

        // The intent started by tapping the me tab's activity entry is handed back instead of
        // being launched.
        Intent next = FromMeTab.tap(R.id.me_item_activities);
        assertEquals(ActCenterActivity.class.getName(), next.getComponent().getClassName());
        // Building from that intent gives the screen the extras the entry put in it.
        ActCenterActivity center = Robolectric.buildActivity(ActCenterActivity.class, next).setup().get();
        waitFor(() -> center.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) center.findViewById(R.id.recycler_view)).getChildCount() > 0);
        View row = ((RecyclerView) center.findViewById(R.id.recycler_view)).getChildAt(0);
        assertTrue(StubApp.onScreen(StubApp.findText(row, "周年庆典")));
    }
}
