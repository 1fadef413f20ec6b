/*
 * Declares the abstract base for a wallet dialog binding. It holds twelve final view references
 * set once by the protected constructor, plus a WalletInfo field and an abstract setter that a
 * concrete subclass implements to bind it.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.xchat_android_core.pay.bean.WalletInfo;

public abstract class WalletDialogBinding extends ViewDataBinding {

    public final View bgView;

    public final Button confirmButton;

    public final View dividerView;

    public final ImageView iconView;

    public final TextView titleView;

    public final TextView subtitleView;

    public final TextView amountView;

    public final TextView balanceView;

    public final TextView hintView;

    public final View footerView;

    public final TextView labelView;

    public final TextView valueView;

    /**
     * Nothing here assigns this field; it is left for a subclass's setWalletInfo to store and
     * read.
     */
    protected WalletInfo walletInfo;

    /**
     * Parameter order differs from field order: valueView and labelView come right after
     * subtitleView, ahead of amountView. A subclass must pass views in this constructor order, or
     * they end up in the wrong fields.
     */
    protected WalletDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  View bgView,
                                  Button confirmButton,
                                  View dividerView,
                                  ImageView iconView,
                                  TextView titleView,
                                  TextView subtitleView,
                                  TextView valueView,
                                  TextView labelView,
                                  TextView amountView,
                                  TextView balanceView,
                                  TextView hintView,
                                  View footerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgView = bgView;
        this.confirmButton = confirmButton;
        this.dividerView = dividerView;
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.labelView = labelView;
        this.amountView = amountView;
        this.balanceView = balanceView;
        this.hintView = hintView;
        this.footerView = footerView;
    }

    /**
     * The implementing subclass decides how the given wallet is stored and when the views are
     * refreshed.
     */
    public abstract void setWalletInfo(WalletInfo walletInfo);
}
