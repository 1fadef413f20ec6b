/*
 * Binds a team member list screen with a title bar, a member count text, a refreshable member
 * RecyclerView and a container view. A click listener is the single bound variable. setListener
 * stores it, sets dirty bit 0 and requests a rebind, and executeBindings attaches it to the
 * container only. The other views are handed to the superclass for callers to use directly.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.TitleBar;

public class TeamMemberListBinding extends TeamMemberListBaseBinding {

    private static final SparseIntArray sViewsWithIds;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private final LinearLayout llRoot;
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.tv_member_count, 3);
        sViewsWithIds.put(R.id.srl_member_list, 4);
        // Indexes 2 to 5 are found by id; index 0 is the root and index 1 the container, whose
        // tags the constructor clears.
        sViewsWithIds.put(R.id.rv_member, 5);
    }

    public TeamMemberListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean result = true;
        // Only id 5 is accepted; the value must be a View.OnClickListener or the cast throws.
        if (5 == variableId) {
            setListener((View.OnClickListener) variable);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 2, the full-rebind bit, which mask 3 in
            // executeBindings also matches.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private TeamMemberListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are passed as container, list, refresh layout, title bar and count text,
        // matching the superclass signature rather than array order.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (RecyclerView) bindings[5], (SwipeRefreshLayout) bindings[4], (TitleBar) bindings[2], (TextView) bindings[3]);
        // Starts with every bit set; invalidateAll below narrows the flags to 2 and schedules the
        // first pass.
        mDirtyFlags = -1;

        this.container.setTag(null);
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void setListener(View.OnClickListener listener) {
        this.mListener = listener;
        synchronized (this) {
            // ORed in, so a pending full-rebind bit is kept alongside the listener bit.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener listener = this.mListener;
        // Example: flags 1 from setListener or 2 from invalidateAll both pass the mask 3; with
        // flags 0 nothing is reapplied.
        if ((dirtyFlags & 3) != 0) {
            this.container.setOnClickListener(listener);
        }
    }
}
