/*
 * Supplies a two-tab navigator with income and expense titles, building one CarTabView per title
 * and a line indicator. Tapping a title reports its index to the listener given to
 * setOnTabSelectedListener, which can be set after the views are built since it is read at click
 * time. The indicator line has zero height, width and radius, so it draws no visible line.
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

public class IncomeExpenseTabAdapter extends CommonNavigatorAdapter {

    /**
     * Optional; while null, taps are ignored.
     */
    private IncomeTabClickListener listener;

    private List<String> titles = new ArrayList<>();

    /**
     * Titles are fixed here; getCount returns 2, so getTitleView receives index 0 for income and 1
     * for expense.
     */
    public IncomeExpenseTabAdapter() {
        titles.add("收入");
        titles.add("支出");
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        CarTabView tabView = new CarTabView(context);
        // Unselected titles use the color_B3FFFFFF resource and the selected one white, both
        // resolved through this context.
        tabView.setNormalColor(ContextCompat.getColor(context, R.color.color_B3FFFFFF));
        tabView.setSelectedColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.white));
        tabView.setMinScale(1);
        tabView.setTextSize(16);
        tabView.setText(titles.get(index));
        // index is captured per tab, and listener is read at click time rather than when the view
        // is built.
        tabView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTabClicked(index);
            }
        });
        return tabView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(UIUtil.dip2px(context, 0));
        indicator.setRoundRadius(UIUtil.dip2px(context, 0));
        indicator.setLineWidth(UIUtil.dip2px(context, 0));
        indicator.setColors(Color.parseColor("#FF894F"));
        indicator.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return indicator;
    }

    public void setOnTabSelectedListener(IncomeTabClickListener listener) {
        this.listener = listener;
    }

    public interface IncomeTabClickListener {
        void onTabClicked(int position);
    }
}
