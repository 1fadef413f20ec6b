/*
 * Drives home-screen jobs from a logged-in MainActivity, with state seeded directly into the stub
 * server's store: a banner, extra accounts, and a guild with its president. Each test first waits
 * for the fragment or list it needs, because the screens fill in after setup. It then taps the
 * view and reads either the intent Robolectric recorded or the store's state. The guild test
 * chains three screens: the Me tab, the empty-guild search and the guild page. Each activity is
 * built from the intent the previous screen started.
 */
package com.dratavan.erban.home;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.home.activity.MyLabourUnionActivity;
import com.dratavan.erban.home.activity.NewUserListActivity;
import com.dratavan.erban.home.fragment.EmptyGuildFragment;
import com.dratavan.erban.home.fragment.HomeFragment;
import com.dratavan.erban.home.fragment.MeFragment;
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

import stubs.server.Account;
import stubs.server.GuildEndpoints;
import stubs.server.HomeEndpoints;
import stubs.server.Store;

/**
 * Jobs C3 (a home banner opens its page through the router), C5 (the ranking page from the home page), C7 (the new-user list) and C10 (find a
 * labour union under Me, apply to it and cancel the application), logged in, from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class HomeJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    /**
     * The stub server's store, used both to seed data and to read back results such as a guild
     * application's status.
     */
    private static Store store() throws Exception {
        return StubApp.server().store();
    }

    /**
     * Depth-first search returning the first shown ImageView that has a click listener, or null if
     * the subtree has none; it is used to find a banner image without knowing its id.
     */
    private static View clickableImage(View view) {
        if (view instanceof ImageView && view.hasOnClickListeners() && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aHomeBannerOpensItsPage() throws Exception {
        HomeEndpoints.addBanner(store(), 1, "首页活动", "", 2, "https://example.org/home-banner.html");
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the waitFor lambda pass the found view out, since captured
        // locals must be effectively final.
        View[] banner = new View[1];
        waitFor(() -> {
            HomeFragment home = StubApp.findFragment(main.getSupportFragmentManager(), HomeFragment.class);
            // Null checks are needed because the HomeFragment and its view may not exist yet while
            // the main screen is still setting up.
            View top = home == null || home.getView() == null ? null : home.getView().findViewById(R.id.home_banner_top);
            return top != null && (banner[0] = clickableImage(top)) != null;
        });
        StubApp.tap(banner[0]);
        // Robolectric records started activities rather than launching them, so the router's
        // intent is read here and removed from the queue.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra(CommonWebViewActivity.KEY_URL).startsWith("https://example.org/"));
    }

    @Test
    public void theRankingButtonOpensTheRankingPage() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> StubApp.findFragment(main.getSupportFragmentManager(), HomeFragment.class) != null);
        StubApp.tap(StubApp.findFragment(main.getSupportFragmentManager(), HomeFragment.class).getView().findViewById(R.id.iv_ranking_list));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra(CommonWebViewActivity.KEY_URL).endsWith("/modules/erbanRank/index.html"));
    }

    @Test
    public void theNewUserListShowsTheNewestUserFirst() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        // This account is created after the logged-in user, so the list must show it in row 0 as
        // "ID:" plus its erbanNo.
        Account newest = store().createAccount(StubApp.newPhone(), "secret2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewUserListActivity users = Robolectric.buildActivity(NewUserListActivity.class,
                new Intent(main, NewUserListActivity.class)).setup().get();
        RecyclerView list = users.findViewById(R.id.rv_list);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("ID:" + newest.erbanNo(),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_tutu_id)).getText().toString());
    }

    @Test
    public void findAGuildUnderMeApplyAndCancel() throws Exception {
        Account president = store().createAccount(StubApp.newPhone(), "secret1");
        // The guild id is the president's uid cast to int, so the same value can be used to query
        // the application status later.
        int guildId = (int) president.uid();
        GuildEndpoints.addGuild(store(), guildId, "星光俱乐部", president.uid());
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // in no guild: my labour union finds guilds by their president's ID
        main.onTabClick(3);
        StubApp.tap(StubApp.findFragment(main.getSupportFragmentManager(), MeFragment.class).getView().findViewById(R.id.tv_my_labour_union));
        MyLabourUnionActivity mine = Robolectric.buildActivity(MyLabourUnionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> StubApp.findFragment(mine.getSupportFragmentManager(), EmptyGuildFragment.class) != null
                && StubApp.findFragment(mine.getSupportFragmentManager(), EmptyGuildFragment.class).getView() != null);
        View empty = StubApp.findFragment(mine.getSupportFragmentManager(), EmptyGuildFragment.class).getView();
        ((EditText) empty.findViewById(R.id.et_search)).setText(String.valueOf(president.erbanNo()));
        StubApp.tap(empty.findViewById(R.id.tv_search));
        RecyclerView guilds = empty.findViewById(R.id.recycler_view);
        // Waits until row 0 has been bound and shows the guild's name, not merely until the row
        // exists.
        waitFor(() -> guilds.getChildCount() > 0 && StubApp.findText(guilds.getChildAt(0), "星光俱乐部") != null);
        StubApp.tap(guilds.getChildAt(0).findViewById(R.id.tv_join));

        // The join tap starts a second MyLabourUnionActivity for the chosen guild; it is built
        // from that recorded intent.
        MyLabourUnionActivity guild = Robolectric.buildActivity(MyLabourUnionActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        // Runs pending main-looper work so the guild page has loaded before apply is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        StubApp.tap(guild.findViewById(R.id.tv_apply));
        // After applying, the store's status for this user reads 1 and the cancel button is shown;
        // after cancelling it returns to 0.
        waitFor(() -> statusOf(guildId, me.uid()) == 1 && guild.findViewById(R.id.tv_cancel_audit).isShown());

        // cancelling withdraws the application, and the guild's details leave the screen
        StubApp.tap(guild.findViewById(R.id.tv_cancel_audit));
        waitFor(() -> statusOf(guildId, me.uid()) == 0 && !guild.findViewById(R.id.tv_name).isShown());
    }

    /**
     * Wraps the store's checked exception so the status can be read inside the waitFor lambdas.
     */
    private static int statusOf(int guildId, long uid) {
        try {
            return GuildEndpoints.status(store(), guildId, uid);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
