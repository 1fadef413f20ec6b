/*
 * Tests phone binding and showing a bound phone. next() waits until one activity has started a
 * given screen class and then builds that screen from the recorded intent. main() opens the main
 * screen and idles it. The first test signs in with the WeChat button, follows the main screen to
 * BinderPhoneActivity, requests a code, reads it from the server and submits it. The second test
 * logs in with a phone account and routes type 17 to ShowBindPhoneActivity.
 */
package com.dratavan.erban.ui.login;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.quick_pass.QuickPassLoginAct;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.Account;
import stubs.server.CodeEndpoints;
import stubs.server.Store;

/**
 * Jobs B8 (bind a phone) and B9 (see the bound phone): an account without a phone (a new WeChat
 * user) is sent to binding once logged in; one with a phone sees it through the app's phone link
 * (router type 17).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class BindPhoneTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        // Resets the login state so a previous test's session does not carry over; the first test
        // relies on the main screen sending a logged-out user to login.
        AuthModel.get().reset();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent[] intent = new Intent[1];
        waitFor(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            // Skips intents for other classes and implicit intents with no component; each one
            // taken from the queue is gone for later calls.
            if (started != null && started.getComponent() != null
                    && type.getName().equals(started.getComponent().getClassName())) {
                intent[0] = started;
            }
            return intent[0] != null;
        });
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubApp.idle();
        return main;
    }

    @Test
    public void anAccountWithoutAPhoneBindsOneAfterLogin() throws Exception {
        Store store = StubApp.server().store();
        // signed in with WeChat: the account has no phone, so the main screen asks for one
        MainActivity main = main();
        QuickPassLoginAct quick = next(main, QuickPassLoginAct.class);
        StubApp.tap(quick.findViewById(R.id.iv_agree));
        StubApp.tap(quick.findViewById(R.id.img_wx_login));
        waitFor(quick::isFinishing);
        // Looks up the account by the uid AuthModel now holds after the WeChat sign-in.
        Account me = store.account(AuthModel.get().getCurrentUid());
        String phone = StubApp.newPhone();

        // Binding is started by the main screen, not by the login screen, so the wait watches
        // main.
        BinderPhoneActivity bind = next(main, BinderPhoneActivity.class);
        ((EditText) bind.findViewById(R.id.et_phone)).setText(phone);
        StubApp.tap(bind.findViewById(R.id.btn_get_code));
        // Waits until the server has recorded a code for this phone, then types that code in.
        waitFor(() -> CodeEndpoints.lastCode(store, phone) != null);
        ((EditText) bind.findViewById(R.id.et_smscode)).setText(CodeEndpoints.lastCode(store, phone));
        StubApp.tap(bind.findViewById(R.id.btn_binder_request));

        waitFor(bind::isFinishing);
        assertEquals(phone, me.phone());
        // The lookup by phone must return the very same Account object, so the phone was attached
        // to the signed-in account rather than to a new one.
        assertTrue(store.accountByPhone(phone) == me);
        // with the phone bound, the user holds the profile
        StubApp.awaitLoginUserInfo(me.uid(), StubApp.DEADLINE_MILLIS);
    }

    @Test
    public void anAccountWithAPhoneSeesIt() throws Exception {
        String phone = StubApp.newPhone();
        StubApp.loginNewUser(phone, "secret1");
        MainActivity main = main();

        // Route type 17 with an empty parameter opens the bound-phone screen.
        RouterHelper.routeTo(main, 17, "");
        ShowBindPhoneActivity show = next(main, ShowBindPhoneActivity.class);

        // endsWith lets the shown text carry a prefix before the number.
        assertTrue(((TextView) show.findViewById(R.id.tv_phone)).getText().toString().endsWith(phone));
    }
}
