/*
 * Connects a lucky money detail screen, whose root is a ScrollView, and hands fourteen child views
 * to BaseLuckyMoneyBinding. The layout has no variables and no observed fields. After construction
 * the only state is one dirty bit: invalidateAll sets it and executeBindings clears it without
 * touching any view. sViewIds gives each view id a slot from 1 to 14, mapBindings fills a 15-slot
 * array with the root in slot 0, and the private constructor passes the slots on in the
 * superclass's parameter order.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;

public class LuckyMoneyBinding extends BaseLuckyMoneyBinding {
        private static final ViewDataBinding.IncludedLayouts sIncludes;
        private static final SparseIntArray sViewIds;
        static {
            sIncludes = null;
            sViewIds = new SparseIntArray();
            sViewIds.put(R.id.title_bar, 1);
            sViewIds.put(R.id.tv_lucky_money_greeting, 2);
            sViewIds.put(R.id.ll_amount, 3);
            sViewIds.put(R.id.tv_lucky_money_amount, 4);
            sViewIds.put(R.id.tv_coin_name, 5);
            sViewIds.put(R.id.tv_lucky_money_tips, 6);
            sViewIds.put(R.id.iv_avatar, 7);
            sViewIds.put(R.id.noble_head_wear, 8);
            sViewIds.put(R.id.iv_user_office_position, 9);
            sViewIds.put(R.id.tv_name, 10);
            sViewIds.put(R.id.iv_user_badge, 11);
            sViewIds.put(R.id.iv_noble_level, 12);
            sViewIds.put(R.id.tv_sub_title_lucky_money_detail, 13);
            sViewIds.put(R.id.recycler_view, 14);
        }
        private final ScrollView scrollView;
        private long dirtyFlags = -1;

        public LuckyMoneyBinding(DataBindingComponent bindingComponent, View root) {
        // The 15 slots are the root plus the 14 ids. This count must stay one above the highest
        // index in sViewIds, or the array has no room for the last view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewIds));
    }
    private LuckyMoneyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, not the slot order. For example,
        // the avatar in slot 7 goes first, the recycler view in slot 14 goes seventh and the title
        // bar in slot 1 goes eighth. Renumbering sViewIds means changing these indices too.
        super(bindingComponent, root, 0
            , (com.netease.nim.uikit.common.ui.imageview.HeadImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (com.dratavan.erban.base.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            );
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Nothing is pushed to any view; clearing the flag only ends the pending state started by
        // invalidateAll.
        synchronized(this) {
            this.dirtyFlags = 0;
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
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Every id is reported as accepted, and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }
    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        return false;
    }

}
