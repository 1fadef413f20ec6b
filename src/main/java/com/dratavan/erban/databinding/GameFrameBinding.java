/*
 * Abstract data-binding holder for a layout with a FrameLayout and a game View, both stored once
 * the ViewDataBinding base is built; it declares no setter, and mGameInfo is a protected field for
 * subclasses.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.dratavan.xchat_android_core.room.game.GameInfo;

public abstract class GameFrameBinding extends ViewDataBinding {

	// region field
	public final FrameLayout frameLayout;
	public final View gameView;
	// endregion field

	protected GameFrameBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout flGame, View vGame)
	{
		super(bindingComponent, root, localFieldCount);
		this.frameLayout = flGame;
		this.gameView = vGame;
	}

	protected GameInfo mGameInfo;
}
