package com.dratavan.xchat_android_core.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.user.UserModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.Account;
import stubs.server.CodeEndpoints;
import stubs.server.PasswordCodec;
import stubs.server.SettingsEndpoints;
import stubs.server.Store;
import stubs.server.WalletEndpoints;

/**
 * The account rules behind T3 and T9: the payment password is set only with the SMS code sent
 * to the bound phone, the login password changes only with the old one, and teen mode turns off
 * only with the password it was turned on with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class AccountRulesTest {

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
    }

    @Test
    public void paymentPasswordNeedsTheCodeSentToThePhone() throws Exception {
        StubApp.await(CodeModel.get().sendCode(me.phone(), 6));
        String code = CodeEndpoints.lastCode(store, me.phone());
        String wrong = code.equals("000000") ? "111111" : "000000";

        StubApp.awaitError(UserModel.get().setPayPwd("246810", wrong));
        assertNull(WalletEndpoints.paymentPassword(store, me.uid()));

        StubApp.await(UserModel.get().setPayPwd("246810", code));
        assertEquals("246810", WalletEndpoints.paymentPassword(store, me.uid()));
    }

    @Test
    public void loginPasswordChangesOnlyWithTheOldOne() throws Exception {
        StubApp.awaitError(AuthModel.get().modifyLoginPwd(me.phone(),
                PasswordCodec.encrypt("wrong1"), PasswordCodec.encrypt("newpass2")));
        assertEquals("secret1", me.password());

        StubApp.await(AuthModel.get().modifyLoginPwd(me.phone(),
                PasswordCodec.encrypt("secret1"), PasswordCodec.encrypt("newpass2")));
        assertEquals("newpass2", me.password());
    }

    @Test
    public void teenModeTurnsOffOnlyWithItsPassword() throws Exception {
        StubApp.await(UserModel.get().openOrClosePatriarchMode(PasswordCodec.encrypt("1357"), 1));

        StubApp.awaitError(UserModel.get().openOrClosePatriarchMode(PasswordCodec.encrypt("2468"), 0));
        assertTrue(SettingsEndpoints.isParentMode(store, me.uid()));

        StubApp.await(UserModel.get().openOrClosePatriarchMode(PasswordCodec.encrypt("1357"), 0));
        assertFalse(SettingsEndpoints.isParentMode(store, me.uid()));
    }
}
