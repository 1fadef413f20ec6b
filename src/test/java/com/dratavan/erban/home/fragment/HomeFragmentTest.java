package com.dratavan.erban.home.fragment;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.decoration.view.DecorationStoreActivityTest;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubs.server.Account;
import stubs.server.HomeEndpoints;
import stubs.server.RoomEndpoints;
import stubs.server.Store;

/**
 * Jobs C1 (the home page lists a tab's open rooms and the hot rooms where a 360x640dp screen
 * shows them, a tap enters the room; the tapped tag's title reads on the strip, and so do the
 * others; the hot rooms show their owner's ID) and C4 (a user with no room yet opens one from
 * the home page's button and enters it), from the main screen, logged in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class HomeFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    /** Selects the home page's tab of tabId and gives its fragment, once the tabs are shown. */
    private static HomeTabFragment tabOf(MainActivity main, String tabId) {
        HomePartyFragment party = StubApp.findFragment(main.getSupportFragmentManager(), HomePartyFragment.class);
        if (party == null || party.getView() == null) {
            return null;
        }
        ViewPager pager = party.getView().findViewById(R.id.viewpager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Fragment page = adapter.getItem(i);
            if (page instanceof HomeTabFragment && tabId.equals(page.getArguments().getString("tabId"))) {
                pager.setCurrentItem(i);
                return (HomeTabFragment) page;
            }
        }
        return null;
    }

    private static Store store() throws Exception {
        return StubApp.server().store();
    }

    /** True when some of the view is on the screen, inside the parents that clip it. */
    private static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** True when a text view under root shows the text on the screen. */
    private static boolean showsText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return onScreen(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (showsText(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aTabListsItsOpenRoomsAndATapEntersTheRoom() throws Exception {
        Account owner = store().createAccount(StubApp.newPhone(), "secret1");
        RoomEndpoints.openRoom(store(), owner.uid(), "周末派对" + owner.uid(), 3);
        HomeEndpoints.addTab(store(), 7, "交友", owner.uid());
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> StubApp.findText(main.findViewById(R.id.indicator), "交友") != null);
        TextView tag = StubApp.findText(main.findViewById(R.id.indicator), "交友");
        StubApp.tap(tag);
        DecorationStoreActivityTest.assertTitlesRead(tag);
        HomeTabFragment[] tab = new HomeTabFragment[1];
        waitFor(() -> (tab[0] = tabOf(main, "7")) != null);
        waitFor(() -> tab[0].getView() != null);
        RecyclerView list = tab[0].getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.home_tv_hall_tittle) != null);
        View row = list.getChildAt(0);
        assertEquals("周末派对" + owner.uid(),
                ((TextView) row.findViewById(R.id.home_tv_hall_tittle)).getText().toString());
        waitFor(() -> onScreen(row));
        // the hot rooms above the tabs show the room too
        waitFor(() -> showsText(main.findViewById(R.id.vp_main_hot), "周末派对" + owner.uid()));

        StubApp.tap(row);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(owner.uid(), started.getLongExtra("ROOM_UID", 0));
    }

    @Test
    public void hotRoomsShowTheirOwnersId() throws Exception {
        Account owner = store().createAccount(StubApp.newPhone(), "secret1");
        RoomEndpoints.openRoom(store(), owner.uid(), "热门" + owner.uid(), 3);
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> {
            HomePartyFragment party = StubApp.findFragment(main.getSupportFragmentManager(), HomePartyFragment.class);
            return party != null && party.getView() != null
                    && StubApp.findText(party.getView().findViewById(R.id.home_hall_head), "ID:  " + owner.erbanNo()) != null;
        });
        // the ID reads apart from the room's title, not as one word
        assertEquals(Collections.emptyList(), StubApp.crowded(main.findViewById(R.id.home_hall_head)));
    }

    @Test
    public void theCreateButtonOpensARoomForAUserWithNoneAndEntersIt() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> StubApp.findFragment(main.getSupportFragmentManager(), HomeFragment.class) != null
                && StubApp.findFragment(main.getSupportFragmentManager(), HomeFragment.class).getView() != null);
        HomeFragment home = StubApp.findFragment(main.getSupportFragmentManager(), HomeFragment.class);
        assertNotNull(home);
        StubApp.tap(home.getView().findViewById(R.id.home_btn_create_room));
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(AVRoomActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(me.uid(), started[0].getLongExtra("ROOM_UID", 0));
        assertTrue(RoomEndpoints.isOpen(store(), me.uid()));
    }
}
