/*
 * Exposes the web screen's icon and WebView as public final fields, filled through a generated
 * subclass's constructor call; it declares no variables, listeners or setters.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class WebActivityBinding extends ViewDataBinding {
    // views
    public final android.widget.ImageView icon;
    public final android.webkit.WebView webView;

    protected WebActivityBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView icon
        , android.webkit.WebView webView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.webView = webView;
    }
}
