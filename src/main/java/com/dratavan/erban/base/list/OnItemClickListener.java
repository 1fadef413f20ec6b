package com.dratavan.erban.base.list;

/**
 * Row click of a CommonAdapter: the holder, the row's item and its adapter position.
 */
public interface OnItemClickListener<T, K extends BaseViewHolder> {
    void onItemClick(K holder, T data, int position);
}
