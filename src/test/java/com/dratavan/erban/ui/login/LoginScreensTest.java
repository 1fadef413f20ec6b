/*
 * Runs the login flows end to end under Robolectric against an in-process server: each test seeds
 * or reads the server's Store, drives real screens by tapping and typing into views by id, and
 * then checks the uid in AuthModel against the Store. The screens are chained by helpers:
 * loginScreen builds MainActivity and takes the one-click screen it starts, phoneLoginScreen ticks
 * the agreement and follows "other login", and next takes a started screen off another screen's
 * queue. The server starts once per class, and the app restarts before each test, so every test
 * begins signed out. Some tests change server switches (captcha, third-party offers) before the
 * screen reads them.
 */
package com.dratavan.erban.ui.login;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.other.activity.SplashActivity;
import com.dratavan.erban.quick_pass.QuickPassLoginAct;
import com.dratavan.erban.splash.dialog.AgreeProtocolDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Account;
import stubs.server.CaptchaEndpoints;
import stubs.server.CodeEndpoints;
import stubs.server.LoginEndpoints;
import stubs.server.StartupEndpoints;
import stubs.server.Store;

/**
 * Jobs B1 (one-click login), B2 (phone + password), B3 (phone + SMS code, also on the code login screen
 * with the image captcha, which no screen opens), B4 (WeChat login), B6
 * (reset a forgotten password) and B11 (accept the login agreement), from the login screen that MainActivity opens
 * when no account is logged in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class LoginScreensTest {

    /**
     * Starts the server once for the whole class, so its Store keeps the accounts of earlier
     * tests; tests that create accounts take a new number from StubApp.newPhone each time.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        // Clears the current account after the restart, so every test begins with uid 0;
        // MainActivity opens the login screen only in that state, and the agreement test asserts 0
        // before it agrees.
        AuthModel.get().reset();
    }

    /**
     * Read again on every call instead of held in a field; tests that use it inside a lambda copy
     * it to a local first, because this method declares Exception.
     */
    private static Store store() throws Exception {
        return StubApp.server().store();
    }

    /**
     * Drains the started-activity queue of from and discards intents for other classes, including
     * implicit ones whose null component compares as null. The first match is built with setup
     * (create, start, resume). It does not wait, so the start must already have been queued; an
     * empty queue ends in an AssertionError naming the missing screen.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (type.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    /** The login screen that the main screen opens when no account is logged in. */
    private static QuickPassLoginAct loginScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs pending work so that MainActivity's start of the login screen is queued before next
        // reads the queue.
        StubApp.idle();
        return next(main, QuickPassLoginAct.class);
    }

    /** "Other login" on the login screen (agreement ticked) opens the phone login screen. */
    private static LoginActivity phoneLoginScreen() {
        QuickPassLoginAct quick = loginScreen();
        // The agreement is ticked before "other login"; the phone screen's own protocol tick is
        // separate, as the agreement test shows.
        StubApp.tap(quick.findViewById(R.id.iv_agree));
        StubApp.tap(quick.findViewById(R.id.tv_other_login));
        return next(quick, LoginActivity.class);
    }

    /**
     * Sets the text directly with no key events; the cast fails if the id is not an EditText.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void oneClickLoginSignsInWithTheSimsNumber() throws Exception {
        // Grants the phone-state permission before the one-click screen is built, so it is in
        // place when the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        QuickPassLoginAct quick = loginScreen();
        StubApp.tap(quick.findViewById(R.id.iv_agree));

        StubApp.tap(quick.findViewById(R.id.tv_login_quick_pass));

        // The one-click screen finishing marks the end of the sign-in; only after that are the uid
        // and ticket read.
        waitFor(quick::isFinishing);
        long uid = AuthModel.get().getCurrentUid();
        Account account = store().account(uid);
        assertNotNull(account);
        // A number such as 13800000000 passes the eleven-digit match, while a null or shorter
        // phone fails the assertion.
        assertTrue(account.phone().matches("\\d{11}"));
        // Boxes the uid so both sides compare as objects; the ticket the app holds must map back
        // to the same uid on the server.
        assertEquals(Long.valueOf(uid), store().uidOfTicket(AuthModel.get().getTicket()));
    }

    @Test
    public void passwordLoginSignsInAndClosesTheScreen() throws Exception {
        String phone = StubApp.newPhone();
        Account account = store().createAccount(phone, "secret1");
        LoginActivity login = phoneLoginScreen();

        // Switches the screen to password mode before the fields are filled; the same
        // account_input then takes the phone.
        StubApp.tap(login.findViewById(R.id.tv_login_by_pwd));
        type(login, R.id.account_input, phone);
        type(login, R.id.password_input, "secret1");
        // Ticks this screen's own agreement; without this tap, login stops at the agreement
        // dialog, as the agreement test shows.
        StubApp.tap(login.findViewById(R.id.tv_protocol));
        StubApp.tap(login.findViewById(R.id.btn_login));

        waitFor(login::isFinishing);
        assertEquals(account.uid(), AuthModel.get().getCurrentUid());
        // Waits until the signed-in user's info has loaded, within StubApp's deadline, so loading
        // it after sign-in is part of what the test checks.
        StubApp.awaitLoginUserInfo(account.uid(), StubApp.DEADLINE_MILLIS);
    }

    @Test
    public void smsCodeLoginWithTheCodeSentSignsIn() throws Exception {
        String phone = StubApp.newPhone();
        Account account = store().createAccount(phone, "secret1");
        LoginActivity login = phoneLoginScreen();

        StubApp.tap(login.findViewById(R.id.tv_login_by_code));
        type(login, R.id.account_input, phone);
        StubApp.tap(login.findViewById(R.id.btn_get_code));
        Store store = store();
        // The code request is asynchronous, so the test waits until the server has recorded a code
        // for this phone before it reads that code back.
        waitFor(() -> CodeEndpoints.lastCode(store, phone) != null);
        type(login, R.id.code_input, CodeEndpoints.lastCode(store, phone));
        StubApp.tap(login.findViewById(R.id.tv_protocol));
        StubApp.tap(login.findViewById(R.id.btn_login));

        waitFor(login::isFinishing);
        assertEquals(account.uid(), AuthModel.get().getCurrentUid());
    }

    @Test
    public void withTheCaptchaOnTheCodeLoginShowsTheImageAndSignsIn() throws Exception {
        // Turns the captcha switch on before the splash loads the start-up data, so the app picks
        // it up.
        StartupEndpoints.startup(store()).setCaptchaSwitch(true);
        // the app's start: the privacy prompt accepted, the splash loads the start-up data
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Confirms the privacy prompt; the splash loads the start-up data only after that.
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // Waits until the app's InitialModel holds the switch as on.
        waitFor(InitialModel.get()::isCaptchaSwitch);
        // The server's switch is turned off again once the app has loaded it; the flow below uses
        // the copy the app already holds.
        StartupEndpoints.startup(store()).setCaptchaSwitch(false);
        String phone = StubApp.newPhone();
        Store store = store();
        RegisterActivity login = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        type(login, R.id.et_phone, phone);
        // Asking for the register code loads the captcha image; the test waits until it has a
        // drawable and is on screen.
        StubApp.tap(login.findViewById(R.id.btn_get_register_code));
        ImageView captcha = login.findViewById(R.id.iv_get_register_code);
        waitFor(() -> captcha.getDrawable() != null && StubApp.onScreen(captcha));
        StubApp.tap(login.findViewById(R.id.btn_get_code));
        waitFor(() -> CodeEndpoints.lastCode(store, phone) != null);
        type(login, R.id.et_code, CodeEndpoints.lastCode(store, phone));
        // The captcha answer comes from the server's record for this phone, next to the SMS code.
        type(login, R.id.et_register_code, CaptchaEndpoints.code(store, phone));
        StubApp.tap(login.findViewById(R.id.btn_register));

        waitFor(login::isFinishing);
        // No account existed for this phone beforehand, so the Store's account for it must have
        // been made by this flow and signed in.
        assertEquals(store.accountByPhone(phone).uid(), AuthModel.get().getCurrentUid());
    }

    @Test
    public void loginWaitsForTheAgreementAndGoesOnWhenItIsAccepted() throws Exception {
        String phone = StubApp.newPhone();
        Account account = store().createAccount(phone, "secret1");
        QuickPassLoginAct quick = loginScreen();
        // Only the one-click screen's agreement is ticked; the login screen's own protocol is left
        // unticked, so that btn_login raises the dialog.
        StubApp.tap(quick.findViewById(R.id.iv_agree));
        StubApp.tap(quick.findViewById(R.id.tv_other_login));
        LoginActivity login = next(quick, LoginActivity.class);
        StubApp.tap(login.findViewById(R.id.tv_login_by_pwd));
        type(login, R.id.account_input, phone);
        type(login, R.id.password_input, "secret1");

        StubApp.tap(login.findViewById(R.id.btn_login));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreeProtocolDialog && dialog.isShowing());
        // the agreement's links read on the dialog, the login screen and the one-click screen
        StubApp.idle();
        for (TextView text : new TextView[] {dialog.findViewById(R.id.tv_notice), login.findViewById(R.id.tv_protocol),
                quick.findViewById(R.id.tv_protocol)}) {
            double contrast = AVRoomActivityTest.lowestContrast(text);
            // Each text must reach at least 4.5:1 at its lowest measured contrast; the message
            // carries the text and the ratio.
            assertTrue(text.getText() + " reads at " + contrast + ":1", contrast >= 4.5);
        }
        // Still 0 while the dialog shows, which proves login waited for the agreement.
        assertEquals(0, AuthModel.get().getCurrentUid());

        // Agreeing in the dialog carries on the same login with no second tap on btn_login.
        StubApp.tap(dialog.findViewById(R.id.tv_agree));
        waitFor(login::isFinishing);
        assertEquals(account.uid(), AuthModel.get().getCurrentUid());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeSent() throws Exception {
        String phone = StubApp.newPhone();
        Account account = store().createAccount(phone, "old-pass1");
        LoginActivity login = phoneLoginScreen();

        StubApp.tap(login.findViewById(R.id.btn_forget));
        ForgetPswActivity forget = next(login, ForgetPswActivity.class);
        // Each hint is compared as a literal string, so it fails if the resource text changes.
        assertEquals("手机号", ((EditText) forget.findViewById(R.id.et_phone)).getHint().toString());
        assertEquals("验证码", ((EditText) forget.findViewById(R.id.et_code)).getHint().toString());
        assertEquals("新密码", ((EditText) forget.findViewById(R.id.et_password)).getHint().toString());
        type(forget, R.id.et_phone, phone);
        StubApp.tap(forget.findViewById(R.id.btn_get_code));
        Store store = store();
        waitFor(() -> CodeEndpoints.lastCode(store, phone) != null);
        type(forget, R.id.et_code, CodeEndpoints.lastCode(store, phone));
        type(forget, R.id.et_password, "new-pass1");
        StubApp.tap(forget.findViewById(R.id.btn_modify));

        waitFor(forget::isFinishing);
        // Reads the password from the Account instance that createAccount returned and expects it
        // to hold the new value after the reset.
        assertEquals("new-pass1", account.password());
    }

    @Test
    public void wechatLoginMakesAnAccountForTheWechatUser() throws Exception {
        // the server offers WeChat login but not QQ: the login screen shows what it answers
        LoginEndpoints.offerThirdLogin(store(), true, false);
        QuickPassLoginAct quick = loginScreen();
        // The screen applies the server's answer asynchronously, so the test waits for the QQ icon
        // to be hidden before it checks the WeChat icon.
        waitFor(() -> quick.findViewById(R.id.img_qq_login).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, quick.findViewById(R.id.img_wx_login).getVisibility());
        // Both logins are offered on the server again before the tap; the test reads the screen's
        // icons no further.
        LoginEndpoints.offerThirdLogin(store(), true, true);
        StubApp.tap(quick.findViewById(R.id.iv_agree));

        StubApp.tap(quick.findViewById(R.id.img_wx_login));

        waitFor(quick::isFinishing);
        Account account = store().account(AuthModel.get().getCurrentUid());
        assertNotNull(account);
        // The account made for the WeChat user has no phone.
        assertEquals(null, account.phone());
        assertEquals(Long.valueOf(account.uid()), store().uidOfTicket(AuthModel.get().getTicket()));
    }

    @Test
    public void qqLoginSignsTheQqUserIn() throws Exception {
        LoginEndpoints.offerThirdLogin(store(), true, true);
        QuickPassLoginAct quick = loginScreen();
        // With both offered, the test waits until the QQ icon is actually shown before it ticks
        // the agreement and taps it.
        waitFor(() -> quick.findViewById(R.id.img_qq_login).isShown());
        StubApp.tap(quick.findViewById(R.id.iv_agree));

        StubApp.tap(quick.findViewById(R.id.img_qq_login));

        waitFor(quick::isFinishing);
        assertEquals(Long.valueOf(AuthModel.get().getCurrentUid()), store().uidOfTicket(AuthModel.get().getTicket()));
    }
}
