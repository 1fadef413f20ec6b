/*
 * Holds a progress bar, a title bar, a title text and a WebView as public final fields, each
 * assigned once in the constructor. There are no variables or setters here, so this class never
 * updates those views after construction.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.base.TitleBar;

public abstract class WebViewBinding extends ViewDataBinding {
    public final ProgressBar progressBar;
    public final TitleBar titleBar;
    public final TextView title;
    public final WebView webView;
    protected WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ProgressBar progressBar, TitleBar titleBar, TextView title, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.titleBar = titleBar;
        this.title = title;
        this.webView = webView;
    }
}
