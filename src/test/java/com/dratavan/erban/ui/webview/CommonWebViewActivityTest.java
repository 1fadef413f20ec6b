package com.dratavan.erban.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.wallet.FromMeTab;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.user.UserModel;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.server.Account;

/**
 * Job AB1: a web page of the app's host opened from a link (router type 2), with the page's JS
 * bridge, and the "me" tab's pages (Q6: noble, 101 certification). Robolectric's WebView runs no script, so the test calls the bridge as the page's script
 * does (the page served by stubs/server calls it by the same name).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class CommonWebViewActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    /** The home screen, which links (banners, messages) are opened from. */
    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubApp.idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the home screen opened by itself
        }
        return main;
    }

    private static ActivityController<CommonWebViewActivity> nextWebScreen(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CommonWebViewActivity.class, next).setup();
    }

    private static WebViewJsBridge bridgeOf(CommonWebViewActivity web) {
        WebView view = web.findViewById(R.id.webview);
        return (WebViewJsBridge) shadowOf(view).getJavascriptInterface(CommonWebViewActivity.JS_NAME);
    }

    @Test
    public void linkOpensThePageAndItsScriptReachesTheApp() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        String url = UriProvider.JAVA_WEB_URL + "/modules/erbanRank/index.html";

        MainActivity main = home();
        RouterHelper.routeTo(main, 2, url);
        CommonWebViewActivity web = nextWebScreen(main).get();

        WebView view = web.findViewById(R.id.webview);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("window." + CommonWebViewActivity.JS_NAME));
        }
        WebViewJsBridge bridge = bridgeOf(web);
        assertEquals(String.valueOf(me.uid()), bridge.getUid());

        bridge.openChargePage();
        Intent charge = shadowOf(web).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());

        bridge.closeWebView();
        StubApp.idle();
        assertTrue(web.isFinishing());
    }

    /** The "me" tab's noble entry (a page started with a callback): closing the page refreshes me. */
    @Test
    public void theNoblePageRefreshesMeWhenItCloses() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");

        ActivityController<CommonWebViewActivity> controller = Robolectric.buildActivity(CommonWebViewActivity.class,
                FromMeTab.tap(R.id.me_item_noble)).setup();
        // not a noble yet: the nobles' intro
        assertEquals(UriProvider.getNobleIntro(), shadowOf((WebView) controller.get().findViewById(R.id.webview)).getLastLoadedUrl());
        me.setNick("noble " + me.uid());
        controller.pause().stop().destroy();

        StubApp.waitFor(() -> ("noble " + me.uid()).equals(UserModel.get().getCacheLoginUserInfo().getNick()));
    }

    /** The "me" tab's 101 certification entry opens its page. */
    @Test
    public void theMeTabOpensThe101CertificationPage() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");

        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, FromMeTab.tap(R.id.ll_approve)).setup().get();

        assertEquals(UriProvider.getTutuAprove(), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
