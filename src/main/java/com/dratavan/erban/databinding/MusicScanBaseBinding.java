/*
 * Abstract data-binding base that keeps a recycler view, a container layout and two tip text views
 * as final fields. The constructor assigns them once, after ViewDataBinding has been set up with
 * the binding component, root and local field count.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class MusicScanBaseBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;

    public final RelativeLayout containerLayout;

    public final TextView tipsEmptyText;

    public final TextView tipsScanningText;

    protected MusicScanBaseBinding(Object bindingComponent, View root,
                                        int localFieldCount, RecyclerView recyclerView, RelativeLayout containerLayout, TextView tipsEmptyText, TextView tipsScanningText) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.containerLayout = containerLayout;
        this.tipsEmptyText = tipsEmptyText;
        this.tipsScanningText = tipsScanningText;
    }
}
