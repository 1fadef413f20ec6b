/*
 * Feeds a common navigator a fixed number of titles. Each title is drawn as a small bar that takes
 * the app colour when its page is selected and a grey colour otherwise. getIndicator returns null,
 * so no separate indicator is drawn and the bars alone mark the current page.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class LineNavigatorAdapter extends CommonNavigatorAdapter {

    private int count;

    /**
     * The context is not kept; only the count is stored, and getCount returns it.
     */
    public LineNavigatorAdapter(Context context, int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        return new LineIndicatorView(context);
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return null;
    }

    // 自定义的小横条
    class LineIndicatorView extends RelativeLayout implements IPagerTitleView {

        View line;

        public LineIndicatorView(Context context) {
            super(context);
            line = new View(context);
            // The bar size of 16 by 4 is in raw pixels, not dp, so the bar looks smaller on denser
            // screens. The 5-pixel side margins give each title 26 pixels of width.
            LayoutParams params = new LayoutParams(16, 4);
            params.setMargins(5, 0, 5, 0);
            addView(line, params);
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            line.setBackgroundColor(getResources().getColor(R.color.color_CCCCCC));
        }

        @Override
        public void onSelected(int index, int totalCount) {
            line.setBackgroundColor(getResources().getColor(R.color.appColor));
        }

        /**
         * Scroll progress is ignored; the colour changes only on select and deselect.
         */
        @Override
        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

        }

        @Override
        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

        }
    }
}
