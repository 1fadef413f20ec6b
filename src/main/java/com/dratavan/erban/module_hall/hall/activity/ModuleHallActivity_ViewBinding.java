/*
 * Connects ModuleHallActivity's annotated fields to views in its layout and routes taps on the
 * create-group button to onViewClicked. A missing view makes the constructor fail with the field
 * name in its message. unbind clears the references and the click listener so the activity can be
 * released.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class ModuleHallActivity_ViewBinding implements Unbinder {
    private ModuleHallActivity target;

    /**
     * This reference is kept only so unbind can remove the click listener.
     */
    private View createGroupView;

    public ModuleHallActivity_ViewBinding(ModuleHallActivity target, View source) {
        this.target = target;

        target.mRvOption = Utils.findRequiredViewAsType(source, R.id.rv_option, "field 'mRvOption'", RecyclerView.class);
        View createGroup = Utils.findRequiredView(source, R.id.tv_create_group, "field 'tvCreateGroup' and method 'onViewClicked'");
        target.tvCreateGroup = Utils.castView(createGroup, R.id.tv_create_group, "field 'tvCreateGroup'", TextView.class);
        createGroupView = createGroup;
        // The debouncing listener drops rapid repeat taps before calling the activity.
        createGroup.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mSrlGroup = Utils.findRequiredViewAsType(source, R.id.srl_group, "field 'mSrlGroup'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ModuleHallActivity target = this.target;
        // A second unbind call throws, because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvOption = null;
        target.tvCreateGroup = null;
        target.mSrlGroup = null;
        target.recyclerView = null;

        createGroupView.setOnClickListener(null);
        createGroupView = null;
    }
}
