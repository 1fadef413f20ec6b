/*
 * Robolectric tests of the first app start, driven through AppRunner.Driver. The driver launches
 * intents, moves the app to a settled state, and holds back intents its follow predicate rejects,
 * which tests read through notFollowed. The tests check that the privacy prompt stops SDK start-up
 * until it is accepted, what accepting opens with and without a saved account, and that declining
 * ends the process. A last test checks that tapping the splash image opens its link. The
 * "show_privacy_agreement" preference, which counts as true when it is missing, marks the prompt
 * as unanswered.
 */
package com.dratavan.erban.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.TextView;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.AppRunner;
import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.home.fragment.HomeFragment;
import com.dratavan.erban.quick_pass.QuickPassLoginAct;
import com.dratavan.erban.splash.dialog.PrivacyDialog;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.xinyue.bandianplanet.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.server.Account;
import stubs.server.StartupEndpoints;

/**
 * Jobs A1 (accept the privacy prompt and start the app) and A2 (tap the splash image) from the
 * manifest's launcher, on a fresh
 * install (the application and its preferences are new in every test).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The app's task; it ends with the test, so a later answer opens no dialog in the next one. */
    private final AppRunner.Driver driver = new AppRunner.Driver();

    /**
     * Runs once per class, so the stub server exists before any test launches the app.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    /**
     * Ends the driver's task after each test, so no late answer opens a dialog in the next test.
     */
    @After
    public void endApp() {
        driver.end();
    }

    /**
     * The application that Robolectric created for this test.
     */
    private static XChatApplication app() {
        return (XChatApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Fails unless the latest dialog is a PrivacyDialog that is still showing, and returns it.
     */
    private static PrivacyDialog privacyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the privacy prompt shows", dialog instanceof PrivacyDialog && dialog.isShowing());
        return (PrivacyDialog) dialog;
    }

    /**
     * Intents with no component give "", so comparing them with class names is false instead of
     * throwing.
     */
    private static String target(Intent intent) {
        return intent.getComponent() == null ? "" : intent.getComponent().getClassName();
    }

    /**
     * Defaults to true when the preference was never written, so a fresh install counts as
     * unanswered.
     */
    private static boolean privacyPending() {
        return (boolean) SharedPreferenceUtils.get("show_privacy_agreement", true);
    }

    @Test
    public void acceptingStartsTheSdksAndOpensTheHomeTabThenTheLoginScreen() throws Exception {
        // Intents for the login screen and MainActivity are rejected and kept in notFollowed, so
        // the test can inspect them and launch them itself.
        driver.follow(intent -> !QuickPassLoginAct.class.getName().equals(target(intent))
                        && !MainActivity.class.getName().equals(target(intent)));
        driver.launch(driver.launcherIntent());
        driver.settle();
        assertSame(SplashActivity.class, driver.resumed().getClass());
        assertFalse("no SDK starts before the prompt is answered", app().isSdkInitialized());
        // the prompt's text, its links and both answers read on it
        for (int id : new int[]{R.id.tv_desc, R.id.tv_cancel, R.id.tv_confirm}) {
            TextView text = privacyDialog().findViewById(id);
            assertTrue(text.getText() + " reads", AVRoomActivityTest.lowestContrast(text) >= 4.5);
        }

        StubApp.tap(privacyDialog().findViewById(R.id.tv_confirm));
        driver.settle();

        // Accepting writes false, so privacyPending no longer falls back to its true default.
        assertFalse("acceptance is stored", privacyPending());
        assertTrue(app().isSdkInitialized());
        // the models started with the SDKs loaded the blind box's prize gifts
        StubApp.waitFor(() -> GiftModel.get().JustGetManHeGiftInfo(1) != null);
        // the splash went on to MainActivity (no splash image yet) and closed
        assertEquals(1, driver.notFollowed().size());
        // The only held intent after accepting is the one for MainActivity.
        assertEquals(MainActivity.class.getName(), target(driver.notFollowed().get(0)));
        assertTrue(driver.resumed() == null || driver.resumed().isFinishing());
        // no account on this device (models are process-wide: forget one an earlier test made)
        AuthModel.get().reset();
        // Launches MainActivity from the held intent and removes it, so notFollowed then holds
        // only what MainActivity itself starts.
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
        // The account is logged in before launch, so accepting finds a saved account.
        StubApp.startApp();
        Account account = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        driver.launch(driver.launcherIntent());
        driver.settle();

        StubApp.tap(privacyDialog().findViewById(R.id.tv_confirm));
        driver.settle();

        MainActivity main = (MainActivity) driver.resumed();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("home"));
        assertEquals(account.uid(), AuthModel.get().getCurrentUid());
        // Only two activities were launched, the splash and MainActivity, which means no login
        // screen was started.
        assertEquals(2, driver.launched().size());
    }

    @Test
    public void decliningEndsTheApp() throws Exception {
        driver.launch(driver.launcherIntent());
        driver.settle();
        PrivacyDialog dialog = privacyDialog();

        // The current security manager is restored in finally, so ExitTrap never outlives this
        // test.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new ExitTrap());
        try {
            // Declining calls System.exit, which ExitTrap turns into an Exit exception that
            // escapes the tap; reaching fail means the exit never happened.
            StubApp.tap(dialog.findViewById(R.id.tv_cancel));
            fail("declining must end the process");
        } catch (ExitTrap.Exit exit) {
            assertEquals(0, exit.status);
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue("the prompt returns at the next start", privacyPending());
        assertFalse(app().isSdkInitialized());
        // Only the splash was launched, so nothing started after the decline.
        assertEquals(1, driver.launched().size());
    }

    /** Job A2: at a later start the splash shows the server's splash image; a tap opens its link. */
    @Test
    public void tappingTheSplashImageOpensItsLinkOverTheHomeTab() throws Exception {
        StubApp.startApp();
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        String link = UriProvider.JAVA_WEB_URL + "/modules/erbanRank/index.html";
        // The stub server's startup answer is given the uploaded picture and its link.
        StartupEndpoints.startup(StubApp.server().store()).setSplash(uploadPicture(), link, 2);
        // an earlier start: the prompt was accepted and /client/init was loaded then
        SharedPreferenceUtils.put("show_privacy_agreement", false);
        StubApp.await(InitialModel.get().init(true));
        // Polls until the splash data is stored locally. Running out of time is not checked here;
        // the assertNotNull after the second poll catches it.
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (InitialModel.get().getLocalSplashVo() == null && System.currentTimeMillis() < deadline) {
            StubApp.idle();
            Thread.sleep(50);
        }
        // the saved picture is gone (storage cleared): the next look-up fetches it again from its address
        assertTrue(new File(DemoCache.readSplashPicture()).delete());
        deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (InitialModel.get().getLocalSplashVo() == null && System.currentTimeMillis() < deadline) {
            StubApp.idle();
            Thread.sleep(50);
        }
        assertNotNull("the splash picture is fetched again", InitialModel.get().getLocalSplashVo());
        // Only web-view intents are held, so the tap's link intent can be inspected, while
        // MainActivity still opens.
        driver.follow(intent -> !CommonWebViewActivity.class.getName().equals(target(intent)));
        driver.launch(driver.launcherIntent());
        StubApp.idle();
        SplashActivity splash = (SplashActivity) driver.resumed();

        StubApp.tap(splash.findViewById(R.id.iv_activity));
        driver.settle();

        assertTrue(driver.resumed() instanceof MainActivity);
        assertEquals(1, driver.notFollowed().size());
        assertEquals(CommonWebViewActivity.class.getName(), target(driver.notFollowed().get(0)));
        // The link intent carries the exact address given to the server, under the "url" extra.
        assertEquals(link, driver.notFollowed().get(0).getStringExtra("url"));
    }

    /** Uploads a small PNG (as the operator who sets the splash would) and gives its address. */
    private static String uploadPicture() throws Exception {
        // A 4×4 bitmap compressed to PNG is the smallest picture this upload needs.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpURLConnection upload = (HttpURLConnection) new URL(StubApp.server().baseUrl()
                + "file/upload?ticket=" + AuthModel.get().getTicket()).openConnection();
        upload.setDoOutput(true);
        // A multipart body with boundary "b", whose header lines are written as ISO-8859-1 bytes
        // with CRLF endings.
        upload.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        try (OutputStream out = upload.getOutputStream()) {
            out.write("--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"splash.png\"\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.write(png.toByteArray());
            out.write("\r\n--b--\r\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        String answer = new String(upload.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Takes the "data" string from the reply and drops one leading slash, so the path joins
        // baseUrl cleanly. (?s) lets . cross newlines. If no "data" string matches, replaceAll
        // returns the whole reply unchanged.
        String path = answer.replaceAll("(?s).*\"data\":\"/?([^\"]*)\".*", "$1");
        return StubApp.server().baseUrl() + path;
    }

    /** Turns System.exit into an exception (allows everything else). */
    private static final class ExitTrap extends SecurityManager {
        /**
         * Extends SecurityException, so it is unchecked and passes up through the tap to the catch
         * in decliningEndsTheApp.
         */
        static final class Exit extends SecurityException {
            final int status;

            Exit(int status) {
                super("exit " + status);
                this.status = status;
            }
        }

        @Override
        public void checkExit(int status) {
            // Throws instead of letting the process end, carrying the status that
            // decliningEndsTheApp expects to be 0.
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
