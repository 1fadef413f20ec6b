/*
 * Holds the views of a room list item and a HomeRoom variable. The constructor locates seven views
 * with mapBindings (slot 0 is the root, slots 1 to 6 go to the parent), clears their lookup tags,
 * and calls invalidateAll, which schedules the first pass. setVariable with id 11 goes to setRoom,
 * which stores the room, sets flag 0x1 and requests a rebind. executeBindings takes and clears the
 * pending flags.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout item_party_hot_parent_mode_room (created by DataBinderMapperImpl), the concrete PartyHotParentRoomBinding. Its views are found by their
 * binding tags: the root is slot 0 and the views follow in the order of the fields.
 */
public class HomeRoomItemBinding extends PartyHotParentRoomBinding {

    /**
     * Both are null, so mapBindings finds every view by its binding tag and none by id, and there
     * are no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final View mboundView0;
    /**
     * -1 sets every bit, so a binding is pending from construction onward.
     */
    private long mDirtyFlags = -1L;

    public HomeRoomItemBinding(DataBindingComponent bindingComponent, View root) {
        // 7 is the number of slots, indices 0 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private HomeRoomItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are registered, so onFieldChange never sees a change
        // and returns false.
        super(bindingComponent, root, 0,
                (com.makeramen.roundedimageview.RoundedImageView) bindings[1],
                (com.opensource.svgaplayer.SVGAImageView) bindings[2],
                (com.dratavan.erban.ui.widget.LivingIconView) bindings[3],
                (android.widget.TextView) bindings[4],
                (android.widget.TextView) bindings[5],
                (android.widget.ImageView) bindings[6]);
        this.mboundView0 = (View) bindings[0];
        // This clears the binding tags that mapBindings used to find each view.
        this.mboundView0.setTag(null);
        this.avatar.setTag(null);
        this.svgaView.setTag(null);
        this.livingIcon.setTag(null);
        this.nameText.setTag(null);
        this.countText.setTag(null);
        this.coverImage.setTag(null);
        // This stores the binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit, separate from the room bit 0x1.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any setter or invalidate until executeBindings resets the flags to
            // 0.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 11 must match the id that setRoom passes to notifyPropertyChanged. Any other id returns
        // false, telling the caller this layout has no such variable.
        if (11 == variableId) {
            setRoom((com.dratavan.xchat_android_core.home.bean.HomeRoom) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRoom(com.dratavan.xchat_android_core.home.bean.HomeRoom room) {
        this.room = room;
        // The flags are set under the same lock that executeBindings uses to read and clear them,
        // so a change made during a pass is kept for the next one.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // After this reset, hasPendingBindings returns false until the next setter call or
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
