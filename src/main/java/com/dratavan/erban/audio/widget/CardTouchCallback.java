/*
 * Drives swipe-to-dismiss for a card stack in a RecyclerView through ItemTouchHelper. While a card
 * is swiped, onChildDraw turns the horizontal offset into a ratio clamped to -1..1, tilts the
 * card, grows and lifts the cards behind it, and reports the ratio to the CardSwipeListener. When
 * a swipe completes, onSwiped passes the layout position to the listener. clearView then restores
 * the swiped view's transforms.
 */
package com.dratavan.erban.audio.widget;

import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CardTouchCallback extends ItemTouchHelper.Callback {

    private CardSwipeListener listener;

    public void setListener(CardSwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        Log.e("ItemTouchHelperCallback", "clearView--->");

        // Undoes the tilt from onChildDraw and resets alpha and scale, so a view that snaps back
        // or is recycled shows upright at full size.
        viewHolder.itemView.setRotation(0f);
        viewHolder.itemView.setAlpha(1f);
        viewHolder.itemView.setScaleY(1f);
        viewHolder.itemView.setScaleX(1f);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        int swipeFlags = 0;

        if (recyclerView.getLayoutManager() instanceof VoiceCardLayoutManager){
            // Swiping is enabled only under VoiceCardLayoutManager, and dragging never is.
            swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }

        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        Log.e("ItemTouchHelperCallback", "isItemViewSwipeEnabled--->");
        return true;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder
            , float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        Log.e("ItemTouchHelperCallback", "onChildDraw--->  dX = " + dX + "  dY = " + dY
                + "  actionState = " + actionState + "  isCurrentlyActive = " + isCurrentlyActive);

        View itemView = viewHolder.itemView;
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // With the default swipe threshold of 0.5 on a list 1080 px wide, the distance is 540,
            // so dX = 270 gives 0.5 and anything past 540 is clamped to 1.
            float swipeValue = dX / getSwipeDistance(recyclerView, viewHolder);
            if (swipeValue > 1.0F) {
                swipeValue = 1.0F;
            } else if (swipeValue < -1.0F) {
                swipeValue = -1.0F;
            }

            // A full swipe tilts the card 15 degrees, clockwise to the right and counter-clockwise
            // to the left.
            itemView.setRotation(swipeValue * 15.0F);

            // 缩放效果
            float scale;
            int i;
            int childCount;
            int position;
            float offset;
            // Neither branch touches the last child; with more than three children, child 0 is
            // also skipped and keeps its transforms.
            if ((childCount = recyclerView.getChildCount()) > 3) {
                for (i = 1; i < childCount - 1; ++i) {
                    // position counts slots below the last child: with four children, child 1 has
                    // position 2 and child 2 has position 1.
                    position = childCount - i - 1;
                    offset = position * 0.1F;
                    scale = 1.0F - offset;

                    // A child at position 1 rests at scale 0.9 and reaches 1.0 at a full swipe,
                    // matching the card being swiped away.
                    recyclerView.getChildAt(i).setScaleX(scale + Math.abs(swipeValue) * 0.1F);
                    recyclerView.getChildAt(i).setScaleY(scale + Math.abs(swipeValue) * 0.1F);

                    // Each slot is shifted down by a fourteenth of the item height, less one slot
                    // at a full swipe; height 1400, position 2 and ratio 0.5 give (2 - 0.5) * 100
                    // = 150 px.
                    float translationY = (position - Math.abs(swipeValue)) * itemView.getMeasuredHeight() / 14.0F;
                    recyclerView.getChildAt(i).setTranslationY(translationY);
                }
            } else {
                for (i = 0; i < childCount - 1; ++i) {
                    position = childCount - i - 1;
                    offset = position * 0.1F;
                    scale = 1.0F - offset;

                    recyclerView.getChildAt(i).setScaleX(scale + Math.abs(swipeValue) * 0.1F);
                    recyclerView.getChildAt(i).setScaleY(scale + Math.abs(swipeValue) * 0.1F);

                    float translationY = (position - Math.abs(swipeValue)) * itemView.getMeasuredHeight() / 14.0F;
                    recyclerView.getChildAt(i).setTranslationY(translationY);
                }
            }

            if (listener != null) {
                // A ratio of exactly zero has no sign, so orientation is reported as 1 then.
                if (swipeValue != 0.0F) {
                    listener.onCardMoved(viewHolder, swipeValue, swipeValue < 0.0F ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT);
                } else {
                    listener.onCardMoved(viewHolder, swipeValue, 1);
                }
            }
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        Log.e("ItemTouchHelperCallback", "onSelectedChanged--->"
                + (viewHolder == null ? "onSelectedChanged()--->结束" : "onSelectedChanged()--->开始") + actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Log.e("ItemTouchHelperCallback", "onSwiped--->");
        // Removes the card's touch listener so it stops reacting to touches as it leaves.
        viewHolder.itemView.setOnTouchListener((View.OnTouchListener) null);
        int position = viewHolder.getLayoutPosition();
        if (listener != null) {
            // LEFT is reported as 1 and every other direction as 4. These codes differ from
            // the ones onCardMoved uses. The layout position is passed as movedLength.
            listener.onCardSwiped(viewHolder, position, direction == ItemTouchHelper.LEFT ? 1 : 4);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    private float getSwipeDistance(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The pixel distance that maps to a ratio of 1 in onChildDraw.
        return (float) recyclerView.getWidth() * this.getSwipeThreshold(viewHolder);
    }
}
