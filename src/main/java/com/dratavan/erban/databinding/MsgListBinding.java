/*
 * Abstract data binding base for a message list screen with a title bar, a refreshable recycler
 * list, an empty state image and text, a tag area, and a bottom input bar with a send button. A
 * view model and a click listener are the two bound variables; concrete subclasses implement their
 * setters and apply them to the views, while the views themselves are fixed in the constructor.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.base.BaseMsListViewModel;
import com.dratavan.erban.base.TitleBar;

public abstract class MsgListBinding extends ViewDataBinding {

  /**
   * Holds the current view model; subclasses are expected to store it here when setViewModel is
   * called.
   */
  protected BaseMsListViewModel viewModel;

  public abstract void setViewModel(BaseMsListViewModel viewModel);

  /**
   * One listener shared by the clickable views of the layout, kept here by the subclass's
   * setClickListener.
   */
  protected android.view.View.OnClickListener clickListener;

  public abstract void setClickListener(android.view.View.OnClickListener clickListener);

  public final android.widget.EditText inputEdit;
  public final com.google.android.flexbox.FlexboxLayout tagLayout;
  public final android.widget.ImageButton sendButton;
  public final android.widget.ImageView emptyImage;
  public final android.widget.LinearLayout bottomBar;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
  public final TitleBar toolbar;
  public final com.coorchice.library.SuperTextView submitText;
  public final android.widget.TextView emptyText;

  /**
   * The parameter order differs from the field order near the end: emptyText comes before
   * submitText here, so callers must pass them in that order.
   */
  protected MsgListBinding(Object bindingComponent, View root, int localFieldCount,
                          final EditText inputEdit,final com.google.android.flexbox.FlexboxLayout tagLayout,
                          final android.widget.ImageButton sendButton,
                          final android.widget.ImageView emptyImage, final android.widget.LinearLayout bottomBar,
                          final androidx.recyclerview.widget.RecyclerView recyclerView, androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout,
                           final TitleBar toolbar, final android.widget.TextView emptyText, final com.coorchice.library.SuperTextView submitText) {
    super(bindingComponent, root, localFieldCount);
    this.inputEdit = inputEdit;
    this.tagLayout = tagLayout;
    this.sendButton = sendButton;
    this.emptyImage = emptyImage;
    this.bottomBar = bottomBar;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
    this.emptyText = emptyText;
    this.submitText = submitText;
  }

}
