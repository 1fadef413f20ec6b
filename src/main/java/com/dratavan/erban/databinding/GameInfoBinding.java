/*
 * Abstract binding base that adds only a protected GameInfo field for subclasses and passes its
 * constructor arguments to ViewDataBinding unchanged.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dratavan.xchat_android_core.room.game.GameInfo;

public abstract class GameInfoBinding extends ViewDataBinding {

  protected GameInfo gameInfo;

  protected GameInfoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
