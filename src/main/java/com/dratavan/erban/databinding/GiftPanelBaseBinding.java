/*
 * Gives typed access to a gift panel's views: an empty-state layout, two number labels, the root
 * layout and a RecyclerView. Subclasses resolve the views and pass them in. The fields are final,
 * so they cannot be replaced afterwards.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class GiftPanelBaseBinding extends ViewDataBinding {
  public final LinearLayout giftEmpty;

  public final TextView giftNumber;

  public final TextView giftNumberText;

  public final LinearLayout rootLayout;

  public final RecyclerView recyclerView;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged, and the views are stored exactly as given.
   */
  protected GiftPanelBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout giftEmpty, TextView giftNumber, TextView giftNumberText,
      LinearLayout rootLayout, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.giftEmpty = giftEmpty;
    this.giftNumber = giftNumber;
    this.giftNumberText = giftNumberText;
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
  }
}
