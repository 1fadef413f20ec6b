/*
 * Data-binding class for a card with two SuperTextView buttons and two text views, whose only
 * variable is a click listener. setListener stores the listener and marks bit 0x1, and
 * invalidateAll marks bit 0x2. executeBindings snapshots and clears those bits under the object
 * lock, then attaches the listener to both buttons when either bit was set.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;
import com.xinyue.bandianplanet.R;

public class HintCardBinding extends SuperTextBarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts; slots 0 to 2 have no listed ids and are the card root and the two
        // buttons, while slots 3 and 4 are the ids below.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_hint, 3);
        sViewsWithIds.put(R.id.tv_content, 4);
    }

    private long mDirtyFlags = -1L;
    private final CardView rootCard;

    public HintCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 5 is the listener; other ids return false so the caller knows the variable
        // is not part of this layout.
        if (5 == variableId) {
            setListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this){
            if(mDirtyFlags != 0L)return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    private HintCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (SuperTextView) bindings[2]
                , (SuperTextView) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
        );
        this.rootCard = (CardView) bindings[0];
        this.rootCard.setTag(null);
        // Clears the tags mapBindings used to locate the buttons.
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setListener(View.OnClickListener listener) {
        this.mListener = listener;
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

        // field declare
        View.OnClickListener listener = this.mListener;

        // Worked case: after the constructor the flags are 0x2, and setListener ORs in 0x1 to make
        // 0x3, so the next pass attaches the listener; a later invalidateAll alone (0x2)
        // reattaches the same stored listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.firstButton.setOnClickListener(listener);
            this.secondButton.setOnClickListener(listener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
