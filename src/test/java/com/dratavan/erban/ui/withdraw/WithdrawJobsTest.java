package com.dratavan.erban.ui.withdraw;

import static com.dratavan.erban.ui.wallet.FromMeTab.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.Navigator;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.ui.wallet.FromMeTab;
import com.dratavan.erban.ui.withdraw.bankcard.BindWithdrawBankCardActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.wallet.JewelActivity;
import com.dratavan.erban.ui.widget.password.PasswordDialog;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.withdraw.event.AgreeBindAccountEvent;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.greenrobot.eventbus.EventBus;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Account;
import stubs.server.CodeEndpoints;
import stubs.server.Store;
import stubs.server.WalletEndpoints;
import stubs.server.WithdrawEndpoints;

/**
 * Job V1 (withdraw diamonds to cash): from the diamond income screen, a certified user with a
 * bound Alipay account picks a cash product, confirms, enters the payment password, and the
 * diamonds leave the store; V2 (bind an Alipay account); V3 (bind a withdraw bank card, which a large withdrawal asks
 * for); V4 (the withdraw rules page, which nothing in the app starts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class WithdrawJobsTest {

    private Store store;

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        store = StubApp.server().store();
    }

    @Test
    public void withdrawsTheChosenCashProduct() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        WalletEndpoints.setPaymentPassword(store, me.uid(), "135790");
        WithdrawEndpoints.certify(store, me.uid());
        WithdrawEndpoints.bindAlipay(store, me.uid(), "me@example.com", "张三");
        store.credit(me.uid(), "diamond", 1500);
        StubApp.await(UserModel.get().updateCurrentUserInfo());

        WithdrawActivity withdraw = openWithdraw();
        RecyclerView products = withdraw.findViewById(R.id.recyclerView);
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 3);
        waitFor(() -> ((TextView) withdraw.findViewById(R.id.tv_diamondNums)).getText().length() > 0);
        products.measure(0, 0);
        products.layout(0, 0, 1080, 1920);

        products.getChildAt(0).performClick();
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        withdraw.getDialogManager().getDialog().findViewById(android.R.id.button1).performClick();
        PasswordDialog[] dialog = new PasswordDialog[1];
        waitFor(() -> (dialog[0] = passwordDialog(withdraw)) != null && dialog[0].getPasswordInput() != null);
        dialog[0].getPasswordInput().setText("135790");

        waitFor(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(500, store.balance(me.uid(), "diamond"));
    }

    @Test
    public void bindsAnAlipayAccountAfterTheAgreement() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        WalletEndpoints.setPaymentPassword(store, me.uid(), "135790");
        StubApp.await(UserModel.get().updateCurrentUserInfo());
        WithdrawActivity withdraw = openWithdraw();
        waitFor(() -> ((TextView) withdraw.findViewById(R.id.tv_diamondNums)).getText().length() > 0);

        withdraw.findViewById(R.id.layout_binder).performClick();
        Intent next = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(BinderAlipayActivity.class.getName(), next.getComponent().getClassName());
        BinderAlipayActivity bind = Robolectric.buildActivity(BinderAlipayActivity.class, next).setup().get();
        ((EditText) bind.findViewById(R.id.et_account)).setText("me@example.com");
        ((EditText) bind.findViewById(R.id.et_name)).setText("张三");
        ((EditText) bind.findViewById(R.id.idCardNo)).setText("110101199001011234");
        ((EditText) bind.findViewById(R.id.et_phone)).setText(me.phone());
        bind.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> CodeEndpoints.lastCode(store, me.phone()) != null);
        ((EditText) bind.findViewById(R.id.et_smscode)).setText(CodeEndpoints.lastCode(store, me.phone()));

        bind.findViewById(R.id.btn_binder_request).performClick();
        // The first binding asks for the agreement on the web; its page answers through the JS bridge.
        Intent web = shadowOf(bind).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        EventBus.getDefault().post(new AgreeBindAccountEvent());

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
        store.credit(me.uid(), "diamond", 6000);
        StubApp.await(UserModel.get().updateCurrentUserInfo());
        WithdrawActivity withdraw = openWithdraw();
        RecyclerView products = withdraw.findViewById(R.id.recyclerView);
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 3);
        waitFor(() -> ((TextView) withdraw.findViewById(R.id.tv_diamondNums)).getText().length() > 0);
        products.measure(0, 0);
        products.layout(0, 0, 1080, 1920);

        products.getChildAt(1).performClick();
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        withdraw.getDialogManager().getDialog().findViewById(android.R.id.button1).performClick();
        Intent next = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(BindWithdrawBankCardActivity.class.getName(), next.getComponent().getClassName());
        BindWithdrawBankCardActivity bind = Robolectric.buildActivity(BindWithdrawBankCardActivity.class, next).setup().get();
        ((EditText) bind.findViewById(R.id.et_bank_card_number)).setText("6222020200112233445");
        ((EditText) bind.findViewById(R.id.et_bank_card_name)).setText("张三");
        ((EditText) bind.findViewById(R.id.idCardNo)).setText("110101199001011234");
        ((EditText) bind.findViewById(R.id.et_phone)).setText(me.phone());
        bind.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> CodeEndpoints.lastCode(store, me.phone()) != null);
        ((EditText) bind.findViewById(R.id.et_bank_card_bind_sms_code)).setText(CodeEndpoints.lastCode(store, me.phone()));
        bind.findViewById(R.id.tv_bind_bank_card).performClick();

        waitFor(bind::isFinishing);
        assertEquals(2, WithdrawEndpoints.boundAccounts(store, me.uid()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void rulesPageLoadsTheWithdrawGuide() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        WithdrawRuleActivity rules = Robolectric.buildActivity(WithdrawRuleActivity.class).setup().get();

        WebView page = rules.findViewById(R.id.wv_view);
        assertEquals(UriProvider.IM_SERVER_URL + "/modules/guide/withdraw.html", shadowOf(page).getLastLoadedUrl());
        // under its title
        assertEquals(true, StubApp.onScreen(StubApp.findText(rules.findViewById(R.id.title_bar), "提现规则")));
    }

    private static WithdrawActivity openWithdraw() throws Exception {
        JewelActivity jewel = Robolectric.buildActivity(JewelActivity.class, FromMeTab.tap(R.id.me_item_jewel)).setup().get();
        jewel.findViewById(R.id.tv_jewel_tixian).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(jewel).getNextStartedActivity()) != null);
        assertEquals(WithdrawActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(WithdrawActivity.class, next[0]).setup().get();
    }

    private static PasswordDialog passwordDialog(WithdrawActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PasswordDialog) {
                return (PasswordDialog) fragment;
            }
        }
        return null;
    }
}
