/*
 * Binds a layout whose RelativeLayout root holds a toolbar with a back image and title, a
 * MagicIndicator, a ViewPager and a ViewStub. The constructor maps the inflated tree into an
 * array, hands the views to ToolbarIndicatorBinding, wires the stub proxy back to this binding and
 * schedules a first rebind. The layout has no variables, so executeBindings only clears the dirty
 * flag and, once the stub has been inflated, runs the pending bindings of the stub's own binding.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.viewpager.widget.ViewPager;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public class CarDetailPagerBinding extends ToolbarIndicatorBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so
   * mapBindings is asked for 7 entries.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.iv_back, 2);
    sViewsWithIds.put(R.id.tv_title, 3);
    sViewsWithIds.put(R.id.view_indicator, 4);
    sViewsWithIds.put(R.id.viewpager, 5);
    sViewsWithIds.put(R.id.vs_car_detail, 6);
  }

  private final RelativeLayout rootLayout;

  public CarDetailPagerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private CarDetailPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (Toolbar) bindings[1]
        , (TextView) bindings[3]
        , (MagicIndicator) bindings[4]
        , (ViewPager) bindings[5]
        , new ViewStubProxy((ViewStub) bindings[6])
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    // Clears the marker mapBindings used to find the root; setRootTag then attaches this binding
    // to the root view.
    this.rootLayout.setTag(null);
    // Makes this binding the parent of whatever binding the proxy creates when the stub inflates,
    // so executeBindings below can drive the child.
    this.viewStub.setContainingBinding(this);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One bit is enough because nothing else is tracked; any nonzero value keeps
        // hasPendingBindings true until executeBindings runs.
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
    // Returns true for any id and stores nothing.
    boolean variableSet = true;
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
    // the stub's layout is bound only once it has been inflated
    if (this.viewStub.getBinding() != null) {
      ViewDataBinding.executeBindingsOn(viewStub.getBinding());
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
