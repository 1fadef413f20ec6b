/*
 * Works out each cell's offsets from its column and the span count: GridLayoutManager gives the
 * column as position modulo span count, StaggeredGridLayoutManager gives the span index from the
 * view's layout params, and any other manager counts as one column. The first row is taken to be
 * the first spanCount positions.
 */
package com.dratavan.erban.ui.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Spacing between the cells of a list or grid: horizontalSpacing between columns and
 * verticalSpacing between rows. includeEdge also puts the spacing around the outer cells;
 * includeTopEdge (true unless given) decides whether the first row gets it above.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;
    private final boolean includeTopEdge;

    public SpacingItemDecoration(int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this(horizontalSpacing, verticalSpacing, includeEdge, true);
    }

    public SpacingItemDecoration(int horizontalSpacing, int verticalSpacing, boolean includeEdge, boolean includeTopEdge) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
        this.includeTopEdge = includeTopEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position keeps zero offsets.
        if (position < 0) {
            return;
        }
        int spanCount = 1;
        int column = 0;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
            column = position % spanCount;
        } else if (manager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
            // In a staggered grid an item's column depends on layout rather than position, so it
            // is read from the span it was assigned.
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        if (includeEdge) {
            // With span 3 and spacing 30, left/right are 30/10, 20/20 and 10/30, so every gap and
            // both edges are 30 and each cell gives up 40.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            if (position < spanCount && includeTopEdge) {
                outRect.top = verticalSpacing;
            }
            // Every row gets spacing below, which also makes the gap above the next row.
            outRect.bottom = verticalSpacing;
        } else {
            // With span 3 and spacing 30 the columns get 0/20, 10/10 and 20/0: gaps of 30, no
            // outer edge.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }
}
