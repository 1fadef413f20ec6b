/*
 * Robolectric tests that take a logged-in user from a room's coming-monster notice into the
 * monster-hunting screen, attack with magic against a stub server, and check the reward and the
 * room's result notice. Each test credits gold, calls enterRoom, creates a monster and calls
 * huntFromTheRoom, in that order. enterRoom sets the room field, and huntFromTheRoom reads it to
 * find the room's message view. waitFor joins the main looper to the server's background work
 * throughout. After each test, FromMain.close and the release of the shared AvRoomDataManager
 * clear the room state so the next test starts outside any room.
 */
package com.dratavan.erban.monsterhunting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.FromMain;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.avroom.fragment.BaseRoomFragment;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.GiftDialogTest;
import com.dratavan.erban.ui.widget.giftdialog.MonsterDialog;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubs.server.Account;
import stubs.server.MonsterEndpoints;
import stubs.server.RoomEndpoints;
import stubs.server.Store;

/**
 * J1 (hunt the room's monster with magic, whose picture flies at it) and J2 (the hunting result:
 * the reward dialog, and the result notice in the room that opens the monster page), from the
 * room: the notice of a coming monster leads to the hunting screen, which hunts the monster of the
 * room's notices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class MonsterHuntingActivityTest {

    /**
     * The stub server's store, used to create accounts, credit gold and read balances and monster
     * blood.
     */
    private Store store;
    /**
     * The account logged into the app under test, recreated for each test.
     */
    private Account me;
    /**
     * The room's owner, created only on the server, so it acts only through direct HTTP calls.
     */
    private Account owner;
    /**
     * Null until enterRoom runs; huntFromTheRoom and the final notice check both need it.
     */
    private AVRoomActivity room;

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        // The app is started before the login so that loginNewUser logs into this app instance;
        // the owner's room is opened on the server only after both accounts exist.
        StubApp.startApp();
        store = StubApp.server().store();
        me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        owner = store.createAccount(StubApp.newPhone(), "secret2");
        owner.setNick("怪兽房主");
        RoomEndpoints.openRoom(store, owner.uid(), "怪兽房", RoomInfo.ROOMTYPE_HOME_PARTY);
    }

    /**
     * AvRoomDataManager.get() hands out shared state, so without this release a later test would
     * begin already inside this room.
     */
    @After
    public void leaveRoomState() {
        FromMain.close();
        AvRoomDataManager.get().release();
    }

    /**
     * Checks the condition before idling, so a condition that is already true returns at once.
     * Otherwise each pass runs 20 ms of main-looper time and then sleeps 10 ms of real time, which
     * gives the stub server's threads room to answer. It throws an AssertionError naming what once
     * StubApp.DEADLINE_MILLIS of wall-clock time has passed.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /**
     * Depth-first over each manager's fragments, and over child managers only of added fragments.
     * A match counts only once its view exists, so callers can use getView() straight away. It
     * returns null when no match has a view yet, which is why callers poll it through waitFor.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first TextView whose text has exactly these characters
     * (contentEquals, so styled text still matches); null when absent.
     */
    private static TextView text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first MessageView in pre-order under root, or null.
     */
    private static View messageView(View root) {
        if (root instanceof MessageView) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = messageView(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits first for the server to list the user in the owner's room, then for the room
     * fragment's view, so later lookups of that view do not return null.
     */
    private void enterRoom() throws Exception {
        room = FromMain.room(owner.uid());
        waitFor("the room", () -> RoomEndpoints.isInRoom(store, owner.uid(), me.uid()));
        waitFor("the room screen", () -> find(room.getSupportFragmentManager(), BaseRoomFragment.class) != null);
    }

    /**
     * The server tells the room a monster is coming: its notice leads to the hunting screen, which
     * opens once the monster has appeared (its notice on the public screen).
     */
    private MonsterHuntingActivity huntFromTheRoom(long monsterId) throws Exception {
        // isShowing is checked too, because getLatestDialog can still return a dialog that has
        // already been dismissed.
        waitFor("the coming monster's notice", () -> ShadowDialog.getLatestDialog() instanceof MonsterDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Held now so that the tap below reaches this notice even if a later dialog becomes the
        // latest one.
        Dialog notice = ShadowDialog.getLatestDialog();
        // The monster appears only after its notice is up, so the hunt opens on a monster that is
        // already present.
        MonsterEndpoints.appear(store, monsterId);
        View messages = messageView(find(room.getSupportFragmentManager(), BaseRoomFragment.class).getView());
        // The public-screen message is looked up again on each poll, because it is added to the
        // message view asynchronously.
        waitFor("the monster", () -> text(messages, "小怪兽来袭") != null && StubApp.onScreen(text(messages, "小怪兽来袭")));

        // Under Robolectric the tap only records the started intent. The hunting activity is
        // therefore built from that intent by hand and set up.
        StubApp.tap(text(notice.getWindow().getDecorView(), "去打怪"));
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(MonsterHuntingActivity.class.getName(), next.getComponent().getClassName());
        MonsterHuntingActivity hunt = Robolectric.buildActivity(MonsterHuntingActivity.class, next).setup().get();
        RecyclerView magics = hunt.findViewById(R.id.recycler_view_magic);
        // Two magics are expected, the two that the panel check in the first test lists (火球 and
        // 闪电).
        waitFor("the magics", () -> magics.getAdapter() != null && magics.getAdapter().getItemCount() == 2);
        return hunt;
    }

    /** Another hunter in the room attacks from its own app. */
    private void ownerAttacks(long monsterId, int magicId) throws Exception {
        // The owner's ticket comes from a fresh access token, and the request goes straight to the
        // stub server as another app's would. A reply body without "code":200 fails the test.
        String ticket = store.issueTicket(store.issueAccessToken(owner.uid()));
        URL url = new URL(StubApp.server().baseUrl() + "monster/attack?monsterId=" + monsterId
                + "&roomUid=" + owner.uid() + "&itemId=" + magicId + "&uid=" + owner.uid() + "&ticket=" + ticket);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        try (InputStream in = connection.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":200"));
        }
    }

    @Test
    public void attacksTheMonsterWithTheFirstMagic() throws Exception {
        // Credited before entering, so the hunting screen's first gold reading is 100.
        store.credit(me.uid(), "gold", 100);
        enterRoom();
        // The monster starts with 30 blood, which one 5-damage hit takes to the 25 awaited below.
        long monsterId = MonsterEndpoints.coming(store, owner.uid(), "小怪兽", 30, 120, 10);
        MonsterHuntingActivity hunt = huntFromTheRoom(monsterId);
        TextView gold = hunt.findViewById(R.id.tv_gold);
        waitFor("the gold", () -> gold.getText().toString().contains("100"));
        // the first magic's price and damage, as the server lists them, on its row
        MagicInfo magic = StubApp.await(MagicModel.get().getRemoteMagicList()).get(0);
        // getChildAt(0) is the first row that has been laid out, which matches index 0 of the
        // server's list.
        View row = ((RecyclerView) hunt.findViewById(R.id.recycler_view_magic)).getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.tv_magic_gold)).getText().toString().contains(magic.getPrice() + ""));
        assertTrue(((TextView) row.findViewById(R.id.tv_magic_damage)).getText().toString().contains(magic.getImpactValue() + ""));
        // the row reads as the magic: its name, price and damage, each whole at 4.5:1, no other words
        assertEquals(Arrays.asList("火球", "20金币", "伤害5"), StubApp.shownTexts(row));
        for (String text : StubApp.shownTexts(row)) {
            TextView shown = AVRoomActivityTest.shownWhole(row, text);
            assertTrue(text + " whole", shown != null);
            assertTrue(text + " at 4.5:1", AVRoomActivityTest.lowestContrast(shown) >= 4.5);
        }
        // the magic panel's own words: its label, the magics, 充值 and my gold by 发送, each at 4.5:1
        View panel = hunt.findViewById(R.id.rl_dialog_bottom_magic);
        // The whole panel's shown words, in view-tree order: the label, both magic rows, then 充值,
        // the gold reading and 发送.
        assertEquals(Arrays.asList("魔法攻击", "火球", "20金币", "伤害5", "闪电", "100金币", "伤害30", "充值", "金币：100.0", "发送"),
                StubApp.shownTexts(panel));
        for (String text : StubApp.shownTexts(panel)) {
            assertTrue(text + " at 4.5:1", AVRoomActivityTest.lowestContrast(StubApp.findText(panel, text)) >= 4.5);
        }
        TextView send = hunt.findViewById(R.id.tv_send);
        double contrast = AVRoomActivityTest.lowestContrast(send);
        assertTrue(send.getText() + " reads at " + contrast + ":1", contrast >= 4.5);

        StubApp.tap(send);
        // the magic's picture, as the server serves it, flies at the monster
        assertEquals(GiftDialogTest.servedColour(magic.getIcon()), GiftDialogTest.flyingColour(hunt.getWindow().getDecorView()));

        // the first magic: 20 gold, 5 blood
        waitFor("the attack", () -> MonsterEndpoints.remainBlood(store, monsterId) == 25);
        assertEquals(80, store.balance(me.uid(), "gold"));
        waitFor("the gold left", () -> gold.getText().toString().contains("80"));
        // 充值 opens the recharge page
        StubApp.tap(hunt.findViewById(R.id.tv_charge));
        assertEquals(ChargeActivity.class.getName(), shadowOf(hunt).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theKillShowsTheRewardAndTheRoomsNoticeOpensTheMonsterPage() throws Exception {
        store.credit(me.uid(), "gold", 100);
        // The owner needs gold as well, so that its own attack below is paid for and succeeds.
        store.credit(owner.uid(), "gold", 100);
        enterRoom();
        // The monster starts with 10 blood, so the two 5-damage hits below kill it.
        long monsterId = MonsterEndpoints.coming(store, owner.uid(), "小怪兽", 10, 120, 10);
        MonsterHuntingActivity hunt = huntFromTheRoom(monsterId);

        TextView blood = hunt.findViewById(R.id.tv_monster_hp);
        assertEquals("10", blood.getText().toString());
        StubApp.tap(hunt.findViewById(R.id.tv_send));
        // 10 − 5 = 5, which must appear in tv_monster_hp as the blood reported by the hit's
        // answer.
        waitFor("my attack", () -> MonsterEndpoints.remainBlood(store, monsterId) == 5);
        // the blood the hit's answer left, on the screen
        waitFor("the blood shown", () -> "5".contentEquals(blood.getText()) && StubApp.onScreen(blood));
        // The owner's hit takes the remaining 5 blood, which kills the monster.
        ownerAttacks(monsterId, 1);

        // both took 5: the first to hurt it most is the lucky hunter, who gets the 200 gold
        waitFor("the reward dialog", () -> hunt.getSupportFragmentManager()
                .findFragmentByTag("MonsterHuntingRewardDia") instanceof MonsterRewardDialog);
        MonsterRewardDialog reward = (MonsterRewardDialog) hunt.getSupportFragmentManager()
                .findFragmentByTag("MonsterHuntingRewardDia");
        waitFor("the lucky hunter", () -> reward.getView() != null
                && me.nick().contentEquals(((TextView) reward.getView().findViewById(R.id.tv_luck_man_name)).getText()));
        // 100 − 20 for my fireball leaves 80, and the 200-gold reward is added on top.
        assertEquals(80 + 200, store.balance(me.uid(), "gold"));
        // the user closes the room's notice of the result (back) and leaves the hunt by the reward's exit
        waitFor("the result notice", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof MonsterDialog && d.isShowing()));
        // Every result dialog still showing is closed with back, as a user would close it, before
        // the hunt is left.
        ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MonsterDialog && d.isShowing())
                .forEach(Dialog::onBackPressed);
        StubApp.tap(reward.getView().findViewById(R.id.iv_monster_hunting_exit));
        // The reward's exit button finishes the hunting activity.
        assertTrue(hunt.isFinishing());

        // the room's notice of the result opens the monster's page
        View messages = messageView(find(room.getSupportFragmentManager(), BaseRoomFragment.class).getView());
        waitFor("the notice", () -> text(messages, "小怪兽被打败了") != null && StubApp.onScreen(text(messages, "小怪兽被打败了")));
        StubApp.tap(text(messages, "小怪兽被打败了"));
        Intent page = shadowOf(room).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The monster page is opened in the web view with this monster's id as its query.
        assertTrue(page.getStringExtra(CommonWebViewActivity.KEY_URL).endsWith("/modules/monster/index.html?monsterId=" + monsterId));
    }
}
