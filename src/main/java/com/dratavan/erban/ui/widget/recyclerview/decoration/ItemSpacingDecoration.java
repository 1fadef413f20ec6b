/*
 * Puts space before each item along the list's scroll direction, and after the last one when
 * includeEnd; the first item gets it only when includeStart. Orientation is read from the layout
 * manager on every call.
 */
package com.dratavan.erban.ui.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between the items of a horizontal or vertical list; includeStart and includeEnd also put
 * it before the first and after the last item.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean includeStart;
    private final boolean includeEnd;

    public ItemSpacingDecoration(int space, boolean includeStart, boolean includeEnd) {
        this.space = space;
        this.includeStart = includeStart;
        this.includeEnd = includeEnd;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        // Only a LinearLayoutManager or subclass set horizontal counts as horizontal; any other
        // manager gets top and bottom offsets.
        boolean horizontal = parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL;
        // With 3 items, space 10, includeStart false and includeEnd true, the items get start 0,
        // 10, 10 and only the third gets end 10.
        int start = position == 0 ? (includeStart ? space : 0) : space;
        int end = position == state.getItemCount() - 1 && includeEnd ? space : 0;
        if (horizontal) {
            outRect.left = start;
            outRect.right = end;
        } else {
            outRect.top = start;
            outRect.bottom = end;
        }
    }
}
