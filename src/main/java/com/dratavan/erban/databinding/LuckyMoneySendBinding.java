/*
 * Maps 18 views from the inflated root, hands 17 of them to LuckyMoneyBaseBinding and keeps the
 * root layout itself. The only bound value is the click listener, which goes on sendButton.
 * setVariable with id 5, or a direct setClickListener call, stores the listener, sets bit 0x1 and
 * schedules a rebind; invalidateAll sets bit 0x2. executeBindings takes and clears the bits under
 * the lock, then reassigns the send button's listener if either bit was set.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import com.xinyue.bandianplanet.R;

public class LuckyMoneySendBinding extends LuckyMoneyBaseBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 2 through 17 of the bindings array. Slots 0 and 1, the root layout
     * and the send button, are not listed here; they are the only two views whose tags the
     * constructor clears.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.tv_coin_name_amount, 3);
        sViewsWithIds.put(R.id.et_lucky_money_amount, 4);
        sViewsWithIds.put(R.id.tv_coin_name, 5);
        sViewsWithIds.put(R.id.tv_lucky_money_count, 6);
        sViewsWithIds.put(R.id.et_lucky_money_count, 7);
        sViewsWithIds.put(R.id.tv_count, 8);
        sViewsWithIds.put(R.id.tv_over_member_count_tips, 9);
        sViewsWithIds.put(R.id.tv_family_member_count, 10);
        sViewsWithIds.put(R.id.et_lucky_money_greetings, 11);
        sViewsWithIds.put(R.id.tv_display_lucky_money_amount, 12);
        sViewsWithIds.put(R.id.tv_display_coin_name, 13);
        sViewsWithIds.put(R.id.tv_remain_coin, 14);
        sViewsWithIds.put(R.id.tv_lucky_money_rate, 15);
        sViewsWithIds.put(R.id.tv_lucky_money_service_fee, 16);
        sViewsWithIds.put(R.id.tv_lucky_money_return_back, 17);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    /**
     * Bit 0x1 marks a new click listener and bit 0x2 a full invalidate. The initial -1 keeps
     * hasPendingBindings true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public LuckyMoneySendBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The array size 18 is one past the highest slot, 17, in sViewsWithIds.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private LuckyMoneySendBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers do not follow parameter order. For example, amountInput takes slot 4 while
        // titleBar takes slot 2, so a change to sViewsWithIds must be mirrored in this list.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[11]
            , (com.dratavan.erban.base.TitleBar) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            );
        this.sendButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 5 is accepted, and its value is cast to OnClickListener, so a value of another
        // type throws ClassCastException here. Any other id returns false and changes nothing.
        if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        // The field is written before the flag is set, so the rebind that the flag triggers reads
        // the new listener. notifyPropertyChanged(5) informs observers of this binding under the
        // same id that setVariable accepts.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        // localize variables for thread safety
        // clickListener
        android.view.View.OnClickListener clickListener = mClickListener;

        // 0x3 covers both bits, so a full invalidate reapplies the listener as well. A null
        // listener is passed through and removes the button's click handler.
        if ((dirtyFlags & 0x3L) != 0) {
            this.sendButton.setOnClickListener(clickListener);
        }
    }
}
// flag mapping
//   flag 0 (0x1L): clickListener
//   flag 1 (0x2L): null
