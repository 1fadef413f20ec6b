/*
 * Inflates the same layout for every row and binds each row by passing its holder and item to the
 * subclass's convert. Row clicks and registered child clicks go to the listeners set on the
 * adapter. The list given to the constructor is stored by reference, so the caller's later changes
 * show once the adapter is notified.
 */
package com.dratavan.erban.base.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-layout RecyclerView adapter over a list. Subclasses fill a row in convert. Row clicks go
 * to the OnItemClickListener; clicks on the child views registered with addChildClickIds go to
 * the OnItemChildClickListener.
 */
public abstract class CommonAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private final int layoutResId;
    private List<T> data;
    private final List<Integer> childClickIds = new ArrayList<>();
    private OnItemClickListener<T, K> onItemClickListener;
    private OnItemChildClickListener<T, K> onItemChildClickListener;

    public CommonAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public CommonAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // A null list becomes an empty one, so getItemCount and getItem never work on null data.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing. An example is NO_POSITION (-1),
        // which comes from a click on a row that is being removed.
        if (position >= 0 && position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        final T item = getItem(position);
        // The listener is replaced on each bind. It reads the listener field only when clicked, so
        // a listener set after binding still gets the click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time because inserts or removals may have
                    // moved the row since it was bound.
                    int pos = holder.getAdapterPosition();
                    onItemClickListener.onItemClick(holder, getItem(pos), pos);
                }
            }
        });
        for (Integer id : childClickIds) {
            View child = holder.getView(id);
            if (child == null) {
                continue;
            }
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemChildClickListener != null) {
                        int pos = holder.getAdapterPosition();
                        onItemChildClickListener.onItemChildClick(holder, v, getItem(pos), pos);
                    }
                }
            });
        }
        convert(holder, item);
    }

    public CommonAdapter<T, K> setOnItemClickListener(OnItemClickListener<T, K> listener) {
        this.onItemClickListener = listener;
        return this;
    }

    /**
     * Child views whose clicks go to the OnItemChildClickListener.
     */
    public CommonAdapter<T, K> addChildClickIds(int... ids) {
        for (int id : ids) {
            // Ids are not de-duplicated, so adding one twice only sets the same listener twice per
            // bind.
            childClickIds.add(id);
        }
        return this;
    }

    public CommonAdapter<T, K> setOnItemChildClickListener(OnItemChildClickListener<T, K> listener) {
        this.onItemChildClickListener = listener;
        return this;
    }

    public interface OnItemChildClickListener<T, K extends BaseViewHolder> {
        void onItemChildClick(K holder, View view, T data, int position);
    }
}
