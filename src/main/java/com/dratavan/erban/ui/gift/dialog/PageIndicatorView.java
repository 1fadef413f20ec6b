/*
 * Draws a horizontal, centered row of page dots whose backgrounds mark the current page.
 * setPageCount builds the dots and must run before either selection method, because the dot list
 * is created there. setSelectedPage only swaps backgrounds, while setDifSelectedPage also resizes
 * the dots so that the current one is wider. Sizes start in dp and are converted to pixels once at
 * construction.
 */
package com.dratavan.erban.ui.gift.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_library.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PageIndicatorView extends LinearLayout {

    private Context context = null;

    /**
     * These defaults are in dp. initLayout replaces them with pixel values.
     */
    private int dotSize = 13;
    private int height = 8;
    private double dotMargin = 5;

    private List<View> dots = null;

    private int selectRes = R.drawable.icon_bone_selected;
    private int noSelectRes = R.drawable.icon_bone_default;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        this.context = context;
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);

        dotSize = DensityUtil.dip2px(context, dotSize);
        height = DensityUtil.dip2px(context, height);
        dotMargin = DensityUtil.dip2px(context, (float) dotMargin);
    }

    /**
     * Takes pixels, not dp. The new size only shows on dots laid out by the next setPageCount or
     * setDifSelectedPage.
     */
    public void setDotSize(int dotSize) {
        this.dotSize = dotSize;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setNoSelectRes(int noSelectRes) {
        this.noSelectRes = noSelectRes;
    }

    public void setSelectRes(int selectRes) {
        this.selectRes = selectRes;
    }

    /**
     * 设置当前页
     *
     * @param pageIndex 当前页索引
     */
    public void setSelectedPage(int pageIndex) {
        // An index outside 0..count-1 leaves every dot unselected.
        for (int i = 0; i < dots.size(); i++) {
            if (i == pageIndex) {
                dots.get(i).setBackgroundResource(selectRes);
            } else {
                dots.get(i).setBackgroundResource(noSelectRes);
            }
        }
    }

    /**
     * 设置当前页
     *
     * @param pageIndex 当前页索引
     */
    public void setDifSelectedPage(int pageIndex) {
        for (int i = 0; i < dots.size(); i++) {
            if (i == pageIndex) {
                // The current dot is dotSize wide and has margins on all sides. With the defaults
                // it is 13dp by 8dp, while the other dots become 8dp squares with no margins.
                LayoutParams params = new LayoutParams(
                        dotSize, height);
                params.setMargins((int) dotMargin, (int) dotMargin, (int) dotMargin, (int) dotMargin);
                dots.get(i).setLayoutParams(params);
                dots.get(i).setBackgroundResource(selectRes);
            } else {
                LayoutParams params = new LayoutParams(
                        height, height);
                dots.get(i).setLayoutParams(params);
                dots.get(i).setBackgroundResource(noSelectRes);
            }
        }
    }

    /**
     * 设置页面数目
     */
    public void setPageCount(int size) {
        if (null == dots) {
            dots = new ArrayList<>();
        }
        // Clearing both the list and the child views lets this run again with a new count without
        // leaving old dots behind.
        dots.clear();
        removeAllViews();
        // One LayoutParams object is shared by all dots, since each gets the same size and
        // margins.
        LayoutParams params = new LayoutParams(
                dotSize, height);
        params.setMargins((int) dotMargin, (int) dotMargin, (int) dotMargin, (int) dotMargin);
        for (int i = 0; i < size; i++) {
            View dot = new View(context);
            dot.setBackgroundResource(noSelectRes);
            addView(dot, params);
            dots.add(dot);
        }
        // 默认选中第一页
        if (dots.size() > 0) {
            // With a count of 0 the row stays empty and no dot is selected.
            dots.get(0).setBackgroundResource(selectRes);
        }
    }
}
