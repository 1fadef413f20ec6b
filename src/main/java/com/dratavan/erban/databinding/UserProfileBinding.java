/*
 * Abstract view holder for a user profile screen that exposes many views as public final fields:
 * avatar and SVGAImageView avatar, name and id texts, badge icons, count texts, personal detail
 * texts, and tag and remark layouts. It also holds a nested toolbar binding and two bindable
 * variables, a click listener and a UserInfo. A concrete subclass passes every mapped view to the
 * constructor and implements setListener and setUserInfo. This class only stores the views and
 * links the nested binding.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.widget.ObservableScrollView;
import com.dratavan.erban.utils.FontTextView;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

/**
 * Each view field is final and gets its value only from the constructor; the two bindable fields
 * at the end are the only ones that change afterwards.
 */
public abstract class UserProfileBinding extends ViewDataBinding {
    /**
     * Separate from svgaAvatar below; each arrives as its own constructor parameter.
     */
    @NonNull
    public final CircleImageView avatar;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final FontTextView tvTitle;
    @NonNull
    public final LinearLayout charmLayout;
    @NonNull
    public final LinearLayout contributionLayout;
    @NonNull
    public final ImageView ivBackground;
    @NonNull
    public final AppCompatImageView ivBadge;
    @NonNull
    public final ImageView ivCharmIcon;
    @NonNull
    public final AppCompatImageView ivGender;
    @NonNull
    public final AppCompatImageView ivLevel;
    @NonNull
    public final ImageView ivRoomIcon;
    @NonNull
    public final ImageView ivWealthIcon;
    @NonNull
    public final AppCompatImageView ivVip;
    @NonNull
    public final LinearLayout moneyLayout;
    @NonNull
    public final LinearLayout followLayout;
    @NonNull
    public final LinearLayout giftLayout;
    @NonNull
    public final LinearLayout tagLayout;
    @NonNull
    public final LinearLayout topBar;
    @NonNull
    public final LinearLayout remarkLayout;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ObservableScrollView scrollView;
    /**
     * A nested binding rather than a view. It is linked to this one in the constructor, so its
     * rebinds are handled through this binding.
     */
    @NonNull
    public final OfficialMaskBaseBinding toolbar;
    @NonNull
    public final TextView tvAge;
    @NonNull
    public final TextView tvCity;
    @NonNull
    public final TextView tvConstellation;
    @NonNull
    public final FontTextView tvId;
    @NonNull
    public final LinearLayout fansLayout;
    @NonNull
    public final TextView tvFollowCount;
    @NonNull
    public final TextView tvFansCount;
    @NonNull
    public final TextView tvGiftCount;
    @NonNull
    public final TextView tvHeight;
    @NonNull
    public final TextView tvJob;
    @NonNull
    public final LinearLayout visitorLayout;
    @NonNull
    public final TextView tvLabel;
    @NonNull
    public final FontTextView tvNameExtra;
    /**
     * One of four FontTextView fields (tvId, tvNameExtra, tvNickname and tvTitle). The constructor
     * takes tvNickname and tvId early and tvNameExtra and tvTitle last.
     */
    @NonNull
    public final FontTextView tvNickname;
    @NonNull
    public final TextView tvSchool;
    @NonNull
    public final TextView tvRemark;
    @NonNull
    public final TextView tvSignature;
    @NonNull
    public final SVGAImageView svgaAvatar;
    @NonNull
    public final TextView tvWeight;
    @NonNull
    public final LinearLayout wealthLayout;
    /**
     * The listener and the user data are written only by the subclass's setters; this class reads
     * neither.
     */
    @Bindable
    protected android.view.View.OnClickListener mListener;
    @Bindable
    protected UserInfo mUserInfo;

