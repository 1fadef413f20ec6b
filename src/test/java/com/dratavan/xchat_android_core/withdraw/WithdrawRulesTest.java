/*
 * A single test walks one withdraw request through its refusals in order. Between attempts it
 * changes server state directly through Store, WalletEndpoints and WithdrawEndpoints, so each
 * refusal has exactly one cause left. Every attempt uses the first product from getWithdrawList.
 * The last step reads the withdraw bills through BillModel to check the recorded amount.
 */
package com.dratavan.xchat_android_core.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bills.BillModel;
import com.dratavan.xchat_android_core.bills.bean.IncomeInfo;
import com.dratavan.xchat_android_core.bills.bean.IncomeListInfo;
import com.dratavan.xchat_android_core.pay.bean.NotRealNameYetException;
import com.dratavan.xchat_android_core.pay.bean.RemainNotEnoughException;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrwaListInfo;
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
import stubs.server.WithdrawEndpoints;

/**
 * The rules behind V1 (withdraw diamonds) and W3 (withdraw bills): real-name first, then a bound
 * account, the payment password and enough diamonds; a withdrawal shows in the withdraw bills.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class WithdrawRulesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    @Test
    public void withdrawNeedsRealNameAccountPasswordAndDiamonds() throws Exception {
        Store store = StubApp.server().store();
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        // The password is stored as plain digits, while requests carry it through
        // encryptDesBase64. pwd is that encrypted form of the same digits.
        WalletEndpoints.setPaymentPassword(store, me.uid(), "123456");
        String pwd = CryptoUtils.encryptDesBase64("123456");
        List<WithdrwaListInfo> products = StubApp.await(WithdrawModel.get().getWithdrawList("1"));
        // The same product id is used for every attempt below.
        int pid = products.get(0).cashProdId;

        // Account id 0 is sent before any account is bound. The first refusal must be for the
        // missing real-name step.
        Throwable notCertified = StubApp.awaitError(WithdrawModel.get().requestExchange(0, me.uid(), pid, pwd, 1));
        assertTrue(notCertified instanceof NotRealNameYetException);

        WithdrawEndpoints.certify(store, me.uid());
        // bindAlipay returns the new account's id. getWithdrawUserInfo must report that same id,
        // showing the binding reaches the app.
        long accountId = WithdrawEndpoints.bindAlipay(store, me.uid(), "pay@example.com", "张三");
        WithdrawInfo info = StubApp.await(WithdrawModel.get().getWithdrawUserInfo(me.uid()));
        assertEquals(accountId, info.getAlipayAccountId());

        // requestExchange takes an int, hence the cast. A new user holds no diamonds, so the
        // refusal is RemainNotEnoughException.
        Throwable poor = StubApp.awaitError(WithdrawModel.get().requestExchange((int) accountId, me.uid(), pid, pwd, 1));
        assertTrue(poor instanceof RemainNotEnoughException);

        store.credit(me.uid(), "diamond", 1500);
        // A wrong password must fail. Its error type is not checked, but the later balance shows
        // it took nothing: 1500 credited, one success leaves 500, so one withdrawal costs 1000.
        StubApp.awaitError(WithdrawModel.get().requestExchange((int) accountId, me.uid(), pid, CryptoUtils.encryptDesBase64("000000"), 1));
        ExchangerInfo left = StubApp.await(WithdrawModel.get().requestExchange((int) accountId, me.uid(), pid, pwd, 1));
        assertEquals(500, left.diamondNum, 0);

        // Page 1, 50 per page, up to the current time.
        ServiceResult<IncomeListInfo> bills = StubApp.await(BillModel.get().getWithdrawBills(1, 50, System.currentTimeMillis()));
        // The first bill entry is a map. Its first value list holds this withdrawal, whose 1000
        // diamonds match 1500 minus 500.
        List<IncomeInfo> today = bills.getData().getBillList().get(0).values().iterator().next();
        assertEquals(1000, today.get(0).getDiamondNum(), 0);
    }
}
