/*
 * Scrolls a vertical ticker built from a MarqueeAdapter: rebuild() makes one view per item by
 * calling onCreateViewHolder then onBindViewHolder, and the ViewFlipper base slides from child to
 * child. setAdapter links the adapter back to this view, so the adapter's notifyDataSetChanged
 * rebuilds the rows later. Rows are not recycled; every rebuild discards and recreates all of
 * them, and a rebuild resumes flipping only if it was already running.
 */
package com.dratavan.erban.ui.widget.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * A vertical marquee: shows one row of its adapter at a time and scrolls up to the next every few
 * seconds. Rows come from a MarqueeAdapter, like a RecyclerView adapter.
 */
public class BetterMarqueeView extends ViewFlipper {

    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private MarqueeAdapter<? extends MarqueeViewHolder> adapter;

    public BetterMarqueeView(Context context) {
        this(context, null);
    }

    public BetterMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // The new row enters from one full row height below and the old one leaves one height
        // upward, so each flip looks like a scroll up.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * Fractions are of the animated view's own size, with x fixed at 0: slide(1f, 0f) moves a row
     * from just below into place.
     */
    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    public void setAdapter(MarqueeAdapter<? extends MarqueeViewHolder> adapter) {
        this.adapter = adapter;
        // Back-reference used by notifyDataSetChanged; the adapter must not be null here, and it
        // serves one view at a time, since a later setAdapter on another view overwrites this
        // link.
        adapter.marqueeView = this;
        rebuild();
    }

    /**
     * Starts scrolling; a single row does not scroll.
     */
    public void start() {
        if (getChildCount() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void rebuild() {
        // Remembered before stopFlipping so a running ticker resumes after its rows are replaced.
        boolean flipping = isFlipping();
        stopFlipping();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // The raw type lets the holder made by the wildcard-typed adapter be passed back to that
        // same adapter's onBindViewHolder.
        MarqueeAdapter raw = adapter;
        for (int i = 0; i < raw.getItemCount(); i++) {
            MarqueeViewHolder holder = raw.onCreateViewHolder(this);
            raw.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
        if (flipping) {
            // start() checks the new row count again, so a list that shrank to one row stays still
            // instead of flipping.
            start();
        }
    }

    /**
     * Rows of a BetterMarqueeView.
     */
    public abstract static class MarqueeAdapter<VH extends MarqueeViewHolder> {

        private BetterMarqueeView marqueeView;

        public abstract VH onCreateViewHolder(android.view.ViewGroup parent);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /**
         * Rebuilds the rows after the data changed.
         */
        public void notifyDataSetChanged() {
            // Before setAdapter there is no view to rebuild, so the call does nothing.
            if (marqueeView != null) {
                marqueeView.rebuild();
            }
        }
    }

    /**
     * Holds the view of one row.
     */
    public static class MarqueeViewHolder {
        public final View itemView;

        public MarqueeViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
