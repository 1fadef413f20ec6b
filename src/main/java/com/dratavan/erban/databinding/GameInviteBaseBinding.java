/*
 * Abstract binding for a game invite view with title, description, accept and refuse text views,
 * passed in that order by a subclass. Subclasses must implement setGame, and the protected game
 * field is where that GameInfo can be kept for binding.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.xchat_android_core.room.game.GameInfo;

public abstract class GameInviteBaseBinding extends ViewDataBinding  {

    public final TextView titleText;
    public final TextView descText;
    public final TextView acceptButton;
    public final TextView refuseButton;

    protected GameInfo game;

    protected GameInviteBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
        , TextView descText
        , TextView acceptButton
        , TextView refuseButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.descText = descText;
        this.acceptButton = acceptButton;
        this.refuseButton = refuseButton;
    }

    public abstract void setGame(GameInfo game);

}
