/*
 * Binds a record screen that has a back button, icon and title images, a record text, a segment
 * tab bar and a view pager. Only the back button has a bound value: its click listener.
 * setListener, or setVariable with id 5, stores the listener and raises a dirty bit.
 * executeBindings then copies and resets the flags under the lock and attaches the listener.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.xinyue.bandianplanet.R;

public class RecordTabBinding extends SegmentTabPagerBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * View ids map to binding slots 2 to 6. Slot 0 is the root and slot 1 is the back button,
     * which mapBindings locates by its binding tag and not by an id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_icon, 2);
        sViewsWithIds.put(R.id.iv_title, 3);
        sViewsWithIds.put(R.id.tv_record, 4);
        sViewsWithIds.put(R.id.seg_tab, 5);
        sViewsWithIds.put(R.id.viewpager, 6);
    }

    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    public RecordTabBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots are mapped: the root, the back button and the five id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private RecordTabBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order here fixes which view lands in each superclass field. Slot 4 is the
        // record text and slot 5 is the tab bar, so they are swapped relative to their slot
        // numbers in the argument list.
        super(bindingComponent, root, 0, (ImageButton) bindings[1], (ImageView) bindings[2], (ImageView) bindings[3], (SegmentTabLayout) bindings[5], (TextView) bindings[4], (ViewPager) bindings[6]);
        
        // Only the back button and the root carry binding tags, so only their tags are cleared.
        this.backButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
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
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 lies inside the 0x3 mask, so the listener is reapplied on the next pass even
            // if it has not changed.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A null listener is passed straight through, which removes any click handler from the
        // back button.
        android.view.View.OnClickListener backClickListener = this.listener;

        if ((dirtyFlags & 0x3L) != 0) {

            this.backButton.setOnClickListener(backClickListener);
        }
    }

    @Override
    public void setListener(android.view.View.OnClickListener listener) {
        this.listener = listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 5 is the same id setVariable routes to this setter.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any id other than 5 returns false and leaves the listener alone.
        if (5 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
