/*
 * Abstract base binding that exposes a FrameLayout root, three ImageViews, a bottom LinearLayout
 * and five TextViews as public final fields, each set once in the constructor. Its one bindable
 * input is a MonsterProtocol.DataBean, held in mMonsterData and supplied through the abstract
 * setData.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterProtocol;

public abstract class MonsterHuntBinding extends ViewDataBinding {
  /**
   * Nothing in this class assigns this field, so it stays null until a subclass writes it.
   */
  protected MonsterProtocol.DataBean mMonsterData;
  public final FrameLayout rootFrame;
  public final ImageView topImage;
  public final ImageView leftImage;
  public final ImageView rightImage;
  public final LinearLayout bottomLayout;
  public final TextView titleText;
  public final TextView descText;
  public final TextView rewardText;
  public final TextView timeText;
  public final TextView statusText;

  /**
   * The five TextViews share one type and are matched only by position, so their order here must
   * match the subclass's mapping.
   */
  protected MonsterHuntBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout rootFrame, ImageView topImage, ImageView leftImage, ImageView rightImage, LinearLayout bottomLayout, TextView titleText, TextView descText, TextView rewardText, TextView timeText, TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootFrame = rootFrame;
    this.topImage = topImage;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.bottomLayout = bottomLayout;
    this.titleText = titleText;
    this.descText = descText;
    this.rewardText = rewardText;
    this.timeText = timeText;
    this.statusText = statusText;
  }

  public abstract void setData(MonsterProtocol.DataBean data);
}
