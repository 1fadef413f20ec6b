/*
 * Abstract binding for the item_labour_union layout. It has an avatar and four text views, plus a
 * GuildListInfo value whose setter is left to subclasses. The static bind methods attach to a view
 * that is already inflated; the one-argument form uses DataBindingUtil's default component.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.guild.bean.GuildListInfo;

public abstract class LabourUnionItemBinding extends ViewDataBinding {
    protected GuildListInfo mGuildInfo;
    public final CircleImageView avatarImage;
    public final TextView nameText;
    public final TextView countText;
    public final TextView timeText;
    public final TextView statusText;
    protected LabourUnionItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CircleImageView avatarImage, TextView nameText, TextView countText, TextView timeText, TextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.countText = countText;
        this.timeText = timeText;
        this.statusText = statusText;
    }
    /**
     * getGuildInfo returns mGuildInfo, so an implementation that doesn't assign that field leaves
     * the getter returning null.
     */
    public abstract void setGuildInfo(GuildListInfo guildInfo);

    public GuildListInfo getGuildInfo() {
        return mGuildInfo;
    }

    @Deprecated
    public static LabourUnionItemBinding bind(android.view.View view, java.lang.Object component) {
        // ViewDataBinding.bind is called with item_labour_union as the layout id. The cast assumes
        // the view was inflated from that layout.
        return (LabourUnionItemBinding) ViewDataBinding.bind(component, view, R.layout.item_labour_union);
    }

    public static LabourUnionItemBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
