/*
 * Abstract data-binding holder exposing one TextView; subclasses implement setGameInfo, with
 * mGameInfo as the protected slot for the bound game info.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.xchat_android_core.room.game.GameInfo;

public abstract class GameInfoTextBinding extends ViewDataBinding {

	// region field
	public final TextView infoText;
	// endregion field

	protected GameInfoTextBinding(Object bindingComponent, View root, int localFieldCount, TextView tvDescription)
	{
		super(bindingComponent, root, localFieldCount);
		this.infoText = tvDescription;
	}

	public abstract void setGameInfo(GameInfo GameInfo);

	protected GameInfo mGameInfo;
}
