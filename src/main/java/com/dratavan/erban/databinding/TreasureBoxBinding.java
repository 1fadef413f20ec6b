/*
 * Connects a treasure box dialog to a single View.OnClickListener value (id 5). The constructor
 * maps 24 slots: the root at 0, eight views at 1 to 8 that are not in sViewIds, and fifteen
 * id-mapped views at 9 to 23. It hands all of them to TreasureBoxBaseBinding and then clears the
 * tags of the root and slots 1 to 8. setClickListener sets bit 0x1 and asks for a rebind.
 * executeBindings then sets that one listener on eight views, so it receives clicks from all of
 * them along with the clicked view.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;

public class TreasureBoxBinding extends TreasureBoxBaseBinding {
        private static final ViewDataBinding.IncludedLayouts sIncludes;
        private static final SparseIntArray sViewIds;
        static {
            sIncludes = null;
            sViewIds = new SparseIntArray();
            sViewIds.put(R.id.iv_box_bottom, 9);
            sViewIds.put(R.id.random_layout, 10);
            sViewIds.put(R.id.rg_count, 11);
            sViewIds.put(R.id.rb_open_once, 12);
            sViewIds.put(R.id.rb_open_ten, 13);
            sViewIds.put(R.id.rb_open_hundred, 14);
            sViewIds.put(R.id.rb_auto, 15);
            sViewIds.put(R.id.place_holder, 16);
            sViewIds.put(R.id.iv_hammer, 17);
            sViewIds.put(R.id.tv_residue, 18);
            sViewIds.put(R.id.tv_residue_count, 19);
            sViewIds.put(R.id.cb_not_show, 20);
            sViewIds.put(R.id.bottom_bg_view, 21);
            sViewIds.put(R.id.tv_coin, 22);
            sViewIds.put(R.id.tv_coin_count, 23);
        }
        /**
         * The starting value has every bit set, and the constructor's invalidateAll replaces it
         * with 0x2 before any binding pass runs.
         */
        private long dirtyFlags = -1;

        public TreasureBoxBinding(DataBindingComponent bindingComponent, View root) {
        // The 24 slots are the root plus slots 1 to 23. The highest index in sViewIds is 23, so
        // the count must stay one above it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewIds));
    }
    private TreasureBoxBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the superclass, not the slots. For example, the first
        // argument is slot 21 (bottom_bg_view), and slot 0, the root ConstraintLayout, is the
        // fifteenth. Moving an id in sViewIds means updating the index here.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[21]
            , (android.widget.CheckBox) bindings[20]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.Placeholder) bindings[16]
            , (com.dratavan.erban.treasure_box.widget.PrizeCover) bindings[10]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.RadioGroup) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.coorchice.library.SuperTextView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            );
        // These nine are the root and the eight views that get click listeners. The id-mapped
        // views are left as they are.
        this.closeButton.setTag(null);
        this.leftImage.setTag(null);
        this.bottomImage.setTag(null);
        this.rootLayout.setTag(null);
        this.superText.setTag(null);
        this.menuImage.setTag(null);
        this.titleImage.setTag(null);
        this.hintText.setTag(null);
        this.headerImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the reset happen in one locked step, so a setClickListener call
            // during the pass keeps its bit for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The listener is read once after the snapshot. A null value removes click handling from
        // all eight views at once.
        android.view.View.OnClickListener clickListener = mClickListener;

        // Mask 0x3 covers the listener bit and the invalidate-all bit. Right after construction
        // the flags are 0x2, so listeners are applied even before any setter runs (null in that
        // case).
        if ((dirtyFlags & 0x3L) != 0) {

            this.closeButton.setOnClickListener(clickListener);
            this.leftImage.setOnClickListener(clickListener);
            this.bottomImage.setOnClickListener(clickListener);
            this.superText.setOnClickListener(clickListener);
            this.menuImage.setOnClickListener(clickListener);
            this.titleImage.setOnClickListener(clickListener);
            this.hintText.setOnClickListener(clickListener);
            this.headerImage.setOnClickListener(clickListener);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The flags are assigned here, not ORed, so a pending 0x1 is dropped. 0x2 alone still
            // passes the 0x3 mask, so the listener is reapplied.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Id 5 is the same id that setClickListener passes to notifyPropertyChanged. A
            // non-listener object with id 5 makes the cast throw.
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
        this.mClickListener = ClickListener;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Listeners are notified first, then a rebind is scheduled, which runs executeBindings
        // with bit 0x1 set.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        // The super call passes a local field count of 0, so nothing is observed and every change
        // is reported as not handled.
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
