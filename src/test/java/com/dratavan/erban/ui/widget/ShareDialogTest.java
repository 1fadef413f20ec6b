/*
 * Drives a web page's share request end to end: sharePage opens the web screen, takes its JS
 * bridge and calls openSharePage with a JSON request, as the page's script would, then returns the
 * share sheet that appears. Each test taps one platform button on that sheet, waits until the stub
 * server's store holds the reported share, and checks its type and URL. The server starts once per
 * class and the app restarts before each test, so each test logs in a fresh user whose shares
 * start empty.
 */
package com.dratavan.erban.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.webview.WebViewJsBridge;
import com.dratavan.xchat_android_core.UriProvider;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.Account;
import stubs.server.ShareEndpoints;
import stubs.server.Store;

/**
 * Job AB2: a web page asks to be shared, the user picks a platform in the share sheet, the share
 * goes through the ShareSDK stand-in and is reported to /usershare/save; then the sheet's rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class ShareDialogTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    /**
     * Polls the condition, running pending main-looper work through StubApp.idle between checks so
     * server replies can be delivered, and fails with an AssertionError after
     * StubApp.DEADLINE_MILLIS instead of hanging.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            StubApp.idle();
            Thread.sleep(20);
        }
    }

    /** Opens the page and lets its script ask for the share sheet; returns the sheet. */
    private static ShareDialog sharePage(String url, String link) {
        // The start method is given the application context, so the started intent is read off the
        // application's shadow rather than an activity's.
        CommonWebViewActivity.start(RuntimeEnvironment.getApplication(), url);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, next).setup().get();
        WebView view = web.findViewById(R.id.webview);
        WebViewJsBridge bridge = (WebViewJsBridge) shadowOf(view).getJavascriptInterface(CommonWebViewActivity.JS_NAME);
        // The link and showUrl fields are filled separately, so a test can pass a link that
        // differs from the page's URL, as the second test does with an added query.
        bridge.openSharePage("{\"type\":2,\"data\":{\"title\":\"t\",\"desc\":\"d\",\"imgUrl\":\"http://img/1.png\","
                + "\"link\":\"" + link + "\",\"showUrl\":\"" + url + "\"}}");
        // Idling runs whatever the bridge posted to the main looper, so the dialog exists before
        // getLatestDialog reads it.
        StubApp.idle();
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void sharingAPageToWechatIsReported() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        String url = UriProvider.JAVA_WEB_URL + "/modules/erbanRank/index.html";
        ShareDialog dialog = sharePage(url, url);

        StubApp.tap(dialog.findViewById(R.id.tv_weixin));

        Store store = StubApp.server().store();
        // The report reaches the server asynchronously, so the store is polled rather than read
        // once after the tap.
        waitFor(() -> !ShareEndpoints.sharesOf(store, me.uid()).isEmpty());
        ShareEndpoints.Share share = ShareEndpoints.sharesOf(StubApp.server().store(), me.uid()).get(0);
        assertEquals(1, share.shareType);
        assertEquals(1, share.sharePageId);
        // The link given has no query, so the reported URL is the page URL with the user appended,
        // e.g. index.html?shareUid=123 for uid 123.
        assertEquals(url + "?shareUid=" + me.uid(), share.shareUrl);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // A successful share shows the toast and dismisses the sheet.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void pageShareHidesInAppAndQqAndReportsALinkWithQueryAsGiven() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        String url = UriProvider.JAVA_WEB_URL + "/modules/report/index.html";
        ShareDialog dialog = sharePage(url, url + "?a=1");
        // For this page request the tv_erban and tv_qq buttons are hidden, leaving the others,
        // such as tv_qq_zone, to tap.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_erban).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_qq).getVisibility());

        StubApp.tap(dialog.findViewById(R.id.tv_qq_zone));
        Store store = StubApp.server().store();
        waitFor(() -> !ShareEndpoints.sharesOf(store, me.uid()).isEmpty());
        List<ShareEndpoints.Share> shares = ShareEndpoints.sharesOf(StubApp.server().store(), me.uid());
        assertEquals(4, shares.get(0).shareType);
        // A link that already carries a query is reported exactly as given, with no shareUid
        // appended.
        assertEquals(url + "?a=1", shares.get(0).shareUrl);
    }
}
