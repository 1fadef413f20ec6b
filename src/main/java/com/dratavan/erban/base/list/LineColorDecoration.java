/*
 * Draws a solid-colour horizontal divider under RecyclerView rows. getItemOffsets reserves divider
 * pixels below each qualifying row, and onDraw paints the colour into that space using the same
 * skip rule: rows before startPos, and the last row when needBottom is false. The height is used
 * as raw pixels, while the side paddings are given in dp and converted once in the constructor.
 */
package com.dratavan.erban.base.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.xchat_android_library.utils.DensityUtil;

public class LineColorDecoration extends RecyclerView.ItemDecoration {

	private Context context;
	private int startPos;
	private int divider = 1;
	private int leftPadding;
	private int rightPadding;
	private Drawable drawable;
	private boolean needBottom;

	public LineColorDecoration(Context context, int startPos, int height, int colorRes, int leftPadding, int rightPadding, boolean needBottom) {
		this.context = context;
		this.divider = height;
		drawable = new ColorDrawable(context.getResources().getColor(colorRes));

		this.leftPadding = DensityUtil.dip2px(context, leftPadding);
		this.rightPadding = DensityUtil.dip2px(context, rightPadding);
		this.startPos = startPos;
		this.needBottom = needBottom;
	}

	/**
	 * Both shorter constructors start at position 0 with a 1-pixel line; this one also lets the
	 * caller drop the line under the last row.
	 */
	public LineColorDecoration(Context context, int colorRes, int leftPadding, int rightPadding, boolean needBottom) {
		this(context, 0, 1, colorRes, leftPadding, rightPadding,needBottom);
	}

	public LineColorDecoration(Context context, int colorRes, int leftPadding, int rightPadding) {
		this(context, 0, 1, colorRes, leftPadding, rightPadding,true);
	}


	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		int pos = parent.getChildAdapterPosition(view);
		// For example, with startPos 1, 10 items and needBottom false, positions 1 to 8 get the
		// offset, while 0 and 9 get none.
		if (pos < startPos || (!needBottom&&pos == parent.getAdapter().getItemCount() - 1)) {
			outRect.set(0, 0, 0, 0);
		} else {
			outRect.set(0, 0, 0, divider);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);
		if (drawable == null)
			return;
		int left = leftPadding;
		// The line spans the parent's width, inset by the converted paddings.
		int right = parent.getWidth() - rightPadding;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View childView = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)childView.getLayoutParams();
			// A child that is being removed reports -1 here, which falls below any startPos of 0
			// or more, so it is skipped.
			int position = params.getViewAdapterPosition();
			if (position < startPos || (!needBottom&&position == parent.getAdapter().getItemCount() - 1)) {
				continue;
			}
			// draw the line in the offset space right below the child
			int top = childView.getBottom();
			int bottom = top + divider;
			drawable.setBounds(left, top, right, bottom);
			drawable.draw(c);
		}
	}
}
