/*
 * Binds a gift page container: a FrameLayout root holding a ViewPager and a PageIndicatorView,
 * found by id and passed to the parent as typed fields. Nothing is bound from variables, so
 * setVariable stores nothing. executeBindings only clears the pending flag that invalidateAll
 * sets. Paging and indicator updates are left to the code that uses the fields.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.gift.dialog.PageIndicatorView;

public class GiftPagerBinding extends PagerIndicatorBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.gridView, 1);
    sViewsWithIds.put(R.id.indicator, 2);
  }

  private long mDirtyFlags = -1L;

  public GiftPagerBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots: the container at 0, the pager at 1 and the indicator at 2, matching the ids
    // above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private GiftPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ViewPager) bindings[1]
        , (PageIndicatorView) bindings[2]
        , (FrameLayout) bindings[0]
    );
    // Clears the container's binding tag after mapping; setRootTag then stores this binding on the
    // root so it can be found from the view.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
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
        // The single bit 0x1 marks a rebind as pending; executeBindings sets the flags back to
        // zero.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
