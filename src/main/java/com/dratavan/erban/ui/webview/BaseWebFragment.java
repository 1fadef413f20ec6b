package com.dratavan.erban.ui.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebViewClient;

import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.databinding.CommonWebViewBaseBinding;

/**
 * A web page as a fragment (the headline pages): the subclass sets url in onInitArguments and
 * names the web-view layout with @ContentLayout; the page gets the same JS bridge as
 * {@link CommonWebViewActivity}.
 */
public abstract class BaseWebFragment extends BaseBindingFragment<CommonWebViewBaseBinding> {

    protected String url;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.webView.getSettings().setJavaScriptEnabled(true);
        mBinding.webView.getSettings().setDomStorageEnabled(true);
        mBinding.webView.addJavascriptInterface(new WebViewJsBridge(mBinding.webView, mContext), CommonWebViewActivity.JS_NAME);
        mBinding.webView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(url)) {
            mBinding.webView.loadUrl(url);
        }
    }

    @Override
    public void initiate() {
    }

    @Override
    public void onDestroyView() {
        mBinding.webView.destroy();
        super.onDestroyView();
    }
}
