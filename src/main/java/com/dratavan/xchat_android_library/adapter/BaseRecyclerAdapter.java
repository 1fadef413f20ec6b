package com.dratavan.xchat_android_library.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a fixed list of items, copied from the collection it is given.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<T> items;

    public BaseRecyclerAdapter(Collection<? extends T> items) {
        this.items = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
    }

    public T get(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
