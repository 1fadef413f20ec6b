/*
 * Tests the all-games page, which is opened through the main screen's route 29 via FromMain, whose
 * screens are closed after each test. A polling waitFor advances the main looper until the page's
 * list is bound to the expected number of rows. The tests count list rows as follows: row 0 opens
 * random user matching, the games follow it, and a footer child may come last. Game taps go to
 * MatchActivity and then the game room, with a confirm dialog first if the user has an open room.
 * The user-matching tests exercise the gender filter and the pool, and the outcome is checked
 * against the stub store's waiting lists.
 */
package com.dratavan.erban.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.FromMain;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.game.MatchActivity;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.Account;
import stubs.server.GameEndpoints;
import stubs.server.RoomEndpoints;
import stubs.server.Store;

/**
 * Jobs K5 (the all-games page lists the games this client can play), K6 (a game's tap matches an
 * opponent and opens the game room; a user with no room of its own goes straight to matching) and
 * K7 (random match chat with a gender filter), from the main screen's route to the all-games page,
 * logged in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class AllGameActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    /**
     * Closes the screens opened through FromMain.main and FromMain.open in openAllGames, so the
     * next test starts clean.
     */
    @After
    public void closeScreens() {
        FromMain.close();
    }

    /**
     * Checks the condition first, so a condition that is already true returns without idling.
     * Otherwise it advances the main looper by 50 ms of simulated time, then sleeps 10 ms of real
     * time so background work can post back. It fails once StubApp.DEADLINE_MILLIS of real time
     * has passed.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly; a partial
     * match does not count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The page's list (its layout binds it without an id). */
    private static RecyclerView listOf(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = listOf(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private static Store store() throws Exception {
        return StubApp.server().store();
    }

    /** The all-games page as the main screen's route 29 opens it, with its list shown. */
    private static AllGameActivity openAllGames(int rows) throws Exception {
        ActivityController<MainActivity> main = FromMain.main();
        assertTrue(RouterHelper.handleRoute(main.get(), 29, "", false));
        AllGameActivity page = FromMain.open(main, AllGameActivity.class);
        RecyclerView list = listOf(page.getWindow().getDecorView());
        // the rows after the page's data; a footer row may follow them
        waitFor(() -> list.getAdapter() instanceof BaseQuickAdapter
                && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows
                && list.getChildCount() > rows);
        return page;
    }

    /**
     * Polls until the activity has started something, then asserts the class of that intent; the
     * intent is taken from the queue, so each call consumes one start.
     */
    private static <T extends Activity> Intent started(Activity from, Class<T> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void k5_allGamesListsTheGamesForAndroid() throws Exception {
        // The phone-derived tag makes the game names unique, so games added by other tests cannot
        // satisfy or break the checks.
        String tag = "k5-" + StubApp.newPhone();
        GameEndpoints.addGame(store(), tag + "画猜", "all");
        GameEndpoints.addGame(store(), tag + "苹果版", "ios");
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");

        AllGameActivity page = openAllGames(GameEndpoints.gameCount(store()) - GameEndpoints.gameCount(store(), "ios") + 1);
        RecyclerView list = listOf(page.getWindow().getDecorView());
        boolean listed = false;
        // Skips row 0, the match entry, and the last child, which the wait allows to be a footer,
        // so that only game rows are checked.
        for (int i = 1; i < list.getChildCount() - 1; i++) {
            listed |= shows(list.getChildAt(i), tag + "画猜");
            assertFalse(shows(list.getChildAt(i), tag + "苹果版"));
        }
        assertTrue(listed);
    }

    @Test
    public void k6_aGameTapMatchesAWaitingPlayerAndOpensTheGameRoom() throws Exception {
        String gameId = GameEndpoints.addGame(store(), "五子棋", "android");
        Account other = store().createAccount(StubApp.newPhone(), "secret2");
        GameEndpoints.addWaitingForGame(store(), gameId, other.uid());
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        // Giving the user an open room of their own makes the game tap ask for confirmation before
        // that room is closed.
        RoomEndpoints.openRoom(store(), me.uid(), "我的房间", 3);

        AllGameActivity page = openAllGames(GameEndpoints.gameCount(store()) - GameEndpoints.gameCount(store(), "ios") + 1);
        RecyclerView list = listOf(page.getWindow().getDecorView());
        int row = 1;
        // The search starts at row 1 because row 0 is the match entry, not a game.
        while (!shows(list.getChildAt(row), "五子棋")) {
            row++;
        }
        StubApp.tap(list.getChildAt(row));
        // my open room is closed before matching, once confirmed
        waitFor(() -> page.getDialogManager().isDialogShowing()
                && page.getDialogManager().getDialog().findViewById(android.R.id.button1) != null
                && page.getDialogManager().getDialog().findViewById(android.R.id.button1).isShown());
        // android.R.id.button1 is the dialog's positive button; the match starts only after it is
        // tapped, and the room must then be closed.
        StubApp.tap(page.getDialogManager().getDialog().findViewById(android.R.id.button1));
        Intent match = started(page, MatchActivity.class);
        assertFalse(RoomEndpoints.isOpen(store(), me.uid()));

        // The recorded intent is built by hand, because Robolectric does not launch started
        // activities by itself.
        MatchActivity matching = Robolectric.buildActivity(MatchActivity.class, match).setup().get();
        Intent room = started(matching, AVRoomActivity.class);
        // The match pairs the user with the waiting player, enters that player's room, and removes
        // the player from the game's waiting list.
        assertEquals(other.uid(), room.getLongExtra("ROOM_UID", 0));
        assertFalse(GameEndpoints.isWaitingForGame(store(), gameId, other.uid()));
    }

    @Test
    public void k6_aUserWithNoRoomGoesStraightToMatching() throws Exception {
        String gameId = GameEndpoints.addGame(store(), "跳棋", "android");
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");

        AllGameActivity page = openAllGames(GameEndpoints.gameCount(store()) - GameEndpoints.gameCount(store(), "ios") + 1);
        RecyclerView list = listOf(page.getWindow().getDecorView());
        int row = 1;
        while (!shows(list.getChildAt(row), "跳棋")) {
            row++;
        }
        StubApp.tap(list.getChildAt(row));
        Intent match = started(page, MatchActivity.class);
        // This user has no room, so no dialog appears, and the intent carries the tapped game's id
        // in "gameInfo".
        assertEquals(gameId, ((GameInfo) match.getSerializableExtra("gameInfo")).getGameId());
    }

    @Test
    public void k7_matchChatWithTheChosenGenderOpensAPrivateChat() throws Exception {
        // The boy is given gender 1 and the girl gender 2, and both wait in the pool, so only the
        // filter decides who is matched.
        Account boy = store().createAccount(StubApp.newPhone(), "secret2");
        boy.setGender(1);
        GameEndpoints.addWaitingPlayer(store(), boy.uid(), 3);
        Account girl = store().createAccount(StubApp.newPhone(), "secret3");
        girl.setGender(2);
        GameEndpoints.addWaitingPlayer(store(), girl.uid(), 3);
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");

        AllGameActivity page = openAllGames(GameEndpoints.gameCount(store()) - GameEndpoints.gameCount(store(), "ios") + 1);
        RecyclerView list = listOf(page.getWindow().getDecorView());
        // Row 0 is the random-match entry, which opens UserMatchActivity.
        StubApp.tap(list.getChildAt(0));
        Intent next = started(page, UserMatchActivity.class);
        UserMatchActivity matching = Robolectric.buildActivity(UserMatchActivity.class, next).setup().get();

        StubApp.tap(matching.findViewById(R.id.tv_filtrate));
        Dialog filter = ShadowDialog.getLatestDialog();
        // Lets the filter dialog's posted work run before its radio button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StubApp.tap(filter.findViewById(R.id.rb_girl));
        // The dialog is closed with tv_cancel, yet the girl choice must still apply to the match
        // that follows.
        StubApp.tap(filter.findViewById(R.id.tv_cancel));
        StubApp.tap(matching.findViewById(R.id.tv_match));

        Intent chat = started(matching, NimP2PMessageActivity.class);
        assertEquals(String.valueOf(girl.uid()), chat.getStringExtra("account"));
        // Only the matched player leaves the pool; the boy still waits.
        assertTrue(GameEndpoints.isWaitingForPlayer(store(), boy.uid()));
        assertFalse(GameEndpoints.isWaitingForPlayer(store(), girl.uid()));
    }

    @Test
    public void k7_aSecondTapStopsMatchingAndLeavesThePool() throws Exception {
        // The store is fetched once because store() throws a checked exception, which the
        // BooleanSupplier lambdas below cannot do.
        Store store = store();
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        AllGameActivity page = openAllGames(GameEndpoints.gameCount(store()) - GameEndpoints.gameCount(store(), "ios") + 1);
        StubApp.tap(listOf(page.getWindow().getDecorView()).getChildAt(0));
        UserMatchActivity matching = Robolectric.buildActivity(UserMatchActivity.class, started(page, UserMatchActivity.class)).setup().get();
        StubApp.tap(matching.findViewById(R.id.tv_filtrate));
        Dialog filter = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StubApp.tap(filter.findViewById(R.id.rb_girl));
        StubApp.tap(filter.findViewById(R.id.tv_cancel));

        // no girl waits: I wait in the pool until I stop
        StubApp.tap(matching.findViewById(R.id.tv_match));
        waitFor(() -> GameEndpoints.isWaitingForPlayer(store, me.uid()));
        StubApp.tap(matching.findViewById(R.id.tv_match));
        waitFor(() -> !GameEndpoints.isWaitingForPlayer(store, me.uid()));
        // the stop holds past the 20 s match timeout: nothing puts me back in the pool
        long end = System.currentTimeMillis() + 22_000;
        waitFor(() -> GameEndpoints.isWaitingForPlayer(store, me.uid()) || System.currentTimeMillis() > end);
        assertFalse(GameEndpoints.isWaitingForPlayer(store, me.uid()));
    }
}
