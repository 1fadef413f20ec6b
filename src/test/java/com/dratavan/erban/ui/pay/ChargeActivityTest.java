/*
 * Tests the gold recharge and quick-pay bank card flows by building each screen from the intent
 * the previous screen started. openChargeFromWallet, openCharge and payAndReturn chain the wallet,
 * the recharge list and PaymentActivity. The payment screen is built from the recharge screen's
 * started-for-result intent, and its result is handed back with receiveResult, because Robolectric
 * does not deliver results between built activities by itself. Alipay answers unpaid unless
 * PayTask.answerNextPaymentPaid is called first. The server's Store is seeded with gold, a payment
 * password, certification and cards, and is read back for balances and card counts.
 */
package com.dratavan.erban.ui.pay;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.bank_card.activity.AddBankCardAgreementActivity;
import com.dratavan.erban.bank_card.activity.BankCardBindActivity;
import com.dratavan.erban.bank_card.activity.BankCardListActivity;
import com.dratavan.erban.bank_card.activity.BankCardListUnbindActivity;
import com.dratavan.erban.ui.widget.password.PasswordDialog;
import com.dratavan.erban.ui.wallet.FromMeTab;
import com.dratavan.erban.ui.wallet.WalletGoldActivity;
import com.dratavan.xchat_android_core.pay.PaymentActivity;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.user.UserModel;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Account;
import stubs.server.Store;
import stubs.server.WalletEndpoints;
import stubs.server.WithdrawEndpoints;

