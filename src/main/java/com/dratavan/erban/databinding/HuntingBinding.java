/*
 * Holds typed, final references to the views of one layout: two icons, a progress bar, two lists,
 * three relative layouts, an SVGA player, several text views, a plain view and a view stub. The
 * subclass locates each view and passes it to the constructor, which stores it in the matching
 * public field.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The views of its layout, as the data-binding compiler generates them; the concrete class is MonsterHuntingBinding.
 */
public abstract class HuntingBinding extends ViewDataBinding {
    public final android.widget.ImageView ivExit;
    public final android.widget.ImageView ivIntroduction;
    public final android.widget.ProgressBar pbBlood;
    public final androidx.recyclerview.widget.RecyclerView recyclerViewAvatar;
    public final com.dratavan.erban.ui.widget.MagicRecyclerView rvMagic;
    public final android.widget.RelativeLayout layoutMessage;
    public final com.dratavan.erban.monsterhunting.ImpactValueLayout impactView;
    public final android.widget.RelativeLayout layoutSprite;
    public final android.widget.RelativeLayout layoutControl;
    public final com.opensource.svgaplayer.SVGAImageView svgaMonster;
    public final android.widget.TextView tvCharge;
    public final android.widget.TextView tvCountdown;
    public final android.widget.TextView tvGold;
    public final android.widget.TextView tvMagicAction;
    public final android.widget.TextView tvRemainBlood;
    public final android.widget.TextView tvMonsterHpDelimiter;
    public final android.widget.TextView tvMonsterName;
    public final android.widget.TextView tvTotalBlood;
    public final android.widget.TextView tvSend;
    public final android.view.View vMonsterInfoCentre;
    /**
     * ViewStubProxy wraps a ViewStub, so the views it inflates can be reached only after
     * inflation, through its isInflated and getRoot methods.
     */
    public final androidx.databinding.ViewStubProxy liveDataHolder;
    /**
     * The same view as liveDataHolder.
     */
    public final androidx.databinding.ViewStubProxy stubGift;

    /**
     * A subclass must pass the views in this exact order, because neighbouring parameters share a
     * type and a mix-up is not caught at compile time. _localFieldCount is the number of
     * observable slots the subclass registers.
     */
    protected HuntingBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ImageView ivExit,
            android.widget.ImageView ivIntroduction,
            android.widget.ProgressBar pbBlood,
            androidx.recyclerview.widget.RecyclerView recyclerViewAvatar,
            com.dratavan.erban.ui.widget.MagicRecyclerView rvMagic,
            android.widget.RelativeLayout layoutMessage,
            com.dratavan.erban.monsterhunting.ImpactValueLayout impactView,
            android.widget.RelativeLayout layoutSprite,
            android.widget.RelativeLayout layoutControl,
            com.opensource.svgaplayer.SVGAImageView svgaMonster,
            android.widget.TextView tvCharge,
            android.widget.TextView tvCountdown,
            android.widget.TextView tvGold,
            android.widget.TextView tvMagicAction,
            android.widget.TextView tvRemainBlood,
            android.widget.TextView tvMonsterHpDelimiter,
            android.widget.TextView tvMonsterName,
            android.widget.TextView tvTotalBlood,
            android.widget.TextView tvSend,
            android.view.View vMonsterInfoCentre,
            androidx.databinding.ViewStubProxy liveDataHolder) {
        // Java requires this call to come first, so the view fields are assigned afterwards.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivExit = ivExit;
        this.ivIntroduction = ivIntroduction;
        this.pbBlood = pbBlood;
        this.recyclerViewAvatar = recyclerViewAvatar;
        this.rvMagic = rvMagic;
        this.layoutMessage = layoutMessage;
        this.impactView = impactView;
        this.layoutSprite = layoutSprite;
        this.layoutControl = layoutControl;
        this.svgaMonster = svgaMonster;
        this.tvCharge = tvCharge;
        this.tvCountdown = tvCountdown;
        this.tvGold = tvGold;
        this.tvMagicAction = tvMagicAction;
        this.tvRemainBlood = tvRemainBlood;
        this.tvMonsterHpDelimiter = tvMonsterHpDelimiter;
        this.tvMonsterName = tvMonsterName;
        this.tvTotalBlood = tvTotalBlood;
        this.tvSend = tvSend;
        this.vMonsterInfoCentre = vMonsterInfoCentre;
        this.liveDataHolder = liveDataHolder;
        // Both fields point to one proxy object, so inflating the stub through either name is seen
        // through the other.
        this.stubGift = liveDataHolder;
    }
}
