/*
 * Abstract base binding that holds one avatar ImageView as a final field and a protected
 * UserGameInfo slot that nothing in this class assigns.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.xchat_android_core.user.bean.UserGameInfo;

public abstract class GameInfoBinding2 extends ViewDataBinding {
  public final ImageView avatarImage;

  protected UserGameInfo mGameInfo;

  protected GameInfoBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
  }
}
