/*
 * Base ViewPager transformer that ignores the position ViewPager passes in and works out each
 * page's offset itself from its layout position, the pager's scroll and the padding. It then hands
 * the page to one of three abstract handlers by range: below -1 or above 1 to handleInvisiblePage,
 * [-1, 0] to handleLeftPage, and (0, 1] to handleRightPage. Pages whose parent is not a ViewPager
 * are left untouched.
 */
package com.dratavan.erban.home.widget;

import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class PageTransformerBase implements ViewPager.PageTransformer {
    private float getPageOffset(ViewPager parent, View view) {
        int parentWidth = parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // The offset is in units of the padded content width. Example: with paddingLeft 286,
        // content width 428 and scrollX 1000, a page at left 1286 gives 0 and the next page at
        // left 1714 gives 1.0. If the width is 0 before measuring, the float result is infinite or
        // NaN, and every such value ends up in handleInvisiblePage.
        return (view.getLeft() - parent.getScrollX() - parent.getPaddingLeft()) / (float) parentWidth;
    }

    @Override
    public void transformPage(View view, float position) {
        if (view.getParent() instanceof ViewPager) {
            final ViewPager parent = (ViewPager) view.getParent();
            Log.d("BasePageTransformer", "transformPage position: " + position);
            // 按页面相对 ViewPager 内容区的偏移（以内容区宽度为单位）分别处理
            final float pageOffset = getPageOffset(parent, view);
            if (pageOffset < -1) {
                handleInvisiblePage(view, pageOffset);
            } else if (pageOffset <= 0) {
                handleLeftPage(view, pageOffset);
            } else if (pageOffset <= 1) {
                handleRightPage(view, pageOffset);
            } else {//pageOffset > 1
                handleInvisiblePage(view, pageOffset);
            }
        }
    }

    /**
     * 不在可见区域的进行处理
     */
    public abstract void handleInvisiblePage(View view, float position);

    /**
     * 在ViewPager中间位置左侧的View进行处理
     */
    public abstract void handleLeftPage(View view, float position);

    /**
     * 在ViewPager中间位置右侧的view进行处理
     */
    public abstract void handleRightPage(View view, float position);
}
