/*
 * Holds a clickable linear layout and three text views, each fixed at construction, and a click
 * listener that only a subclass stores, through the abstract setClickListener. getClickListener
 * returns that listener, or null before one is set.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The views of its layout, as the data-binding compiler generates them; the concrete class is TeamCurrencyBinding.
 */
public abstract class TeamCurrencyBaseBinding extends ViewDataBinding {
    public final android.widget.LinearLayout clickLayout;
    public final android.widget.TextView tvTeamCurrencyBalance;
    public final android.widget.TextView tvTeamCurrencyIncome;
    public final android.widget.TextView tvTeamCurrencyWeeklyBill;
    protected android.view.View.OnClickListener mClickListener;

    /**
     * The three TextView parameters are adjacent, so their order alone decides which text each
     * field refers to, and a swapped order still compiles.
     */
    protected TeamCurrencyBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.LinearLayout clickLayout,
            android.widget.TextView tvTeamCurrencyBalance,
            android.widget.TextView tvTeamCurrencyIncome,
            android.widget.TextView tvTeamCurrencyWeeklyBill) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clickLayout = clickLayout;
        this.tvTeamCurrencyBalance = tvTeamCurrencyBalance;
        this.tvTeamCurrencyIncome = tvTeamCurrencyIncome;
        this.tvTeamCurrencyWeeklyBill = tvTeamCurrencyWeeklyBill;
    }

    public abstract void setClickListener(android.view.View.OnClickListener clickListener);

    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }
}