/**
 * Jobs U1 (my gold wallet), U3 (recharge gold) and U8 (quick-pay bank card): from the wallet
 * screen (or the "me" tab's recharge button) to the recharge screen, through PaymentActivity and the Alipay stand-in, which answers
 * unpaid unless the test asks; quick pay without a card leads through the agreement to binding one,
 * which the card list then shows, makes the default and unbinds, and with a bound card takes the
 * payment password, while the bank leaves the order unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class ChargeActivityTest {

    /**
     * Starts the shared server once; each test makes its own user with a new phone, so balances
     * and cards start empty.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    /** Opens the wallet from the "me" tab, shows its gold, and taps recharge; returns the recharge screen with its list loaded. */
    private ActivityController<ChargeActivity> openChargeFromWallet(String expectedGold) throws Exception {
        // FromMeTab.tap returns the intent that the "me" tab starts for the given item, and the
        // wallet is built from it.
        WalletGoldActivity wallet = Robolectric.buildActivity(WalletGoldActivity.class,
                FromMeTab.tap(R.id.me_item_wallet)).setup().get();
        TextView gold = wallet.findViewById(R.id.tv_gold_num);
        // Waits for an exact match; the wallet shows whole numbers such as "100", unlike the
        // "100.0" style of the recharge screen.
        waitFor(() -> expectedGold.equals(gold.getText().toString()));

        StubApp.tap(wallet.findViewById(R.id.btn_wall_gold_charge));
        // The recharge start is read from the application's queue, not the wallet's.
        return openCharge(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The recharge screen the intent opens, with its list loaded. */
    private ActivityController<ChargeActivity> openCharge(Intent next) throws Exception {
        // Fails fast if the intent opens any screen other than the recharge screen.
        assertEquals(ChargeActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ChargeActivity> controller = Robolectric.buildActivity(ChargeActivity.class, next).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        // Waits until the list has items, so a later tap on recharge acts on loaded options.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return controller;
    }

    /** Taps "recharge", runs the payment screen it starts and hands its result back. */
    private void payAndReturn(ChargeActivity charge) throws Exception {
        StubApp.tap(charge.findViewById(R.id.tv_charge));
        // No payment option is tapped in these tests, so the intent must carry the alipay channel;
        // the quick-pay tests tap ll_union_pay before recharge instead.
        Intent payIntent = shadowOf(charge).getNextStartedActivityForResult().intent;
        assertEquals("alipay", payIntent.getStringExtra(PaymentActivity.KEY_CHANNEL));
        // Only create is run; the screen does its work from there and finishes on its own, which
        // the next line waits for.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, payIntent).create().get();
        waitFor(payment::isFinishing);
        // RESULT_OK comes back even for an unpaid answer; the paid or unpaid outcome travels in
        // the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        // Hands the payment's result intent to the recharge screen as if the started screen had
        // returned.
        shadowOf(charge).receiveResult(payIntent, Activity.RESULT_OK, shadowOf(payment).getResultIntent());
    }

    @Test
    public void unpaidRechargeLeavesTheBalanceAtZero() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        ChargeActivity charge = openChargeFromWallet("0").get();

        payAndReturn(charge);

        // The toast comes from the unpaid answer; the server balance stays 0 and the screen shows
        // "0.0".
        waitFor(() -> "充值取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, StubApp.server().store().balance(me.uid(), "gold"));
        TextView gold = charge.findViewById(R.id.tv_gold);
        waitFor(() -> "0.0".equals(gold.getText().toString()));
    }

    @Test
    public void paidRechargeShowsTheCreditedGold() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        // Crediting 100 before opening makes the wallet show "100", which openChargeFromWallet
        // waits for.
        StubApp.server().store().credit(me.uid(), "gold", 100);
        ActivityController<ChargeActivity> controller = openChargeFromWallet("100");
        ChargeActivity charge = controller.get();

        // Only the next payment is answered paid.
        PayTask.answerNextPaymentPaid();
        payAndReturn(charge);
        waitFor(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));

        // The server's payment notice is the test's own credit; coming back refreshes the gold.
        StubApp.server().store().credit(me.uid(), "gold", 480);
        // Pause and resume make the screen fetch the balance again: 100 + 480 = 580, shown as
        // "580.0".
        controller.pause().resume();
        TextView gold = charge.findViewById(R.id.tv_gold);
        waitFor(() -> "580.0".equals(gold.getText().toString()));
    }

    @Test
    public void quickPayWithoutBankCardAsksToBindOne() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        // the "me" tab's recharge button
        ChargeActivity charge = openCharge(FromMeTab.tap(R.id.me_item_charge)).get();
        // Picks quick pay; the payment screen is then started with that channel instead of alipay.
        StubApp.tap(charge.findViewById(R.id.ll_union_pay));

        StubApp.tap(charge.findViewById(R.id.tv_charge));
        Intent payIntent = shadowOf(charge).getNextStartedActivityForResult().intent;
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, payIntent).create().get();
        waitFor(payment::isFinishing);
        Intent result = shadowOf(payment).getResultIntent();
        assertNotNull(result);
        // The payment result is read from the parcelable extra and its code compared as the string
        // "30006".
        assertEquals("30006", ((com.dratavan.xchat_android_core.pay.bean.PaymentResult)
                result.getParcelableExtra(PaymentActivity.KEY_PAY_RESULT)).getCode());
    }

    @Test
    public void quickPayBindsABankCardAfterTheAgreement() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        Store store = StubApp.server().store();
        // The payment password and certification are set on the server, then the app's user info
        // is refreshed and awaited so it reflects them before the flow starts.
        WalletEndpoints.setPaymentPassword(store, me.uid(), "135790");
        WithdrawEndpoints.certify(store, me.uid());
        StubApp.await(UserModel.get().updateCurrentUserInfo());
        ChargeActivity charge = openChargeFromWallet("0").get();
        StubApp.tap(charge.findViewById(R.id.ll_union_pay));
        StubApp.tap(charge.findViewById(R.id.tv_charge));
        Intent payIntent = shadowOf(charge).getNextStartedActivityForResult().intent;
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, payIntent).create().get();
        waitFor(payment::isFinishing);
        // Whatever code and intent the payment screen set are passed back unchanged.
        shadowOf(charge).receiveResult(payIntent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());

        // "bind a bank card first?" -> the agreement -> the payment password -> the card form
        StubApp.tap(charge.getDialogManager().getDialog().findViewById(android.R.id.button1));
        Intent next = shadowOf(charge).getNextStartedActivity();
        assertEquals(AddBankCardAgreementActivity.class.getName(), next.getComponent().getClassName());
        AddBankCardAgreementActivity agreement = Robolectric.buildActivity(AddBankCardAgreementActivity.class, next).setup().get();
        StubApp.tap(agreement.findViewById(R.id.tv_agree));
        PasswordDialog[] dialog = new PasswordDialog[1];
        // Polls the agreement screen's fragments until a PasswordDialog with a built input exists.
        waitFor(() -> (dialog[0] = passwordDialog(agreement)) != null && dialog[0].getPasswordInput() != null);
        // Only the six digits are entered, with no confirm tap; the test then waits for the card
        // form to be started.
        dialog[0].getPasswordInput().setText("135790");
        Intent[] form = new Intent[1];
        // (the queue of started screens still holds the payment screen started for a result)
        waitFor(() -> (form[0] = shadowOf(agreement).getNextStartedActivity()) != null
                && BankCardBindActivity.class.getName().equals(form[0].getComponent().getClassName()));
        BankCardBindActivity bind = Robolectric.buildActivity(BankCardBindActivity.class, form[0]).setup().get();
        ((EditText) bind.findViewById(R.id.et_bank_card_number)).setText("6222020200112233445");
        ((EditText) bind.findViewById(R.id.et_bank_card_user_mobile)).setText(me.phone());
        StubApp.tap(bind.findViewById(R.id.btn_get_code));
        // The card's SMS code is read back from the server once it has recorded one for this user.
        waitFor(() -> WalletEndpoints.lastCardSmsCode(store, me.uid()) != null);
        ((EditText) bind.findViewById(R.id.et_bank_card_bind_sms_code)).setText(WalletEndpoints.lastCardSmsCode(store, me.uid()));
        StubApp.tap(bind.findViewById(R.id.tv_bind_bank_card));

        waitFor(bind::isFinishing);
        // Exactly one card is on the server after the bind.
        assertEquals(1, WalletEndpoints.bankCardCount(store, me.uid()));

        // with a second card bound elsewhere, the card list (no screen of the app opens it) shows
        // both; the second becomes the default, which a fresh list reads from the server
        WalletEndpoints.addBankCard(store, me.uid(), "6222020200119988776");
        // With two cards on the server, the list must show two rows before the second row's
        // default action is tapped.
        BankCardListActivity before = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        RecyclerView first = before.findViewById(R.id.rv_bank_card_list);
        waitFor(() -> first.getChildCount() == 2);
        StubApp.tap(first.getChildAt(1).findViewById(R.id.tv_bank_card_set_default));
        // Confirms the default with the dialog's positive button, then waits for the success
        // toast.
        StubApp.tap(before.getDialogManager().getDialog().findViewById(android.R.id.button1));
        waitFor(() -> before.getString(R.string.toast_set_default_bank_card_success).equals(ShadowToast.getTextOfLatestToast()));
        BankCardListActivity cards = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        RecyclerView list = cards.findViewById(R.id.rv_bank_card_list);
        // A fresh list must show row 1 selected as default and row 0 not, which proves the default
        // was read from the server.
        waitFor(() -> list.getChildCount() == 2 && list.getChildAt(1).findViewById(R.id.iv_bank_card_set_default).isSelected()
                && !list.getChildAt(0).findViewById(R.id.iv_bank_card_set_default).isSelected());
        // The row label ends with the card's last four digits: 6222020200112233445 shows as
        // "银行卡(3445)".
        assertEquals(true, StubApp.onScreen(StubApp.findText(list, "银行卡(3445)")));

        // its title bar's action offers to unbind a card, which takes the payment password
        ViewGroup titleBar = cards.findViewById(R.id.title_bar);
        View more = null;
        // Takes the last clickable ImageView among the title bar's touchables; if none exists,
        // more stays null.
        for (View v : titleBar.getTouchables()) {
            if (v instanceof ImageView && v.hasOnClickListeners()) {
                more = v;
            }
        }
        StubApp.tap(more);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        StubApp.idle(); // the list lays out its rows
        // Idling first lays out the menu's rows, so child 0 exists to be tapped; it leads to the
        // unbind screen.
        StubApp.tap(menu.getListView().getChildAt(0));
        Intent unbindIntent = shadowOf(cards).getNextStartedActivity();
        assertEquals(BankCardListUnbindActivity.class.getName(), unbindIntent.getComponent().getClassName());
        BankCardListUnbindActivity unbind = Robolectric.buildActivity(BankCardListUnbindActivity.class, unbindIntent).setup().get();
        RecyclerView rows = unbind.findViewById(R.id.rv_bank_card_list);
        waitFor(() -> rows.getChildCount() == 2);
        // Unbinds the first row, then polls that screen's fragments for the password dialog.
        StubApp.tap(rows.getChildAt(0).findViewById(R.id.tv_bank_card_unbind));
        waitFor(() -> (dialog[0] = StubApp.findFragment(unbind.getSupportFragmentManager(), PasswordDialog.class)) != null
                && dialog[0].getPasswordInput() != null);
        dialog[0].getPasswordInput().setText("135790");
        // Waits for both the server and the list to drop to one card; the one left is
        // 6222020200119988776, shown as "银行卡(8776)".
        waitFor(() -> WalletEndpoints.bankCardCount(store, me.uid()) == 1 && rows.getChildCount() == 1);
        assertNotNull(StubApp.findText(rows, "银行卡(8776)"));
    }

    @Test
    public void quickPayWithABoundCardTakesThePaymentPassword() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        Store store = StubApp.server().store();
        WalletEndpoints.setPaymentPassword(store, me.uid(), "135790");
        // One card is bound on the server beforehand, so quick pay goes to the confirm sheet and
        // not to binding.
        WalletEndpoints.addBankCard(store, me.uid(), "6222020200112233445");
        ChargeActivity charge = openChargeFromWallet("0").get();
        StubApp.tap(charge.findViewById(R.id.ll_union_pay));
        StubApp.tap(charge.findViewById(R.id.tv_charge));
        Intent orderIntent = shadowOf(charge).getNextStartedActivityForResult().intent;
        PaymentActivity order = Robolectric.buildActivity(PaymentActivity.class, orderIntent).create().get();
        waitFor(order::isFinishing);
        shadowOf(charge).receiveResult(orderIntent, shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());

        // the order's card in the confirm sheet -> pay -> the payment password
        ConfirmPaymentDialog[] sheet = new ConfirmPaymentDialog[1];
        // Polls for the confirm sheet until its view exists, since its texts are read from that
        // view.
        waitFor(() -> (sheet[0] = StubApp.findFragment(charge.getSupportFragmentManager(), ConfirmPaymentDialog.class)) != null
                && sheet[0].getView() != null);
        ConfirmPaymentDialog confirm = sheet[0];
        TextView card = confirm.getView().findViewById(R.id.tv_selected_bank_name);
        // The sheet names the bound card by its last four digits, 3445.
        assertEquals("银行卡(3445)", card.getText().toString());
        // the sheet alone: the amount, the card and pay, each readable
        TextView amount = confirm.getView().findViewById(R.id.tv_amount);
        TextView pay = confirm.getView().findViewById(R.id.btn_pay);
        // The shown texts must be exactly the amount, the card and the pay label, in that order,
        // and nothing else.
        assertEquals(java.util.Arrays.asList(amount.getText().toString(), "银行卡(3445)", pay.getText().toString()),
                StubApp.shownTexts(confirm.getView()));
        for (TextView text : new TextView[]{amount, card, pay}) {
            double contrast = AVRoomActivityTest.lowestContrast(text);
            assertTrue(text.getText() + " reads at " + contrast + ":1", contrast >= 4.5);
        }
        StubApp.tap(confirm.getView().findViewById(R.id.btn_pay));
        PasswordDialog[] dialog = new PasswordDialog[1];
        // Paying opens the password dialog on the recharge screen; the test waits until its input
        // exists.
        waitFor(() -> (dialog[0] = StubApp.findFragment(charge.getSupportFragmentManager(), PasswordDialog.class)) != null
                && dialog[0].getPasswordInput() != null);
        // its 取消 (the theme's accent) reads on the dialog
        double cancel = AVRoomActivityTest.lowestContrast(StubApp.findText(dialog[0].getDialog().getWindow().getDecorView(), "取消"));
        assertTrue("取消 reads at " + cancel + ":1", cancel >= 4.5);
        dialog[0].getPasswordInput().setText("135790");
        Intent[] payIntent = new Intent[1];
        // Polls for the next for-result start, treating an empty queue as not yet started.
        waitFor(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(charge).getNextStartedActivityForResult();
            return (payIntent[0] = started == null ? null : started.intent) != null;
        });
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, payIntent[0]).create().get();
        waitFor(payment::isFinishing);
        shadowOf(charge).receiveResult(payIntent[0], shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());

        // the bank never confirms here, so the result query answers unpaid
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, store.balance(me.uid(), "gold"));

        // a second payment result in the same visit is queried and answered too
        ShadowToast.reset();
        // The same payment result is delivered again in the same visit, and it must be queried and
        // answered like the first.
        shadowOf(charge).receiveResult(payIntent[0], shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, store.balance(me.uid(), "gold"));
    }

    /**
     * Returns the first PasswordDialog among the screen's fragments, or null while none is
     * attached, which keeps the caller's wait polling.
     */
    private static PasswordDialog passwordDialog(AddBankCardAgreementActivity activity) {
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PasswordDialog) {
                return (PasswordDialog) fragment;
            }
        }
        return null;
    }
}
