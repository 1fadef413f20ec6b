/*
 * Binds a password form to EditFormBinding as typed fields: the clickable views btnCommit,
 * btnGetCode and btnForget, three SuperEditText fields, a code input, tip labels, a title bar and
 * a line view. One variable, a click listener under id 5, is stored and attached to those three
 * views. setClickListener sets dirty bit 0x1 and invalidateAll sets 0x2. executeBindings
 * reattaches the listener when either bit is set, so a listener given before the first rebind is
 * still applied.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.widget.SuperEditText;

public class PasswordSettingBinding extends EditFormBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_bar, 4);
    sViewsWithIds.put(R.id.ed_current_pwd, 5);
    sViewsWithIds.put(R.id.ed_pwd, 6);
    sViewsWithIds.put(R.id.ed_sure_pwd, 7);
    sViewsWithIds.put(R.id.container_code, 8);
    sViewsWithIds.put(R.id.et_code_pay_pwd, 9);
    sViewsWithIds.put(R.id.tv_code_tips, 10);
    sViewsWithIds.put(R.id.tv_password_tip, 11);
    // Slots 4 to 12 come from these ids; slots 0 to 3 are not in this table.
    sViewsWithIds.put(R.id.old_pwd_line, 12);
  }

  private final LinearLayout mRoot;

  private long mDirtyFlags = -1L;

  public PasswordSettingBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private PasswordSettingBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots 3, 2 and 1 go first, in the parent's order, followed by the views mapped by id. Slot
    // 12 is assigned after super because the parent constructor does not take it.
    super(bindingComponent, root, 0
        , (Button) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        , (ConstraintLayout) bindings[8]
        , (SuperEditText) bindings[5]
        , (SuperEditText) bindings[6]
        , (SuperEditText) bindings[7]
        , (TextInputEditText) bindings[9]
        , (TitleBar) bindings[4]
        , (TextView) bindings[10]
        , (TextView) bindings[11]
    );
    this.btnCommit.setTag(null);
    this.btnGetCode.setTag(null);
    this.btnForget.setTag(null);
    this.oldPwdLine = (View) bindings[12];
    this.mRoot = (LinearLayout) bindings[0];
    this.mRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (5 == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(View.OnClickListener clickListener) {
    // The field is written before the flag, so executeBindings, which reads the field after taking
    // the flags, sees the new listener.
    this.clickListener = clickListener;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // notifyPropertyChanged informs observers of variable 5, and requestRebind schedules
    // executeBindings instead of running it now.
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are copied and zeroed under the lock. A setter that runs during binding therefore
      // sets a fresh bit and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    View.OnClickListener clickListenerInstance = clickListener;

    // the listener changed or everything is invalidated
    if ((dirtyFlags & 0x3L) != 0) {
      // Example: after setClickListener alone, the flags are 0x1, and 0x1 & 0x3 is nonzero, so all
      // three views get the listener. Passing null removes their listeners.
      this.btnCommit.setOnClickListener(clickListenerInstance);
      this.btnGetCode.setOnClickListener(clickListenerInstance);
      this.btnForget.setOnClickListener(clickListenerInstance);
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
        // Replaces the flags instead of ORing them. 0x2 alone still matches the 0x3 mask, so a
        // full rebind reattaches the stored listener.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
