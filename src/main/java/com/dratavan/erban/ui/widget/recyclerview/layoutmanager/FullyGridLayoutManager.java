/*
 * Measures a grid RecyclerView by measuring every item through the recycler and adding up line
 * sizes, so the view can wrap its content when its size is not fixed. onMeasure loops over all
 * items and calls measureChild, which writes one item's size plus margins into the shared
 * childSize array; onMeasure reads it at once, before the next item overwrites it. Along the
 * orientation one item size is added per line of spanCount items, and across it the first item's
 * size is used. A dimension whose spec is EXACTLY keeps the given size.
 */
package com.dratavan.erban.ui.widget.recyclerview.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Two-slot scratch buffer: slot 0 holds width plus left and right margins, slot 1 height plus
     * top and bottom margins, of the item measured last.
     */
    private int[] childSize;

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        childSize = new int[2];
    }

    public FullyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        childSize = new int[2];
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);

        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        final int count = getItemCount();
        final int count_per_line = getSpanCount();
        for (int i = 0; i < count; i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);

            // 0: horizontal orientation
            if (getOrientation() == 0) {
                // A new line starts at each multiple of the span count, so only its first item
                // adds size; spanCount 3 and 7 items start lines at 0, 3 and 6.
                if (i % count_per_line == 0) {
                    width = width + childSize[0];
                }
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                if (i % count_per_line == 0) {
                    // Example: vertical, spanCount 3, 7 items each 100 px tall with margins; i =
                    // 0, 3 and 6 add, so height is 300.
                    height = height + childSize[1];
                }

                if (i == 0) {
                    width = childSize[0];
                }
            }
        }

        // AT_MOST and UNSPECIFIED both take the summed size without clamping it to the spec size;
        // with no items both sums stay 0.
        setMeasuredDimension(widthMode != View.MeasureSpec.EXACTLY ? width : widthSize,
                heightMode != View.MeasureSpec.EXACTLY ? height : heightSize);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] measuredDimension) {
        if (getItemCount() > 0 && position < getItemCount()) {
            try {
                View view = recycler.getViewForPosition(position);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                    // The item's own layout width and height decide its spec, with the manager's
                    // padding taken off the parent spec.
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(), p.height);

                    view.measure(childWidthSpec, childHeightSpec);
                    measuredDimension[0] = view.getMeasuredWidth()
                            + p.leftMargin + p.rightMargin;
                    measuredDimension[1] = view.getMeasuredHeight()
                            + p.bottomMargin + p.topMargin;
                    // Handing the view back to the recycler lets the layout pass reuse it instead
                    // of creating another.
                    recycler.recycleView(view);
                }
            } catch (Exception exception) {
                Log.e("FullyGridLayoutManager", "measureChild failed at " + position, exception);
                // A failing item counts as zero size, so it adds nothing to the totals; the error
                // is logged with its position.
                measuredDimension[0] = 0;
                measuredDimension[1] = 0;
            }
        }
    }
}
