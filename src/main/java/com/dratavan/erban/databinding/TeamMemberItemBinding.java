/*
 * Holds the views of a team member row in a LinearLayout: avatar, head wear, position, name,
 * badges, level icons, id text, an operation button and a divider. The public constructor finds
 * thirteen slots with mapBindings: slot 0 is the root and slots 1 to 12 are found by id. The
 * private constructor hands slots 1 to 12 to the superclass in its parameter order. No view values
 * are written, and the dirty flag only records whether a pass is pending.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.xinyue.bandianplanet.R;

public class TeamMemberItemBinding extends ProfileHeaderBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Each slot number here is the index the private constructor reads from the bindings array, so
   * adding a view means keeping both in step and raising the 13 passed to mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.iv_avatar, 1);
    sViewsWithIds.put(R.id.noble_head_wear, 2);
    sViewsWithIds.put(R.id.iv_user_office_position, 3);
    sViewsWithIds.put(R.id.tv_name, 4);
    sViewsWithIds.put(R.id.iv_user_badge, 5);
    sViewsWithIds.put(R.id.iv_noble_level, 6);
    sViewsWithIds.put(R.id.iv_gender, 7);
    sViewsWithIds.put(R.id.iv_user_level, 8);
    sViewsWithIds.put(R.id.iv_user_charm, 9);
    sViewsWithIds.put(R.id.tv_erban_id, 10);
    sViewsWithIds.put(R.id.btn_member_operation, 11);
    sViewsWithIds.put(R.id.diver, 12);
  }

  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1L;

  public TeamMemberItemBinding(DataBindingComponent _bindingComponent,
      View _root) {
    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 13, sIncludes,
        sViewsWithIds));
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch (variableId) {
      // Variable id 16 is accepted and routed to setMemberInfo; every other id returns false.
      case 16: {
        setMemberInfo((com.dratavan.xchat_android_core.team.bean.TeamMemberInfo) variable);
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
      // Bit 0x2 marks a full rebind; executeBindings clears the whole flag word whichever bits are
      // set.
      mDirtyFlags = 2;
    }
    requestRebind();
  }

  private TeamMemberItemBinding(DataBindingComponent _bindingComponent, View _root,
      Object[] _bindings) {
    super(_bindingComponent, _root, 0
        , (ImageButton) _bindings[11]
        , (View) _bindings[12]
        , (HeadImageView) _bindings[1]
        , (ImageView) _bindings[7]
        , (AppCompatImageView) _bindings[6]
        , (AppCompatImageView) _bindings[5]
        , (AppCompatImageView) _bindings[9]
        , (AppCompatImageView) _bindings[8]
        , (AppCompatImageView) _bindings[3]
        , (AppCompatImageView) _bindings[2]
        , (TextView) _bindings[10]
        , (TextView) _bindings[4]
        );
    // Only the root is kept locally, cast to LinearLayout, so the layout's root must be that type
    // or the cast throws ClassCastException.
    this.rootLayout = (LinearLayout) _bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  public void setMemberInfo(com.dratavan.xchat_android_core.team.bean.TeamMemberInfo memberInfo) {

  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:return false;
    }
  }
}
