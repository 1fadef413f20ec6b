package com.dratavan.erban.audio.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Receives swipe progress from CardTouchCallback. Orientation codes are 4 for left, 8 for right,
 * and 1 when centred.
 */
public interface CardSwipeListener {

    /**
     * 卡片滑动时的监听
     *
     * @param holder      当前滑动的ViewHolder
     * @param swipeRatio  滑动比例（正为向右滑动，负为向左滑动）
     * @param orientation 滑动方向
     */
    void onCardMoved(RecyclerView.ViewHolder holder, float swipeRatio, int orientation);

    /**
     * 卡片滑动完全时的监听
     *
     * @param holder      当前滑动的ViewHolder
     * @param movedLength 被滑出卡片的布局位置
     * @param orientation 表示左滑或右滑
     */
    void onCardSwiped(RecyclerView.ViewHolder holder, int movedLength, int orientation);
}
