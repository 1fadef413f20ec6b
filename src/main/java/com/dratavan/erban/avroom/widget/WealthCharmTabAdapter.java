/*
 * Supplies a tab navigator with two fixed ranking tabs and a short white line indicator. getCount
 * follows the titles list. getTitleView builds each tab from the title at the given index and
 * reports clicks by that index to an optional listener set with setListener. Each click reads the
 * listener field when it happens, so the listener can be set or replaced at any time.
 */
package com.dratavan.erban.avroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.decoration.view.tab.CarTabView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class WealthCharmTabAdapter extends CommonNavigatorAdapter {
    /**
     * Filled once in the constructor with the wealth and charm ranking labels, in that order.
     */
    private List<String> titles = new ArrayList<>();
    private OnTabClickListener listener;

    public WealthCharmTabAdapter() {
        titles.add("财富榜");
        titles.add("魅力榜");
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(final Context context, final int i) {
        CarTabView tabView = new CarTabView(context);
        // Unselected tabs use half-transparent white and the selected tab uses plain white.
        tabView.setNormalColor(ContextCompat.getColor(context, R.color.white_transparent_50));
        tabView.setSelectedColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.white));
        tabView.setMinScale(1f);
        tabView.setTextSize(14);
        // This call overrides the size 14 set on the line before, so tabs use size 15.
        tabView.setTextSize(15);
        tabView.setText(titles.get(i));
        tabView.setOnClickListener(v -> {
            // Taps made before setListener is called are ignored.
            if (listener != null) {
                listener.onTabClick(i);
            }
        });
        return tabView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // fixed line width mode
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        // The line is 8 dp wide and 4 dp tall with a 2 dp corner radius, which gives fully rounded
        // ends. Each size is converted to pixels for the current density.
        indicator.setLineHeight(UIUtil.dip2px(context, 4));
        indicator.setRoundRadius(UIUtil.dip2px(context, 2));
        indicator.setLineWidth(UIUtil.dip2px(context, 8));
        indicator.setColors(Color.parseColor("#FFFFFF"));
        indicator.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return indicator;
    }

    public void setListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
