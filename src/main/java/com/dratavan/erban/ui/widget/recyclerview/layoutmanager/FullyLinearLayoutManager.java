/*
 * Measures a linear RecyclerView as the sum of all its items, so the view can wrap its content
 * when its size is not fixed. onMeasure loops over every item and calls measureChild, which writes
 * the item's size plus margins into the shared childSize array; onMeasure reads it before the next
 * item overwrites it. Along the orientation each item's size is added, and across it the first
 * item's size is used. A dimension whose spec is EXACTLY keeps the given size.
 */
package com.dratavan.erban.ui.widget.recyclerview.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Scratch buffer: slot 0 is width plus horizontal margins, slot 1 height plus vertical
     * margins, of the item measured last.
     */
    private int[] childSize;

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        childSize = new int[2];
    }

    public FullyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        childSize = new int[2];
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int
            widthSpec, int heightSpec) {

        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec
                    .UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec
                    .UNSPECIFIED), childSize);

            // 0: horizontal orientation
            if (getOrientation() == 0) {
                // Each item adds its width in a horizontal list; widths 80, 120 and 80 give 280.
                width += childSize[0];
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                // Example: vertical heights 50, 60, 50 and 40 give 200, while width stays the
                // first item's.
                height += childSize[1];
                if (i == 0) {
                    width = childSize[0];
                }
            }
        }
        // Only EXACTLY overrides the sum; AT_MOST returns the sum even when it is larger than the
        // spec size.
        height = heightMode == View.MeasureSpec.EXACTLY ? heightSize : height;
        width = widthMode == View.MeasureSpec.EXACTLY ? widthSize : width;
        setMeasuredDimension(width, height);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position,
                              int widthSpec, int heightSpec, int[] measuredDimension) {
        if (getItemCount() > 0 && position < getItemCount()) {
            try {
                View view = recycler.getViewForPosition(position);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                    // The item's layout width and height set its spec, with this manager's padding
                    // removed from the parent spec.
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(), p.height);

                    view.measure(childWidthSpec, childHeightSpec);
                    measuredDimension[0] = view.getMeasuredWidth()
                            + p.leftMargin + p.rightMargin;
                    measuredDimension[1] = view.getMeasuredHeight()
                            + p.bottomMargin + p.topMargin;
                    // Recycling the measured view lets layout reuse it rather than create a new
                    // one.
                    recycler.recycleView(view);
                }
            } catch (Exception exception) {
                Log.w("FullyLinearLayoutManager", "Failed to measure item " + position, exception);
                // A failing item is logged and counts as zero size, so it adds nothing to width or
                // height.
                measuredDimension[0] = 0;
                measuredDimension[1] = 0;
            }
        }
    }
}
