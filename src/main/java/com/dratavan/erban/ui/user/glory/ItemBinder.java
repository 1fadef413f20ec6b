/*
 * Callback a list adapter implements to fill one row's views from its item.
 */
package com.dratavan.erban.ui.user.glory;

public interface ItemBinder<T> {
    void convert(ItemViewHolder viewHolder, T itemData, int position);
}
