package com.dratavan.erban.ui.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between the rows of a vertical list: every row gets space below it. The first row also
 * gets it above when includeFirst, the last row keeps it only when includeLast; setExtraSpace adds
 * room below the last row (e.g. for a floating button over the list).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean includeFirst;
    private final boolean includeLast;
    private int extraSpace;

    public SpaceItemDecoration(int space, boolean includeFirst, boolean includeLast) {
        this.space = space;
        this.includeFirst = includeFirst;
        this.includeLast = includeLast;
    }

    public void setExtraSpace(int extraSpace) {
        this.extraSpace = extraSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (position == 0 && includeFirst) {
            outRect.top = space;
        }
        boolean last = position == count - 1;
        outRect.bottom = (!last || includeLast) ? space : 0;
        if (last) {
            outRect.bottom += extraSpace;
        }
    }
}
