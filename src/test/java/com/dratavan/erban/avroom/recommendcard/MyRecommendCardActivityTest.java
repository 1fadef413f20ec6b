/*
 * Each test logs in a fresh stub account, builds MainActivity and routes it with code 20, checks
 * that the recorded intent names MyRecommendCardActivity, and then builds that activity from the
 * same intent, because Robolectric records started activities without launching them. waitFor
 * pumps the main looper until the recommend-card screen has loaded its data. withText and action
 * search the view tree depth-first for a card title or a title-bar action to tap. Each test ends
 * by reading the next recorded intent, which must target CommonWebViewActivity with a url ending
 * in the expected page path.
 */
package com.dratavan.erban.avroom.recommendcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.im.RouterHelper;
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

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.Account;
import stubs.server.RecommendCardEndpoints;

/**
 * Job F9: route 20 opens my recommend cards; the unused page lists the cards in my bag and
 * "use now" opens the card page on the web; the title bar shows the title and its help action.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class MyRecommendCardActivityTest {

    /**
     * Runs once before any test in the class; later tests seed data through
     * StubApp.server().store().
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    /**
     * Runs before every test, so each test starts the app afresh before logging in its own
     * account.
     */
    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    /**
     * Polls the condition until it holds and throws AssertionError("timed out") once the
     * wall-clock deadline StubApp.DEADLINE_MILLIS has passed. The condition is tested before each
     * round, so one that already holds returns at once without idling.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // idleFor moves the paused main looper's clock 50 ms ahead, so delayed posts run as
            // well as due ones; the real 10 ms sleep lets other threads move on between rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * Searches depth-first, children in index order, and returns the first TextView whose whole
     * text equals the given text, or null if none does.
     */
    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views, so only
        // ViewGroups are searched.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void f9_myUnusedCardsAreListedAndUseNowOpensTheCardPage() throws Exception {
        // A new phone number per test gives each test its own account and its own bag of cards.
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        RecommendCardEndpoints.giveCard(StubApp.server().store(), me.uid(), "热门推荐卡", 2, 3);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(RouterHelper.handleRoute(main, 20, "", false));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyRecommendCardActivity.class.getName(), next.getComponent().getClassName());
        // Building from the recorded intent passes its extras to the card screen.
        MyRecommendCardActivity cards = Robolectric.buildActivity(MyRecommendCardActivity.class, next).setup().get();

        View root = cards.getWindow().getDecorView();
        // The card list fills only after the server reply is handled, so the test waits until the
        // title is drawn.
        waitFor(() -> withText(root, "热门推荐卡") != null);
        TextView card = withText(root, "热门推荐卡");
        // Climbs from the card's title through its parents until one contains stv_card_op; that
        // ancestor is the row holding this card's own "use now" button.
        View row = (View) card.getParent();
        while (row.findViewById(R.id.stv_card_op) == null) {
            row = (View) row.getParent();
        }
        StubApp.tap(row.findViewById(R.id.stv_card_op));
        Intent web = shadowOf(cards).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        // Only the suffix is checked, so the stub server's base URL does not matter.
        assertTrue(web.getStringExtra("url").endsWith("/modules/recommend-card/index.html"));
    }

    /**
     * Depth-first search for the first view tagged with a TitleBar.Action, or null if there is
     * none.
     */
    private static View action(View view) {
        if (view.getTag() instanceof TitleBar.Action) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = action(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theTitleBarShowsTheTitleAndItsHelpActionOpensTheHelpPage() throws Exception {
        // No card is seeded here, because the title and the help action show without any cards.
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(RouterHelper.handleRoute(main, 20, "", false));
        MyRecommendCardActivity cards = Robolectric.buildActivity(MyRecommendCardActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        View bar = cards.findViewById(R.id.title_bar);
        // The title is read from the string resource, so the test keeps matching if the resource's
        // text changes.
        assertTrue(StubApp.onScreen(StubApp.findText(bar, cards.getString(R.string.my_recommend_position_text))));
        StubApp.tap(action(bar));
        Intent web = shadowOf(cards).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/modules/recommend-card/help.html"));
    }
}
