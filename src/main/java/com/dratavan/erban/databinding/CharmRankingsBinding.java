/*
 * Binds a layout whose RelativeLayout root holds a SegmentTabLayout, an illustration image and a
 * ViewPager, passing them to TabViewPagerBinding in that class's parameter order. There are no
 * variables or observed fields, so the binding cycle only moves the dirty flag between 1 after
 * invalidateAll and 0 after executeBindings.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.xinyue.bandianplanet.R;

public class CharmRankingsBinding extends TabViewPagerBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Ids take slots 1 to 3 and the root takes slot 0, which is why mapBindings is asked for 4
   * entries.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.seg_tab, 1);
    sViewsWithIds.put(R.id.img_illustrate, 2);
    sViewsWithIds.put(R.id.vp_charm_rankings, 3);
  }

  private final RelativeLayout rootLayout;

  public CharmRankingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private CharmRankingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass parameters, not slot order: the image from slot 2 comes
    // before the tab layout from slot 1.
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (SegmentTabLayout) bindings[1]
        , (ViewPager) bindings[3]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    requestRebind();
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Returns true for any id while storing nothing.
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
