/*
 * Binds a lucky-box dialog layout whose only variable is a click listener, which is applied to
 * eight views. The constructor maps 24 views and passes them to PrizeDialogBinding by position,
 * then schedules a first bind. setClickListener (or setVariable with id 5) sets bit 0x1,
 * invalidateAll sets 0x2, and executeBindings attaches the current listener whenever either bit is
 * set. The layout has no observable fields, so onFieldChange never reports a change.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;
import com.dratavan.erban.treasure_box.widget.PrizeCover;

public class LuckyBoxBinding extends PrizeDialogBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views located by resource id because no expression binds them; they occupy slots 9 to 23 of
     * the bindings array.
     */
    private static final SparseIntArray sViewsWithIds;
    // 0x1: click listener, 0x2: invalidate all
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.xinyue.bandianplanet.R.id.iv_box_bottom, 9);
        sViewsWithIds.put(com.xinyue.bandianplanet.R.id.random_layout, 10);
        sViewsWithIds.put(com.xinyue.bandianplanet.R.id.rg_count, 11);
        sViewsWithIds.put(com.xinyue.bandianplanet.R.id.rb_open_once, 12);
        sViewsWithIds.put(com.xinyue.bandianplanet.R.id.rb_open_ten, 13);
        sViewsWithIds.put(com.xinyue.bandianplanet.R.id.rb_open_hundred, 14);
        sViewsWithIds.put(com.xinyue.bandianplanet.R.id.rb_auto, 15);
        sViewsWithIds.put(com.xinyue.bandianplanet.R.id.place_holder, 16);
        sViewsWithIds.put(com.xinyue.bandianplanet.R.id.iv_hammer, 17);
        sViewsWithIds.put(com.xinyue.bandianplanet.R.id.tv_residue, 18);
        sViewsWithIds.put(com.xinyue.bandianplanet.R.id.tv_residue_count, 19);
        sViewsWithIds.put(com.xinyue.bandianplanet.R.id.cb_not_show, 20);
        sViewsWithIds.put(com.xinyue.bandianplanet.R.id.bottom_bg_view, 21);
        sViewsWithIds.put(com.xinyue.bandianplanet.R.id.tv_coin, 22);
        sViewsWithIds.put(com.xinyue.bandianplanet.R.id.tv_coin_count, 23);
    }

    public LuckyBoxBinding(DataBindingComponent bindingComponent, View root) {
        // 24 slots: 0 to 8 for tagged views, such as the root and the clickable views, and 9 to 23
        // for the id-mapped views above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private LuckyBoxBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields because nothing here is observable. The array slots must line up with
        // PrizeDialogBinding's parameter order, since each slot is cast to that parameter's type.
        super(bindingComponent, root, 0
            , (View) bindings[21]
            , (CheckBox) bindings[20]
            , (ImageButton) bindings[1]
            , (ImageView) bindings[5]
            , (ImageView) bindings[9]
            , (ImageView) bindings[17]
            , (ImageView) bindings[7]
            , (Placeholder) bindings[16]
            , (PrizeCover) bindings[10]
            , (RadioButton) bindings[15]
            , (RadioButton) bindings[14]
            , (RadioButton) bindings[12]
            , (RadioButton) bindings[13]
            , (RadioGroup) bindings[11]
            , (ConstraintLayout) bindings[0]
            , (SuperTextView) bindings[6]
            , (ImageView) bindings[4]
            , (ImageView) bindings[3]
            , (TextView) bindings[8]
            , (ImageView) bindings[2]
            , (TextView) bindings[22]
            , (TextView) bindings[23]
            , (TextView) bindings[18]
            , (TextView) bindings[19]
            );
        // Only the root and the eight views that get the listener carried binding tags; those tags
        // are cleared here once the views are mapped.
        this.btnClose.setTag(null);
        this.ivCover.setTag(null);
        this.ivMask.setTag(null);
        this.layoutRoot.setTag(null);
        this.stvAction.setTag(null);
        this.tvLeft.setTag(null);
        this.tvRight.setTag(null);
        this.tvName.setTag(null);
        this.tvSend.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 overlaps the 0x3 mask in executeBindings, so a full invalidation reapplies
                // the listener.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 5 is the variable id for clickListener, the same id that setClickListener notifies; any
        // other id returns false.
        if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        // mClickListener is declared in the base class, and executeBindings reads it on the next
        // pass.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        // The listener is not applied here; it reaches the views only when the scheduled
        // executeBindings runs.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every local field id falls through to false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so all eight views receive the same listener even if the field is replaced
        // during this pass.
        android.view.View.OnClickListener clickListener = mClickListener;


        // 0x3 covers both a new listener (0x1) and invalidate-all (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            // A null listener removes any earlier click handler from each of these views.
            this.btnClose.setOnClickListener(clickListener);
            this.ivCover.setOnClickListener(clickListener);
            this.ivMask.setOnClickListener(clickListener);
            this.stvAction.setOnClickListener(clickListener);
            this.tvLeft.setOnClickListener(clickListener);
            this.tvRight.setOnClickListener(clickListener);
            this.tvName.setOnClickListener(clickListener);
            this.tvSend.setOnClickListener(clickListener);
        }
    }
}
