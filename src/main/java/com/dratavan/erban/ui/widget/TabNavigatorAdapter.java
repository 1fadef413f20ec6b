/*
 * Supplies the tab titles and the underline indicator for a tab navigator, building one title view
 * per TabInfo. Each title uses fixed normal and selected colors and forwards taps with its index
 * to the registered listener; the indicator is a rounded line of fixed width with a configurable
 * bottom margin.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.decoration.view.tab.CarTabView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.dratavan.xchat_android_core.home.bean.TabInfo;

import java.util.List;

public class TabNavigatorAdapter extends CommonNavigatorAdapter {

    private Context context;
    private List<TabInfo> tabs;
    private OnTabClickListener tabClickListener;
    /**
     * Bottom margin in pixels applied to the indicator's layout params, lifting the line above the
     * navigator's bottom edge.
     */
    private int bottomMargin;

    public TabNavigatorAdapter(Context context, List<TabInfo> tabs, int bottomMargin) {
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = bottomMargin;

    }

    @Override
    public int getCount() {
        // A null tab list yields zero tabs rather than an error.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        CarTabView commonPagerTitleView = new CarTabView(context);
        commonPagerTitleView.setNormalColor(ContextCompat.getColor(this.context, R.color.color_999999));
        commonPagerTitleView.setSelectedColor(ContextCompat.getColor(this.context, R.color.color_333333));
        // A min scale of 1 keeps unselected titles the same size as the selected one.
        commonPagerTitleView.setMinScale(1f);
        commonPagerTitleView.setTextSize(13);
        commonPagerTitleView.setText(tabs.get(index).getName());
        // 座驾 tab 的小红点换用单独的 id，防止 id 重复
        if (tabs.get(index).getName().equals("座驾")) {
            commonPagerTitleView.findViewById(R.id.car_badge).setId(R.id.car_badge_garage);
        }
        // The lambda captures this title's index, so each tap reports its own tab even though all
        // share one listener.
        commonPagerTitleView.setOnClickListener(view -> {
            if (tabClickListener != null) {
                tabClickListener.onTabClick(index);
            }
        });
        return commonPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // Exactly mode draws the line at the fixed width set below instead of matching the title
        // width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(UIUtil.dip2px(this.context, 4));
        // The radius exceeds the 4dp line height, so the ends are fully rounded.
        indicator.setRoundRadius(UIUtil.dip2px(this.context, 22));
        indicator.setLineWidth(UIUtil.dip2px(this.context, 7));
        indicator.setColors(context.getResources().getColor(R.color.color_333333));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Uses params that fill the parent, so only the bottom margin moves the line.
        params.bottomMargin = bottomMargin;
        indicator.setLayoutParams(params);
        return indicator;
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }
}
