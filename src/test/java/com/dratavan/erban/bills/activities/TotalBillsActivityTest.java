/*
 * Each test seeds bill records in the stub server's store through WalletEndpoints (a type string,
 * an epoch-millis time and a JSON record), logs in a fresh account, and opens the bills screens as
 * a user would. The path runs from the wallet's title-bar "账单" action to the bills hub, then to
 * one category, and each next activity is built from the intent the previous one recorded. rowsOf
 * waits until a screen's list has loaded and laid out enough rows. drawn flattens a row into its
 * shown texts and view markers while asserting that each text reads at 4.5:1 or more. In each
 * list, row 0 is a date row and row 1 its record.
 */
package com.dratavan.erban.bills.activities;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.ui.wallet.FromMeTab;
import com.dratavan.erban.ui.wallet.JewelActivity;
import com.dratavan.erban.ui.wallet.WalletGoldActivity;
import com.dratavan.xchat_android_core.redPacket.RedPacketModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_library.utils.crypto.CryptoUtils;
import com.google.gson.JsonObject;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.server.Account;
import stubs.server.Store;
import stubs.server.WalletEndpoints;

/**
 * Jobs W1 (bills hub and money bills: recharge, chat income, red bags received), W2 (gift income) and W3 (withdraw bills, with the date
 * filter): each list shows the caller's records up to the chosen day under date rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class TotalBillsActivityTest {

    /**
     * Runs once before any test in the class; the tests seed data through
     * StubApp.server().store().
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    /**
     * Restarts the app before every test, so each test works with its own logged-in account.
     */
    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    @Test
    public void chargeBillsListTodaysRecharge() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        JsonObject record = new JsonObject();
        record.addProperty("goldNum", 480);
        record.addProperty("showStr", "充值480金币");
        // The record is stamped now, so it falls on the list for today, the day each list opens
        // on.
        long at = System.currentTimeMillis();
        WalletEndpoints.addBill(StubApp.server().store(), me.uid(), "5", at, record);

        TotalBillsActivity hub = openBillsFromTheWallet();
        StubApp.tap(hub.findViewById(R.id.bill_item_charge));
        // This start is read from the application's shadow rather than the hub's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChargeBillsActivity.class.getName(), next.getComponent().getClassName());

        ChargeBillsActivity bills = Robolectric.buildActivity(ChargeBillsActivity.class, next).setup().get();
        RecyclerView list = bills.findViewById(R.id.recyclerView);
        // The list needs at least the date row and the record row both in its adapter and as
        // laid-out children before row 1 can be read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2 && list.getChildCount() >= 2);
        TextView gold = list.getChildAt(1).findViewById(R.id.tv_gold);
        // goldNum 480 shows as "+480.0金币": signed, with one decimal place, and with the gold unit.
        assertEquals("+480.0金币", gold.getText().toString());
        // the date bar beside the to-top button: the day and its two buttons' words, once each, readable
        assertEquals(Arrays.asList(new SimpleDateFormat("yyyy-MM-dd").format(at), "今天", "[image]", "选日期", "[image]", "[image]"),
                drawn((View) bills.findViewById(R.id.iv_goto_top).getParent()));
        // the date row shows only the day, the record row only its record, each readable
        assertEquals(Collections.singletonList(new SimpleDateFormat("yyyy-MM-dd").format(at)), drawn(list.getChildAt(0)));
        assertEquals(Arrays.asList("+480.0金币", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(at), "充值480金币"),
                drawn(list.getChildAt(1)));
    }

    @Test
    public void chatBillsListTheChats() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        TotalBillsActivity hub = openBillsFromTheWallet();
        StubApp.tap(hub.findViewById(R.id.bill_item_chat));
        ChatBillsActivity bills = Robolectric.buildActivity(ChatBillsActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        // no chat yet: the empty page says so in words
        TextView[] empty = new TextView[1];
        // A lambda cannot assign a local variable, so the found view is kept in an array cell for
        // the asserts after the wait.
        waitFor(() -> (empty[0] = bills.findViewById(R.id.no_data_text)) != null && StubApp.onScreen(empty[0]));
        assertEquals("暂无账单记录", empty[0].getText().toString());

        JsonObject record = new JsonObject();
        record.addProperty("diamondNum", 12);
        record.addProperty("targetNick", "小王");
        record.addProperty("userNick", "小李");
        long at = System.currentTimeMillis();
        WalletEndpoints.addBill(StubApp.server().store(), me.uid(), "4", at, record);
        // The list was fetched before this bill existed, so tapping today's button fetches it
        // again and picks the bill up.
        StubApp.tap(bills.findViewById(R.id.iv_today_select)); // today's list again

        RecyclerView list = rowsOf(bills, 2);
        assertEquals(Collections.singletonList(new SimpleDateFormat("yyyy-MM-dd").format(at)), drawn(list.getChildAt(0)));
        assertEquals(Arrays.asList("[image]", "[image]", "小王&小李", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(at),
                "+12.0", "钻石"), drawn(list.getChildAt(1)));
    }

    @Test
    public void redBagBillsListTheRedBagsReceived() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        Store store = StubApp.server().store();
        // Gives a red bag of 150, then withdraws with the payment password encrypted the same way
        // the app sends it; await blocks until the model's call finishes.
        WalletEndpoints.giveRedBag(store, me.uid(), "邀请好友红包", 150);
        // a tier withdrawn since, which is no red bag received
        WalletEndpoints.setPaymentPassword(store, me.uid(), "135790");
        StubApp.await(RedPacketModel.get().getRedWithdraw(me.uid(), 1, CryptoUtils.encryptDesBase64("135790")));

        TotalBillsActivity hub = openBillsFromTheWallet();
        StubApp.tap(hub.findViewById(R.id.bill_item_red));
        RedBagBillsActivity bills = Robolectric.buildActivity(RedBagBillsActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();

        RecyclerView list = rowsOf(bills, 2);
        // Exactly two rows: one date row and the red bag received. The withdrawal made above must
        // add no row.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(1);
        assertEquals("邀请好友红包", ((TextView) row.findViewById(R.id.tv_gold)).getText().toString());
        assertEquals("+150.0元", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        // The amount must also be visible on screen, not merely set on the view.
        assertTrue(StubApp.onScreen(row.findViewById(R.id.tv_money)));
    }

    /** The "me" tab's gold wallet, then its title bar's "账单" action. */
    private static TotalBillsActivity openBillsFromTheWallet() throws Exception {
        // FromMeTab.tap supplies the intent that the "me" tab's wallet item starts, and the wallet
        // activity is built from it.
        WalletGoldActivity wallet = Robolectric.buildActivity(WalletGoldActivity.class,
                FromMeTab.tap(R.id.me_item_wallet)).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains "账单". The first match in the
        // title bar is tapped, and get(0) throws if there is none.
        wallet.findViewById(R.id.title_bar).findViewsWithText(found, "账单", View.FIND_VIEWS_WITH_TEXT);
        StubApp.tap(found.get(0));
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(TotalBillsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TotalBillsActivity.class, next).setup().get();
    }

    /**
     * Depth-first search, the view itself first, for the first RecyclerView in the tree, or null
     * if there is none.
     */
    private static RecyclerView listIn(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the screen's list shows at least rows rows. */
    private static RecyclerView rowsOf(Activity screen, int rows) throws InterruptedException {
        // An array cell holds the list found inside the lambda, so it can be returned after the
        // wait.
        RecyclerView[] list = new RecyclerView[1];
        // The adapter can count its items before layout has created their views, so both counts
        // must reach rows before the rows are read.
        waitFor(() -> (list[0] = listIn(screen.getWindow().getDecorView())) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() >= rows
                && list[0].getChildCount() >= rows);
        return list[0];
    }

    @Test
    public void giftIncomeListsTheGiftsReceived() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        JsonObject record = new JsonObject();
        record.addProperty("diamondNum", 52);
        record.addProperty("giftName", "玫瑰");
        record.addProperty("targetNick", "小王");
        long at = System.currentTimeMillis();
        WalletEndpoints.addBill(StubApp.server().store(), me.uid(), "1", at, record);

        // The gift income screen is reached from the jewel page rather than from the bills hub.
        JewelActivity jewel = Robolectric.buildActivity(JewelActivity.class, FromMeTab.tap(R.id.me_item_jewel)).setup().get();
        StubApp.tap(jewel.findViewById(R.id.ll_gift_income));
        Intent next = shadowOf(jewel).getNextStartedActivity();
        assertEquals(BillGiftIncomeGroupActivity.class.getName(), next.getComponent().getClassName());
        BillGiftIncomeGroupActivity income = Robolectric.buildActivity(BillGiftIncomeGroupActivity.class, next).setup().get();

        RecyclerView list = rowsOf(income, 2);
        View row = list.getChildAt(1);
        assertEquals("玫瑰", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("送礼人 小王", ((TextView) row.findViewById(R.id.tv_send_name)).getText().toString());
        assertEquals(Collections.singletonList(new SimpleDateFormat("yyyy-MM-dd").format(at)), drawn(list.getChildAt(0)));
        // Gift rows show only the time of day, HH:mm:ss, because the date row above already gives
        // the day.
        assertEquals(Arrays.asList("[image]", "玫瑰", "送礼人 小王", new SimpleDateFormat("HH:mm:ss").format(at),
                "+52.0钻石"), drawn(row));
    }

    /**
     * What a row draws, in order: each shown text (which must read at 4.5:1 or more), "[image]" for each shown image
     * and "[view]" for each other shown view with a size.
     */
    public static List<String> drawn(View view) {
        // A view that is not VISIBLE, or has no width or height, adds nothing. Its subtree is
        // skipped too, so hidden or unlaid pieces drop out whatever their children say.
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return out;
        }
        // A ViewGroup adds only its children's output, in child-index order, never a marker of its
        // own.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(drawn(((ViewGroup) view).getChildAt(i)));
            }
        } else if (!(view instanceof TextView)) {
            // Any ImageView subclass counts as "[image]"; every other non-text leaf with a size
            // counts as "[view]".
            out.add(view instanceof ImageView ? "[image]" : "[view]");
        } else if (((TextView) view).length() > 0) {
            double contrast = AVRoomActivityTest.lowestContrast((TextView) view);
            assertTrue(((TextView) view).getText() + " reads at " + contrast + ":1", contrast >= 4.5);
            out.add(((TextView) view).getText().toString());
        }
        return out;
    }

    @Test
    public void withdrawBillsListTheWithdrawals() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        JsonObject record = new JsonObject();
        record.addProperty("diamondNum", 1000);
        record.addProperty("money", 10);
        long at = System.currentTimeMillis();
        WalletEndpoints.addBill(StubApp.server().store(), me.uid(), "3", at, record);
        // The second bill takes money 5 and is dated 400 days back: 400L × 86,400,000 ms =
        // 34,560,000,000 ms. That product only fits in a long, hence the 400L.
        record.addProperty("money", 5);
        WalletEndpoints.addBill(StubApp.server().store(), me.uid(), "3", System.currentTimeMillis() - 400L * 86_400_000, record);

        TotalBillsActivity hub = openBillsFromTheWallet();
        StubApp.tap(hub.findViewById(R.id.bill_item_withdraw));
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(WithdrawBillsActivity.class.getName(), next.getComponent().getClassName());
        WithdrawBillsActivity bills = Robolectric.buildActivity(WithdrawBillsActivity.class, next).setup().get();

        // Today's list shows records up to today, so both bills appear, each under its own date
        // row: 2 date rows + 2 records = 4.
        RecyclerView list = rowsOf(bills, 4);
        assertEquals("+10.0元", ((TextView) list.getChildAt(1).findViewById(R.id.tv_money)).getText().toString());
        assertEquals(Collections.singletonList(new SimpleDateFormat("yyyy-MM-dd").format(at)), drawn(list.getChildAt(0)));
        assertEquals(Arrays.asList("提现1000.0钻石", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(at), "+10.0元"),
                drawn(list.getChildAt(1)));
        // the date button: a year back on the picker's year wheel, then confirm; the list ends on that day
        StubApp.tap(bills.findViewById(R.id.tv_selector_date));
        StubApp.idle();
        View picker = ((DialogFragment) bills.getSupportFragmentManager().findFragmentByTag("year_month_day")).getDialog()
                .getWindow().getDecorView();
        // Takes the content's first child, then that view's second child, which holds the wheels;
        // the year wheel is its first child.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        View year = wheels.getChildAt(0);
        year.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The drag distance is 40 times the display density, so it is 40dp whatever the screen
        // density.
        year.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10 + 40 * picker.getResources().getDisplayMetrics().density, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        StubApp.tap(StubApp.findText(picker, "确定"));
        // BaseQuickAdapter.getData holds the date rows as well as the records, so the counts below
        // include them.
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // A list ending a year back keeps only the 400-day-old bill: one date row plus one record
        // is 2.
        waitFor(() -> rows.getData().size() == 2 && list.getChildCount() >= 2);
        assertEquals("+5.0元", ((TextView) list.getChildAt(1).findViewById(R.id.tv_money)).getText().toString());
        // the today button: back to today's list
        StubApp.tap(bills.findViewById(R.id.iv_today_select));
        // Back on today's list both bills show again: 4 rows.
        waitFor(() -> rows.getData().size() == 4);
        // the to-top button beside the date bar is taken by a finger
        StubApp.tap(bills.findViewById(R.id.iv_goto_top));
    }
}
