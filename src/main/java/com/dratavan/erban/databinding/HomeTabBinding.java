/*
 * Attaches one OnClickListener to the back button, both side icons and the title of a screen that
 * has a SegmentTabLayout and a ViewPager. The constructor maps seven views, clears their lookup
 * tags, and calls invalidateAll to schedule the first pass. setVariable with id 5 goes to
 * setClickListener, which stores the listener, sets flag 0x1 and requests a rebind.
 * executeBindings then attaches the listener whenever flag 0x1 or 0x2 is pending.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;

/**
 * Binding of layout activity_honour_box_prize_record (created by DataBinderMapperImpl), the concrete SegmentTabBinding. The clickable
 * views are found by their binding tags (the root is slot 0), the tabs and the pager by their ids.
 */
public class HomeTabBinding extends SegmentTabBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The slot numbers must match the casts in the constructor: 4 is the SegmentTabLayout and
        // 6 is the ViewPager. Slots 1, 2, 3 and 5 are found by tag.
        sViewsWithIds.put(R.id.seg_tab, 4);
        sViewsWithIds.put(R.id.viewpager, 6);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * -1 marks everything dirty, so the first pass always runs.
     */
    private long mDirtyFlags = -1L;

    public HomeTabBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private HomeTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With 0 observable slots, onFieldChange always returns false.
        super(bindingComponent, root, 0,
                (android.widget.ImageButton) bindings[1],
                (android.widget.ImageView) bindings[2],
                (android.widget.ImageView) bindings[3],
                (com.flyco.tablayout.SegmentTabLayout) bindings[4],
                (android.widget.TextView) bindings[5],
                (androidx.viewpager.widget.ViewPager) bindings[6]);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.backButton.setTag(null);
        this.iconLeft.setTag(null);
        this.iconRight.setTag(null);
        this.tabLayout.setTag(null);
        this.titleText.setTag(null);
        this.viewPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 & 0x3 is non-zero, so the pass that follows invalidateAll attaches the current
            // listener, even when it is null.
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
        // 5 must match the id that setClickListener passes to notifyPropertyChanged. Other ids
        // return false.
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
        // This is read in executeBindings only after the flag below is set and a rebind is
        // requested.
        this.clickListener = clickListener;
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
        synchronized (this) {
            // The flags are read and cleared inside the lock, so a setter that runs afterwards
            // sets new bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x3 covers the listener bit and the full-rebind bit. For example, setClickListener sets
        // 0x1, and 0x1 & 0x3 = 1, so all four views get the listener again. The tab layout and the
        // pager never receive it.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null listener removes any listener these views had.
            this.backButton.setOnClickListener(clickListener);
            this.iconLeft.setOnClickListener(clickListener);
            this.iconRight.setOnClickListener(clickListener);
            this.titleText.setOnClickListener(clickListener);
        }
    }
}
