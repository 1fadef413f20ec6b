/*
 * Binds one OnClickListener to ten views of a settings screen (the subtitle, two layouts and the
 * item texts) through setClickListener, or setVariable with id 5. Setting the listener marks bit
 * 0x1 and requests a rebind, invalidateAll marks bit 0x2, and executeBindings assigns the current
 * listener to every bound view whenever either bit is set. The title bar, the version text and the
 * cache size text are only looked up by id and get no listener.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;

public class SettingActivityBinding extends TitleBarFontBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 11 to 13 come from ids; slots 1 to 10 are the tagged views that receive the listener,
     * and slot 0 is the root layout, fourteen slots in all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_bar, 11);
        sViewsWithIds.put(R.id.versions, 12);
        sViewsWithIds.put(R.id.tv_cache_size, 13);
    }

    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public SettingActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private SettingActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor's parameter order decides the argument order, so the slot indexes
        // appear shuffled; each cast must match the view's type in the layout.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[10]
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.RelativeLayout) bindings[8]
                , (com.dratavan.erban.base.TitleBar) bindings[11]
                , (com.dratavan.erban.utils.FontTextView) bindings[6]
                , (com.dratavan.erban.utils.FontTextView) bindings[1]
                , (com.dratavan.erban.utils.FontTextView) bindings[3]
                , (com.dratavan.erban.utils.FontTextView) bindings[4]
                , (android.widget.TextView) bindings[13]
                , (com.dratavan.erban.utils.FontTextView) bindings[5]
                , (com.dratavan.erban.utils.FontTextView) bindings[9]
                , (com.dratavan.erban.utils.FontTextView) bindings[2]
                , (android.widget.TextView) bindings[12]
        );
        // Each view that gets a listener has its binding tag cleared here, along with the root
        // layout.
        this.tvSubtitle.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.layoutRoot.setTag(null);
        this.layoutContent.setTag(null);
        this.tvItem1.setTag(null);
        this.tvItem2.setTag(null);
        this.tvItem3.setTag(null);
        this.tvItem4.setTag(null);
        this.tvItem6.setTag(null);
        this.tvItem7.setTag(null);
        this.tvItem8.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableWasSet = true;
        // Variable id 5 is the click listener; any other id is rejected with false.
        if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableWasSet = false;
        }
        return variableWasSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        // A null listener is allowed and is passed on to every view in the next rebind.
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read outside the lock; the snapshot of the flags alone decides whether the views are
        // updated.
        android.view.View.OnClickListener clickListener = this.clickListener;

        // Mask 0x3 covers both the full-rebind bit and the listener bit, so the first pass after
        // construction assigns the listener even if setClickListener was never called, leaving it
        // null.
        if ((dirtyFlags & 0x3L) != 0) {

            this.tvSubtitle.setOnClickListener(clickListener);
            this.layoutRoot.setOnClickListener(clickListener);
            this.layoutContent.setOnClickListener(clickListener);
            this.tvItem1.setOnClickListener(clickListener);
            this.tvItem2.setOnClickListener(clickListener);
            this.tvItem3.setOnClickListener(clickListener);
            this.tvItem4.setOnClickListener(clickListener);
            this.tvItem6.setOnClickListener(clickListener);
            this.tvItem7.setOnClickListener(clickListener);
            this.tvItem8.setOnClickListener(clickListener);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
