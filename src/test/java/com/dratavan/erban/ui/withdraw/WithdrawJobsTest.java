/*
 * Robolectric tests of the diamond withdrawal flows, against a stub server started once per class.
 * Each test logs in a new user, puts the needed state straight into the server's store (payment
 * password, certification, bound Alipay accounts or bank cards, diamond balance), and refreshes
 * the app's user info. It then reaches WithdrawActivity through openWithdraw, the way a user does
 * from the Me tab's jewel screen. After each tap, the test reads the started intent from the
 * activity's shadow, builds the next activity from that intent, and passes any result back by hand
 * with receiveResult. Readability is checked with a 4.5:1 contrast floor, using drawnContrast to
 * account for the alpha of dimmed rows.
 */
package com.dratavan.erban.ui.withdraw;

import static com.dratavan.erban.ui.wallet.FromMeTab.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.Navigator;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.ui.wallet.FromMeTab;
import com.dratavan.erban.ui.withdraw.bankcard.BindWithdrawBankCardActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.webview.WebViewJsBridge;
import com.dratavan.erban.ui.wallet.JewelActivity;
import com.dratavan.erban.ui.wallet.WalletGoldActivity;
import com.dratavan.erban.ui.widget.password.PasswordDialog;
import com.dratavan.xchat_android_core.UriProvider;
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
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import stubs.server.Account;
import stubs.server.CodeEndpoints;
import stubs.server.Store;
import stubs.server.WalletEndpoints;
import stubs.server.WithdrawEndpoints;

