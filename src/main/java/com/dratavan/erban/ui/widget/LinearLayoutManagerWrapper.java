/*
 * A linear layout manager that catches IndexOutOfBoundsException thrown while laying out children
 * and prints its stack trace instead of letting it propagate.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public LinearLayoutManagerWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // 捕获布局子视图时抛出的 IndexOutOfBoundsException，避免崩溃
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The layout pass stops where the exception was thrown, so children can stay partly
            // laid out until the next layout pass.
            e.printStackTrace();
        }
    }
}
