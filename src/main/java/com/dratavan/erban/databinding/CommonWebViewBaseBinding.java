package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The views of its layout, as the data-binding compiler generates them; the concrete class is CommonWebViewBinding.
 */
public abstract class CommonWebViewBaseBinding extends ViewDataBinding {
    public final android.webkit.WebView webView;

    protected CommonWebViewBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.webkit.WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }
}
