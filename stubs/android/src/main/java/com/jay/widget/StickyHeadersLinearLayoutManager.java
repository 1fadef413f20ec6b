/*
 * One Pinner is added as both decoration and touch listener when the list is attached, and removed
 * when it is detached. On each draw it walks back from the first visible row to the nearest
 * header. It makes and binds its own holder only when the header position, item count or view type
 * changes, and draws that holder at the top padding. While a press starts on the drawn copy, the
 * list's touches go to Pinner, and a lift inside the copy clicks the deepest visible clickable
 * child under the finger.
 */
package com.jay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the sticky-layoutmanager library's StickyHeadersLinearLayoutManager (com.jay.widget,
 * not served by Maven Central). A vertical LinearLayoutManager that keeps the header row of the
 * section on screen pinned to the top (drawn over the list, pushed up by the next header); taps on
 * the pinned copy reach its clickable children.
 */
public class StickyHeadersLinearLayoutManager<T extends RecyclerView.Adapter & StickyHeaders> extends LinearLayoutManager {

    private final Pinner pinner = new Pinner();

    public StickyHeadersLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.addItemDecoration(pinner);
        view.addOnItemTouchListener(pinner);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeItemDecoration(pinner);
        view.removeOnItemTouchListener(pinner);
        super.onDetachedFromWindow(view, recycler);
    }

    private static final class Pinner extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {

        private RecyclerView.ViewHolder holder;
        private int holderPosition = RecyclerView.NO_POSITION;
        private int holderItemCount;
        private boolean shown;
        private int left, top;
        private boolean tapping;

        @Override
        @SuppressWarnings("unchecked")
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            shown = false;
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (!(adapter instanceof StickyHeaders) || parent.getChildCount() == 0) {
                return;
            }
            StickyHeaders sticky = (StickyHeaders) adapter;
            int first = parent.getChildAdapterPosition(parent.getChildAt(0));
            int header = first;
            while (header >= 0 && !sticky.isStickyHeader(header)) {
                header--;
            }
            if (header < 0) {
                return;
            }
            if (holder == null || header != holderPosition || adapter.getItemCount() != holderItemCount
                    || holder.getItemViewType() != adapter.getItemViewType(header)) {
                holder = adapter.createViewHolder(parent, adapter.getItemViewType(header));
                adapter.bindViewHolder(holder, header);
                holderPosition = header;
                holderItemCount = adapter.getItemCount();
                int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
                View view = holder.itemView;
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                int heightSpec = lp != null && lp.height > 0
                        ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            View view = holder.itemView;
            int height = view.getHeight();
            left = parent.getPaddingLeft();
            top = parent.getPaddingTop();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position > header && position != RecyclerView.NO_POSITION && sticky.isStickyHeader(position)
                        && child.getTop() < top + height) {
                    // The next header pushes the pinned copy up by the overlap. For example, with
                    // a 48px header, top padding 0 and the next header's top at 30, the copy is
                    // drawn at -18.
                    top = Math.min(top, child.getTop() - height);
                    break;
                }
            }
            c.save();
            c.translate(left, top);
            view.draw(c);
            c.restore();
            shown = true;
        }

        private boolean inside(MotionEvent e) {
            return shown && e.getX() >= left && e.getX() < left + holder.itemView.getWidth()
                    && e.getY() >= top && e.getY() < top + holder.itemView.getHeight();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                tapping = inside(e);
            }
            return tapping;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_UP && inside(e)) {
                View target = clickableAt(holder.itemView, e.getX() - left, e.getY() - top);
                if (target != null) {
                    target.performClick();
                }
            }
            if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                tapping = false;
            }
        }

        /** The deepest clickable view under (x, y), in the coordinates of {@code view}. */
        private static View clickableAt(View view, float x, float y) {
            if (view.getVisibility() != View.VISIBLE) {
                return null;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = group.getChildCount() - 1; i >= 0; i--) {
                    View child = group.getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                        View hit = clickableAt(child, x - child.getLeft(), y - child.getTop());
                        if (hit != null) {
                            return hit;
                        }
                    }
                }
            }
            return view.isClickable() ? view : null;
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
