/*
 * Exercises phone-and-password login, stored re-login and logout through AuthModel against the
 * stub server. It checks both the app's state (current uid, ticket, DemoCache) and the server's
 * record (ticket owner, IM online flag). Each test starts a fresh app and uses a new phone number,
 * so no two tests share an account. Calls return asynchronous results: StubApp.await yields the
 * value, and awaitError yields the failure.
 */
package com.dratavan.xchat_android_core.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.auth.entity.AccountInfo;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.Account;
import stubs.server.Store;

/**
 * Job B2 (log in with phone and password) and B10 (log out), through the app's own AuthModel and
 * UserModel against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class PasswordLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    @Test
    public void rightPasswordLogsInAndLoadsTheProfile() throws Exception {
        String phone = StubApp.newPhone();
        Store store = StubApp.server().store();
        Account account = store.createAccount(phone, "right-pass1");
        account.setNick("login-test");

        // Only a non-null message is required of the login result.
        String message = StubApp.await(AuthModel.get().login(phone, "right-pass1", null, null));

        assertNotNull(message);
        assertEquals(account.uid(), AuthModel.get().getCurrentUid());
        // The ticket the app now sends is one the server issued to this account.
        assertEquals(Long.valueOf(account.uid()), store.uidOfTicket(AuthModel.get().getTicket()));
        // The IM login went through the IM stand-in with the token the login issued.
        assertTrue(store.isImOnline(account.uid()));

        // The profile loads after login resolves, so it is waited for separately.
        UserInfo profile = StubApp.awaitLoginUserInfo(account.uid(), StubApp.DEADLINE_MILLIS);
        assertEquals("login-test", profile.getNick());
        assertEquals(phone, profile.getPhone());
        // The account was created with a phone number, so the profile reports the phone as bound.
        assertTrue(profile.isBindPhone());

        // What the app reads at its next start.
        AccountInfo saved = DemoCache.readCurrentAccountInfo();
        assertEquals(account.uid(), saved.getUid());
        // The first saved ticket must be the one in use, so the next start sends a ticket the
        // server knows.
        assertEquals(AuthModel.get().getTicket(), DemoCache.readTicketInfo().getTickets().get(0).getTicket());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        String phone = StubApp.newPhone();
        Account account = StubApp.server().store().createAccount(phone, "right-pass2");

        Throwable error = StubApp.awaitError(AuthModel.get().login(phone, "wrong-pass2", null, null));

        // A wrong password gets the same message as an unknown phone, so the reply does not show
        // whether the phone is registered.
        assertEquals("账号或密码错误", error.getMessage());
        // The current uid must not be this account's, so the failed login left no session for it.
        assertNotEquals(account.uid(), AuthModel.get().getCurrentUid());
        assertFalse(StubApp.server().store().isImOnline(account.uid()));
    }

    @Test
    public void unknownPhoneIsRefused() throws Exception {
        Throwable error = StubApp.awaitError(AuthModel.get().login(StubApp.newPhone(), "any-pass", null, null));

        assertEquals("账号或密码错误", error.getMessage());
    }

    @Test
    public void storedLoginSignsInAgainAtNextStart() throws Exception {
        Account account = StubApp.loginNewUser(StubApp.newPhone(), "right-pass3");
        // Kept so the ticket issued at autoLogin can be compared against it.
        String firstTicket = AuthModel.get().getTicket();

        // At its next start the app takes the saved account and asks for a new ticket.
        StubApp.await(AuthModel.get().autoLogin());

        assertEquals(account.uid(), AuthModel.get().getCurrentUid());
        // autoLogin must obtain a different ticket, and the server must map that new ticket to the
        // same account.
        assertNotEquals(firstTicket, AuthModel.get().getTicket());
        assertEquals(Long.valueOf(account.uid()), StubApp.server().store().uidOfTicket(AuthModel.get().getTicket()));
    }

    @Test
    public void logoutClearsTheLoginHereAndOnTheServer() throws Exception {
        Account account = StubApp.loginNewUser(StubApp.newPhone(), "right-pass4");
        String ticket = AuthModel.get().getTicket();

        StubApp.await(AuthModel.get().logout());
        // Runs work posted during logout before the cleared state is checked.
        StubApp.idle();

        // After logout the uid reads 0 and the ticket reads empty, in memory and in DemoCache
        // alike.
        assertEquals(0, AuthModel.get().getCurrentUid());
        assertEquals("", AuthModel.get().getTicket());
        assertEquals(0, DemoCache.readCurrentAccountInfo().getUid());
        assertNull(UserModel.get().getCacheLoginUserInfo());
        // The server no longer accepts the old ticket.
        assertNull(StubApp.server().store().uidOfTicket(ticket));
        assertFalse(StubApp.server().store().isImOnline(account.uid()));
    }
}
