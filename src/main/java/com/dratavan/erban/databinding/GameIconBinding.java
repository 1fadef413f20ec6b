/*
 * Abstract binding that holds one icon ImageView and a protected GameInfo field for subclasses to
 * read. No setter is declared here, so the field stays null until something assigns it.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.xchat_android_core.room.game.GameInfo;

public abstract class GameIconBinding extends ViewDataBinding  {

    public final ImageView iconView;

    protected GameInfo game;

    protected GameIconBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
    }

}
