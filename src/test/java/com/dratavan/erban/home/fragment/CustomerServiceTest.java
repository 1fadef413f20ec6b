/*
 * Logs a fresh user in on the stub server, opens the main screen, goes to the Me tab, taps the
 * customer-service icon and confirms the dialog that follows. It then checks that the app's web
 * screen was started, that its WebView loaded the URL from UriProvider.getKFUrl(), and that
 * fetching that URL gives a non-empty body. The server is started once for the class and the app
 * is started again before each test.
 */
package com.dratavan.erban.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

/**
 * Job AC1: contact customer service from the Me tab; after the confirmation the service page
 * opens in the app's web screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class CustomerServiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    @Test
    public void meTabOpensTheServicePageAfterConfirming() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubApp.idle();
        // getNextStartedActivity removes the intent it returns, so this empty loop drains every
        // screen the main activity started by itself. After it, the next call returns only what
        // the later taps start.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the home screen opened by itself
        }

        StubApp.tap(main.findViewById(R.id.main_me_tab));
        // Runs the main looper for 500 ms so the tab switch commits and the fragment tagged "me"
        // exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        MeFragment me = (MeFragment) main.getSupportFragmentManager().findFragmentByTag("me");
        StubApp.tap(me.getView().findViewById(R.id.iv_customer_service));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // button1 is the dialog's positive button, so this is the confirming tap.
        StubApp.tap(confirm.findViewById(android.R.id.button1));

        // Nothing was started before the confirmation, because the queue was drained above, so
        // this is the intent the confirmation started.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, next).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(UriProvider.getKFUrl(), url);
        // Opens the loaded URL over the network, so the stub server has to answer it.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(page.readAllBytes().length > 0);
        }
    }
}
