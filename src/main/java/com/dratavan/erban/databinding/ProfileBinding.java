/*
 * Holds final references to the views of one profile-style layout so that a concrete subclass can
 * hand them over once and callers can reach them by field. It declares no bindable variables and
 * no binding logic. The protected constructor is the only entry point: it receives the views
 * positionally, forwards the binding component, root and local field count to ViewDataBinding,
 * then stores each view in the field of the same name. The one derived member is appBar, which is
 * filled from the layoutActions argument rather than from a parameter of its own.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The views of its layout, as the data-binding compiler generates them; the concrete class is UserInfoActivityBinding.
 */
public abstract class ProfileBinding extends ViewDataBinding {
    /**
     * This AppBarLayout is stored twice, here and as appBar at the end of the constructor, so both
     * fields always refer to the same object and a change made through either one shows in the
     * other.
     */
    public final com.google.android.material.appbar.AppBarLayout layoutActions;
    public final android.widget.LinearLayout layoutFooter;
    public final android.widget.FrameLayout layoutRank;
    /**
     * A ConstraintLayout Group holds no views itself; setting its visibility applies to the views
     * it references, so hiding it hides those views together.
     */
    public final androidx.constraintlayout.widget.Group group56;
    public final com.dratavan.erban.common.widget.CircleImageView ivShare;
    public final android.widget.ImageView ivMessage;
    public final android.widget.ImageView bgImage;
    /**
     * This field is the binding object of an included layout, not a View. Its views are reached
     * through that binding's own fields.
     */
    public final com.dratavan.erban.databinding.OfficialMaskBaseBinding includedHeader;
    public final com.opensource.svgaplayer.SVGAImageView svgaBadge;
    public final android.widget.ImageView avatarImage;
    public final androidx.appcompat.widget.AppCompatImageView ivVip;
    public final android.widget.ImageView coverImage;
    public final androidx.appcompat.widget.AppCompatImageView ivBack;
    public final androidx.appcompat.widget.AppCompatImageView ivGift;
    public final androidx.appcompat.widget.AppCompatImageView ivNewUser;
    public final android.widget.ImageView ivSetting;
    public final androidx.appcompat.widget.AppCompatImageView ivMore;
    public final com.opensource.svgaplayer.SVGAImageView svgaRank;
    public final android.widget.LinearLayout nameplateLayout;
    public final android.widget.LinearLayout containerTop;
    public final android.widget.LinearLayout linearLayout20;
    public final android.widget.LinearLayout linearLayout1;
    public final com.dratavan.erban.ui.widget.magicindicator.MagicIndicator tabIndicator;
    public final com.dratavan.erban.ui.user.photo.PhotoView photoView;
    public final android.widget.RelativeLayout relativeLayout5;
    /**
     * This field and the SVGAImageView fields hold player views only; nothing in this class
     * starts, stops or loads any animation.
     */
    public final com.tencent.qgame.animplayer.AnimView animView;
    public final androidx.core.widget.NestedScrollView nestedScrollView44;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.TextView cityText;
    public final android.widget.TextView rankText;
    public final android.widget.TextView hobbyText;
    public final android.widget.TextView nameText;
    public final android.widget.TextView noteText;
    public final android.widget.TextView signText;
    public final android.widget.TextView countText;
    public final com.dratavan.xchat_android_library.widget.DrawableCenterTextView followText;
    public final android.widget.TextView jobText;
    public final android.widget.TextView fansText;
    public final android.widget.TextView likeText;
    public final android.widget.TextView emptyText;
    public final android.widget.TextView heightText;
    public final android.widget.TextView textView37;
    public final android.widget.TextView textView14;
    public final android.widget.TextView textView16;
    public final android.widget.TextView textView12;
    public final android.widget.TextView textView42;
    public final com.opensource.svgaplayer.SVGAImageView svgaEffect;
    public final android.widget.ImageView imageView53;
    public final android.widget.LinearLayout linearLayout32;
    public final android.widget.TextView textView34;
    /**
     * view7, view51 and view46 are typed as plain View, so any view class in the layout fits here,
     * and callers must cast if they need more than View methods.
     */
    public final android.view.View view7;
    public final android.view.View view51;
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout35;
    public final android.view.View view46;
    public final com.dratavan.erban.common.widget.CircleImageView avatarSmall;
    /**
     * The last constructor parameter; a subclass must pass its ViewPager in this final position.
     */
    public final androidx.viewpager.widget.ViewPager pager;
    /**
     * The same view as layoutActions.
     */
    public final com.google.android.material.appbar.AppBarLayout appBar;

