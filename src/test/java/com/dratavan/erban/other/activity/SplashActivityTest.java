package com.dratavan.erban.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dratavan.erban.AppRunner;
import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.home.fragment.HomeFragment;
import com.dratavan.erban.quick_pass.QuickPassLoginAct;
import com.dratavan.erban.splash.dialog.PrivacyDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.xinyue.bandianplanet.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Account;

/**
 * Jobs A1 (accept the privacy prompt and start the app) from the manifest's launcher, on a fresh
 * install (the application and its preferences are new in every test).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    private static XChatApplication app() {
        return (XChatApplication) RuntimeEnvironment.getApplication();
    }

    private static PrivacyDialog privacyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the privacy prompt shows", dialog instanceof PrivacyDialog && dialog.isShowing());
        return (PrivacyDialog) dialog;
    }

    private static String target(Intent intent) {
        return intent.getComponent() == null ? "" : intent.getComponent().getClassName();
    }

    private static boolean privacyPending() {
        return (boolean) SharedPreferenceUtils.get("show_privacy_agreement", true);
    }

    @Test
    public void acceptingStartsTheSdksAndOpensTheHomeTabThenTheLoginScreen() throws Exception {
        AppRunner.Driver driver = new AppRunner.Driver()
                .follow(intent -> !QuickPassLoginAct.class.getName().equals(target(intent))
                        && !MainActivity.class.getName().equals(target(intent)));
        driver.launch(driver.launcherIntent());
        driver.settle();
        assertSame(SplashActivity.class, driver.resumed().getClass());
        assertFalse("no SDK starts before the prompt is answered", app().isSdkInitialized());

        privacyDialog().findViewById(R.id.tv_confirm).performClick();
        driver.settle();

        assertFalse("acceptance is stored", privacyPending());
        assertTrue(app().isSdkInitialized());
        // the splash went on to MainActivity (no splash image yet) and closed
        assertEquals(1, driver.notFollowed().size());
        assertEquals(MainActivity.class.getName(), target(driver.notFollowed().get(0)));
        assertTrue(driver.resumed() == null || driver.resumed().isFinishing());
        // no account on this device (models are process-wide: forget one an earlier test made)
        AuthModel.get().reset();
        MainActivity main = (MainActivity) driver.launch(driver.notFollowed().remove(0));
        driver.settle();
        assertSame(main, driver.resumed());
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        assertTrue(home instanceof HomeFragment);
        assertTrue(home.isVisible());
        assertFalse(main.isOnMessageTab());
        // no account on this device: the login screen opens over the home tab
        assertEquals(1, driver.notFollowed().size());
        assertEquals(QuickPassLoginAct.class.getName(), target(driver.notFollowed().get(0)));
    }

    @Test
    public void withASavedAccountAcceptingStaysOnTheHomeTab() throws Exception {
        StubApp.startApp();
        Account account = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        AppRunner.Driver driver = new AppRunner.Driver();
        driver.launch(driver.launcherIntent());
        driver.settle();

        privacyDialog().findViewById(R.id.tv_confirm).performClick();
        driver.settle();

        MainActivity main = (MainActivity) driver.resumed();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("home"));
        assertEquals(account.uid(), AuthModel.get().getCurrentUid());
        assertEquals(2, driver.launched().size());
    }

    @Test
    public void decliningEndsTheApp() throws Exception {
        AppRunner.Driver driver = new AppRunner.Driver();
        driver.launch(driver.launcherIntent());
        driver.settle();
        PrivacyDialog dialog = privacyDialog();

        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new ExitTrap());
        try {
            dialog.findViewById(R.id.tv_cancel).performClick();
            fail("declining must end the process");
        } catch (ExitTrap.Exit exit) {
            assertEquals(0, exit.status);
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue("the prompt returns at the next start", privacyPending());
        assertFalse(app().isSdkInitialized());
        assertEquals(1, driver.launched().size());
    }

    /** Turns System.exit into an exception (allows everything else). */
    private static final class ExitTrap extends SecurityManager {
        static final class Exit extends SecurityException {
            final int status;

            Exit(int status) {
                super("exit " + status);
                this.status = status;
            }
        }

        @Override
        public void checkExit(int status) {
            throw new Exit(status);
        }

        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkPermission(java.security.Permission perm, Object context) {
        }
    }
}
