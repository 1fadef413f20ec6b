/*
 * Binds a LinearLayout-rooted member list screen to RecyclerRefreshBinding and applies one
 * variable, a click listener, to the confirm button and the empty-state layout. Setting the
 * listener stores it, marks dirty bit 0x1, notifies observers of property 5 and requests a rebind.
 * executeBindings then copies and clears the flags under the lock and attaches the listener when
 * bit 0x1 or the full-rebind bit 0x2 is set.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.TitleBar;

public class MemberListBinding extends RecyclerRefreshBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Id-tagged views use slots 3 to 7; slots 1 and 2 hold the empty layout and confirm button,
    // which mapBindings finds by their binding tags, and slot 0 is the root.
    sViewsWithIds.put(R.id.title_bar, 3);
    sViewsWithIds.put(R.id.tv_member_count, 4);
    sViewsWithIds.put(R.id.srl_member_list, 5);
    sViewsWithIds.put(R.id.rv_member, 6);
    sViewsWithIds.put(R.id.diver, 7);
  }

  private final LinearLayout rootLayout;

  public MemberListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private MemberListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Button) bindings[2]
        , (View) bindings[7]
        , (LinearLayout) bindings[1]
        , (RecyclerView) bindings[6]
        , (SmartRefreshLayout) bindings[5]
        , (TitleBar) bindings[3]
        , (TextView) bindings[4]
        );
    // Clears the markers used to locate these two views so their tag is no longer occupied.
    this.confirmButton.setTag(null);
    this.emptyLayout.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-rebind bit from the flag mapping below, so executeBindings applies the
        // listener even if setClickListener was never called.
        mDirtyFlags = 2;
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
    if (5 == variableId) {
      setClickListener((View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    synchronized(this) {
      // OR keeps a pending full rebind intact while adding the listener bit.
      mDirtyFlags |= 0x1L;
    }
    // 5 matches the id setVariable routes here, so observers of that property learn it changed.
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Flags are copied and cleared inside the lock, so a setter that runs meanwhile sets its bit
    // for the next pass instead of losing it.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    View.OnClickListener clickListenerJavaLangObjectNull = clickListener;
    // Mask 0x3 covers the listener bit and the full-rebind bit; right after construction flags are
    // 0x2, 0x2 & 0x3 is nonzero, so a null listener is set on both views.
    if ((dirtyFlags & 0x3L) != 0) {
      this.confirmButton.setOnClickListener(clickListenerJavaLangObjectNull);
      this.emptyLayout.setOnClickListener(clickListenerJavaLangObjectNull);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): clickListener
      flag 1 (0x2L): null
    flag mapping end*/
}
