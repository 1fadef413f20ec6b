/*
 * Holds the views of a family member row: a divider, an avatar frame with avatar and role badge,
 * level, VIP and gender icons, an info layout, and name, id and rank texts. It also has a
 * FamilyMemberInfo field for subclasses. All views come in only through the constructor and stay
 * as public final fields. The component, root and local field count go straight to
 * ViewDataBinding.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;

public abstract class FamilyMemberBinding extends ViewDataBinding {
    /**
     * No code in this class writes this field, so whatever value it holds is set from outside this
     * class.
     */
    protected FamilyMemberInfo mMemberInfo;
    public final View divider;
    public final FrameLayout avatarFrame;
    public final HeadImageView avatar;
    public final AppCompatImageView roleBadge;
    public final AppCompatImageView levelIcon;
    public final AppCompatImageView vipIcon;
    public final LinearLayout infoLayout;
    public final AppCompatImageView genderIcon;
    public final TextView nameText;
    public final TextView idText;
    public final TextView rankText;
    /**
     * The view arguments are taken in the same order as the fields are declared and stored
     * unchanged, so callers read them directly and never reassign them.
     */
    protected FamilyMemberBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View divider, FrameLayout avatarFrame, HeadImageView avatar, AppCompatImageView roleBadge, AppCompatImageView levelIcon, AppCompatImageView vipIcon, LinearLayout infoLayout, AppCompatImageView genderIcon, TextView nameText, TextView idText, TextView rankText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.avatarFrame = avatarFrame;
        this.avatar = avatar;
        this.roleBadge = roleBadge;
        this.levelIcon = levelIcon;
        this.vipIcon = vipIcon;
        this.infoLayout = infoLayout;
        this.genderIcon = genderIcon;
        this.nameText = nameText;
        this.idText = idText;
        this.rankText = rankText;
    }
}