    /**
     * Many parameters share a type, mostly TextView and LinearLayout, so two of them passed in the
     * wrong slot by a subclass would still compile; only the position ties a view to its field.
     * The parameter order also differs from the field declaration order.
     */
    protected UserProfileBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull ConstraintLayout rootLayout
        , @NonNull LinearLayout topBar
        , @NonNull LinearLayout bottomBar
        , @NonNull OfficialMaskBaseBinding toolbar
        , @NonNull SVGAImageView svgaAvatar
        , @NonNull ImageView ivBackground
        , @NonNull AppCompatImageView ivBadge
        , @NonNull CircleImageView avatar
        , @NonNull FontTextView tvNickname
        , @NonNull FontTextView tvId
        , @NonNull AppCompatImageView ivGender
        , @NonNull AppCompatImageView ivLevel
        , @NonNull AppCompatImageView ivVip
        , @NonNull LinearLayout followLayout
        , @NonNull LinearLayout fansLayout
        , @NonNull LinearLayout giftLayout
        , @NonNull LinearLayout contributionLayout
        , @NonNull LinearLayout visitorLayout
        , @NonNull LinearLayout moneyLayout
        , @NonNull TextView tvFollowCount
        , @NonNull TextView tvFansCount
        , @NonNull TextView tvGiftCount
        , @NonNull ImageView ivCharmIcon
        , @NonNull LinearLayout charmLayout
        , @NonNull ImageView ivWealthIcon
        , @NonNull LinearLayout wealthLayout
        , @NonNull ImageView ivRoomIcon
        , @NonNull TextView tvSignature
        , @NonNull TextView tvAge
        , @NonNull ObservableScrollView scrollView
        , @NonNull TextView tvCity
        , @NonNull TextView tvConstellation
        , @NonNull TextView tvJob
        , @NonNull TextView tvSchool
        , @NonNull TextView tvHeight
        , @NonNull TextView tvWeight
        , @NonNull LinearLayout tagLayout
        , @NonNull TextView tvLabel
        , @NonNull LinearLayout remarkLayout
        , @NonNull TextView tvRemark
        , @NonNull FontTextView tvNameExtra
        , @NonNull FontTextView tvTitle
    ) {
        // localFieldCount sizes the observable slots in the ViewDataBinding base before any field
        // is set.
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.bottomBar = bottomBar;
        this.tvTitle = tvTitle;
        this.charmLayout = charmLayout;
        this.contributionLayout = contributionLayout;
        this.ivBackground = ivBackground;
        this.ivBadge = ivBadge;
        this.ivCharmIcon = ivCharmIcon;
        this.ivGender = ivGender;
        this.ivLevel = ivLevel;
        this.ivRoomIcon = ivRoomIcon;
        this.ivWealthIcon = ivWealthIcon;
        this.ivVip = ivVip;
        this.moneyLayout = moneyLayout;
        this.followLayout = followLayout;
        this.giftLayout = giftLayout;
        this.tagLayout = tagLayout;
        this.topBar = topBar;
        this.remarkLayout = remarkLayout;
        this.rootLayout = rootLayout;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
        // Runs after the assignment, so the toolbar itself is passed rather than a null field. It
        // makes this binding the toolbar's containing binding, so a rebind requested by the
        // toolbar is forwarded to this one.
        setContainedBinding(this.toolbar);
        this.tvAge = tvAge;
        this.tvCity = tvCity;
        this.tvConstellation = tvConstellation;
        this.tvId = tvId;
        this.fansLayout = fansLayout;
        this.tvFollowCount = tvFollowCount;
        this.tvFansCount = tvFansCount;
        this.tvGiftCount = tvGiftCount;
        this.tvHeight = tvHeight;
        this.tvJob = tvJob;
        this.visitorLayout = visitorLayout;
        this.tvLabel = tvLabel;
        this.tvNameExtra = tvNameExtra;
        this.tvNickname = tvNickname;
        this.tvSchool = tvSchool;
        this.tvRemark = tvRemark;
        this.tvSignature = tvSignature;
        this.svgaAvatar = svgaAvatar;
        this.tvWeight = tvWeight;
        this.wealthLayout = wealthLayout;
    }
    /**
     * Null is accepted; the subclass decides where the listener is attached.
     */
    public abstract void setListener(@Nullable android.view.View.OnClickListener Listener);

    /**
     * Setter for the UserInfo field above; the subclass decides which views it fills.
     */
    public abstract void setUserInfo(@Nullable UserInfo UserInfo);

}
