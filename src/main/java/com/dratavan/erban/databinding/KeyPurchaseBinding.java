/*
 * Binds a purchase dialog with two option buttons, an input field, confirm and cancel buttons, and
 * four plain text views. A single click listener is the only bound variable. setListener stores
 * it, sets dirty bit 0 and requests a rebind, and executeBindings later hands that same listener
 * to all five interactive views. The constructor maps ten views, passes them to the superclass and
 * finishes with a full invalidation.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;
import com.xinyue.bandianplanet.R;

public class KeyPurchaseBinding extends BuyKeyDialogBinding {

    private static final SparseIntArray sViewsWithIds;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private final CardView cardRoot;
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        // Indexes 6 to 9 are plain text views located by id. Indexes 0 to 5 are the root card and
        // the five bound views whose tags the constructor clears.
        sViewsWithIds.put(R.id.tv_buy_key, 6);
        sViewsWithIds.put(R.id.tv_num, 7);
        sViewsWithIds.put(R.id.tv_price_text, 8);
        sViewsWithIds.put(R.id.tv_price, 9);
    }

    public KeyPurchaseBinding(DataBindingComponent bindingComponent, View root) {
        // Ten is the total view count, so the array covers indexes 0 to 9, which the private
        // constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean result = true;
        // Only id 5 is accepted; other ids return false, and a value that is not a
        // View.OnClickListener makes the cast throw.
        if (5 == variableId) {
            setListener((View.OnClickListener) variable);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private KeyPurchaseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not array order. Index 3 is passed
        // before 1, and index 9 before 8.
        super(bindingComponent, root, 0, (SuperTextView) bindings[3], (SuperTextView) bindings[1], (EditText) bindings[2], (SuperTextView) bindings[5], (SuperTextView) bindings[4], (TextView) bindings[6], (TextView) bindings[7], (TextView) bindings[9], (TextView) bindings[8]);
        mDirtyFlags = -1;

        this.stvFirst.setTag(null);
        this.stvSecond.setTag(null);
        this.inputText.setTag(null);
        this.cardRoot = (CardView) bindings[0];
        this.cardRoot.setTag(null);
        this.stvConfirm.setTag(null);
        this.stvCancel.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
        synchronized (this) {
            // Bit 0 marks a listener change. It is ORed in, so a pending full-rebind bit 2 is
            // kept.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener listener = this.listener;
        // Mask 3 matches a listener change or a full rebind. Every click from these five views
        // then reaches the same listener object, including null if none was set.
        if ((dirtyFlags & 3) != 0) {
            this.stvFirst.setOnClickListener(listener);
            this.stvSecond.setOnClickListener(listener);
            this.inputText.setOnClickListener(listener);
            this.stvConfirm.setOnClickListener(listener);
            this.stvCancel.setOnClickListener(listener);
        }
    }
}
