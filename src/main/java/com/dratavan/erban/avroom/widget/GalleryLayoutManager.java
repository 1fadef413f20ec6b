/*
 * Extends LinearLayoutManager with a LinearSnapHelper and two hooks, and needs attach to bind a
 * RecyclerView. attach installs this manager and the snap helper, listens for scrolling to settle
 * and jumps to the start position. After each layout pass and each scroll step, every visible
 * child is passed to the transformer. When layout completes or scrolling stops, the snapped view's
 * position is compared with the stored selection, and the listener fires only when it differs.
 */
package com.dratavan.erban.avroom.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gallery: items in one row or column, the one nearest the centre snaps to it and is the
 * selected item. The transformer is given every child's distance from the centre in item sizes
 * (0 at the centre, -1/1 one item before/after).
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private ItemTransformer itemTransformer;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Stays -1 until attach sets it; attach raises a negative start position to 0.
     */
    private int currentSelectedPosition = -1;
    private RecyclerView recyclerView;

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    /** Lays out recyclerView with this manager, starting at selectedPosition. */
    public void attach(RecyclerView recyclerView, int selectedPosition) {
        this.recyclerView = recyclerView;
        // The start position is stored before the first layout, so snapping to that same item
        // counts as no change and the listener is not fired for the initial selection.
        currentSelectedPosition = Math.max(0, selectedPosition);
        recyclerView.setLayoutManager(this);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateSelection();
                }
            }
        });
        scrollToPosition(currentSelectedPosition);
    }

    public int getCurrentSelectedPosition() {
        return currentSelectedPosition;
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        transformChildren();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Checking here as well as on scroll idle catches selections moved by a layout pass, such
        // as a data change or the first layout.
        updateSelection();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        // Transforming after every step keeps the transformer's effect in step with the items
        // during both drags and flings.
        transformChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformChildren();
        return scrolled;
    }

    private void updateSelection() {
        View snapView = snapHelper.findSnapView(this);
        // Before attach, or when there is no child to snap to, the selection is left unchanged.
        if (snapView == null || recyclerView == null) {
            return;
        }
        int position = getPosition(snapView);
        if (position != currentSelectedPosition) {
            currentSelectedPosition = position;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(recyclerView, snapView, position);
            }
        }
    }

    private void transformChildren() {
        if (itemTransformer == null) {
            return;
        }
        boolean horizontal = getOrientation() == HORIZONTAL;
        float center = horizontal ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            float childCenter = horizontal ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            float size = horizontal ? getDecoratedMeasuredWidth(child) : getDecoratedMeasuredHeight(child);
            // Example, horizontal with width 1080 so the centre is 540: a child spanning 600 to
            // 900 has centre 750 and size 300, giving (750-540)/300 = 0.7. A child spanning 1200
            // to 1500 gives 2.7 and is clamped to 1. A zero size gives 0 rather than dividing by
            // zero.
            float fraction = size == 0 ? 0 : (childCenter - center) / size;
            itemTransformer.transformItem(this, child, Math.max(-1f, Math.min(1f, fraction)));
        }
    }

    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }
}
