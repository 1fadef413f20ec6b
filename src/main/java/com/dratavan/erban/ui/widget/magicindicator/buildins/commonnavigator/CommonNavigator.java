/*
 * Lays out a scrollable row of tab views over an indicator view and drives both from pager events.
 * init rebuilds the tabs and indicator from the adapter whenever the adapter, its data or the
 * adjust mode changes. onLayout then records each tab's bounds in positionDataList and gives that
 * list to the indicator. onPageScrolled fades the leaving and entering tabs, scrolls the row so
 * the pivot follows the tab centres, and moves the indicator; onPageSelected marks the chosen tab.
 * currentIndex carries the selection across rebuilds and relayouts.
 */
package com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dratavan.erban.imageindicator.PagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of tabs with an indicator, in a horizontal scroller (the code's own copy of the
 * MagicIndicator library). In adjust mode the tabs share the width equally and nothing scrolls.
 * Tabs and indicator come from a {@link CommonNavigatorAdapter}; the hosting MagicIndicator passes
 * in the pager's events.
 */
public class CommonNavigator extends FrameLayout {

    private final HorizontalScrollView scrollView;
    private final LinearLayout titleContainer;
    private final FrameLayout indicatorContainer;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private float scrollPivotX = 0.5f;
    /**
     * Bounds of each child of titleContainer in order. The same list object, not a copy, goes to
     * the indicator, and it is cleared and refilled in place on every layout.
     */
    private final List<PositionData> positionDataList = new ArrayList<>();
    private int currentIndex;
    /**
     * position plus offset from the previous scroll call, used to tell the scrolling direction;
     * starting at -1 makes the first call count as left to right.
     */
    private float lastPosition = -1f;
    /**
     * onLayout re-applies the selection only while this is idle, so a relayout in the middle of a
     * swipe does not snap the tabs back.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    /**
     * Any notifyDataSetChanged on the adapter rebuilds the tabs and indicator through init.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer = new FrameLayout(context);
        // The indicator container is added before the titles, so it is drawn beneath them.
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // WRAP_CONTENT lets the row grow wider than the navigator and scroll; onMeasure switches
        // it to MATCH_PARENT in adjust mode.
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        // Unregistering from the old adapter stops its later changes from rebuilding this
        // navigator.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        init();
    }

    /** Whether the tabs share the navigator's width equally instead of scrolling. */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        init();
    }

    /** Where, as a fraction of the width, the selected tab is kept while scrolling (0.5 = centre). */
    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    private void init() {
        titleContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        indicator = null;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        int count = adapter.getCount();
        // Clamps the remembered selection to the new count: with currentIndex 4 and the count
        // dropping to 3 it becomes 2, and with no tabs it becomes 0.
        if (currentIndex >= count) {
            currentIndex = Math.max(0, count - 1);
        }
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            // Titles that are not Views are not added, so from that point on child indexes no
            // longer match adapter indexes.
            if (title instanceof View) {
                // In adjust mode each tab gets width 0 and weight 1, so four tabs in a 400 px
                // navigator are 100 px each.
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, lp);
            }
        }
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Tab bounds exist only after layout, so one is requested; onLayout then fills
        // positionDataList.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In adjust mode the row is exactly as wide as the navigator.
        View content = scrollView.getChildAt(0);
        content.getLayoutParams().width = adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        positionDataList.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.left = v.getLeft();
            data.top = v.getTop();
            data.right = v.getRight();
            data.bottom = v.getBottom();
            // Content edges: a PagerTitleView reports its own; for a plain TextView the measured
            // text is centred in the tab, e.g. a tab at 100..200 with 40 px of text gives
            // 130..170; any other view uses its full bounds.
            if (v instanceof PagerTitleView) {
                PagerTitleView measurable = (PagerTitleView) v;
                data.contentLeft = measurable.getContentLeft();
                data.contentRight = measurable.getContentRight();
            } else if (v instanceof TextView) {
                TextView text = (TextView) v;
                int textWidth = (int) text.getPaint().measureText(String.valueOf(text.getText()));
                data.contentLeft = data.horizontalCenter() - textWidth / 2;
                data.contentRight = data.contentLeft + textWidth;
            } else {
                data.contentLeft = data.left;
                data.contentRight = data.right;
            }
            positionDataList.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positionDataList);
        }
        // After each layout at rest, the selection and a zero-offset scroll are re-applied, so
        // titles, scroll position and indicator all match currentIndex.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE && !positionDataList.isEmpty()) {
            onPageSelected(currentIndex);
            onPageScrolled(currentIndex, 0f, 0);
        }
    }

    /**
     * Returns null for indexes out of range and for children that are not IPagerTitleView, and
     * both loops skip those.
     */
    private IPagerTitleView titleAt(int index) {
        if (index < 0 || index >= titleContainer.getChildCount()) {
            return null;
        }
        View v = titleContainer.getChildAt(index);
        return v instanceof IPagerTitleView ? (IPagerTitleView) v : null;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        float now = position + positionOffset;
        // For example, 1.3 after 1.0 counts as left to right, and 0.8 after 1.0 as right to left.
        boolean leftToRight = now >= lastPosition;
        lastPosition = now;
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = titleAt(i);
            if (title == null) {
                continue;
            }
            // With position 1 and offset 0.25, tab 1 leaves by 0.25, tab 2 enters by 0.25, and
            // every other tab is treated as fully left.
            if (i == position) {
                title.onLeave(i, count, positionOffset, leftToRight);
            } else if (i == position + 1) {
                title.onEnter(i, count, positionOffset, leftToRight);
            } else {
                title.onLeave(i, count, 1f, leftToRight);
            }
        }
        if (!adjustMode && !positionDataList.isEmpty()) {
            // from and to are clamped to valid indexes; at the last tab both are the same, so the
            // row does not move. With pivot 0.5, width 400 and centres at 300 and 450, fromX is
            // 100, toX is 250, and an offset of 0.4 scrolls to 160.
            int from = Math.min(positionDataList.size() - 1, Math.max(0, position));
            int to = Math.min(positionDataList.size() - 1, from + 1);
            float fromX = positionDataList.get(from).horizontalCenter() - getWidth() * scrollPivotX;
            float toX = positionDataList.get(to).horizontalCenter() - getWidth() * scrollPivotX;
            scrollView.scrollTo((int) (fromX + (toX - fromX) * positionOffset), 0);
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (adapter == null) {
            return;
        }
        // Kept so that later layouts and rebuilds re-apply this selection.
        currentIndex = position;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = titleAt(i);
            if (title == null) {
                continue;
            }
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        // Stored for the idle check in onLayout.
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    /** A screen that wants to hear which tab was chosen. */
    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
