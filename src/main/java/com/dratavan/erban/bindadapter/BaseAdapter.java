package com.dratavan.erban.bindadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Quick adapter over data-binding rows: each row layout is inflated with DataBindingUtil, and
 * convert hands the row's item to the layout variable brId.
 */
public class BaseAdapter<T> extends BaseQuickAdapter<T, BindingViewHolder> {

    private final int brId;
    /** Child views of each row whose taps go to the item child click listener. */
    private final int[] clickIds;

    public BaseAdapter(int layoutResId, int brId) {
        this(layoutResId, brId, new int[0]);
    }

    public BaseAdapter(int layoutResId, int brId, int[] clickIds) {
        super(layoutResId);
        this.brId = brId;
        this.clickIds = clickIds == null ? new int[0] : clickIds;
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        }
        return binding.getRoot();
    }

    @Override
    protected BindingViewHolder createBaseViewHolder(View view) {
        return new BindingViewHolder(view);
    }

    @Override
    protected void convert(BindingViewHolder helper, T item) {
        ViewDataBinding binding = helper.getBinding();
        if (binding != null) {
            binding.setVariable(brId, item);
            binding.executePendingBindings();
        }
        for (int id : clickIds) {
            helper.addOnClickListener(id);
        }
    }
}
