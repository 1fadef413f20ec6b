/*
 * Attaches one click listener to the left icon, right icon and empty-state text of a searchable
 * member list rooted in a LinearLayout. setClickListener sets bit 0x1 and requests a rebind, and
 * invalidateAll sets 0x2. executeBindings copies and clears the flags under the lock before
 * applying the listener. The constructor clears the tags of the tagged views and calls
 * invalidateAll so the first pass sets the listener.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.xinyue.bandianplanet.R;

public class TeamMemberSearchListBinding extends SearchListBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * The search icon, search field and recycler are found by id in slots 4 to 6; slots 1 to 3 are
   * tagged and slot 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.search_icon, 4);
    sViewsWithIds.put(R.id.search_edit, 5);
    sViewsWithIds.put(R.id.recycler_view, 6);
  }

  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1L;

  public TeamMemberSearchListBinding(DataBindingComponent _bindingComponent,
      View _root) {
    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 7, sIncludes,
        sViewsWithIds));
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch (variableId) {
      case 5: {
        setClickListener((android.view.View.OnClickListener) variable);
        break;
      }
      default: {
        variableSet = false;
      }
    }
    return variableSet;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 2;
    }
    requestRebind();
  }

  private TeamMemberSearchListBinding(DataBindingComponent _bindingComponent, View _root,
      Object[] _bindings) {
    // The arguments follow the superclass parameter order, not slot order, so slot 6 comes before
    // slot 5 here.
    super(_bindingComponent, _root, 0
        , (ImageView) _bindings[1]
        , (ImageView) _bindings[2]
        , (RecyclerView) _bindings[6]
        , (EditText) _bindings[5]
        , (ImageView) _bindings[4]
        , (TextView) _bindings[3]
        );
    this.leftIcon.setTag(null);
    this.rightIcon.setTag(null);
    this.rootLayout = (LinearLayout) _bindings[0];
    this.rootLayout.setTag(null);
    this.emptyText.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public void setClickListener(android.view.View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener clickListener = this.clickListener;
    // Mask 0x3 covers a new listener or a full rebind. The same listener serves all three views,
    // so it must tell them apart by the View passed to onClick; a null listener removes the click
    // handler from all three.
    if ((dirtyFlags & 0x3L) != 0) {
      this.leftIcon.setOnClickListener(clickListener);
      this.rightIcon.setOnClickListener(clickListener);
      this.emptyText.setOnClickListener(clickListener);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:return false;
    }
  }
}
