/*
 * Generic callback for an item click, handing over the item, its view and its position.
 */
package com.dratavan.erban.home.adapter;

import android.view.View;

public interface ItemClickListener<T> {

    void onItemClick(T t, View view, int position);
}
