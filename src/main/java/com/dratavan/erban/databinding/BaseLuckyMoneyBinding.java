/*
 * Abstract holder for fourteen views of a layout: an avatar, four small image views, an amount
 * row, a list, a title bar and six texts. The constructor hands the root and local-field count to
 * ViewDataBinding and keeps each view in a final field. There is no variable, setter or listener
 * here, so whatever the views show is set from outside this class or by a subclass.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The views of its layout, as the data-binding compiler generates them; the concrete class is LuckyMoneyBinding.
 */
public abstract class BaseLuckyMoneyBinding extends ViewDataBinding {
    /**
     * A HeadImageView, a different class from the AppCompatImageView fields, so a subclass must
     * pass exactly this type first.
     */
    public final com.netease.nim.uikit.common.ui.imageview.HeadImageView ivAvatar;
    public final androidx.appcompat.widget.AppCompatImageView ivNobleLevel;
    public final androidx.appcompat.widget.AppCompatImageView ivUserBadge;
    public final androidx.appcompat.widget.AppCompatImageView ivUserOfficePosition;
    public final android.widget.LinearLayout llAmount;
    public final androidx.appcompat.widget.AppCompatImageView nobleHeadWear;
    /**
     * No adapter is attached here; whoever uses the binding must set one before the list shows
     * anything.
     */
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final com.dratavan.erban.base.TitleBar titleBar;
    public final android.widget.TextView tvCoinName;
    public final android.widget.TextView tvLuckyMoneyAmount;
    public final android.widget.TextView tvLuckyMoneyGreeting;
    public final android.widget.TextView tvLuckyMoneyTips;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvSubTitleLuckyMoneyDetail;

    /**
     * Three AppCompatImageViews come right after the avatar and six TextViews close the list, so a
     * subclass passing views by position can swap two of them without a compile error.
     */
    protected BaseLuckyMoneyBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.netease.nim.uikit.common.ui.imageview.HeadImageView ivAvatar,
            androidx.appcompat.widget.AppCompatImageView ivNobleLevel,
            androidx.appcompat.widget.AppCompatImageView ivUserBadge,
            androidx.appcompat.widget.AppCompatImageView ivUserOfficePosition,
            android.widget.LinearLayout llAmount,
            androidx.appcompat.widget.AppCompatImageView nobleHeadWear,
            androidx.recyclerview.widget.RecyclerView recyclerView,
            com.dratavan.erban.base.TitleBar titleBar,
            android.widget.TextView tvCoinName,
            android.widget.TextView tvLuckyMoneyAmount,
            android.widget.TextView tvLuckyMoneyGreeting,
            android.widget.TextView tvLuckyMoneyTips,
            android.widget.TextView tvName,
            android.widget.TextView tvSubTitleLuckyMoneyDetail) {
        // The super call comes first, as Java requires, so the binding framework is set up before
        // any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAvatar = ivAvatar;
        this.ivNobleLevel = ivNobleLevel;
        this.ivUserBadge = ivUserBadge;
        this.ivUserOfficePosition = ivUserOfficePosition;
        this.llAmount = llAmount;
        this.nobleHeadWear = nobleHeadWear;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
        this.tvCoinName = tvCoinName;
        this.tvLuckyMoneyAmount = tvLuckyMoneyAmount;
        this.tvLuckyMoneyGreeting = tvLuckyMoneyGreeting;
        this.tvLuckyMoneyTips = tvLuckyMoneyTips;
        this.tvName = tvName;
        this.tvSubTitleLuckyMoneyDetail = tvSubTitleLuckyMoneyDetail;
    }
}
