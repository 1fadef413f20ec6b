/*
 * Concrete AvatarGroupBinding for a frame container holding three circular avatars, with no bound
 * variables. The constructor locates the views and passes them to the parent. The binding methods
 * only track a dirty state, and no view is ever written from it.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;

public class GiftAvatarBinding extends AvatarGroupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags;

    public GiftAvatarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 4-slot array. Slot 0 holds the FrameLayout and slots 1 to 3 hold the
        // avatars found through viewIdMap below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIdMap));
    }

    private GiftAvatarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The avatars go to the parent in reverse slot order: bindings[3] (iv_avatar1) first and
        // bindings[1] (iv_avatar3) last.
        super(bindingComponent, root, 0
                , (CircleImageView) bindings[3]
                , (CircleImageView) bindings[2]
                , (CircleImageView) bindings[1]
                , (FrameLayout) bindings[0]
        );
        this.dirtyFlags = -1L;
        this.flContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Stores nothing and returns true for any variable id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        return variableSet;
    }

    static {
        includes = null;
        // Maps view ids to array slots for mapBindings. These slot numbers must match the indexes
        // read in the private constructor.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.iv_avatar3, 1);
        viewIdMap.put(R.id.iv_avatar2, 2);
        viewIdMap.put(R.id.iv_avatar1, 3);
    }
}
