/*
 * Lays out voice cards as a centred stack with position 0 on top. onLayoutChildren adds at most
 * four items, starting with the deepest, and shrinks and lowers each deeper card. It attaches a
 * touch listener only to the top card. That listener hands the touched card to the supplied
 * ItemTouchHelper on ACTION_DOWN, so swiping needs both the RecyclerView and the helper passed to
 * the constructor.
 */
package com.dratavan.erban.audio.widget;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 语音名片的LayoutManager
 */
public class VoiceCardLayoutManager extends RecyclerView.LayoutManager {
    private RecyclerView recyclerView;
    private ItemTouchHelper itemTouchHelper;

    public VoiceCardLayoutManager(RecyclerView recyclerView, ItemTouchHelper itemTouchHelper) {
        // requireNonNull fails at once with a NullPointerException, because throwing null does
        // that in Java.
        this.recyclerView = requireNonNull(recyclerView);
        this.itemTouchHelper = requireNonNull(itemTouchHelper);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 测量并布局所有子 View
     * 最后一个添加到 RecyclerView 的子卡片放置在顶部
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every relayout scraps all attached views and rebuilds the stack from position 0.
        detachAndScrapAttachedViews(recycler);
        int childCount = getItemCount();
        // With more than three items, only positions 3 down to 0 are laid out, four cards in all.
        if (childCount > 3) {
            int minI = 3;
            // 最多布局的卡片下标
            int visibleAmount = minI;
            // 图片缩放变化
            float scale = 0.1f;
            // 图片y轴位移差
            int offset = 14;

            // Looping from the deepest index adds position 0 last, so it is drawn above the
            // others.
            for (int i = visibleAmount; i >= 0; i--) {
                View view = recycler.getViewForPosition(i);
                addView(view);
                measureChildWithMargins(view, 0, 0);
                // 卡片居中放置
                int offsetX = (getWidth() - getDecoratedMeasuredWidth(view)) / 2;
                int offsetY = (getHeight() - getDecoratedMeasuredHeight(view)) / 2;

                layoutDecoratedWithMargins(view, offsetX, offsetY, offsetX + getDecoratedMeasuredWidth(view), offsetY + getDecoratedMeasuredHeight(view));
                // 根据不同位置卡片设置不同的缩放度和偏移度
                if (i == 3) {
                    // 最底下一张与前一张重叠
                    view.setScaleX(1 - scale * (i - 1));
                    // Scale and drop use i - 1, so position 3 matches position 2 and sits directly
                    // behind it: with a 280 px card both get scale 0.8 and a 40 px drop
                    // (2*280/14), while position 1 gets 0.9 and 20 px.
                    view.setScaleY(1 - scale * (i - 1));
                    view.setTranslationY((i - 1) * view.getMeasuredHeight() / offset);
                    // Only the top card listens for touches; deeper cards have their listener
                    // cleared because views can be reused at other depths.
                    view.setOnTouchListener(null);
                } else if (i > 0) {
                    view.setScaleX(1 - scale * i);
                    view.setScaleY(1 - scale * i);
                    view.setTranslationY(view.getMeasuredHeight() * i / offset);
                    view.setOnTouchListener(null);
                } else {
                    view.setOnTouchListener(touchListener);
                }
            }
        } else {
            // With three or fewer items, each one is laid out with the same per-depth scale and
            // drop, without the overlap rule.
            for (int i = childCount - 1; i >= 0; i--) {
                View view = recycler.getViewForPosition(i);
                addView(view);
                measureChildWithMargins(view, 0, 0);
                // 卡片居中放置：x为父布局宽度减去自身宽度后的半数, y轴同样的计算
                int offsetX = (getWidth() - getDecoratedMeasuredWidth(view)) / 2;
                int offsetY = (getHeight() - getDecoratedMeasuredHeight(view)) / 2;

                layoutDecoratedWithMargins(view, offsetX, offsetY, offsetX + getDecoratedMeasuredWidth(view), offsetY + getDecoratedMeasuredHeight(view));
                // 根据不同位置卡片设置不同的缩放度和偏移度
                float scale = 0.1f;
                int offset = 14;
                if (i > 0) {
                    view.setScaleX(1 - scale * i);
                    view.setScaleY(1 - scale * i);
                    view.setTranslationY(view.getMeasuredHeight() * i / offset);
                    view.setOnTouchListener(null);
                } else {
                    view.setOnTouchListener(touchListener);
                }
            }
        }
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // 默认不拦截 Touch 事件
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
            // Starting the swipe on touch-down lets the helper take over the gesture; returning
            // false lets the event carry on to the view.
            if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
                itemTouchHelper.startSwipe(holder);
            }
            return false;
        }
    };

    private <T> T requireNonNull(T param) {
        if (param == null) throw null;
        return param;
    }
}
