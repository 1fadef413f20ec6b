/*
 * Abstract binding for one music row, holding the cover image, an action button, and name, artist
 * and duration text views, plus a protected MusicInfo field for the item shown.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;

public abstract class MusicItemBinding extends ViewDataBinding {

    public final ImageView ivCover;
    public final SuperTextView stvAction;
    public final TextView tvName;
    public final TextView tvArtist;
    public final TextView tvDuration;
    /**
     * No setter is declared here, so filling this field and drawing it onto the views falls to
     * subclasses.
     */
    protected MusicInfo musicInfo;

    protected MusicItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivCover, SuperTextView stvAction, TextView tvName, TextView tvArtist, TextView tvDuration) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCover = ivCover;
        this.stvAction = stvAction;
        this.tvName = tvName;
        this.tvArtist = tvArtist;
        this.tvDuration = tvDuration;
    }
}
