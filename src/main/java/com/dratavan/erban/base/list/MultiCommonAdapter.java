/*
 * An adapter for lists with mixed rows. Each item's getItemType is its view type, and addItemType
 * maps that type to the layout inflated in onCreateViewHolder. The base layout ID is 0 because the
 * layouts come from this map.
 */
package com.dratavan.erban.base.list;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class MultiCommonAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends CommonAdapter<T, K> {

    private SparseIntArray layouts;


    public MultiCommonAdapter(List<T> data) {
        super(0, data);
    }

    /**
     * Must be called before any view holder is created. An unregistered type maps to 0 in the
     * SparseIntArray, which is not a layout.
     */
    protected void addItemType(int type, int layoutResId) {
        if (layouts == null){
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType();
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        int layResId = layouts.get(viewType);
        return createBaseViewHolder( LayoutInflater.from(parent.getContext()).inflate(layResId,parent,false));
    }
}
