/*
 * Supplies a two-tab navigator with daily-task and achievement-task titles: one CarTabView per
 * title plus a rounded white line indicator. Tapping a title forwards its index to the
 * TaskTabClickListener given to setOnTabSelectedListener; with none set, the tap does nothing.
 */
package com.dratavan.erban.radish.tab;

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

public class TaskTabAdapter extends CommonNavigatorAdapter {

    private TaskTabClickListener listener;

    /**
     * Fixed in the constructor; index 0 is daily tasks and 1 is achievement tasks, matching
     * getCount of 2.
     */
    private List<String> titles = new ArrayList<>();

    public TaskTabAdapter() {
        titles.add("每日任务");
        titles.add("成就任务");
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        CarTabView tabView = new CarTabView(context);
        tabView.setNormalColor(ContextCompat.getColor(context, R.color.color_B3FFFFFF));
        tabView.setSelectedColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.white));
        tabView.setMinScale(1);
        tabView.setTextSize(16);
        tabView.setText(titles.get(index));
        // index is effectively final, so each lambda keeps its own tab's index; listener is looked
        // up at click time, so a listener set later still works.
        tabView.setOnClickListener(v -> {
            if (null != listener) {
                listener.onTabClicked(index);
            }
        });
        return tabView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        // A 4 dp line with a 2 dp corner radius has fully rounded ends, since the radius is half
        // its height.
        indicator.setLineHeight(UIUtil.dip2px(context, 4));
        indicator.setRoundRadius(UIUtil.dip2px(context, 2));
        indicator.setLineWidth(UIUtil.dip2px(context, 17));
        indicator.setColors(Color.parseColor("#FFFFFF"));
        indicator.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return indicator;
    }

    public void setOnTabSelectedListener(TaskTabClickListener listener) {
        this.listener = listener;
    }

    public interface TaskTabClickListener {
        void onTabClicked(int position);
    }
}
