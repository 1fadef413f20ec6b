/*
 * Binds a RelativeLayout-rooted screen to the view fields of CheckableListBinding. mapBindings
 * fills 15 slots by view id, and the constructor casts them into the parent constructor and
 * requests a first bind. No variables or observed fields are bound, so a bind pass only clears
 * dirtyFlags, which invalidateAll, executeBindings and hasPendingBindings share under a lock on
 * this object.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.xinyue.bandianplanet.R;

public class MusicScanBinding extends CheckableListBinding {
    private static final IncludedLayouts includes = null;

    /**
     * Slot numbers 1 to 14 index the array mapBindings returns; slot 0 is the root, so the array
     * needs 15 entries.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.title_layout, 1);
        viewIdMap.put(R.id.back_btn, 2);
        viewIdMap.put(R.id.iv_option_right, 3);
        viewIdMap.put(R.id.animation_view, 4);
        viewIdMap.put(R.id.iv_animation, 5);
        viewIdMap.put(R.id.tv_tips_scanning, 6);
        viewIdMap.put(R.id.music_box_layout, 7);
        viewIdMap.put(R.id.cb_select_all, 8);
        viewIdMap.put(R.id.btn_action, 9);
        viewIdMap.put(R.id.empty_bg, 10);
        viewIdMap.put(R.id.iv_empty_img, 11);
        viewIdMap.put(R.id.tv_tips_empty, 12);
        viewIdMap.put(R.id.tv_share_music_option, 13);
        viewIdMap.put(R.id.recycler_view, 14);
    }

    private final RelativeLayout rootLayout;
    /**
     * Stays nonzero from construction until the first executeBindings, so hasPendingBindings
     * reports true until then; invalidateAll sets it to 1.
     */
    private long dirtyFlags = -1;

    public MusicScanBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includes, viewIdMap));
    }

    private MusicScanBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent's parameter order, not in slot order, and each cast must
        // match the view's type in the layout or a ClassCastException is thrown.
        super(bindingComponent, root, 0
                , (RelativeLayout)bindings[4]
                , (ImageView)bindings[2]
                , (Button)bindings[9]
                , (AppCompatCheckBox) bindings[8]
                , (RelativeLayout) bindings[10]
                , (ImageView) bindings[5]
                , (ImageView) bindings[11]
                , (ImageView) bindings[3]
                , (RelativeLayout) bindings[7]
                , (RecyclerView) bindings[14]
                , (RelativeLayout) bindings[1]
                , (TextView) bindings[13]
                , (TextView) bindings[12]
                , (TextView) bindings[6]);
        this.rootLayout = (RelativeLayout)bindings[0];
        // Clears the root's tag after mapBindings has used it to find the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }

        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id while storing nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
