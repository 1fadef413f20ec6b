/*
 * Binds a ConstraintLayout-rooted head-wear list item to UserCardBinding, locating sixteen
 * id-tagged views in a seventeen-slot array and passing them in the superclass's parameter order.
 * setVariable accepts two ids, 10 for HeadWearInfo and 26 for a followed flag, and routes them to
 * setters that keep nothing. executeBindings therefore only clears the dirty flag, so the binding
 * itself changes no view.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.utils.FontTextView;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

public class HeadWearItemBinding extends UserCardBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Ids take slots 1 to 16 and the root takes slot 0, which is why mapBindings is asked for 17
   * entries.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.ll_root, 1);
    sViewsWithIds.put(R.id.rl_head_wear, 2);
    sViewsWithIds.put(R.id.iv_head_wear, 3);
    sViewsWithIds.put(R.id.iv_tag, 4);
    sViewsWithIds.put(R.id.tv_head_name, 5);
    sViewsWithIds.put(R.id.tv_gold, 6);
    sViewsWithIds.put(R.id.gift_fl_sel_bg, 7);
    sViewsWithIds.put(R.id.layout_normal, 8);
    sViewsWithIds.put(R.id.tv_sel_gold, 9);
    sViewsWithIds.put(R.id.tv_remain_time, 10);
    sViewsWithIds.put(R.id.tv_buy, 11);
    sViewsWithIds.put(R.id.tv_send_direct, 12);
    sViewsWithIds.put(R.id.tv_send, 13);
    sViewsWithIds.put(R.id.layout_limit, 14);
    sViewsWithIds.put(R.id.tv_limit, 15);
    sViewsWithIds.put(R.id.tv_get, 16);
  }

  private final ConstraintLayout rootLayout;

  public HeadWearItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private HeadWearItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments are ordered by the superclass parameters, so slot numbers jump around; for example
    // gift_fl_sel_bg from slot 7 comes first and ll_root from slot 1 comes sixth.
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[7]
        , (ImageView) bindings[3]
        , (ImageView) bindings[4]
        , (LinearLayout) bindings[14]
        , (LinearLayout) bindings[8]
        , (LinearLayout) bindings[1]
        , (RelativeLayout) bindings[2]
        , (TextView) bindings[11]
        , (TextView) bindings[16]
        , (FontTextView) bindings[6]
        , (TextView) bindings[5]
        , (TextView) bindings[15]
        , (TextView) bindings[10]
        , (TextView) bindings[9]
        , (TextView) bindings[13]
        , (TextView) bindings[12]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value keeps hasPendingBindings true until executeBindings resets it.
        mDirtyFlags = 4;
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
    // The casts throw ClassCastException if a value of another type arrives under these ids;
    // unknown ids fall through to false.
    if (10 == variableId) {
        setHeadWearInfo((HeadWearInfo) variable);
    }
    else if (26 == variableId) {
        setFollowed((Boolean) variable);
    }
    else {
        variableSet = false;
    }
        return variableSet;
  }

  public void setHeadWearInfo(@Nullable HeadWearInfo HeadWearInfo) {
    // not used, ignore
  }
  @Override
  public void setFollowed(@Nullable Boolean Followed) {
    // not used, ignore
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
