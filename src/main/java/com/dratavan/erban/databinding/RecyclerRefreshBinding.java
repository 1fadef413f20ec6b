/*
 * Base type for a screen with a title bar, a pull-to-refresh RecyclerView, an empty-state layout
 * with text, a divider and a confirm button. It holds those view references and leaves listener
 * handling to subclasses, which map the views, pass them in and implement setClickListener.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dratavan.erban.base.TitleBar;

public abstract class RecyclerRefreshBinding extends ViewDataBinding {

    public final Button confirmButton;
    public final View divider;
    public final TextView emptyText;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    /**
     * Protected and not final so a subclass can store the listener here and read it when it
     * applies bindings.
     */
    protected View.OnClickListener clickListener;
    public final TitleBar titleBar;
    public final LinearLayout emptyLayout;

    /**
     * Views arrive by position in an order that differs from the field order, so callers must
     * follow this parameter list.
     */
    protected RecyclerRefreshBinding(Object bindingComponent, View root, int localFieldCount,
                                     Button confirmButton, View divider, LinearLayout emptyLayout,
                                     RecyclerView recyclerView, SmartRefreshLayout refreshLayout,
                                     TitleBar titleBar, TextView emptyText) {
        super(bindingComponent, root, localFieldCount);
        this.confirmButton = confirmButton;
        this.divider = divider;
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
        this.emptyText = emptyText;
    }

    public abstract void setClickListener(android.view.View.OnClickListener clickListener);
}
