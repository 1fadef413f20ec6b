/*
 * Hosts a WebView with the JS bridge, tracks the page's title and load progress, and reacts to the
 * bridge's events. CloseWebViewEvent finishes the screen, ShowNavEvent toggles the title bar, and
 * each WebJsInfoHolder on RxBus replaces the share data. startWithCallback parks a callback in a
 * static field; the next onCreate takes it over, and onDestroy hands it the last finished page
 * address. Back steps through the page history before leaving the screen.
 */
package com.dratavan.erban.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.ui.webview.event.CloseWebViewEvent;
import com.dratavan.erban.ui.webview.event.ShowNavEvent;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.web.bean.WebJsBeanInfo;
import com.dratavan.xchat_android_library.bus.RxBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.sharesdk.framework.Platform;

/**
 * The app's web screen: opens a page of the app's host (or any link) with the page's JS bridge
 * {@link WebViewJsBridge} under the name {@link #JS_NAME}. The page sets its share data with
 * initNav/openSharePage (a {@link WebJsInfoHolder} on RxBus), hides the title bar with
 * initShowNav, and closes the screen with closeWebView; a share picked in the bridge's
 * {@link ShareDialog} goes through {@link ShareModel#shareH5}.
 */
public class CommonWebViewActivity extends BaseActivity implements ShareDialog.ShareListener {

    public static final String KEY_URL = "url";
    /** The name the page's script calls the bridge by. */
    public static final String JS_NAME = "androidJsObj";

    /** Called with the page's last address when the screen started by startWithCallback closes. */
    public interface OnResultCallback {
        void onResult(String result);
    }

    /**
     * Static handoff from startWithCallback to the activity instance. Only the next screen created
     * receives it, and a second startWithCallback before then overwrites the first.
     */
    private static OnResultCallback pendingCallback;

    private OnResultCallback resultCallback;
    private WebView webView;
    private ProgressBar progressBar;
    private WebJsBeanInfo webJsBeanInfo;
    /**
     * Starts as the intent's address and is replaced by each finished page, so the result callback
     * gets the last page loaded rather than the first.
     */
    private String url;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        // A context that is not an activity has no task to start in, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startWithCallback(Context context, String url, OnResultCallback callback) {
        pendingCallback = callback;
        start(context, url);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        // Cleared at once so that a later screen opened with plain start does not inherit this
        // callback.
        resultCallback = pendingCallback;
        pendingCallback = null;
        url = getIntent().getStringExtra(KEY_URL);
        initTitleBar("");
        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.webview);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode lays pages out at their viewport width and zooms them
        // out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.addJavascriptInterface(new WebViewJsBridge(webView, this), JS_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                url = pageUrl;
                if (mTitleBar != null && !TextUtils.isEmpty(view.getTitle())) {
                    mTitleBar.setTitle(view.getTitle());
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides when progress reaches 100 and shows again when a new load reports
                // less.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mTitleBar != null && !TextUtils.isEmpty(title)) {
                    mTitleBar.setTitle(title);
                }
            }
        });

        // Later posts replace earlier ones, so a share uses the data the page sent last.
        RxBus.subscribe(WebJsInfoHolder.class, mCompositeDisposable, holder -> webJsBeanInfo = holder.getInfo());
        // Registers for the close and show-nav events; the unregister in onDestroy must stay so
        // that EventBus holds no finished activity.
        EventBus.getDefault().register(this);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseWebView(CloseWebViewEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowNav(ShowNavEvent event) {
        if (mTitleBar != null) {
            mTitleBar.setVisibility(event.isShowNav() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shares the page the script described last (initNav/openSharePage); nothing without one.
     */
    @Override
    public void onPlatformSelected(Platform platform) {
        if (webJsBeanInfo == null || webJsBeanInfo.getData() == null) {
            return;
        }
        // bindToLifecycle drops the result if the screen goes away first; the toast shows either
        // the success message or the error's message.
        ShareModel.get().shareH5(webJsBeanInfo.getData(), platform)
                .compose(bindToLifecycle())
                .subscribe((msg, error) -> toast(error == null ? msg : error.getMessage()));
    }

    /** The bridge opens the dialog with share type 4, which never offers the in-app share. */
    @Override
    public void onErbanShare() {
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history, and only with no history left does it close
        // the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Runs before the WebView is destroyed, with url being the last finished page, or the
        // starting address if no page finished. It is then nulled so it runs once.
        if (resultCallback != null) {
            resultCallback.onResult(url);
            resultCallback = null;
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
