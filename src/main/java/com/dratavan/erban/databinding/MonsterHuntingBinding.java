/*
 * Binds a RelativeLayout-rooted screen to the view fields of HuntingBinding. The constructor maps
 * 22 view slots from the inflated tree by id, casts each one into the parent constructor and
 * requests a first bind. No variables or observed fields are bound, so a bind pass only clears the
 * dirty flag and runs any child binding held by liveDataHolder. invalidateAll, executeBindings and
 * hasPendingBindings share dirtyFlags under a lock on this object.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.monsterhunting.ImpactValueLayout;
import com.dratavan.erban.ui.widget.MagicRecyclerView;

public class MonsterHuntingBinding extends HuntingBinding {
    private static final IncludedLayouts includes = null;

    /**
     * Maps each view id to its slot in the array mapBindings returns; slot 0 is left for the root,
     * and every index here must stay below the array size of 22.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.tv_countdown, 1);
        viewIdMap.put(R.id.iv_monster_hunting_exit, 2);
        viewIdMap.put(R.id.rl_monster_layout, 3);
        viewIdMap.put(R.id.room_monster_svga, 4);
        viewIdMap.put(R.id.rl_monster_impact_value, 5);
        viewIdMap.put(R.id.rl_monster_info, 6);
        viewIdMap.put(R.id.tv_monster_name, 7);
        viewIdMap.put(R.id.pb_monster_hp, 8);
        viewIdMap.put(R.id.v_monster_info_centre, 9);
        viewIdMap.put(R.id.tv_monster_total_hp, 10);
        viewIdMap.put(R.id.tv_monster_hp_delimiter, 11);
        viewIdMap.put(R.id.tv_monster_hp, 12);
        viewIdMap.put(R.id.iv_monster_hunting_introduction, 13);
        viewIdMap.put(R.id.rl_dialog_bottom_magic, 14);
        viewIdMap.put(R.id.tv_magic_action, 15);
        viewIdMap.put(R.id.recycler_view_avatar, 16);
        viewIdMap.put(R.id.tv_charge, 17);
        viewIdMap.put(R.id.tv_gold, 18);
        viewIdMap.put(R.id.tv_send, 19);
        viewIdMap.put(R.id.recycler_view_magic, 20);
        viewIdMap.put(R.id.vs_magic_view, 21);
    }

    private final RelativeLayout rootLayout;
    /**
     * Nonzero from the start, and invalidateAll sets it to 1; zero means no bind is pending.
     */
    private long dirtyFlags = -1;

    public MonsterHuntingBinding(DataBindingComponent bindingComponent, View root) {
        // An array size of 22 covers slots 0 to 21, one more than the highest index in viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, includes, viewIdMap));
    }

    private MonsterHuntingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the matching HuntingBinding parameter expects, so a view
        // of another type in the layout fails here with a ClassCastException.
        super(bindingComponent, root, 0
                , (ImageView)bindings[2]
                , (ImageView)bindings[13]
                , (ProgressBar)bindings[8]
                , (RecyclerView)bindings[16]
                , (MagicRecyclerView)bindings[20]
                , (RelativeLayout) bindings[14]
                , (ImpactValueLayout) bindings[5]
                , (RelativeLayout) bindings[6]
                , (RelativeLayout) bindings[3]
                , (SVGAImageView) bindings[4]
                , (TextView) bindings[17]
                , (TextView) bindings[1]
                , (TextView) bindings[18]
                , (TextView) bindings[15]
                , (TextView) bindings[12]
                , (TextView) bindings[11]
                , (TextView) bindings[7]
                , (TextView) bindings[10]
                , (TextView) bindings[19]
                , (View) bindings[9], new ViewStubProxy((ViewStub)bindings[21]));
        this.rootLayout = (RelativeLayout)bindings[0];
        // Clears the tag on the root view now that mapBindings has located it.
        this.rootLayout.setTag(null);
        // Lets the held child binding refer back to this binding as its container.
        this.liveDataHolder.setContainingBinding(this);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag under the lock makes hasPendingBindings report false once this
            // pass starts.
            this.dirtyFlags = 0;
        }
        // run the bindings of the inflated view stub, if any
        if (liveDataHolder.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(liveDataHolder.getBinding());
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
        // Accepts any id without storing the value, so callers see success but no view changes.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
