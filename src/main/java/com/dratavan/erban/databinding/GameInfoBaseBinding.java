package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dratavan.xchat_android_core.room.game.GameInfo;

/**
 * Base for a game info layout with a cancel text and a tag view. Subclasses supply setGameInfo and may
 * keep the value in mData.
 */
public abstract class GameInfoBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final TextView tagView;

    protected GameInfo mData;

    protected GameInfoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView cancelText
        , TextView tagView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelText = cancelText;
        this.tagView = tagView;
    }

    public abstract void setGameInfo(@Nullable GameInfo gameInfo);

}
