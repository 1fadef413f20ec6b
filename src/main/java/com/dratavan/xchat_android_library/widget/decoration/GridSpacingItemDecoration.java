/*
 * Computes per-cell offsets for a RecyclerView grid so every column keeps the same usable width.
 * The constructor converts both spacings to pixels once; getItemOffsets then splits each
 * horizontal gap between the two cells that share it, according to the cell's column, and adds
 * vertical gaps by row. The column is position % spanCount, so each item is taken to fill a single
 * span.
 */
package com.dratavan.xchat_android_library.widget.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid: horizontalSpacing between columns and verticalSpacing
 * between rows, in dp when inDp is set (otherwise in pixels). With includeEdge the same gaps are
 * kept at the outer edges too.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(Context context, int spanCount, int horizontalSpacing, int verticalSpacing,
                                     boolean includeEdge, boolean inDp) {
        float density = inDp ? context.getResources().getDisplayMetrics().density : 1f;
        this.spanCount = spanCount;
        // Rounds to the nearest pixel: 5 dp at density 2.75 is 13.75, plus 0.5 gives 14.
        this.horizontalSpacing = (int) (horizontalSpacing * density + 0.5f);
        this.verticalSpacing = (int) (verticalSpacing * density + 0.5f);
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed or not yet bound have no adapter position and keep zero offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: columns get left/right 30/10, 20/20 and
            // 10/30, so every gap, outer ones included, is 30 and each cell loses 40.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            // Only the first row gets a top gap while every row gets a bottom one, so the gaps
            // between rows are not doubled.
            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            // Example with spanCount 3 and spacing 30: columns get left/right 0/20, 10/10 and
            // 20/0, so inner gaps are 30, outer edges 0, and each cell loses 20.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            // Every row except the first gets a top gap, and no bottom gap is set.
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }
}
