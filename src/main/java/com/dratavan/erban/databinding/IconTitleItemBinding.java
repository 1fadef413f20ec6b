/*
 * Binds a layout with a ConstraintLayout root whose back button takes a click listener from
 * variable id 5. The constructor maps the views into slots, hands them to the base type and
 * schedules the first bind. setClickListener (or setVariable with id 5) stores the listener and
 * sets dirty bit 0. executeBindings later takes a snapshot of the flags and pushes the listener
 * onto the button.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class IconTitleItemBinding extends ClickableIconBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // Slots 2–4 come from these IDs, slot 0 is the root and slot 1 the tagged back button,
        // which is why mapBindings is asked for 5 slots.
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.iv_icon, 2);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.iv_title, 3);
        viewsWithIds.put(com.xinyue.bandianplanet.R.id.iv_content, 4);
    }

    // Bit 0: clickListener changed; bit 1: full rebind requested
    private long dirtyFlags = -1;

    public IconTitleItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private IconTitleItemBinding(DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        // Views go to the base constructor by position, so each cast must stay aligned with its
        // base parameter; the 0 means no observable fields are watched.
        super(bindingComponent, root, 0
                , (android.widget.ImageButton) bindings[1]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
        );
        this.backButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.setRootTag(root);

        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The listener is read only after the flags are cleared, so a listener set during this
        // pass raises bit 0 again and causes another pass instead of being lost.
        android.view.View.OnClickListener clickListener = this.clickListener;

        // 0x3 covers both bits: after setClickListener the flags are 0x1, after invalidateAll 0x2,
        // and either one reapplies the listener, including a null one.
        if ((dirtyFlags & 0x3L) != 0) {
            this.backButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean setVariable(int i, Object variable) {
        boolean variableSet = true;
        if (5 == i) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setClickListener(android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

}
