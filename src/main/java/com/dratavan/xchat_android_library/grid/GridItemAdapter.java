/*
 * Shows a list of GridItem objects in a RecyclerView through data binding. Each item's getType()
 * is used twice: as the view type, so RecyclerView keeps separate holder pools per layout, and as
 * the layout resource that onCreateViewHolder inflates for that type. onBindViewHolder hands the
 * item to the layout as the variable variableId. When clickable is set, it also wires a tap on the
 * item to the listener, which is looked up only when the tap happens, so it may be set or replaced
 * after binding.
 */
package com.dratavan.xchat_android_library.grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A data-binding adapter for grid items: each item is inflated from the layout its
 * {@link GridItem#getType()} names and set as the binding variable variableId. When clickable is
 * set, a tap on an item is passed to the OnGridItemClickListener.
 */
public class GridItemAdapter extends RecyclerView.Adapter<GridItemAdapter.BindingHolder> {

    public interface OnGridItemClickListener {
        void onGridItemClick(GridItem item);
    }

    private final int variableId;
    private final boolean clickable;
    private final List<GridItem> data = new ArrayList<>();
    private OnGridItemClickListener onGridItemClickListener;

    public GridItemAdapter(int variableId, boolean clickable) {
        this.variableId = variableId;
        this.clickable = clickable;
    }

    /**
     * The adapter's own list of items.
     */
    public List<GridItem> getData() {
        // The live list is returned; edits made through it are not announced, so the caller must
        // notify the adapter itself.
        return data;
    }

    public void addData(List<? extends GridItem> items) {
        int start = data.size();
        data.addAll(items);
        // Only the appended range is announced: with 3 items held and 2 added, positions 3 and 4
        // are reported as inserted.
        notifyItemRangeInserted(start, items.size());
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setOnGridItemClickListener(OnGridItemClickListener listener) {
        this.onGridItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public BindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false);
        return new BindingHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull final BindingHolder holder, int position) {
        final GridItem item = data.get(position);
        holder.binding.setVariable(variableId, item);
        // Runs the binding now, so the row shows the new item before it is measured rather than on
        // a later frame.
        holder.binding.executePendingBindings();
        if (clickable) {
            // Holders are reused, so the listener is set again on every bind to capture the item
            // now at this position; with clickable false no listener is set here.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onGridItemClickListener != null) {
                        onGridItemClickListener.onGridItemClick(item);
                    }
                }
            });
        }
    }

    public static class BindingHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        BindingHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
