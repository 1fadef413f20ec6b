package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The views of its layout, as the data-binding compiler generates them; the concrete class is RuleDialogBinding.
 */
public abstract class WebViewBinding3 extends ViewDataBinding {
    public final android.widget.ImageView imageView2;
    public final android.webkit.WebView webView1;
    protected android.view.View.OnClickListener mClickListener;

    protected WebViewBinding3(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ImageView imageView2,
            android.webkit.WebView webView1) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView2 = imageView2;
        this.webView1 = webView1;
    }

    public abstract void setClickListener(android.view.View.OnClickListener clickListener);

    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }
}
