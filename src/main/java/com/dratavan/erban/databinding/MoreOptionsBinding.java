/*
 * Data binding for a LinearLayout menu of five text options that all share one
 * View.OnClickListener. mapBindings fills a seven-slot array with the root at 0, the options at 1
 * to 5 found by their binding tags, and ll_more at 6 found by id. setClickListener, called
 * directly or through setVariable with id 5, ORs bit 0x1 and requests a rebind; executeBindings
 * then attaches the stored listener to the five options.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;

public class MoreOptionsBinding extends ListItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_more, 6);
    }

    public MoreOptionsBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MoreOptionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            );
        // Tags are cleared on the six views that were located by tag; ll_more was found by id and
        // is not in this list.
        this.tvOne.setTag(null);
        this.layoutOne.setTag(null);
        this.tvThree.setTag(null);
        this.tvTwo.setTag(null);
        this.tvFour.setTag(null);
        this.tvFive.setTag(null);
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
        synchronized(this) {
                // Bit 0x2 marks a full refresh; it and the listener bit 0x1 both fall in the
                // single mask 0x3 that executeBindings tests.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    // setters
    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 5 is the same id that setClickListener passes to notifyPropertyChanged; any other id
        // is ignored and reported with false.
        if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.mClickListener;

        // Example: setClickListener(l) sets 0x1, the pass finds 0x1 & 0x3 nonzero and gives all
        // five options l, while passing null instead clears their listeners. The root and ll_more
        // never receive a listener.
        if ((dirtyFlags & 0x3L) != 0) {

            this.tvOne.setOnClickListener(clickListener);
            this.tvThree.setOnClickListener(clickListener);
            this.tvTwo.setOnClickListener(clickListener);
            this.tvFour.setOnClickListener(clickListener);
            this.tvFive.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
