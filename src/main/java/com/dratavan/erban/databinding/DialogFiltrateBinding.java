/*
 * Wires one click listener to four views of the filter layout. The static table maps six view ids
 * to slots 1 to 6, and mapBindings fills a 7-slot array with the root at 0. The constructor passes
 * slots 1 to 5 to RadioGroupBinding and keeps slot 6 itself. setClickListener stores the listener
 * and marks bit 0x1, and executeBindings then sets it on all four views.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;

/**
 * Binding of layout dialog_filtrate (created by DataBinderMapperImpl): the three gender radios,
 * their container, the hint and the cancel button, found by their ids. The click listener goes
 * to the radios and the cancel button (FiltrateDialog switches on their ids).
 */
public class DialogFiltrateBinding extends RadioGroupBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rb_boy, 1);
        sViewsWithIds.put(R.id.rb_girl, 2);
        sViewsWithIds.put(R.id.rb_no, 3);
        sViewsWithIds.put(R.id.radio_container, 4);
        sViewsWithIds.put(R.id.tv_hint, 5);
        sViewsWithIds.put(R.id.tv_cancel, 6);
    }

    /**
     * Kept here rather than in the base class, which takes only slots 1 to 5.
     */
    private final TextView cancelView;
    @Nullable
    private View.OnClickListener mClickListener;
    private long mDirtyFlags = -1L;

    public DialogFiltrateBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DialogFiltrateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RadioButton) bindings[1], (RadioButton) bindings[2],
                (RadioButton) bindings[3], (LinearLayout) bindings[4], (TextView) bindings[5]);
        this.cancelView = (TextView) bindings[6];
        // The root is slot 0 but gets no field; its binding tag is cleared before setRootTag
        // attaches this binding.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full invalidation, separate from the listener's 0x1; this also
            // replaces the -1 start value.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 5, the id setClickListener passes to notifyPropertyChanged, is taken; every
        // other id returns false.
        if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = mClickListener;
        // 0x3 covers both bits, so the listener is applied after the constructor (0x2) and after
        // each setClickListener (0x1). A null listener removes the click handler from all four
        // views.
        if ((dirtyFlags & 0x3L) != 0) {
            firstRadio.setOnClickListener(clickListener);
            secondRadio.setOnClickListener(clickListener);
            thirdRadio.setOnClickListener(clickListener);
            cancelView.setOnClickListener(clickListener);
        }
    }
}
