/*
 * Wires one click listener onto five tagged views of a price dialog layout whose root is a
 * CardView. The public constructor locates the views with mapBindings, and the private one hands
 * them to the superclass, clears their tags and calls invalidateAll so the first pass sets every
 * listener. setListener and invalidateAll mark bits in mDirtyFlags and request a rebind.
 * executeBindings later copies and clears those bits under the same lock and applies the listener.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;
import com.xinyue.bandianplanet.R;

public class BuyKeyPriceBinding extends BuyKeyHonourDialogBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps the ids of four views to binding slots 6 to 9; slots 1 to 5 are found by tag instead, and
   * slot 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tv_buy_key, 6);
    sViewsWithIds.put(R.id.tv_num, 7);
    sViewsWithIds.put(R.id.tv_price_text, 8);
    sViewsWithIds.put(R.id.tv_price, 9);
  }

  private final CardView rootView;

  /**
   * Bit 0x1 means the listener changed and 0x2 means a full rebind; starting at -1 sets every bit,
   * so hasPendingBindings is true before the first pass.
   */
  private long mDirtyFlags = -1L;

  public BuyKeyPriceBinding(DataBindingComponent _bindingComponent,
      View _root) {
    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 10, sIncludes,
        sViewsWithIds));
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch (variableId) {
      case 5: {
        setListener((android.view.View.OnClickListener) variable);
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

  private BuyKeyPriceBinding(DataBindingComponent _bindingComponent, View _root,
      Object[] _bindings) {
    // The 0 passed on means no observable fields are tracked, which is why onFieldChange has
    // nothing to handle.
    super(_bindingComponent, _root, 0
        , (SuperTextView) _bindings[3]
        , (SuperTextView) _bindings[1]
        , (EditText) _bindings[2]
        , (SuperTextView) _bindings[5]
        , (SuperTextView) _bindings[4]
        , (TextView) _bindings[6]
        , (TextView) _bindings[7]
        , (TextView) _bindings[9]
        , (TextView) _bindings[8]
        );
    this.topButton.setTag(null);
    this.bottomButton.setTag(null);
    this.input.setTag(null);
    this.rootView = (CardView) _bindings[0];
    this.rootView.setTag(null);
    this.saveButton.setTag(null);
    this.cancelButton.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  public void setListener(android.view.View.OnClickListener listener) {
    this.clickListener = listener;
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
    // Mask 0x3 covers both bits. Example: after the constructor the flags are 0x2; setListener ORs
    // in 0x1 to give 0x3, the copy is non-zero, and all five views get the listener, or null if
    // none was ever set.
    if ((dirtyFlags & 0x3L) != 0) {
      this.topButton.setOnClickListener(clickListener);
      this.bottomButton.setOnClickListener(clickListener);
      this.input.setOnClickListener(clickListener);
      this.saveButton.setOnClickListener(clickListener);
      this.cancelButton.setOnClickListener(clickListener);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:return false;
    }
  }
}