    /**
     * Arguments are matched by position only. Many neighbours share a type, for example the run of
     * TextViews from cityText to textView42 and the AppCompatImageViews, so a subclass that passes
     * two of them in swapped order still compiles but wires each field to the wrong view. Nothing
     * here checks for null, so a null argument is stored as is in a field that callers treat as
     * always set.
     */
    protected ProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.google.android.material.appbar.AppBarLayout layoutActions,
            android.widget.LinearLayout layoutFooter,
            android.widget.FrameLayout layoutRank,
            androidx.constraintlayout.widget.Group group56,
            com.dratavan.erban.common.widget.CircleImageView ivShare,
            android.widget.ImageView ivMessage,
            android.widget.ImageView bgImage,
            com.dratavan.erban.databinding.OfficialMaskBaseBinding includedHeader,
            com.opensource.svgaplayer.SVGAImageView svgaBadge,
            android.widget.ImageView avatarImage,
            androidx.appcompat.widget.AppCompatImageView ivVip,
            android.widget.ImageView coverImage,
            androidx.appcompat.widget.AppCompatImageView ivBack,
            androidx.appcompat.widget.AppCompatImageView ivGift,
            androidx.appcompat.widget.AppCompatImageView ivNewUser,
            android.widget.ImageView ivSetting,
            androidx.appcompat.widget.AppCompatImageView ivMore,
            com.opensource.svgaplayer.SVGAImageView svgaRank,
            android.widget.LinearLayout nameplateLayout,
            android.widget.LinearLayout containerTop,
            android.widget.LinearLayout linearLayout20,
            android.widget.LinearLayout linearLayout1,
            com.dratavan.erban.ui.widget.magicindicator.MagicIndicator tabIndicator,
            com.dratavan.erban.ui.user.photo.PhotoView photoView,
            android.widget.RelativeLayout relativeLayout5,
            com.tencent.qgame.animplayer.AnimView animView,
            androidx.core.widget.NestedScrollView nestedScrollView44,
            androidx.appcompat.widget.Toolbar toolbar,
            android.widget.TextView cityText,
            android.widget.TextView rankText,
            android.widget.TextView hobbyText,
            android.widget.TextView nameText,
            android.widget.TextView noteText,
            android.widget.TextView signText,
            android.widget.TextView countText,
            com.dratavan.xchat_android_library.widget.DrawableCenterTextView followText,
            android.widget.TextView jobText,
            android.widget.TextView fansText,
            android.widget.TextView likeText,
            android.widget.TextView emptyText,
            android.widget.TextView heightText,
            android.widget.TextView textView37,
            android.widget.TextView textView14,
            android.widget.TextView textView16,
            android.widget.TextView textView12,
            android.widget.TextView textView42,
            com.opensource.svgaplayer.SVGAImageView svgaEffect,
            android.widget.ImageView imageView53,
            android.widget.LinearLayout linearLayout32,
            android.widget.TextView textView34,
            android.view.View view7,
            android.view.View view51,
            androidx.constraintlayout.widget.ConstraintLayout constraintLayout35,
            android.view.View view46,
            com.dratavan.erban.common.widget.CircleImageView avatarSmall,
            androidx.viewpager.widget.ViewPager pager) {
        // localFieldCount tells ViewDataBinding how many observable local fields the subclass will
        // track; this class registers none itself and only passes the count through.
        super(_bindingComponent, _root, _localFieldCount);
        // The assignments follow the parameter order one to one, with no copying or casting, so
        // each field holds exactly the object the subclass passed.
        this.layoutActions = layoutActions;
        this.layoutFooter = layoutFooter;
        this.layoutRank = layoutRank;
        this.group56 = group56;
        this.ivShare = ivShare;
        this.ivMessage = ivMessage;
        this.bgImage = bgImage;
        this.includedHeader = includedHeader;
        this.svgaBadge = svgaBadge;
        this.avatarImage = avatarImage;
        this.ivVip = ivVip;
        this.coverImage = coverImage;
        this.ivBack = ivBack;
        this.ivGift = ivGift;
        this.ivNewUser = ivNewUser;
        this.ivSetting = ivSetting;
        this.ivMore = ivMore;
        this.svgaRank = svgaRank;
        this.nameplateLayout = nameplateLayout;
        this.containerTop = containerTop;
        this.linearLayout20 = linearLayout20;
        this.linearLayout1 = linearLayout1;
        this.tabIndicator = tabIndicator;
        this.photoView = photoView;
        this.relativeLayout5 = relativeLayout5;
        this.animView = animView;
        this.nestedScrollView44 = nestedScrollView44;
        this.toolbar = toolbar;
        this.cityText = cityText;
        this.rankText = rankText;
        this.hobbyText = hobbyText;
        this.nameText = nameText;
        this.noteText = noteText;
        this.signText = signText;
        this.countText = countText;
        this.followText = followText;
        this.jobText = jobText;
        this.fansText = fansText;
        this.likeText = likeText;
        this.emptyText = emptyText;
        this.heightText = heightText;
        this.textView37 = textView37;
        this.textView14 = textView14;
        this.textView16 = textView16;
        this.textView12 = textView12;
        this.textView42 = textView42;
        this.svgaEffect = svgaEffect;
        this.imageView53 = imageView53;
        this.linearLayout32 = linearLayout32;
        this.textView34 = textView34;
        this.view7 = view7;
        this.view51 = view51;
        this.constraintLayout35 = constraintLayout35;
        this.view46 = view46;
        this.avatarSmall = avatarSmall;
        this.pager = pager;
        // appBar gets no parameter of its own and is assigned from layoutActions. If layoutActions
        // is passed as null, appBar is null as well.
        this.appBar = layoutActions;
    }
}
