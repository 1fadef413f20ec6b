/*
 * Binds a dialog layout made of a root LinearLayout and one close ImageView, and accepts a click
 * listener under variable id 5. The public constructor walks the view tree once through
 * mapBindings. The private constructor casts the results and marks everything dirty so that a
 * first rebind is scheduled. No view has bound expressions, so executeBindings only clears the
 * flags.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;

public class CloseDialogBinding extends SingleImageBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Maps the close icon's id to slot 1 of the array that mapBindings fills; slot 0 holds the
    // root LinearLayout.
    sViewsWithIds.put(R.id.iv_close, 1);
  }

  private final LinearLayout rootLayout;

  /**
   * Starts with all bits set, so the binding counts as pending until the first executeBindings
   * clears it.
   */
  private long mDirtyFlags = -1L;

  public CloseDialogBinding(DataBindingComponent bindingComponent, View root) {
    // Two slots: the root at 0 and the close icon at 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private CloseDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
    );
    // The root is kept here because the parent constructor takes only the icon.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Any other id returns false, which tells the caller the variable does not belong to this
    // layout.
    if (5 == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  // The listener is accepted but not bound to any view.
  public void setClickListener(View.OnClickListener clickListener) {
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
        // Replaces the flags with the single bit 0x2, which keeps hasPendingBindings true until
        // the scheduled executeBindings runs.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
