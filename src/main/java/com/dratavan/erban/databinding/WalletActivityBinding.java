/*
 * Declares the wallet screen's views as public final fields and two abstract setters through which
 * a generated subclass receives a WalletInfo and a click listener. The subclass finds the views
 * and passes them in constructor order; this class stores them and keeps protected fields for the
 * two values.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class WalletActivityBinding extends ViewDataBinding {
    // views
    public final android.widget.TextView balanceLabel;
    public final androidx.constraintlayout.widget.ConstraintLayout walletContainer;
    public final com.dratavan.erban.base.TitleBar titleBar;
    /**
     * Six TextViews of the same type follow one another in the constructor, so reordering them
     * would still compile but bind the wrong views.
     */
    public final android.widget.TextView valueOne;
    public final android.widget.TextView valueTwo;
    public final android.widget.TextView valueThree;
    public final android.widget.TextView valueFour;
    public final android.widget.TextView valueFive;
    public final android.widget.TextView valueSix;
    // variables
    protected com.dratavan.xchat_android_core.pay.bean.WalletInfo mWalletInfo;
    // listeners
    protected android.view.View.OnClickListener mClickListener;

    protected WalletActivityBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView balanceLabel
        , androidx.constraintlayout.widget.ConstraintLayout walletContainer
        , com.dratavan.erban.base.TitleBar titleBar
        , android.widget.TextView valueOne
        , android.widget.TextView valueTwo
        , android.widget.TextView valueThree
        , android.widget.TextView valueFour
        , android.widget.TextView valueFive
        , android.widget.TextView valueSix
    ) {
        // localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
        super(bindingComponent, root, localFieldCount);
        this.balanceLabel = balanceLabel;
        this.walletContainer = walletContainer;
        this.titleBar = titleBar;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.valueFour = valueFour;
        this.valueFive = valueFive;
        this.valueSix = valueSix;
    }
    /**
     * mWalletInfo stays null until a subclass assigns it here.
     */
    public abstract void setWalletInfo(com.dratavan.xchat_android_core.pay.bean.WalletInfo WalletInfo);

    public abstract void setClickListener(android.view.View.OnClickListener ClickListener);
}
