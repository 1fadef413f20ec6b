package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The views of its layout, as the data-binding compiler generates them; the concrete class is ImUserLikeGameItemBinding.
 */
public abstract class ImUserLikeGameItemBaseBinding extends ViewDataBinding {
    protected com.dratavan.xchat_android_core.room.game.GameInfo mGameInfo;

    protected ImUserLikeGameItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setGameInfo(com.dratavan.xchat_android_core.room.game.GameInfo gameInfo);

    public com.dratavan.xchat_android_core.room.game.GameInfo getGameInfo() {
        return mGameInfo;
    }
}
