/*
 * Base type for a user card layout that exposes its avatar, badge, counts, nick, ID, online
 * status, signature and tag views to callers. It leaves applying a follow state to subclasses
 * through setFollowed. Subclasses map the views and pass them into the constructor once.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.utils.FontTextView;

public abstract class UserCardBinding extends ViewDataBinding {

    public final ImageView avatar;
    public final ImageView badge;
    public final FrameLayout container;
    public final TextView dynamicText;
    public final LinearLayout fansLayout;
    public final TextView fansCount;
    public final TextView attentionCount;
    public final LinearLayout attentionLayout;
    public final TextView tagText;
    public final FontTextView nick;
    public final LinearLayout idLayout;
    public final RelativeLayout avatarLayout;
    public final TextView nickName;
    public final TextView signature;
    public final TextView onlineStatus;
    public final TextView erbanId;

    /**
     * Parameters come by position in an order different from the field declarations, and several
     * share a type (LinearLayout, TextView), so a swapped argument still compiles and stores the
     * wrong view in a field.
     */
    protected UserCardBinding(Object bindingComponent, View root, int localFieldCount,
                              FrameLayout container, ImageView avatar, ImageView badge,
                              LinearLayout fansLayout, LinearLayout attentionLayout,
                              LinearLayout idLayout, RelativeLayout avatarLayout,
                              TextView fansCount, TextView attentionCount, FontTextView nick,
                              TextView erbanId, TextView onlineStatus,
                              TextView signature, TextView tagText, TextView nickName,
                              TextView dynamicText) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.avatar = avatar;
        this.badge = badge;
        this.fansLayout = fansLayout;
        this.attentionLayout = attentionLayout;
        this.idLayout = idLayout;
        this.avatarLayout = avatarLayout;
        this.fansCount = fansCount;
        this.attentionCount = attentionCount;
        this.nick = nick;
        this.erbanId = erbanId;
        this.onlineStatus = onlineStatus;
        this.signature = signature;
        this.tagText = tagText;
        this.nickName = nickName;
        this.dynamicText = dynamicText;
    }

    /**
     * Takes a boxed Boolean, so callers can pass null as well as true or false; how null is shown
     * depends on the subclass.
     */
    public abstract void setFollowed(java.lang.Boolean isFollowed);
}
