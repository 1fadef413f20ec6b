/*
 * Drives the wallet screens under Robolectric against the stub server. Each test logs in a fresh
 * user and seeds balances, a payment password or an Alipay binding straight into the server's
 * Store. It then opens a screen, either through FromMeTab from the main screen or by building the
 * activity directly, and types and taps as a user would. It polls the Store with waitFor until the
 * server-side balance changes, and checks that the shown figures are on screen, readable at 4.5:1
 * and not crowded together.
 */
package com.dratavan.erban.ui.wallet;

import static com.dratavan.erban.ui.wallet.FromMeTab.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.erban.ui.pay.CDKEYChargeActivity;
import com.dratavan.erban.ui.pay.ChargeDialog;
import com.dratavan.erban.ui.wallet.sendgold.SendGoldActivity;
import com.dratavan.erban.ui.widget.password.PasswordDialog;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.user.UserModel;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Account;
import stubs.server.Store;
import stubs.server.WalletEndpoints;
import stubs.server.WithdrawEndpoints;

/**
 * Jobs U2 (the wallet tabs, opened by route 4 on its red bag tab, then the gold tab), U7 (withdraw a red packet tier), U5 (diamond income, then
 * diamonds to gold with the payment password), from the main screen; U4 (redeem a code) and U6
 * (give gold), whose screens nothing in the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class WalletJobsTest {

    /**
     * The stub server's Store, read again after each startApp. Every seed and balance check goes
     * to the same Store the running app calls.
     */
    private Store store;

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        // startApp runs before the Store is read, so the field points at the Store behind this
        // test's app.
        StubApp.startApp();
        store = StubApp.server().store();
    }

    /**
     * Returns the first PasswordDialog among the activity's support fragments, or null while none
     * is added. Callers poll this through waitFor until it and its input exist.
     */
    private static PasswordDialog passwordDialog(androidx.fragment.app.FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PasswordDialog) {
                return (PasswordDialog) fragment;
            }
        }
        return null;
    }

    @Test
    public void routeFourShowsTheRedBagAndGoldBalances() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        store.credit(me.uid(), "redpacket", 150);
        store.credit(me.uid(), "gold", 1234);
        store.credit(me.uid(), "noblegold", 56);

        // Route 4 with an empty argument is taken from the main screen. FromMeTab.tap gives back
        // the Intent that the routing fired.
        Intent next = FromMeTab.tap(main -> RouterHelper.routeTo(main, 4, ""));
        assertEquals(WalletActivity.class.getName(), next.getComponent().getClassName());
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, next).setup().get();

        // Waits for the seeded 150 to show as "150.0". The null check covers the moment before the
        // view exists.
        waitFor(() -> wallet.findViewById(R.id.tv_red_money) != null
                && "150.0".equals(((TextView) wallet.findViewById(R.id.tv_red_money)).getText().toString()));
        // the balance, the sign-ups and the charge bonus each shown, apart from the others
        assertApart(wallet.findViewById(R.id.tv_red_money), wallet.findViewById(R.id.tv_share_count),
                wallet.findViewById(R.id.tv_share));

        // the gold tab: the gold, its charged part and its noble part, each over its word
        StubApp.tap(StubApp.findText(wallet.findViewById(R.id.magic_indicator2), wallet.getString(R.string.gift_expend_gold)));
        // The gold fragment's parent is taken to be the ViewPager. Polling computeScroll until
        // scrollX equals the page's left means the scroll has settled, so the on-screen checks see
        // the final position.
        android.view.View gold = StubApp.findFragment(wallet.getSupportFragmentManager(), GoldWalletFragment.class).getView();
        androidx.viewpager.widget.ViewPager pages = (androidx.viewpager.widget.ViewPager) gold.getParent();
        waitFor(() -> {
            pages.computeScroll();
            return pages.getScrollX() == gold.getLeft();
        });
        // Charged gold is the total minus the noble part: 1234 - 56 = 1178.
        String[] words = {"Gold", "Charged gold", "Noble gold"}, amounts = {"1234", "1178", "56"};
        TextView[] shown = new TextView[3];
        for (int i = 0; i < 3; i++) {
            TextView word = StubApp.findText(gold, words[i]);
            // Each amount is the first child of its word's parent. The assert then needs the
            // word's top at or below the amount's bottom, meaning the number sits above its label.
            TextView amount = shown[i] = (TextView) ((android.view.ViewGroup) word.getParent()).getChildAt(0);
            String expected = amounts[i];
            waitFor(() -> expected.equals(amount.getText().toString()));
            assertTrue(StubApp.onScreen(word) && word.getTop() >= amount.getBottom());
        }
        assertApart(shown);
    }

    /** Each amount is on the screen, reads on it, at least 8dp from the others. */
    private static void assertApart(TextView... amounts) {
        // At least one amount is needed, because amounts[0] supplies the display density.
        android.graphics.Rect[] rects = new android.graphics.Rect[amounts.length];
        // 8dp in pixels; at density 2.0 that is 16px.
        float gap = 8 * amounts[0].getResources().getDisplayMetrics().density;
        for (int i = 0; i < amounts.length; i++) {
            assertTrue(amounts[i].length() > 0 && StubApp.onScreen(amounts[i]));
            double contrast = AVRoomActivityTest.lowestContrast(amounts[i]);
            assertTrue(amounts[i].getText() + " reads at " + contrast + ":1", contrast >= 4.5);
            rects[i] = new android.graphics.Rect();
            amounts[i].getGlobalVisibleRect(rects[i]);
            for (int j = 0; j < i; j++) {
                android.graphics.Rect a = rects[i], b = rects[j];
                // The largest of the four signed edge distances is how far apart two boxes are on
                // their better-separated axis. It is negative when they overlap on both axes. For
                // example, a.left 120 and b.right 100 give 20, which passes a 16px gap even if the
                // boxes share rows.
                assertTrue(Math.max(Math.max(a.left - b.right, b.left - a.right), Math.max(a.top - b.bottom, b.top - a.bottom)) >= gap);
            }
        }
    }

    @Test
    public void withdrawsARedPacketTierToAlipay() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        WalletEndpoints.setPaymentPassword(store, me.uid(), "135790");
        WithdrawEndpoints.bindAlipay(store, me.uid(), "me@example.com", "张三");
        store.credit(me.uid(), "redpacket", 150);
        // Refreshes the current user from the server after seeding, before the wallet opens.
        StubApp.await(UserModel.get().updateCurrentUserInfo());
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class,
                FromMeTab.tap(main -> RouterHelper.routeTo(main, 4, ""))).setup().get();
        waitFor(() -> wallet.findViewById(R.id.img_withdraw) != null);

        StubApp.tap(wallet.findViewById(R.id.img_withdraw));
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(wallet).getNextStartedActivity()) != null);
        assertEquals(RedPacketWithdrawActivity.class.getName(), next[0].getComponent().getClassName());
        RedPacketWithdrawActivity withdraw = Robolectric.buildActivity(RedPacketWithdrawActivity.class, next[0]).setup().get();
        RecyclerView tiers = withdraw.findViewById(R.id.recyclerView);
        waitFor(() -> tiers.getAdapter() != null && tiers.getAdapter().getItemCount() == 3
                && ((TextView) withdraw.findViewById(R.id.tv_red_num)).getText().length() > 0);
        waitFor(() -> tiers.getChildCount() == 3);
        StubApp.tap(tiers.getChildAt(0));
        StubApp.tap(withdraw.findViewById(R.id.btn_withdraw));
        // button1 is the dialog's positive button and confirms the withdrawal.
        StubApp.tap(withdraw.getDialogManager().getDialog().findViewById(android.R.id.button1));
        PasswordDialog[] dialog = new PasswordDialog[1];
        waitFor(() -> (dialog[0] = passwordDialog(withdraw)) != null && dialog[0].getPasswordInput() != null);
        // No confirm tap follows. In this flow, entering all six digits is enough to send the
        // request.
        dialog[0].getPasswordInput().setText("135790");

        // 150 falling to 50 means the first tier takes 100.
        waitFor(() -> store.balance(me.uid(), "redpacket") == 50);
        // the balance, the tip and the bound account each read apart
        assertEquals(java.util.List.of(), StubApp.crowded(withdraw.getWindow().getDecorView()));
    }

    @Test
    public void exchangesDiamondsForGoldWithThePaymentPassword() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        WalletEndpoints.setPaymentPassword(store, me.uid(), "135790");
        store.credit(me.uid(), "diamond", 500);
        StubApp.await(UserModel.get().updateCurrentUserInfo());
        // Awaited here because the test builds the screens without passing through the splash that
        // loads this data.
        StubApp.await(com.dratavan.xchat_android_core.initial.InitialModel.get().init(true)); // the splash's start-up data

        Intent next = FromMeTab.tap(R.id.me_item_jewel);
        JewelActivity jewel = Robolectric.buildActivity(JewelActivity.class, next).setup().get();
        // contains rather than equals, since the label may hold text around the number.
        waitFor(() -> ((TextView) jewel.findViewById(R.id.tv_diamon_num)).getText().toString().contains("500"));
        StubApp.tap(jewel.findViewById(R.id.tv_jewel_exchange));
        // Read at once without waitFor. The exchange screen's start is expected to be recorded by
        // the tap itself.
        next = shadowOf(jewel).getNextStartedActivity();
        assertEquals(ExchangeGoldActivity.class.getName(), next.getComponent().getClassName());
        ExchangeGoldActivity exchange = Robolectric.buildActivity(ExchangeGoldActivity.class, next).setup().get();

        // the title reads on its bar; the rate line and the preview tell the gold the exchange gives
        double contrast = AVRoomActivityTest.lowestContrast(StubApp.findText(exchange.findViewById(R.id.title_bar), "兑换金币"));
        assertTrue("兑换金币 reads at " + contrast + ":1", contrast >= 4.5);
        // At a rate of 1.0, typing 100 diamonds previews 100 gold.
        assertEquals("1钻石可兑换1.0金币", ((TextView) exchange.findViewById(R.id.tv_exchange_gold_tips)).getText().toString());
        ((EditText) exchange.findViewById(R.id.gew_exchange_number)).setText("100");
        assertEquals("100", ((TextView) exchange.findViewById(R.id.gold_exchange_number)).getText().toString());
        StubApp.tap(exchange.findViewById(R.id.confirm_exchange));
        PasswordDialog[] dialog = new PasswordDialog[1];
        waitFor(() -> (dialog[0] = passwordDialog(exchange)) != null && dialog[0].getPasswordInput() != null);
        dialog[0].getPasswordInput().setText("135790");

        // The exchange moves 100: gold goes from 0 to 100 and diamonds from 500 to 400.
        waitFor(() -> store.balance(me.uid(), "gold") == 100);
        assertEquals(400, store.balance(me.uid(), "diamond"));
        // after 兑换成功 the balance, the gold it buys and the tips each read apart
        waitFor(() -> "兑换成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The crowding check waits for the success toast, so it sees the screen after the
        // exchange.
        assertEquals(java.util.List.of(), StubApp.crowded(exchange.getWindow().getDecorView()));
    }

    @Test
    public void redeemCodeCreditsItsGold() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        // The code carries the user's uid, so each test's code differs from others in the Store
        // shared across the class.
        WalletEndpoints.addRedeemCode(store, "GIFT-" + me.uid(), 300);
        CDKEYChargeActivity redeem = Robolectric.buildActivity(CDKEYChargeActivity.class).setup().get();

        ((EditText) redeem.findViewById(R.id.cd_key_edit)).setText("GIFT-" + me.uid());
        StubApp.tap(redeem.findViewById(R.id.btn_charge));

        waitFor(() -> store.balance(me.uid(), "gold") == 300);
        // The gold must land in the Store first; the ChargeDialog is then expected as the latest
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChargeDialog);
    }

    @Test
    public void givesGoldToAnotherUserByTheirId() throws Exception {
        // The friend is only created, not logged in. Logging in "me" afterwards makes "me" the
        // session user.
        Account friend = store.createAccount(StubApp.newPhone(), "secret1");
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        WalletEndpoints.setPaymentPassword(store, me.uid(), "135790");
        store.credit(me.uid(), "gold", 500);
        SendGoldActivity send = Robolectric.buildActivity(SendGoldActivity.class).setup().get();
        // a preset amount takes a finger; the picked one (in the code's colour) and the others read at 4.5:1
        RecyclerView amounts = send.findViewById(R.id.rv_gold);
        // Four presets must be bound and position 1 must have a holder before it can be tapped.
        // That preset reads "500金币" and turns the picked colour.
        waitFor(() -> amounts.getAdapter().getItemCount() == 4 && amounts.findViewHolderForAdapterPosition(1) != null);
        StubApp.tap(amounts.findViewHolderForAdapterPosition(1).itemView);
        StubApp.idle();
        TextView picked = StubApp.findText(amounts, "500金币");
        assertEquals(send.getResources().getColor(R.color.color_DC9F2B), picked.getCurrentTextColor());
        for (TextView amount : new TextView[] {picked, StubApp.findText(amounts, "100金币")}) {
            double contrast = AVRoomActivityTest.lowestContrast(amount);
            assertTrue(amount.getText() + " reads at " + contrast + ":1", contrast >= 4.5);
        }

        ((EditText) send.findViewById(R.id.et_account)).setText(String.valueOf(friend.erbanNo()));
        ((EditText) send.findViewById(R.id.et_custom_input)).setText("120");
        StubApp.tap(send.findViewById(R.id.btn_give));
        waitFor(() -> send.getDialogManager().getDialog() != null
                && send.getDialogManager().getDialog().findViewById(R.id.tv_send_number) != null);
        // the confirmation shows only who gets the gold and how much, each readable
        TextView info = send.getDialogManager().getDialog().findViewById(R.id.tv_info);
        TextView amount = send.getDialogManager().getDialog().findViewById(R.id.tv_send_number);
        // The dialog's line holds exactly these two texts, so nothing else shows beside the
        // recipient and the amount.
        assertEquals(java.util.List.of(info.getText().toString(), "转赠120金币？"), StubApp.shownTexts((android.view.View) amount.getParent()));
        assertTrue(info.getText().toString(), info.getText().toString().endsWith("（ID:" + friend.erbanNo() + "）"));
        assertApart(info, amount);
        StubApp.tap(send.getDialogManager().getDialog().findViewById(android.R.id.button1));
        PasswordDialog[] dialog = new PasswordDialog[1];
        waitFor(() -> (dialog[0] = passwordDialog(send)) != null && dialog[0].getPasswordInput() != null);
        dialog[0].getPasswordInput().setText("135790");

        waitFor(() -> store.balance(friend.uid(), "gold") == 120);
        // 500 - 120 = 380 stays with the sender, and the friend receives the 120.
        assertEquals(380, store.balance(me.uid(), "gold"));
        // the screen after giving: its words and the gold left each read apart
        waitFor(() -> "380".contentEquals(((TextView) send.findViewById(R.id.tv_wall_gold_remain)).getText()));
        assertEquals(java.util.List.of(), StubApp.crowded(send.getWindow().getDecorView()));
    }
}
