/*
 * Holds an image view and a web view, each fixed at construction, and a click listener that only a
 * subclass stores, through the abstract setClickListener.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The views of its layout, as the data-binding compiler generates them; the concrete class is RuleDialogBinding.
 */
public abstract class RuleDialogBaseBinding extends ViewDataBinding {
    public final android.widget.ImageView imageCover;
    public final android.webkit.WebView webView;
    protected android.view.View.OnClickListener mClickListener;

    protected RuleDialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ImageView imageCover,
            android.webkit.WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageCover = imageCover;
        this.webView = webView;
    }

    public abstract void setClickListener(android.view.View.OnClickListener clickListener);

    /**
     * Returns null until a subclass setter has stored a listener.
     */
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }
}
