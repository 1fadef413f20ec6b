/*
 * Holds the views of a game result layout rooted in a FrameLayout without binding any data to
 * them. The public constructor finds ten slots with mapBindings, slot 0 being the root and slots 1
 * to 9 the views listed by id. The private constructor passes slots 1 to 9 to the superclass in
 * that class's parameter order, not in slot order. The dirty flag only tracks whether a rebind is
 * pending, and executeBindings just clears it.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;

public class GameResultLayoutBinding extends AvatarGridBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Each id here maps to the slot index that the private constructor reads back from the bindings
   * array, so the two must stay in step with the 10 passed to mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tv_name, 1);
    sViewsWithIds.put(R.id.fl_avatar_layout, 2);
    sViewsWithIds.put(R.id.iv_head_wear, 3);
    sViewsWithIds.put(R.id.iv_avatar, 4);
    sViewsWithIds.put(R.id.fl_draw, 5);
    sViewsWithIds.put(R.id.iv_avatar_left, 6);
    sViewsWithIds.put(R.id.iv_avatar_right, 7);
    sViewsWithIds.put(R.id.tv_change_game, 8);
    sViewsWithIds.put(R.id.tv_again, 9);
  }

  private final FrameLayout rootLayout;

  private long mDirtyFlags = -1L;

  public GameResultLayoutBinding(DataBindingComponent _bindingComponent,
      View _root) {
    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 10, sIncludes,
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
      // A single bit is enough because no variable or field is bound, so a full rebind is the only
      // change to record.
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  private GameResultLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      Object[] _bindings) {
    super(_bindingComponent, _root, 0
        , (FrameLayout) _bindings[2]
        , (FrameLayout) _bindings[5]
        , (CircleImageView) _bindings[4]
        , (CircleImageView) _bindings[6]
        , (CircleImageView) _bindings[7]
        , (ImageView) _bindings[3]
        , (TextView) _bindings[9]
        , (TextView) _bindings[8]
        , (TextView) _bindings[1]
        );
    // Only the root is kept locally, cast to FrameLayout, so the layout's root must be that type
    // or the cast throws ClassCastException; its tag is then cleared.
    this.rootLayout = (FrameLayout) _bindings[0];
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
