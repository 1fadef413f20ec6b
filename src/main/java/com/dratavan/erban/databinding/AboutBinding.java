/*
 * Binds an about screen's layout, whose only variable is a click listener. The constructor maps
 * eleven view slots into the TitleBarBinding fields and calls invalidateAll. executeBindings then
 * copies the inherited mClickListener onto six text views. mDirtyFlags is shared by every method
 * under the instance lock: bit 0x1 marks a new listener and bit 0x2 a full invalidation. Both
 * setClickListener and invalidateAll call requestRebind, so executeBindings runs later and
 * consumes those bits.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.RectRoundImageView;
import com.dratavan.erban.utils.FontTextView;

public class AboutBinding extends TitleBarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots in the bindings array. Slots 7 to 10 are found by id, and slots 0
     * to 6 come from binding tags in the layout.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 7);
        sViewsWithIds.put(R.id.img_about_logo, 8);
        sViewsWithIds.put(R.id.versions, 9);
        sViewsWithIds.put(R.id.tv_official_account, 10);
    }

    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces it with 0x2 before
     * any binding pass reads it.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    public AboutBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, sIncludes, sViewsWithIds));
    }

    private AboutBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (RectRoundImageView) bindings[8], (TitleBar) bindings[7], (FontTextView) bindings[6], (FontTextView) bindings[5], (TextView) bindings[1], (FontTextView) bindings[4], (TextView) bindings[10], (FontTextView) bindings[3], (FontTextView) bindings[2], (TextView) bindings[9]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the binding tags that mapBindings used to find these views, so the tags do not
        // stay on them.
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.statusText.setTag(null);
        this.detailText.setTag(null);
        this.amountText.setTag(null);
        this.tipsText.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags together under the lock means a setter that runs during
        // this pass sets its bit again and triggers another pass, instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;

        // Runs when either the listener bit or the invalidate bit is set. A null listener is
        // passed through to all six views as well.
        if ((dirtyFlags & 0x3L) != 0) {
            this.titleText.setOnClickListener(clickListener);
            this.subtitleText.setOnClickListener(clickListener);
            this.statusText.setOnClickListener(clickListener);
            this.detailText.setOnClickListener(clickListener);
            this.amountText.setOnClickListener(clickListener);
            this.tipsText.setOnClickListener(clickListener);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object value) {
        // Returns true only for id 5. Any other id is ignored and reported as not set.
        boolean variableSet = true;
        // 5: variable id of the click listener
        if (5 == variableId) {
            setClickListener((View.OnClickListener) value);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Only marks the listener bit; the views are updated later, when executeBindings runs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
