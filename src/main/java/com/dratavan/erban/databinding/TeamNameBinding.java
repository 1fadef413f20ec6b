/*
 * Binds a team-name screen: a CoordinatorLayout root, a title bar and an EditText, resolved by id
 * and handed to CoordinatorTitleBinding as typed fields. No variables are bound. invalidateAll
 * only marks a rebind as pending, and executeBindings clears that mark without touching the views.
 * Reading or setting the text is left to the code that uses the fields.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.TitleBar;

public class TeamNameBinding extends CoordinatorTitleBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_bar, 1);
    sViewsWithIds.put(R.id.et_content_team_name, 2);
  }

  private long mDirtyFlags = -1L;

  public TeamNameBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots: the root at 0, the title bar at 1 and the text field at 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private TeamNameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The parent takes the text field first, then the root, then the title bar, which differs from
    // the slot order.
    super(bindingComponent, root, 0
        , (EditText) bindings[2]
        , (CoordinatorLayout) bindings[0]
        , (TitleBar) bindings[1]
    );
    this.coordinatorLayout.setTag(null);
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
        // Bit 0x1 keeps hasPendingBindings true until executeBindings sets the flags to zero.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
