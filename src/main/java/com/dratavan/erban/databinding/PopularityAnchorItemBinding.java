/*
 * Concrete binding for a popularity anchor item that loads the anchor's avatar image into a
 * circular view inside a root LinearLayout. Setting the anchor or invalidating marks dirty bits
 * under a lock and requests a rebind; executeBindings later takes and clears those bits and, when
 * either is set, reads the avatar URL and hands it to ImageLoader. The single bindable variable
 * has id 1, and no observable fields are tracked.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.ui.ImageLoader;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.home.bean.PopularityAnchor;

public class PopularityAnchorItemBinding extends PopularAnchorBaseBinding {

    /**
     * No included layouts and no extra id-only views, so mapBindings needs only the two views that
     * carry binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    // views
    private final LinearLayout mboundView0;

    static {
        sViewsWithIds = null;
    }

    // bit 0: popularityAnchor changed, bit 1: invalidate all
    private long mDirtyFlags = -1L;

    public PopularityAnchorItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a two-slot array: slot 0 is the root LinearLayout and slot 1 is the
        // avatar image.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private PopularityAnchorItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                ,(CircleImageView) bindings[1]
        );
        // Clearing the tags removes the binding markers once the views have been located.
        this.avatar.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        // Forces the first pass to load the avatar even though no anchor has been set yet.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flags are read under the same lock that writers use, so a pending change from
        // another thread is seen.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 1 is handled; any other id returns false so the caller knows the variable does
        // not belong to this layout.
        if (1 == variableId) {

            setPopularityAnchor((PopularityAnchor) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPopularityAnchor(PopularityAnchor popularityAnchor) {
        this.mPopularityAnchor = popularityAnchor;
        synchronized (this) {
            // ORs in bit 0, so a pending invalidate-all bit survives; for example, flags of 2
            // become 3.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any earlier bits with only the invalidate bit; the 0x3 mask in
            // executeBindings still treats this as a change.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are snapshotted and zeroed together under the lock, so changes that arrive
            // during binding start a fresh dirty state instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        PopularityAnchor popularityAnchor = mPopularityAnchor;

        String avatarUrl = null;

        // The mask 0x3 covers both bits, so an anchor change (1), an invalidate (2) or both (3)
        // reload the image; with a null anchor, avatarUrl stays null and loadCover still runs.
        if ((dirtyFlags & 0x3L) != 0) {
            if (popularityAnchor != null) {
                avatarUrl = popularityAnchor.getAvatar();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            ImageLoader.loadCover(this.avatar, avatarUrl);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the constructor passes zero local fields, so no observable field
        // can report a change.
        return false;
    }

}
