/*
 * Combines two included child layouts with a recycler view under a relative root and forwards
 * binding work to those children. invalidateAll, hasPendingBindings and executeBindings each cover
 * this binding and both children. onFieldChange records which child reported a change by setting
 * its own dirty bit.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.xinyue.bandianplanet.R;

public class RecyclerPageBinding extends RecyclerContentBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The include table has four slots. At root slot 0, the title layout fills slot 1 and the
        // empty-state layout fills slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"layout_title_music", "layout_bg_music_empty"}, new int[]{1, 2}, new int[]{R.layout.layout_title_music, R.layout.layout_bg_music_empty});
        sViewsWithIds = new SparseIntArray();
        // The recycler view is found by id and placed in slot 3.
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    private final RelativeLayout rootLayout;

    /**
     * Bits 0x1 and 0x2 record changes in local fields 0 and 1, and 0x4 records a full
     * invalidation. The starting value of -1 means pending until the first pass.
     */
    private long mDirtyFlags = -1L;

    public RecyclerPageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RecyclerPageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 2 because each included child binding is tracked as a local field,
        // numbered 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2, (RelativeFrameTextBinding) bindings[2], (RecyclerView) bindings[3], (ImageRelativeBinding) bindings[1]);
        
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either child counts as pending for the page, even when the page's own
        // flags are zero.
        if (footerBinding.hasPendingBindings()) {
            return true;
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x4 is set, and the children are invalidated as well, so they redo their own
            // views.
            mDirtyFlags = 0x4L;
        }
        footerBinding.invalidateAll();
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared without being read because no value of this binding depends on
        // them. The children decide from their own flags what to update.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // executeBindingsOn(children)
        ViewDataBinding.executeBindingsOn(footerBinding);
        // executeBindingsOn runs each child's pending bindings in turn.
        ViewDataBinding.executeBindingsOn(headerBinding);
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 and local field 1 each go to their own handler. Any other index reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onTitleMusicChanged((RelativeFrameTextBinding) object, fieldId);
            case 1 :
                return onEmptyMusicChanged((ImageRelativeBinding) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the whole child object changed. Setting 0x1 and returning true asks for a
     * rebind; any other field id is ignored.
     */
    private boolean onTitleMusicChanged(RelativeFrameTextBinding TitleMusic, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    /**
     * Same handling as the other child, but it records the change in bit 0x2.
     */
    private boolean onEmptyMusicChanged(ImageRelativeBinding EmptyMusic, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
}
