/*
 * Adds horizontal gaps between items of a RecyclerView that uses GridLayoutManager, so each gap
 * between neighbours in a row equals spacing and the outer edges get none; full-width items get no
 * offsets, and other layout managers keep the default offsets.
 */
package com.dratavan.erban.home.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public GridSpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Splits spacing across the columns. With spacing 30 and 3 spans, column 0 gets 0/20, column 1
     * gets 10/10 and column 2 gets 20/0, so each adjacent pair adds up to 30.
     */
    private void applyOffsets(Rect outRect, int column, int spanCount) {
        outRect.left = spacing * column / spanCount;
        outRect.right = spacing * (spanCount - 1 - column) / spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getLayoutManager() == null || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        int position = parent.getChildAdapterPosition(view); // item position
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        int column = manager.getSpanCount();
        int itemColumn = position % column;                   // item column

        if (manager.getSpanSizeLookup().getSpanSize(position) == column) {
            outRect.set(0, 0, 0, 0);                         // if jumbo,reset
        } else {
            applyOffsets(outRect, itemColumn, column);
        }

    }
}
