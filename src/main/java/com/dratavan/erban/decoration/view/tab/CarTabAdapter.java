/*
 * Supplies a tab strip with one title view per TabInfo and a single line indicator, and reports
 * tab taps to an optional listener. The navigator asks getCount for the number of tabs, then
 * getTitleView for each index and getIndicator for the indicator. The tab list and the bottom
 * margin are fixed at construction and shape both kinds of view. Taps go through whatever listener
 * setOnTabClickListener last stored, which may be set after the views exist.
 */
package com.dratavan.erban.decoration.view.tab;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.dratavan.xchat_android_core.home.bean.TabInfo;

import java.util.List;

public class CarTabAdapter extends CommonNavigatorAdapter {

    private Context context;
    private List<TabInfo> tabs;
    private int bottomMargin;
    private OnTabClickListener listener;

    public CarTabAdapter(Context context, List<TabInfo> tabs, int bottomMargin) {
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tabs, so no title views are requested.
        return null == tabs ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        CarTabView carTabView = new CarTabView(context);
        // Colours resolve against the adapter's own context, while the view itself is built with
        // the context the navigator passes in.
        carTabView.setNormalColor(ContextCompat.getColor(this.context, R.color.color_999999));
        carTabView.setSelectedColor(ContextCompat.getColor(this.context, R.color.color_333333));
        carTabView.setMinScale(1);
        carTabView.setTextSize(16);
        // The tab at index must exist and have a non-null name, since equals is called on that
        // name below.
        carTabView.setText(tabs.get(index).getName());
        // the garage tab's badge gets a distinct id
        if (tabs.get(index).getName().equals("座驾")) {
            // The lookup finds the badge CarTabView created with id car_badge; after the change,
            // that tab's badge can no longer be found under car_badge.
            carTabView.findViewById(R.id.car_badge).setId(R.id.car_badge_garage);
        }
        // The listener field is read when the click happens, not when the view is built, so a
        // listener set later still gets taps; with none set the tap is dropped.
        carTabView.setOnClickListener(view -> {
            if (null != listener) {
                listener.onTabClick(index);
            }
        });
        return carTabView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        linePagerIndicator.setLineHeight(UIUtil.dip2px(this.context, 2.5));
        // The radius is half the 2.5dp height, so the 16dp line has fully rounded ends.
        linePagerIndicator.setRoundRadius(UIUtil.dip2px(this.context, 1.25));
        linePagerIndicator.setLineWidth(UIUtil.dip2px(this.context, 16));
        linePagerIndicator.setColors(context.getResources().getColor(R.color.appColor));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The indicator fills its parent except for bottomMargin pixels at the bottom, used
        // exactly as given to the constructor.
        params.bottomMargin = bottomMargin;
        linePagerIndicator.setLayoutParams(params);
        return linePagerIndicator;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

}
