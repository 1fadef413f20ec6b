/*
 * Checks the wallet rules end to end: the test credits balances and sets payment passwords
 * straight in the stub store, then calls PayModel or GoldGiveModel as the logged-in user and reads
 * the store back. A refused call leaves the store balances as they were, and a successful exchange
 * or gift moves the exact amounts. exchangeGold is given the password after
 * CryptoUtils.encryptDesBase64, while giveGold is given it as typed.
 */
package com.dratavan.xchat_android_core.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.xchat_android_core.pay.bean.ChargeBean;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_library.utils.crypto.CryptoUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.server.Account;
import stubs.server.Store;
import stubs.server.WalletEndpoints;

/**
 * The wallet rules behind U1, U3, U5 and U6: balances come only from the store, diamonds turn
 * into gold only with the payment password and in tens, and gold moves to another user only when
 * the giver has it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class WalletRulesTest {

    /**
     * Set again before each test from the running server, so helpers and assertions use the same
     * store as the app's requests.
     */
    private Store store;

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        // Must follow startApp so the server's store is read after the app is up.
        store = StubApp.server().store();
    }

    @Test
    public void walletShowsOnlyWhatTheStoreHolds() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        // A new user has had nothing credited, so the wallet reads zero gold.
        WalletInfo empty = StubApp.await(PayModel.get().getWalletInfo(me.uid()));
        // The trailing 0 is the delta for comparing floating-point values exactly.
        assertEquals(0, empty.getGoldNum(), 0);

        store.credit(me.uid(), "gold", 70);
        store.credit(me.uid(), "diamond", 30);
        WalletInfo wallet = StubApp.await(PayModel.get().getWalletInfo(me.uid()));
        assertEquals(70, wallet.getGoldNum(), 0);
        assertEquals(30, wallet.getDiamondNum(), 0);
        // The model keeps the last wallet it fetched; it must equal the one returned by the call
        // above.
        assertEquals(wallet, PayModel.get().getCurrentWalletInfo());

        // Only checks that the store offers at least one charge product.
        List<ChargeBean> products = StubApp.await(PayModel.get().getChargeList(1));
        assertTrue(products.size() > 0);
    }

    @Test
    public void exchangeNeedsThePaymentPasswordTensAndDiamonds() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        store.credit(me.uid(), "diamond", 100);

        // No payment password has been set yet, so even the password that is set later is refused.
        Throwable noPassword = StubApp.awaitError(PayModel.get().exchangeGold(20, 20, CryptoUtils.encryptDesBase64("123456")));
        assertEquals("请先设置支付密码", noPassword.getMessage());

        WalletEndpoints.setPaymentPassword(store, me.uid(), "123456");
        Throwable wrong = StubApp.awaitError(PayModel.get().exchangeGold(20, 20, CryptoUtils.encryptDesBase64("654321")));
        assertEquals("支付密码错误", wrong.getMessage());
        // 15 diamonds is not a multiple of 10, so it is refused before any balance change.
        Throwable notTens = StubApp.awaitError(PayModel.get().exchangeGold(15, 15, CryptoUtils.encryptDesBase64("123456")));
        assertEquals("兑换的钻石必须为10的整数倍", notTens.getMessage());
        // 200 diamonds exceeds the 100 credited; the next line proves the refused call took
        // nothing.
        StubApp.awaitError(PayModel.get().exchangeGold(200, 200, CryptoUtils.encryptDesBase64("123456")));
        assertEquals(100, store.balance(me.uid(), "diamond"));

        // 20 diamonds become 20 gold: diamonds go 100 - 20 = 80 and gold goes from 0 to 20.
        WalletInfo after = StubApp.await(PayModel.get().exchangeGold(20, 20, CryptoUtils.encryptDesBase64("123456")));
        assertEquals(80, after.getDiamondNum(), 0);
        assertEquals(20, store.balance(me.uid(), "gold"));
    }

    @Test
    public void givingGoldMovesItOnlyWhenTheGiverHasIt() throws Exception {
        Account friend = store.createAccount(StubApp.newPhone(), "secret1");
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        WalletEndpoints.setPaymentPassword(store, me.uid(), "123456");
        GoldGiveModel model = new GoldGiveModel();

        // The giver has no gold yet, so the gift of 100 is refused.
        Throwable poor = StubApp.awaitError(model.giveGold(friend.uid(), 100, "123456"));
        assertEquals("金币不足", poor.getMessage());

        store.credit(me.uid(), "gold", 150);
        // The call returns the giver's remaining gold: 150 - 100 = 50.
        Integer remain = StubApp.await(model.giveGold(friend.uid(), 100, "123456"));
        assertEquals(50, remain.intValue());
        assertEquals(100, store.balance(friend.uid(), "gold"));
        // A wrong password must move nothing, so the giver stays at 50.
        StubApp.awaitError(model.giveGold(friend.uid(), 10, "000000"));
        assertEquals(50, store.balance(me.uid(), "gold"));
    }
}