/**
 * Job V1 (withdraw diamonds to cash): from the diamond income screen, a certified user with a
 * bound Alipay account picks a cash product, confirms, enters the payment password, and the
 * diamonds leave the store; V2 (bind an Alipay account after the agreement page, manage the bound
 * ones); V3 (bind a withdraw bank card, which a large withdrawal asks for, and pick one of the
 * bound cards); V4 (the withdraw rules pages: WithdrawRuleActivity, which nothing in the app
 * starts, and the withdraw screen's rules). The titles of the withdraw screen and the account list
 * read on their bars. The gold wallet's withdraw opens the withdraw screen too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class WithdrawJobsTest {

    /**
     * The stub server's data store, fetched again before each test; tests read balances and bound
     * accounts from it after the app acts.
     */
    private Store store;

    /**
     * Calls StubApp.server() once for the class so the stub server exists before startApp runs.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    /**
     * Each test logs in its own user after the app starts, because their setups differ in
     * password, certification and bound accounts.
     */
    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        store = StubApp.server().store();
    }

    /**
     * 1500 diamonds in, 500 left after the first product, so the first product costs 1000
     * diamonds.
     */
    @Test
    public void withdrawsTheChosenCashProduct() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        WalletEndpoints.setPaymentPassword(store, me.uid(), "135790");
        WithdrawEndpoints.certify(store, me.uid());
        WithdrawEndpoints.bindAlipay(store, me.uid(), "me@example.com", "张三");
        store.credit(me.uid(), "diamond", 1500);
        // Reloads the current user through UserModel so the app sees the state just written to the
        // store before the screens read it.
        StubApp.await(UserModel.get().updateCurrentUserInfo());

        WithdrawActivity withdraw = openWithdraw();
        RecyclerView products = withdraw.findViewById(R.id.recyclerView);
        // Three waits, in order: the adapter holds the three products, the balance has loaded, and
        // all three rows are laid out as children so that getChildAt can reach them.
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 3);
        waitFor(() -> ((TextView) withdraw.findViewById(R.id.tv_diamondNums)).getText().length() > 0);
        waitFor(() -> products.getChildCount() == 3);
        // the title and its rules action 规则 read on the bar
        for (String word : new String[]{withdraw.getString(R.string.withdraw), "规则"}) {
            // Finds the word on the title bar and takes the lowest contrast of its letters against
            // the background, which must be at least 4.5:1.
            double title = AVRoomActivityTest.lowestContrast(StubApp.findText(withdraw.findViewById(R.id.title_bar), word));
            assertTrue(word + " reads at " + title + ":1", title >= 4.5);
        }

        // Picks the first product, presses withdraw, and confirms the dialog's positive button
        // (android.R.id.button1).
        StubApp.tap(products.getChildAt(0));
        StubApp.tap(withdraw.findViewById(R.id.btn_withdraw));
        StubApp.tap(withdraw.getDialogManager().getDialog().findViewById(android.R.id.button1));
        PasswordDialog[] dialog = new PasswordDialog[1];
        // The password dialog is a fragment that may not be added yet, and its input is created
        // after it is added, so the wait covers both.
        waitFor(() -> (dialog[0] = passwordDialog(withdraw)) != null && dialog[0].getPasswordInput() != null);
        // No further tap follows: entering the whole password is what sends the withdrawal here.
        dialog[0].getPasswordInput().setText("135790");

        waitFor(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        // 1500 − 1000 = 500 diamonds left in the store.
        assertEquals(500, store.balance(me.uid(), "diamond"));
        // the diamonds left, the money they make and the account each read apart
        assertEquals(java.util.List.of(), StubApp.crowded(withdraw.getWindow().getDecorView()));
    }

    @Test
    public void theGoldWalletsWithdrawOpensTheWithdrawScreen() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        WalletEndpoints.setPaymentPassword(store, me.uid(), "135790");
        StubApp.await(UserModel.get().updateCurrentUserInfo());

        // Starts the gold wallet with the intent that FromMeTab.tap builds for the wallet item on
        // the Me tab.
        WalletGoldActivity wallet = Robolectric.buildActivity(WalletGoldActivity.class,
                FromMeTab.tap(R.id.me_item_wallet)).setup().get();
        StubApp.tap(wallet.findViewById(R.id.tv_withdrawal_diamond));
        Intent[] next = new Intent[1];
        // The next activity starts only after the tap is handled, so the test polls for it instead
        // of reading it at once.
        waitFor(() -> (next[0] = shadowOf(wallet).getNextStartedActivity()) != null);
        assertEquals(WithdrawActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void bindsAnAlipayAccountAfterTheAgreement() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        WalletEndpoints.setPaymentPassword(store, me.uid(), "135790");
        StubApp.await(UserModel.get().updateCurrentUserInfo());
        WithdrawActivity withdraw = openWithdraw();
        // Waits for the screen's first load, after which the binder row shows, because no account
        // is bound yet.
        waitFor(() -> ((TextView) withdraw.findViewById(R.id.tv_diamondNums)).getText().length() > 0);

        StubApp.tap(withdraw.findViewById(R.id.layout_binder));
        Intent next = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(BinderAlipayActivity.class.getName(), next.getComponent().getClassName());
        BinderAlipayActivity bind = Robolectric.buildActivity(BinderAlipayActivity.class, next).setup().get();
        ((EditText) bind.findViewById(R.id.et_account)).setText("me@example.com");
        ((EditText) bind.findViewById(R.id.et_name)).setText("张三");
        ((EditText) bind.findViewById(R.id.idCardNo)).setText("110101199001011234");
        ((EditText) bind.findViewById(R.id.et_phone)).setText(me.phone());
        // The code goes to the phone typed above; the test waits until the stub server has issued
        // it, then types it in.
        StubApp.tap(bind.findViewById(R.id.btn_get_code));
        waitFor(() -> CodeEndpoints.lastCode(store, me.phone()) != null);
        ((EditText) bind.findViewById(R.id.et_smscode)).setText(CodeEndpoints.lastCode(store, me.phone()));

        StubApp.tap(bind.findViewById(R.id.btn_binder_request));
        // The first binding asks for the agreement on the web; its button answers through the JS
        // bridge (Robolectric's WebView runs no script, so the test calls what the button calls).
        Intent next2 = shadowOf(bind).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next2.getComponent().getClassName());
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, next2).setup().get();
        WebView page = web.findViewById(R.id.webview);
        // The loaded page must really contain the bridge call, so calling agreeBindAccount
        // directly stands for what that page's button calls.
        assertTrue(fetch(shadowOf(page).getLastLoadedUrl()).contains("app.agreeBindAccount()"));
        ((WebViewJsBridge) shadowOf(page).getJavascriptInterface(CommonWebViewActivity.JS_NAME)).agreeBindAccount();

        // The binder closes only after the agreement is answered, and its toast then reports
        // success.
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, WithdrawEndpoints.boundAccounts(store, me.uid()));
    }

    @Test
    public void largeWithdrawalAsksForABankCardAndBindsIt() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        WalletEndpoints.setPaymentPassword(store, me.uid(), "135790");
        WithdrawEndpoints.certify(store, me.uid());
        WithdrawEndpoints.bindAlipay(store, me.uid(), "me@example.com", "张三");
        // 6000 diamonds is enough for the second product, which the later bank card test shows
        // costs 5000 (50 yuan).
        store.credit(me.uid(), "diamond", 6000);
        StubApp.await(UserModel.get().updateCurrentUserInfo());
        WithdrawActivity withdraw = openWithdraw();
        RecyclerView products = withdraw.findViewById(R.id.recyclerView);
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 3);
        waitFor(() -> ((TextView) withdraw.findViewById(R.id.tv_diamondNums)).getText().length() > 0);
        waitFor(() -> products.getChildCount() == 3);

        StubApp.tap(products.getChildAt(1));
        StubApp.tap(withdraw.findViewById(R.id.btn_withdraw));
        StubApp.tap(withdraw.getDialogManager().getDialog().findViewById(android.R.id.button1));
        // With no bank card bound, confirming a large withdrawal opens the bank card binder
        // instead of the password dialog.
        Intent next = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(BindWithdrawBankCardActivity.class.getName(), next.getComponent().getClassName());
        BindWithdrawBankCardActivity bind = Robolectric.buildActivity(BindWithdrawBankCardActivity.class, next).setup().get();
        // The send button stays disabled until the form is filled.
        assertFalse("the empty form can't be sent", bind.findViewById(R.id.tv_bind_bank_card).isEnabled());
        ((EditText) bind.findViewById(R.id.et_bank_card_number)).setText("6222020200112233445");
        ((EditText) bind.findViewById(R.id.et_bank_card_name)).setText("张三");
        ((EditText) bind.findViewById(R.id.idCardNo)).setText("110101199001011234");
        ((EditText) bind.findViewById(R.id.et_phone)).setText(me.phone());
        StubApp.tap(bind.findViewById(R.id.btn_get_code));
        waitFor(() -> CodeEndpoints.lastCode(store, me.phone()) != null);
        ((EditText) bind.findViewById(R.id.et_bank_card_bind_sms_code)).setText(CodeEndpoints.lastCode(store, me.phone()));
        StubApp.tap(bind.findViewById(R.id.tv_bind_bank_card));

        waitFor(bind::isFinishing);
        // Two bound accounts: the Alipay account from the setup plus the new card, so the count
        // includes both kinds.
        assertEquals(2, WithdrawEndpoints.boundAccounts(store, me.uid()));
    }

    @Test
    public void managesTheBoundAlipayAccounts() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        WalletEndpoints.setPaymentPassword(store, me.uid(), "135790");
        WithdrawEndpoints.bindAlipay(store, me.uid(), "me@example.com", "张三");
        // The first account bound is the one the withdraw screen shows, as the wait below expects.
        WithdrawEndpoints.bindAlipay(store, me.uid(), "two@example.com", "张三");
        StubApp.await(UserModel.get().updateCurrentUserInfo());
        WithdrawActivity withdraw = openWithdraw();
        TextView account = withdraw.findViewById(R.id.tv_user_zhifubao);
        waitFor(() -> account.getText().toString().contains("me@example.com"));

        StubApp.tap(withdraw.findViewById(R.id.layout_binder_succeed));
        // The list is started for a result so that the chosen account can come back to the
        // withdraw screen.
        Intent next = shadowOf(withdraw).getNextStartedActivityForResult().intent;
        assertEquals(AlipayInfoListActivity.class.getName(), next.getComponent().getClassName());
        AlipayInfoListActivity list = Robolectric.buildActivity(AlipayInfoListActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // Both Alipay accounts from the setup must load before any row is read.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        double title = AVRoomActivityTest.lowestContrast(StubApp.findText(list.findViewById(R.id.title_bar), "支付宝绑定账号"));
        assertTrue("the title reads at " + title + ":1", title >= 4.5);
        // the account not chosen, dimmed, reads as its account
        assertReads(row(rows, 1), "账号：two@example.com", "姓名：张三", "编辑");
        // the add row opens the binder for another account
        StubApp.tap(list.findViewById(R.id.ll_add_account));
        assertEquals(BinderAlipayActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // manage: the second becomes the default, the first is deleted with the SMS code
        StubApp.tap(list.findViewById(R.id.btn_manage));
        // managed, a row reads as its account: the card and its options, no other words
        assertReads(row(rows, 0), "账号：me@example.com", "姓名：张三", "编辑", "设为默认", "删除");
        // Default status moves from row 0 to row 1, and the wait holds until both markers show the
        // change.
        StubApp.tap(row(rows, 1).findViewById(R.id.tv_set_default));
        waitFor(() -> row(rows, 1).findViewById(R.id.iv_default_status).getVisibility() == View.VISIBLE
                && row(rows, 0).findViewById(R.id.iv_default_status).getVisibility() == View.GONE);
        // Deleting takes three steps: a confirm dialog, then a verification dialog that asks for
        // an SMS code sent to the user's phone.
        StubApp.tap(row(rows, 0).findViewById(R.id.tv_del));
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        Dialog verify = ShadowDialog.getLatestDialog();
        StubApp.tap(verify.findViewById(R.id.tv_get_code));
        waitFor(() -> CodeEndpoints.lastCode(store, me.phone()) != null);
        ((EditText) verify.findViewById(R.id.et_code)).setText(CodeEndpoints.lastCode(store, me.phone()));
        StubApp.tap(verify.findViewById(R.id.btn_ok));
        // Only the second account is left, now at position 0.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("账号：two@example.com", ((TextView) row(rows, 0).findViewById(R.id.tv_account)).getText().toString());

        // The first tap leaves manage mode; OK then finishes the list with its result.
        StubApp.tap(list.findViewById(R.id.btn_manage));
        StubApp.tap(list.findViewById(R.id.btn_ok));
        // Robolectric does not deliver results between activities built separately, so the list's
        // result code and intent are handed to the withdraw screen by hand.
        shadowOf(withdraw).receiveResult(next, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(account.getText().toString().contains("two@example.com"));
        // The server holds one account, so the deletion reached the store and did not only change
        // the list.
        assertEquals(1, WithdrawEndpoints.boundAccounts(store, me.uid()));
    }

    @Test
    public void largeWithdrawalGoesToTheBankCardPickedFromTheList() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        WalletEndpoints.setPaymentPassword(store, me.uid(), "135790");
        WithdrawEndpoints.certify(store, me.uid());
        WithdrawEndpoints.bindAlipay(store, me.uid(), "me@example.com", "张三");
        // Two cards are bound; the screen shows the one ending 3445 first, so the first card bound
        // is the default.
        WithdrawEndpoints.bindBankCard(store, me.uid(), "6222020200112233445", "张三");
        WithdrawEndpoints.bindBankCard(store, me.uid(), "6222020200119988776", "张三");
        store.credit(me.uid(), "diamond", 6000);
        StubApp.await(UserModel.get().updateCurrentUserInfo());
        WithdrawActivity withdraw = openWithdraw();
        RecyclerView products = withdraw.findViewById(R.id.recyclerView);
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 3);
        waitFor(() -> ((TextView) withdraw.findViewById(R.id.tv_diamondNums)).getText().length() > 0);
        waitFor(() -> products.getChildCount() == 3);

        // 50 yuan goes to a bank card: the default one shows, with its holder's name
        StubApp.tap(products.getChildAt(1));
        TextView card = withdraw.findViewById(R.id.tv_user_zhifubao);
        TextView holder = withdraw.findViewById(R.id.tv_user_zhifubao_name);
        // The card number is masked as three groups of stars followed by its last four digits, for
        // example 6222020200112233445 shows as **** **** **** 3445.
        assertEquals(withdraw.getString(R.string.withdraw_format_bank_card_account, "**** **** **** 3445"), card.getText().toString());
        assertEquals(withdraw.getString(R.string.withdraw_format_bank_card_name, "张三"), holder.getText().toString());

        StubApp.tap(withdraw.findViewById(R.id.layout_binder_succeed));
        Intent next = shadowOf(withdraw).getNextStartedActivityForResult().intent;
        assertEquals(BankCardListActivity.class.getName(), next.getComponent().getClassName());
        BankCardListActivity list = Robolectric.buildActivity(BankCardListActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // In the list, only the last four digits of the card show.
        assertEquals("8776", ((TextView) row(rows, 1).findViewById(R.id.tv_account)).getText().toString());
        assertReads(row(rows, 1), "银行卡", "8776", "张三", "编辑");
        // Tapping the row picks card 8776, and OK returns it, as for the Alipay list above.
        StubApp.tap(row(rows, 1));
        StubApp.tap(list.findViewById(R.id.btn_ok));
        shadowOf(withdraw).receiveResult(next, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(withdraw.getString(R.string.withdraw_format_bank_card_account, "**** **** **** 8776"), card.getText().toString());

        StubApp.tap(withdraw.findViewById(R.id.btn_withdraw));
        StubApp.tap(withdraw.getDialogManager().getDialog().findViewById(android.R.id.button1));
        PasswordDialog[] dialog = new PasswordDialog[1];
        waitFor(() -> (dialog[0] = passwordDialog(withdraw)) != null && dialog[0].getPasswordInput() != null);
        dialog[0].getPasswordInput().setText("135790");
        waitFor(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        // 6000 − 5000 = 1000, so the second product took 5000 diamonds and went to the picked
        // card.
        assertEquals(1000, store.balance(me.uid(), "diamond"));
    }

    @Test
    public void rulesPagesShowTheWithdrawRules() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        WalletEndpoints.setPaymentPassword(store, me.uid(), "135790");
        StubApp.await(UserModel.get().updateCurrentUserInfo());
        // Built with no intent, because no screen in the app starts this activity.
        WithdrawRuleActivity rules = Robolectric.buildActivity(WithdrawRuleActivity.class).setup().get();

        WebView page = rules.findViewById(R.id.wv_view);
        assertEquals(UriProvider.IM_SERVER_URL + "/modules/guide/withdraw.html", shadowOf(page).getLastLoadedUrl());
        // The page is fetched from the stub server, and its body must hold the 50 yuan bank card
        // rule.
        assertTrue(fetch(shadowOf(page).getLastLoadedUrl()).contains("单次提现达到50元仅支持提现到本人银行卡"));
        // under its title
        assertEquals(true, StubApp.onScreen(StubApp.findText(rules.findViewById(R.id.title_bar), "提现规则")));

        // the withdraw screen's "规则"
        WithdrawActivity withdraw = openWithdraw();
        // The rules action is found by its text on the withdraw screen's title bar.
        StubApp.tap(StubApp.findText(withdraw.findViewById(R.id.title_bar), "规则"));
        Intent next = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, next).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(UriProvider.IM_SERVER_URL + "/modules/guide/output.html", url);
        // The page's example of 1000 diamonds for 10 yuan matches the 1000 diamond first product
        // in the first test.
        assertTrue(fetch(url).contains("10元：1000钻石，手续费0元，实际到账10元"));
    }

    /** The page the server answers for the url (a 404 fails). */
    private static String fetch(String url) throws Exception {
        // Reads the whole body as UTF-8 and closes the stream with try-with-resources; an error
        // status throws from openStream.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The row shows the texts and no others, each at 4.5:1 as drawn (in a dimmed card too). */
    private static void assertReads(View row, String... texts) {
        // The shown texts must match exactly and in order, so an extra or missing word fails
        // before any contrast is checked.
        assertEquals(Arrays.asList(texts), StubApp.shownTexts(row));
        for (String text : texts) {
            double contrast = drawnContrast(StubApp.findText(row, text));
            assertTrue(text + " reads at " + contrast + ":1", contrast >= 4.5);
        }
    }

    /**
     * AVRoomActivityTest.lowestContrast with the alpha the text's views are drawn at: its letters
     * are its colour at that alpha over what lies under the dimmed views, its ground the screen
     * drawn without it.
     */
    private static double drawnContrast(TextView text) {
        // Multiplies the alphas of the text and every ancestor below 1, and keeps the outermost of
        // them; for example, a 0.5 card inside a 0.8 list gives 0.4.
        float alpha = 1;
        View dimmed = null;
        for (View view = text; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getAlpha() < 1) {
                alpha *= view.getAlpha();
                dimmed = view;
            }
        }
        // With nothing dimmed, the plain contrast check applies.
        if (dimmed == null) {
            return AVRoomActivityTest.lowestContrast(text);
        }
        // under is the window without the dimmed view, which is what shows through it; ground is
        // the window without the text, which is what the letters are read against.
        Bitmap under = drawnWithout(dimmed), ground = drawnWithout(text);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        Layout lines = text.getLayout();
        double lowest = Double.MAX_VALUE;
        // Samples every second pixel across and down the text's layout, limited to the view's
        // width minus padding, offset by the view's place in the window and its padding.
        for (int x = 0; x < Math.min(lines.getWidth(), text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight()); x += 2) {
            for (int y = 0; y < lines.getHeight(); y += 2) {
                int px = at[0] + text.getTotalPaddingLeft() + x, py = at[1] + text.getTotalPaddingTop() + y;
                int below = under.getPixel(px, py);
                // compositeColors lays the text colour over the pixel below, and blendARGB mixes
                // that result with the pixel below by alpha; alpha 0.4 gives 60% of the pixel
                // below and 40% of the full letter colour.
                int letters = ColorUtils.blendARGB(below, ColorUtils.compositeColors(text.getCurrentTextColor(), below), alpha);
                // Keeps the worst ratio over all samples.
                lowest = Math.min(lowest, ColorUtils.calculateContrast(letters, ground.getPixel(px, py)));
            }
        }
        return lowest;
    }

    /** The view's window drawn (on black) with the view left out. */
    private static Bitmap drawnWithout(View view) {
        View root = view.getRootView();
        // The bitmap matches the root's laid-out size, and black fills first so that transparent
        // areas have a defined colour.
        Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawn);
        canvas.drawColor(Color.BLACK);
        // INVISIBLE keeps the view's layout space, so everything else draws in the same place; the
        // view is made VISIBLE again after drawing.
        view.setVisibility(View.INVISIBLE);
        root.draw(canvas);
        view.setVisibility(View.VISIBLE);
        return drawn;
    }

    /** The row of the list at the position, as the screen lays it out. */
    private static View row(RecyclerView list, int position) {
        // Idles the main looper so that pending layout runs; a position that is not laid out has
        // no view holder.
        StubApp.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Takes the user's path to the screen: the jewel screen from the Me tab, then its withdraw
     * action, and builds WithdrawActivity from the intent that action starts.
     */
    private static WithdrawActivity openWithdraw() throws Exception {
        JewelActivity jewel = Robolectric.buildActivity(JewelActivity.class, FromMeTab.tap(R.id.me_item_jewel)).setup().get();
        StubApp.tap(jewel.findViewById(R.id.tv_jewel_tixian));
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(jewel).getNextStartedActivity()) != null);
        assertEquals(WithdrawActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(WithdrawActivity.class, next[0]).setup().get();
    }

    /**
     * Returns the first PasswordDialog among the activity's fragments, or null while none has been
     * added.
     */
    private static PasswordDialog passwordDialog(WithdrawActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PasswordDialog) {
                return (PasswordDialog) fragment;
            }
        }
        return null;
    }
}
