/*
 * Shows a private copy of a list in an AdapterView and leaves filling each row to the subclass's
 * convert. For each row, getView gets a recycled or newly inflated ItemViewHolder for that row's
 * layout. It then lets convert fill the holder, stores the item on it and returns the holder's
 * root view. replaceItems swaps the contents and triggers a redraw.
 */
package com.dratavan.erban.ui.user.glory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter implements ItemBinder<T> {

    private List items;
    private int itemLayoutId;

    public BaseListAdapter(int layoutId, List items) {
        // Copying the caller's list keeps later changes to that list from reaching the adapter; a
        // null argument gives an empty list.
        this.items = items == null ? new ArrayList() : new ArrayList(items);
        this.itemLayoutId = layoutId;
    }

    public int getItemLayoutId(Object item, int position) {
        return this.itemLayoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Positions past the end report as disabled, matching getItem returning null for them.
        return position < items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = (T) getItem(position);
        ItemViewHolder itemViewHolder = ItemViewHolder.obtain(parent.getContext(), convertView, parent,
                getItemLayoutId(item, position), position);
        convert(itemViewHolder, item,  position);
        itemViewHolder.setItemData(item);
        return itemViewHolder.getItemView();
    }

    public void replaceItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }
}
