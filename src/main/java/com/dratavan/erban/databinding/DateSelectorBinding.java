/*
 * Binds a date item: a root RelativeLayout, a date TextView and two ImageViews, resolved into a
 * four-slot array and handed to the parent as typed fields. It stores no variables and binds no
 * expressions. The dirty flag therefore only records that a rebind is pending; executeBindings
 * clears it and touches no view.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;

public class DateSelectorBinding extends ImageTextItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 3 come from these ids; slot 0 holds the container.
    sViewsWithIds.put(R.id.tv_date, 1);
    sViewsWithIds.put(R.id.iv_today_select, 2);
    sViewsWithIds.put(R.id.tv_selector_date, 3);
  }

  private long mDirtyFlags = -1L;

  public DateSelectorBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private DateSelectorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The parent's order differs from the slot order: slot 2 goes first and the container, slot 0,
    // goes second.
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (RelativeLayout) bindings[0]
        , (TextView) bindings[1]
        , (ImageView) bindings[3]
    );
    // The container's binding tag is cleared before setRootTag stores this binding on the root
    // view.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Reports true for every id without storing the value.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag used; a nonzero value makes hasPendingBindings true until
        // executeBindings resets it.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
