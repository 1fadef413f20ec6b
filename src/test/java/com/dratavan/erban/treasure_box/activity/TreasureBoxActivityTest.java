package com.dratavan.erban.treasure_box.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.databinding.HonourPrizeItemBinding;
import com.dratavan.erban.prizerecord.fragment.PrizeRecordWorthFragment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.Account;
import stubs.server.BoxEndpoints;
import stubs.server.RoomEndpoints;
import stubs.server.Store;

/**
 * Jobs I1-I5: the treasure box and the honour box, opened inside a room: buying keys with gold,
 * opening the box, the prize pool, the draw records and the rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class TreasureBoxActivityTest {

    private Store store;
    private Account me;

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        store = StubApp.server().store();
        me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        // the boxes open inside a room: the room the user is in
        Account owner = store.createAccount(StubApp.newPhone(), "secret2");
        RoomEndpoints.openRoom(store, owner.uid(), "宝箱房", RoomInfo.ROOMTYPE_HOME_PARTY);
        AvRoomDataManager.get().mCurrentRoomInfo = StubApp.await(AvRoomModel.get().requestRoomInfo(String.valueOf(owner.uid())));
        // and the wallet the room loaded
        StubApp.await(PayModel.get().getWalletInfo(me.uid()));
    }

    @After
    public void leaveRoom() {
        AvRoomDataManager.get().release();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The first list in the view tree (the record pages build theirs in code, without an id). */
    static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** One tap on the 奖品价值 tab turns the pager to page 1, the records by worth, showing the prize. */
    private static void tapWorthTab(BaseActivity records, String prize) throws InterruptedException {
        StubApp.tap(StubApp.findText(records.getWindow().getDecorView(), "奖品价值"));
        ViewPager pages = records.findViewById(R.id.viewpager);
        assertEquals(1, pages.getCurrentItem());
        // the page slides over frame by frame (computeScroll runs with each frame drawn)
        View worth = StubApp.findFragment(records.getSupportFragmentManager(), PrizeRecordWorthFragment.class).getView();
        waitFor(() -> {
            pages.computeScroll();
            return StubApp.findText(worth, prize) != null && StubApp.onScreen(StubApp.findText(worth, prize));
        });
    }

    /** Buys keys in BuyKeyDialog: types the count and taps buy. */
    private static void buyKeys(Activity box, int count) {
        StubApp.tap(box.findViewById(R.id.stv_buy));
        Dialog dialog = ShadowDialog.getLatestDialog();
        StubApp.idle();
        ((TextView) dialog.findViewById(R.id.edt_num)).setText(String.valueOf(count));
        StubApp.tap(dialog.findViewById(R.id.stv_buy));
    }

    @Test
    public void buysKeysAndOpensTheBoxTenTimes() throws Exception {
        store.credit(me.uid(), "gold", 1000);
        BoxEndpoints.addPrize(store, false, "玫瑰", 10, 100);
        TreasureBoxActivity box = Robolectric.buildActivity(TreasureBoxActivity.class).setup().get();
        TextView keys = box.findViewById(R.id.tv_residue_count);

        buyKeys(box, 10);
        waitFor(() -> BoxEndpoints.keys(store, false, me.uid()) == 10 && "10".equals(keys.getText().toString()));
        assertEquals(800, store.balance(me.uid(), "gold"));

        StubApp.tap(box.findViewById(R.id.rb_open_ten));
        StubApp.tap(box.findViewById(R.id.iv_open));
        waitFor(() -> "0".equals(keys.getText().toString()));
        assertEquals(0, BoxEndpoints.keys(store, false, me.uid()));

        // the ten roses are one record: its row reads the name, × and the count (and the time), no placeholder word
        StubApp.tap(box.findViewById(R.id.stv_record));
        Intent next = shadowOf(box).getNextStartedActivity();
        BoxPrizeRecordActivity records = Robolectric.buildActivity(BoxPrizeRecordActivity.class, next).setup().get();
        waitFor(() -> {
            RecyclerView list = firstList(records.getWindow().getDecorView());
            return list != null && list.getChildCount() == 1;
        });
        StubApp.idle();
        List<String> row = StubApp.shownTexts(firstList(records.getWindow().getDecorView()).getChildAt(0));
        assertEquals("[玫瑰, ×, 10]", row.subList(0, 3).toString());
        assertTrue(row.toString(), row.size() == 4 && !row.toString().matches("(?s).*[A-Za-z].*"));
        // and on the worth tab, the name, × and the count, then the worth
        Fragment worth = records.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PrizeRecordWorthFragment).findFirst().get();
        RecyclerView byWorth = (RecyclerView) worth.getView();
        ((ViewPager) byWorth.getParent()).setCurrentItem(1, false);
        waitFor(() -> byWorth.getChildCount() == 1 && !StubApp.shownTexts(byWorth.getChildAt(0)).isEmpty());
        assertEquals("[玫瑰, ×, 10, 10金币]", StubApp.shownTexts(byWorth.getChildAt(0)).toString());
    }

    @Test
    public void opensTheHonourBox() throws Exception {
        store.credit(me.uid(), "gold", 100);
        BoxEndpoints.addPrize(store, true, "跑车", 5000, 100);
        TreasureBoxHonourActivity box = Robolectric.buildActivity(TreasureBoxHonourActivity.class).setup().get();

        buyKeys(box, 2);
        TextView keys = box.findViewById(R.id.tv_residue_count);
        waitFor(() -> "2".equals(keys.getText().toString()));
        assertEquals(0, store.balance(me.uid(), "gold"));

        StubApp.tap(box.findViewById(R.id.rb_open_once));
        StubApp.tap(box.findViewById(R.id.iv_open));
        waitFor(() -> BoxEndpoints.keys(store, true, me.uid()) == 1);

        // the honour box's prize pool: a row shows the prize's picture, name, rate and price, no placeholder word, no button
        StubApp.tap(box.findViewById(R.id.stv_jackpot));
        HonourBoxPrizeActivity pool = Robolectric.buildActivity(HonourBoxPrizeActivity.class, shadowOf(box).getNextStartedActivity()).setup().get();
        waitFor(() -> firstList(pool.getWindow().getDecorView()).getChildCount() == 1);
        View prize = firstList(pool.getWindow().getDecorView()).getChildAt(0);
        assertTrue(StubApp.onScreen(((HonourPrizeItemBinding) DataBindingUtil.getBinding(prize)).prizeIcon));
        assertEquals("[跑车, 100%, 5000金币]", StubApp.shownTexts(prize).toString());
        assertEquals(List.of(prize), prize.getTouchables()); // the row alone, no button in it
        // the screen's close button closes it
        StubApp.tap(pool.findViewById(R.id.ib_close));
        assertTrue(pool.isFinishing());

        // my draw records of the honour box list the prize drawn
        StubApp.tap(box.findViewById(R.id.stv_record));
        Intent next = shadowOf(box).getNextStartedActivity();
        HonourBoxPrizeRecordActivity records = Robolectric.buildActivity(HonourBoxPrizeRecordActivity.class, next).setup().get();
        View root = records.getWindow().getDecorView();
        waitFor(() -> StubApp.findText(root, "跑车") != null && StubApp.onScreen(StubApp.findText(root, "跑车")));
        tapWorthTab(records, "跑车");
    }

    @Test
    public void showsThePrizePool() throws Exception {
        BoxEndpoints.addPrize(store, false, "玫瑰", 10, 70);
        BoxEndpoints.addPrize(store, false, "钻戒", 520, 30);
        TreasureBoxActivity box = Robolectric.buildActivity(TreasureBoxActivity.class).setup().get();
        StubApp.tap(box.findViewById(R.id.stv_jackpot));
        Intent next = shadowOf(box).getNextStartedActivity();
        BoxPrizeActivity prizes = Robolectric.buildActivity(BoxPrizeActivity.class, next).setup().get();
        // each prize of the pool shows on a row, with its chance
        View root = prizes.getWindow().getDecorView();
        waitFor(() -> StubApp.findText(root, "钻戒") != null && StubApp.onScreen(StubApp.findText(root, "钻戒")));
        assertTrue(StubApp.onScreen(StubApp.findText(root, "30%")));
        // a prize's name, value and chance read apart, not as one word
        assertEquals("[]", StubApp.crowded(root).toString());
    }

    @Test
    public void showsMyDrawRecords() throws Exception {
        store.credit(me.uid(), "gold", 60);
        BoxEndpoints.addPrize(store, false, "玫瑰", 10, 100);
        TreasureBoxActivity box = Robolectric.buildActivity(TreasureBoxActivity.class).setup().get();
        buyKeys(box, 3);
        TextView keys = box.findViewById(R.id.tv_residue_count);
        waitFor(() -> "3".equals(keys.getText().toString()));
        StubApp.tap(box.findViewById(R.id.rb_open_once));
        for (int left = 2; left >= 0; left--) {             // three draws, three records
            String after = String.valueOf(left);
            StubApp.tap(box.findViewById(R.id.iv_open));
            waitFor(() -> after.equals(keys.getText().toString()) && box.findViewById(R.id.iv_open).isEnabled());
        }

        StubApp.tap(box.findViewById(R.id.stv_record));
        Intent next = shadowOf(box).getNextStartedActivity();
        BoxPrizeRecordActivity records = Robolectric.buildActivity(BoxPrizeRecordActivity.class, next).setup().get();
        waitFor(() -> {
            RecyclerView list = firstList(records.getWindow().getDecorView());
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
        });
        // the records show one under another on the screen, the first two at least each whole
        RecyclerView list = firstList(records.getWindow().getDecorView());
        StubApp.idle();
        Rect shown = new Rect();
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertTrue("row " + i + " whole on the screen", row != null && row.getGlobalVisibleRect(shown)
                    && shown.height() == row.getHeight() && shown.width() == row.getWidth());
        }
        assertTrue(list.getChildAt(1).getTop() >= list.getChildAt(0).getBottom());
        tapWorthTab(records, "玫瑰");
    }

    @Test
    public void showsTheRules() throws Exception {
        BoxEndpoints.setRuleUrl(store, "http://127.0.0.1/rule.png");
        TreasureBoxActivity box = Robolectric.buildActivity(TreasureBoxActivity.class).setup().get();
        StubApp.tap(box.findViewById(R.id.stv_help));
        Intent next = shadowOf(box).getNextStartedActivity();
        assertEquals(BoxHelpActivity.class.getName(), next.getComponent().getClassName());
        BoxHelpActivity help = Robolectric.buildActivity(BoxHelpActivity.class, next).setup().get();
        assertTrue(!help.isFinishing());
    }

    /** The purchase check: without the gold no key is bought and the user is told so. */
    @Test
    public void buyingKeysWithoutGoldFails() throws Exception {
        TreasureBoxActivity box = Robolectric.buildActivity(TreasureBoxActivity.class).setup().get();
        buyKeys(box, 5);
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, BoxEndpoints.keys(store, false, me.uid()));
    }
}
