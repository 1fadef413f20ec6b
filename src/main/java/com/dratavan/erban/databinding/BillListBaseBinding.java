package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The views of its layout, as the data-binding compiler generates them; the concrete class is RadishRecordBinding.
 */
public abstract class BillListBaseBinding extends ViewDataBinding {
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final com.dratavan.erban.databinding.ImageTextItemBinding includeBillDate;

    protected BillListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.recyclerview.widget.RecyclerView recyclerView,
            com.dratavan.erban.databinding.ImageTextItemBinding includeBillDate) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.includeBillDate = includeBillDate;
    }
}
