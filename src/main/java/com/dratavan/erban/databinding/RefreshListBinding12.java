/*
 * Abstract base binding that exposes two side ImageViews, an EditText with a close ImageView, a
 * RecyclerView, a SmartRefreshLayout and a status TextView as final fields. A protected
 * click-listener slot is declared, and subclasses must implement setClickListener. The constructor
 * only stores the views in parameter order, so a subclass's mapped array must match that order.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class RefreshListBinding12 extends ViewDataBinding {
  protected android.view.View.OnClickListener mClickListener;
  public final ImageView leftImage;

  public final ImageView rightImage;

  public final RecyclerView recyclerView;

  public final EditText searchInput;

  public final ImageView closeImage;

  public final SmartRefreshLayout refreshLayout;

  public final TextView statusText;

  protected RefreshListBinding12(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftImage, ImageView rightImage, RecyclerView recyclerView, EditText searchInput,
      ImageView closeImage, SmartRefreshLayout refreshLayout, TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.recyclerView = recyclerView;
    this.searchInput = searchInput;
    this.closeImage = closeImage;
    this.refreshLayout = refreshLayout;
    this.statusText = statusText;
  }

  public abstract void setClickListener(android.view.View.OnClickListener clickListener);
}
