/*
 * Holds the views of a chat hall screen rooted in a LinearLayout, with a title bar, back image,
 * sliding tab layout, message area and view pager, and binds no data to them. The public
 * constructor finds six slots with mapBindings: slot 0 is the root and slots 1 to 5 are found by
 * id. The private constructor passes slots 1 to 5 to the superclass in its own parameter order,
 * not in slot order.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.xinyue.bandianplanet.R;

public class PublicChatHallRelatedToMeBinding extends PublicChatHallRelatedToMeBaseBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.cl_title, 1);
    sViewsWithIds.put(R.id.iv_back, 2);
    sViewsWithIds.put(R.id.stl_public_chat_hall, 3);
    sViewsWithIds.put(R.id.rl_message_layout, 4);
    sViewsWithIds.put(R.id.vp_public_chat_hall, 5);
  }

  private final LinearLayout rootLayout;

  /**
   * One bit, set by invalidateAll, records that a pass is pending; executeBindings only clears it,
   * so hasPendingBindings turns false after the first pass.
   */
  private long mDirtyFlags = -1L;

  public PublicChatHallRelatedToMeBinding(DataBindingComponent _bindingComponent,
      View _root) {
    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 6, sIncludes,
        sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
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
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  private PublicChatHallRelatedToMeBinding(DataBindingComponent _bindingComponent, View _root,
      Object[] _bindings) {
    // The 0 means no observable fields are tracked, matching onFieldChange returning false for
    // every slot.
    super(_bindingComponent, _root, 0
        , (ConstraintLayout) _bindings[1]
        , (ImageView) _bindings[2]
        , (RelativeLayout) _bindings[4]
        , (SlidingTabLayout) _bindings[3]
        , (ViewPager) _bindings[5]
        );
    // The root is cast to LinearLayout here, so the layout's root must be that type or this throws
    // ClassCastException.
    this.rootLayout = (LinearLayout) _bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:return false;
    }
  }
}
