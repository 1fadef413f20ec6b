/*
 * Exposes the header, content, empty-state and footer views of a selectable list screen as final
 * fields, including a RecyclerView, a check box and a confirm button. It declares no variables and
 * no abstract setters. A subclass only has to resolve the views and pass them to the constructor;
 * rebinding comes from ViewDataBinding and from that subclass.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CheckableListBinding extends ViewDataBinding {
  public final RelativeLayout headerLayout;

  public final ImageView backIcon;

  public final Button confirmButton;

  public final AppCompatCheckBox selectCheck;

  public final RelativeLayout contentLayout;

  public final ImageView iconFirst;

  public final ImageView iconSecond;

  public final ImageView iconThird;

  public final RelativeLayout footerLayout;

  public final RecyclerView listView;

  public final RelativeLayout emptyLayout;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView actionText;

  /**
   * Hands the component, root and local field count to ViewDataBinding first, as Java requires,
   * and then stores the fourteen views unchanged. No argument is checked for null, and the
   * references cannot be swapped later because every field is final.
   */
  protected CheckableListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout headerLayout, ImageView backIcon, Button confirmButton,
      AppCompatCheckBox selectCheck, RelativeLayout contentLayout, ImageView iconFirst,
      ImageView iconSecond, ImageView iconThird, RelativeLayout footerLayout,
      RecyclerView listView, RelativeLayout emptyLayout, TextView titleText, TextView subtitleText,
      TextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.backIcon = backIcon;
    this.confirmButton = confirmButton;
    this.selectCheck = selectCheck;
    this.contentLayout = contentLayout;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.footerLayout = footerLayout;
    this.listView = listView;
    this.emptyLayout = emptyLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionText = actionText;
  }
}
