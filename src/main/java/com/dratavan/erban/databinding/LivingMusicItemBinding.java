/*
 * Holds the views of a music row: cover, status and icon images, a living-indicator view, and
 * title and singer texts. It also holds a protected song entry for a subclass to bind into them.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.ui.widget.LivingIconView;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;

public abstract class LivingMusicItemBinding extends ViewDataBinding {
    public final ImageView coverImage;
    public final TextView singerText;
    public final TextView titleText;
    public final LivingIconView livingIcon;
    public final ImageView statusImage;
    public final ImageView iconImage;

    /**
     * Views are passed as cover, status, icon, living indicator, title, then singer. A subclass
     * must keep this order because several arguments share the ImageView type and the compiler
     * cannot catch a swap.
     */
    protected LivingMusicItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView coverImage, ImageView statusImage, ImageView iconImage, LivingIconView livingIcon, TextView titleText, TextView singerText) {
        super(bindingComponent, root, localFieldCount);

        this.coverImage = coverImage;
        this.statusImage = statusImage;
        this.iconImage = iconImage;
        this.livingIcon = livingIcon;
        this.titleText = titleText;
        this.singerText = singerText;

    }

    /**
     * Song entry for the row; a subclass sets it and reads it in its binding pass.
     */
    protected MusicInfo musicInfo;
}
