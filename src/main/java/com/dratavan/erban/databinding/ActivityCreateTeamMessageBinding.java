/*
 * Wires the views of a data-binding layout to one click listener. The constructor maps 18 tagged
 * slots, passes slots 1 to 17 to the superclass in field order, clears their binding tags and
 * queues a first pass. setClickListener, or setVariable with id 5, stores the listener and sets
 * dirty bit 0x1. executeBindings then attaches that listener to fifteen views whenever bit 0x1 or
 * 0x2 is set; the title bar, the input field and the root never get it. Dirty flags are read, set
 * and cleared only under the object's lock.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_create_team_message (created by DataBinderMapperImpl), the concrete SettingsProfileBinding. Its views are found by their
 * binding tags: the root is slot 0 and the views follow in the order of the fields.
 */
public class ActivityCreateTeamMessageBinding extends SettingsProfileBinding {

    /**
     * Null here and for sViewsWithIds below: there are no included layouts and no views looked up
     * by id, so mapBindings fills every slot from binding tags alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final View mboundView0;
    /**
     * Starts with every bit set, so hasPendingBindings reports true before the constructor's
     * invalidateAll narrows the flags to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActivityCreateTeamMessageBinding(DataBindingComponent bindingComponent, View root) {
        // 18 is the slot count: the root at index 0 plus the 17 views handed to the superclass.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private ActivityCreateTeamMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, which is why onFieldChange has nothing
        // to react to.
        super(bindingComponent, root, 0,
                (android.widget.Button) bindings[1],
                (android.widget.EditText) bindings[2],
                (com.dratavan.erban.common.widget.CircleImageView) bindings[3],
                (com.dratavan.erban.common.widget.CircleImageView) bindings[4],
                (com.dratavan.erban.common.widget.CircleImageView) bindings[5],
                (com.dratavan.erban.common.widget.CircleImageView) bindings[6],
                (com.dratavan.erban.common.widget.CircleImageView) bindings[7],
                (com.dratavan.erban.common.widget.CircleImageView) bindings[8],
                (com.makeramen.roundedimageview.RoundedImageView) bindings[9],
                (android.widget.ImageView) bindings[10],
                (android.widget.RelativeLayout) bindings[11],
                (android.widget.RelativeLayout) bindings[12],
                (android.widget.RelativeLayout) bindings[13],
                (android.widget.RelativeLayout) bindings[14],
                (com.dratavan.xchat_android_library.widget.IOSSwitchView) bindings[15],
                (com.dratavan.erban.base.TitleBar) bindings[16],
                (android.widget.TextView) bindings[17]);
        this.mboundView0 = (View) bindings[0];
        // Each tag is cleared once mapping has used it; setRootTag then stores this binding on the
        // root view.
        this.mboundView0.setTag(null);
        this.confirmButton.setTag(null);
        this.inputField.setTag(null);
        this.avatarOne.setTag(null);
        this.avatarTwo.setTag(null);
        this.avatarThree.setTag(null);
        this.avatarFour.setTag(null);
        this.avatarFive.setTag(null);
        this.avatarSix.setTag(null);
        this.coverImage.setTag(null);
        this.badgeImage.setTag(null);
        this.itemOne.setTag(null);
        this.itemTwo.setTag(null);
        this.itemThree.setTag(null);
        this.itemFour.setTag(null);
        this.switchView.setTag(null);
        this.titleBar.setTag(null);
        this.descText.setTag(null);
        setRootTag(root);
        // Queues the first pass, so the views get whatever listener is set by then, or null if
        // none was set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks everything stale and overwrites any pending 0x1; executeBindings treats
            // both bits alike, so nothing is lost.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any id other than 5 returns false, telling the caller the value was not taken.
        if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(android.view.View.OnClickListener clickListener) {
        // The listener field is written outside the lock; only the dirty bit is set under it.
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing the flags under the lock means a listener set during a pass raises a
        // fresh bit for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x3 tests both bits: after the constructor the flags are 0x2, and 0x2 & 0x3 = 0x2, so
        // the pass runs and sets a null listener if none was given.
        if ((dirtyFlags & 0x3L) != 0) {
            this.confirmButton.setOnClickListener(mClickListener);
            this.avatarOne.setOnClickListener(mClickListener);
            this.avatarTwo.setOnClickListener(mClickListener);
            this.avatarThree.setOnClickListener(mClickListener);
            this.avatarFour.setOnClickListener(mClickListener);
            this.avatarFive.setOnClickListener(mClickListener);
            this.avatarSix.setOnClickListener(mClickListener);
            this.coverImage.setOnClickListener(mClickListener);
            this.badgeImage.setOnClickListener(mClickListener);
            this.itemOne.setOnClickListener(mClickListener);
            this.itemTwo.setOnClickListener(mClickListener);
            this.itemThree.setOnClickListener(mClickListener);
            this.itemFour.setOnClickListener(mClickListener);
            this.switchView.setOnClickListener(mClickListener);
            this.descText.setOnClickListener(mClickListener);
        }
    }
}
