/*
 * Binds a LinearLayout-rooted list item to the view fields of UserHeadBinding. Twelve slots are
 * mapped by view id and passed, cast, to the parent constructor, and then a first bind is
 * requested. With no variables or observed fields, the binding state is a single dirtyFlags value
 * that invalidateAll sets, executeBindings clears and hasPendingBindings reads, all under a lock
 * on this object.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.xinyue.bandianplanet.R;

public class NobleUserItemBinding extends UserHeadBinding {
    private static final IncludedLayouts includes = null;
    /**
     * Slots 1 to 11 index the mapBindings array; slot 0 holds the root, which gives the size of 12
     * used below.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.iv_avatar, 1);
        viewIdMap.put(R.id.noble_head_wear, 2);
        viewIdMap.put(R.id.iv_user_office_position, 3);
        viewIdMap.put(R.id.tv_name, 4);
        viewIdMap.put(R.id.iv_user_badge, 5);
        viewIdMap.put(R.id.iv_noble_level, 6);
        viewIdMap.put(R.id.tv_timestamp, 7);
        viewIdMap.put(R.id.tv_luckiest, 8);
        viewIdMap.put(R.id.tv_member_amount, 9);
        viewIdMap.put(R.id.tv_coin_name, 10);
        viewIdMap.put(R.id.diver, 11);
    }

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    public NobleUserItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includes, viewIdMap));
    }

    private NobleUserItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's parameter order, and each must match the view's type in the
        // layout; a mismatch throws ClassCastException during construction.
        super(bindingComponent, root, 0, (View)bindings[11], (HeadImageView)bindings[1], (AppCompatImageView)bindings[6], (AppCompatImageView)bindings[5], (AppCompatImageView)bindings[3], (AppCompatImageView)bindings[2], (TextView)bindings[10], (TextView)bindings[8], (TextView)bindings[9], (TextView)bindings[4], (TextView)bindings[7]);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Schedules executeBindings, which resets the flag to 0.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports success for every id without storing the value.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
