/*
 * Abstract binding base that exposes an image view and a text view as public final fields, set
 * once in the constructor. It also keeps a protected MusicInfo field for subclasses.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;

public abstract class ImageTextBinding extends ViewDataBinding {

  public final ImageView imageView;

  public final TextView textView;

  protected MusicInfo musicInfo;

  protected ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.textView = textView;
  }
}
