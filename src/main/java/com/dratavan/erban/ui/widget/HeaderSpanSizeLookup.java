/*
 * Sizes grid cells for the user card's list: the item at position 0 takes four spans while every
 * other item takes one.
 */
package com.dratavan.erban.ui.widget;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

class HeaderSpanSizeLookup implements BaseQuickAdapter.SpanSizeLookup {

    final UserCardDialog presenter;

    HeaderSpanSizeLookup(UserCardDialog presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        // Only the first position is widened; with a four-span grid it fills a whole row and the
        // rest sit four to a row.
        if (position == 0) {
            return 4;
        }
        return 1;
    }
}
