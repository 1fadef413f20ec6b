/*
 * LinearLayoutManager that, when a new smooth scroll is requested while one is running, first
 * jumps to the previous target and then starts a fresh LinearSmoothScroller.
 */
package com.dratavan.erban.avroom.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    private int pendingPosition;

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // So a new scroll begins at the last requested target rather than wherever the running
        // scroll had reached.
        if (scroller != null && scroller.isRunning() && pendingPosition!=-1) {
            scrollToPosition(pendingPosition);
        }
        scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
        pendingPosition=position;
    }

    private LinearSmoothScroller scroller;

    protected ScrollSpeedLinearLayoutManger() {
        super(null);
    }

}
