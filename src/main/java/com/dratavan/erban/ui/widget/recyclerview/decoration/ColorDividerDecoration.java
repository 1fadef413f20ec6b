/*
 * Fills the offsets that SpacingItemDecoration reserves around each cell with one paint colour:
 * getItemOffsets comes from the base class, and onDraw paints beneath the children. For each
 * visible child it draws strips below and above it, inset by insetLeft and insetRight, and
 * full-height strips on its left and right, all bounded by the child's decorated bounds.
 */
package com.dratavan.erban.ui.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the cells of a list or grid, filled with a colour: horizontalSpace between columns,
 * verticalSpace between rows, and around the outer cells too when includeEdge. The horizontal
 * lines can be inset from the left and right.
 */
public class ColorDividerDecoration extends SpacingItemDecoration {

    private final Paint paint = new Paint();
    private final int verticalSpace;
    private final int insetLeft;
    private final int insetRight;

    public ColorDividerDecoration(int color, int horizontalSpace, int verticalSpace, boolean includeEdge) {
        this(color, horizontalSpace, verticalSpace, includeEdge, 0, 0);
    }

    public ColorDividerDecoration(int color, int horizontalSpace, int verticalSpace, boolean includeEdge,
                                  int insetLeft, int insetRight) {
        super(horizontalSpace, verticalSpace, includeEdge);
        // Kept here as well because onDraw needs it to cap the strip below a child.
        this.verticalSpace = verticalSpace;
        this.insetLeft = insetLeft;
        this.insetRight = insetRight;
        paint.setColor(color);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The colour's alpha byte is zero, so nothing visible would be drawn and the loop is
        // skipped.
        if ((paint.getColor() >>> 24) == 0) {
            return;
        }
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            int top = child.getBottom();
            // Ends at the smaller of the decorated bottom and bottom plus verticalSpace: a child
            // bottom at 200 with verticalSpace 10 and bounds bottom 215 is filled from 200 to 210.
            canvas.drawRect(child.getLeft() + insetLeft, top, child.getRight() - insetRight,
                    Math.min(bounds.bottom, top + verticalSpace), paint);
            canvas.drawRect(child.getLeft() + insetLeft, bounds.top, child.getRight() - insetRight,
                    child.getTop(), paint);
            canvas.drawRect(bounds.left, bounds.top, child.getLeft(), bounds.bottom, paint);
            canvas.drawRect(child.getRight(), bounds.top, bounds.right, bounds.bottom, paint);
        }
    }
}
