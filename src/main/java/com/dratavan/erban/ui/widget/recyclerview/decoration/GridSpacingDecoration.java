/*
 * Gives each cell of a spanCount-column grid a share of spacing on its left and right so the gaps
 * match and cells keep equal widths, plus spacing above every row after the first.
 */
package com.dratavan.erban.ui.widget.recyclerview.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal spacing (in dp) between the cells of a grid of spanCount columns, none at the outer edge.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;

    public GridSpacingDecoration(Context context, int spanCount, int spacingDp) {
        this.spanCount = Math.max(1, spanCount);
        // dp to px rounded to nearest, e.g. 8 dp at density 3 gives 24.
        this.spacing = (int) (spacingDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position keeps zero offsets.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // With 3 columns and 24 px the columns get left/right 0/16, 8/8 and 16/0: gaps of 24, and
        // 16 px taken from each cell.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
