/*
 * Tests the QQ member choice screen, built directly, on its two paths. The old-member path opens
 * the bind screen, binds the QQ to an existing account by phone and password, and signs in. A
 * second choice of old member after a reset then signs straight into that account. The new-member
 * path signs in at once with an account that has no phone. Each test starts signed out, because
 * the server starts once per class and the app restarts and AuthModel resets before each test.
 */
package com.dratavan.erban.ui.login;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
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

/**
 * Job B5: a QQ user who says they are an old member binds the QQ to their account with its
 * phone and password; the next QQ sign-in as an old member goes straight into that account; a new
 * member signs in with the QQ alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class QqMemberLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        AuthModel.get().reset();
    }

    /**
     * Unlike the login tests' helper, this waits for a start and requires that the first intent
     * started be of the given type, with no skipping; the one-element array lets the lambda store
     * the intent it polled.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent[] intent = new Intent[1];
        // Each poll removes an intent from the queue, so the intent is kept as it is read and not
        // fetched again.
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    @Test
    public void oldMemberBindsTheirQqAndSignsInWithItLater() throws Exception {
        String phone = StubApp.newPhone();
        Account account = StubApp.server().store().createAccount(phone, "secret1");

        QQLoginSelectMemberTypeActivity select = Robolectric.buildActivity(QQLoginSelectMemberTypeActivity.class).setup().get();
        StubApp.tap(select.findViewById(R.id.tv_erban_member));
        ErbanQQMemberBindAndLoginActivity bind = next(select, ErbanQQMemberBindAndLoginActivity.class);
        // The tip linking to the password help must read at 4.5:1 or more.
        assertTrue(AVRoomActivityTest.lowestContrast(bind.findViewById(R.id.tip_text)) >= 4.5);   // the link to the password help
        // the fields say what they take, the button what it does
        EditText phoneEdit = bind.findViewById(R.id.account_edit);
        EditText passwordEdit = bind.findViewById(R.id.password_edit);
        // Both hints are joined with a space and compared in one assertion, so a failure shows
        // both at once.
        assertEquals("请输入手机号 请输入密码", phoneEdit.getHint() + " " + passwordEdit.getHint());
        phoneEdit.setText(phone);
        passwordEdit.setText("secret1");
        // The button is found by its visible label, not by id, so the check covers the label too.
        StubApp.tap(StubApp.findText(bind.getWindow().getDecorView(), "绑定并登录"));
        waitFor(bind::isFinishing);
        assertEquals(account.uid(), AuthModel.get().getCurrentUid());

        // Signs out; the second pass must sign in with no bind screen and no password typed.
        AuthModel.get().reset();
        QQLoginSelectMemberTypeActivity again = Robolectric.buildActivity(QQLoginSelectMemberTypeActivity.class).setup().get();
        StubApp.tap(again.findViewById(R.id.tv_erban_member));
        // The wait ends only when the uid is the one bound above, which shows the binding was
        // stored.
        waitFor(() -> AuthModel.get().getCurrentUid() == account.uid());
    }

    @Test
    public void newMemberSignsInWithQqAlone() throws Exception {
        QQLoginSelectMemberTypeActivity select = Robolectric.buildActivity(QQLoginSelectMemberTypeActivity.class).setup().get();

        StubApp.tap(select.findViewById(R.id.tv_tutu_member));

        // Waits for any uid other than 0, since the new member's uid is not known in advance.
        waitFor(() -> AuthModel.get().getCurrentUid() != 0);
        // The account made for a QQ-only member has no phone.
        assertEquals(null, StubApp.server().store().account(AuthModel.get().getCurrentUid()).phone());
    }
}
