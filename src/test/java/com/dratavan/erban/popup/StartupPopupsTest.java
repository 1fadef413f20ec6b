/*
 * Robolectric tests of the popups MainActivity shows at start-up for a freshly logged-in user, run
 * against the stub server. The server starts once per class, the app restarts before each test,
 * and the activity built by home() is destroyed after it. Each test logs in first, builds
 * MainActivity, and then polls with waitFor, which advances the paused main looper so that delayed
 * popups come due. popup() waits until the latest dialog is of the wanted class and is showing,
 * and assertReads requires a lowest text contrast of at least 4.5:1.
 */
package com.dratavan.erban.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.radish.signin.view.SignInDialog;
import com.dratavan.erban.ui.patriarch.PatriarchModeActivity;
import com.dratavan.erban.ui.patriarch.PatriarchModeDialog;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.Account;
import stubs.server.SignEndpoints;
import stubs.server.Store;

/**
 * Jobs AA2 (the daily sign-in popup that the main screen shows once the logged-in profile is
 * loaded) and A7 (the start-up popups one after another: sign-in, then the teen-mode prompt).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class StartupPopupsTest {

    /**
     * Set only by home(); JUnit makes a new instance for each test, so this stays null in any test
     * that never calls home(), and closeMain then skips it.
     */
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    @After
    public void closeMain() {
        if (main != null) {
            main.destroy();
        }
    }

    private static Store store() throws Exception {
        return StubApp.server().store();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, while the looper below runs on Robolectric's fake
        // clock.
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // Each round moves the main looper 100 ms of fake time ahead, so the 3 s wait before
            // each popup's turn comes due after about 30 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep gives work on other threads, such as stub-server replies, time
            // to land before the next check.
            Thread.sleep(10);
        }
    }

    /** The popup of that type once it shows (the chain waits 3 s before each turn). */
    private static <T extends Dialog> T popup(Class<T> type) throws InterruptedException {
        // Both checks are needed: the latest dialog may be an earlier popup still on top, or the
        // wanted one may be created but not yet shown.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static void assertReads(TextView text) {
        double contrast = AVRoomActivityTest.lowestContrast(text);
        assertTrue(text.getText() + " reads at " + contrast + ":1", contrast >= 4.5);
    }

    /** The main screen, started after the login. */
    private MainActivity home() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    @Test
    public void aa2_signInPopupAtStartSignsToday() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        home();

        SignInDialog dialog = popup(SignInDialog.class);
        TextView button = dialog.findViewById(R.id.tv_sign_in_op);
        assertReads(button);
        // The tap sends today's sign request; the toast awaited next confirms the reply was
        // handled.
        StubApp.tap(button);

        waitFor(() -> "签到成功，奖金池已增加100金币".equals(ShadowToast.getTextOfLatestToast()));
        assertReads(button); // now the days signed, on the signed state's art
        // A new user's round starts today, so today is day 1 of the round.
        assertTrue(SignEndpoints.round(store(), me.uid()).signed.contains(1)); // day 1 of a new user's round
        // One sign credits 10 radish, so a new user's balance goes from 0 to 10.
        assertEquals(10, store().balance(me.uid(), "radish"));
    }

    @Test
    public void a7_theTeenModePromptFollowsTheSignInPopup() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        MainActivity home = home();

        // Closing the sign-in popup passes the chain's turn to the teen-mode prompt.
        StubApp.tap(popup(SignInDialog.class).findViewById(R.id.iv_close));

        PatriarchModeDialog prompt = popup(PatriarchModeDialog.class);
        StubApp.tap(prompt.findViewById(R.id.tv_set_pm));
        Intent next;
        // Drains the started intents, skipping any other activity opened before the prompt's
        // button, until a null or one aimed at PatriarchModeActivity.
        do {
            next = shadowOf(home).getNextStartedActivity();
        } while (next != null && !PatriarchModeActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(PatriarchModeActivity.class.getName(), next.getComponent().getClassName());
    }
}
