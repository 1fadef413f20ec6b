/*
 * Tests the real-name flow against the stub server. The first test follows the me tab's real-name
 * entry to the web activity and checks the URL it loads and the page the server serves. It then
 * calls the page's JavaScript bridge directly and polls the main looper until the cached user is
 * certified and the server has recorded the details. The second test switches the server's startup
 * config to require certification and starts the app through AppRunner.Driver. After accepting the
 * privacy dialog, it taps create-room and expects the certification dialog instead of an open
 * room. @After ends the driver's task so its activities do not carry into the next test.
 */
package com.dratavan.erban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.home.fragment.HomeFragment;
import com.dratavan.erban.splash.dialog.PrivacyDialog;
import com.dratavan.erban.ui.wallet.FromMeTab;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.webview.WebViewJsBridge;
import com.dratavan.xchat_android_core.certification.CertificationModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.user.UserModel;
import com.xinyue.bandianplanet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import stubs.server.Account;
import stubs.server.ProfileEndpoints;
import stubs.server.RoomEndpoints;
import stubs.server.StartupEndpoints;

/**
 * Job Q7: real-name authentication from the me tab: the real-name web page opens, and its script
 * starts the face verification with the details the user typed into the page (Robolectric's WebView
 * runs no script, so the test calls the bridge as the page's script does). Also the rule job C4
 * rests on: where the server requires it, a user opens a room only once certified.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class RealNameTest {

    /** The app's task; it ends with the test, so a later answer opens no dialog in the next one. */
    private final AppRunner.Driver driver = new AppRunner.Driver();

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    /**
     * Runs after each test, pass or fail; in the first test nothing is launched through the
     * driver, so end() finds an empty task and does nothing.
     */
    @After
    public void endApp() {
        driver.end();
    }

    @Test
    public void realNamePageStartsTheFaceVerification() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        // FromMeTab.tap returns the intent that tapping the real-name row starts; it is not
        // launched through the driver.
        Intent page = FromMeTab.tap(R.id.ll_authen);
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.webview);
        // the page on the app's host, which serves it
        String url = StubApp.server().baseUrl().replaceAll("/$", "") + "/app/identity/index.html";
        // The base loses one trailing slash before the path is appended, so a base ending in "/"
        // does not produce "//app/...".
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // Fetches the page over real HTTP from the stub server, checking that the served page
        // refers to androidJsObj.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("androidJsObj"));
        }
        // The bridge object is the one registered on the WebView under JS_NAME; calling it stands
        // in for the page's script.
        WebViewJsBridge bridge = (WebViewJsBridge) shadowOf(view).getJavascriptInterface(CommonWebViewActivity.JS_NAME);

        bridge.openFaceLiveness("{\"username\":\"张三\",\"identityNumber\":\"110101199001011234\",\"phone\":\""
                + me.phone() + "\",\"code\":\"1234\"}");
        // idleFor runs callbacks posted to the main looper, and the short sleep lets network work
        // on other threads progress. If the deadline passes first, the assertion at the end fails.
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (!UserModel.get().getCacheLoginUserInfo().isCertified() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Each recorded verification is name, ID number and phone joined by spaces; a one-element
        // list shows the bridge call reached the server exactly once.
        assertEquals(List.of("张三 110101199001011234 " + me.phone()), ProfileEndpoints.verifications(StubApp.server().store(), me.uid()));
        assertTrue(UserModel.get().getCacheLoginUserInfo().isCertified());
    }

    @Test
    public void whenTheServerRequiresItAnUncertifiedUserIsSentToCertifyBeforeOpeningARoom() throws Exception {
        // The requirement is set in the store before login and launch, so the app reads type 1
        // when it starts.
        StartupEndpoints.startup(StubApp.server().store()).setCertificationType(1);
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        driver.launch(driver.launcherIntent());
        driver.settle();
        // After settle the privacy dialog is the latest one; confirming it lets the launch carry
        // on to MainActivity.
        StubApp.tap(((PrivacyDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_confirm));
        driver.settle();
        MainActivity main = (MainActivity) driver.resumed();
        // Waits until the app has taken type 1 from the server; otherwise the tap could run before
        // the rule applies.
        waitFor(() -> CertificationModel.get().getCertificationType() == 1);

        StubApp.tap(StubApp.findFragment(main.getSupportFragmentManager(), HomeFragment.class).getView()
                .findViewById(R.id.home_btn_create_room));
        // Waits for the app's dialog with the certification notice instead of a room opening.
        waitFor(() -> main.getDialogManager().isDialogShowing() && StubApp.findText(main.getDialogManager().getDialog()
                .getWindow().getDecorView(), "根据国家法律要求，需要实名认证才可以创建语音房间") != null);
        // The server's store must show no open room for this user.
        assertFalse(RoomEndpoints.isOpen(StubApp.server().store(), me.uid()));
    }
}
