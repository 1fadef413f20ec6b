/*
 * Abstract holder for a layout with an avatar, an icon and a title view, which a subclass passes
 * in once and which are kept in final fields. setGame is left to the subclass, which receives the
 * GameMatchViewModel kept in mGame.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.avroom.game.GameMatchViewModel;

public abstract class GameItemBaseBinding extends ViewDataBinding {
    public final ImageView ivAvatar;
    public final ImageView ivIcon;
    public final TextView tvTitle;
    protected GameMatchViewModel mGame;

    protected GameItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivAvatar, ImageView ivIcon, TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAvatar = ivAvatar;
        this.ivIcon = ivIcon;
        this.tvTitle = tvTitle;
    }

    public abstract void setGame(GameMatchViewModel game);

}
