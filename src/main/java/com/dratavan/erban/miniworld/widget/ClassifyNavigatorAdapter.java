/*
 * Supplies the tab titles and the underline indicator for a magic-indicator CommonNavigator from a
 * list of TabInfo. The navigator asks getCount for the number of tabs, then calls getTitleView
 * once per index and getIndicator for the line. A tap on a title is forwarded by index to the
 * OnTabClickListener given to setListener. That listener is read at tap time, so it can be set
 * after the views are built.
 */
package com.dratavan.erban.miniworld.widget;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.R;
import com.dratavan.erban.decoration.view.tab.CarTabView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.dratavan.xchat_android_core.home.bean.TabInfo;

import java.util.List;

public class ClassifyNavigatorAdapter extends CommonNavigatorAdapter {

    private Context context;
    private List<TabInfo> tabs;
    private OnTabClickListener listener;
    /**
     * Bottom margin in pixels, set once in the constructor and applied to the indicator's layout
     * params.
     */
    private int bottomMargin;

    public ClassifyNavigatorAdapter(Context context, List<TabInfo> tabs, int bottomMargin) {
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tabs, so no title view is requested for it.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // Each call builds a fresh view. Its colors come from the constructor context, while the
        // view itself uses the context passed in by the navigator.
        CarTabView simplePagerTitleView = new CarTabView(context);
        simplePagerTitleView.setNormalColor(ContextCompat.getColor(this.context, R.color.color_b3b3b3));
        simplePagerTitleView.setSelectedColor(ContextCompat.getColor(this.context, com.xinyue.bandianplanet.R.color.color_333333));
        simplePagerTitleView.setMinScale(1f);
        simplePagerTitleView.setTextSize(16);
        simplePagerTitleView.setText(tabs.get(index).getName());
        // The listener receives the index captured when this view was built.
        simplePagerTitleView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTabClick(index);
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        // With MODE_EXACTLY the line is drawn at the 9dp width set below, 4dp tall with 2dp
        // rounded corners.
        linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        linePagerIndicator.setLineHeight(UIUtil.dip2px(this.context, 4));
        linePagerIndicator.setRoundRadius(UIUtil.dip2px(this.context, 2));
        linePagerIndicator.setLineWidth(UIUtil.dip2px(this.context, 9));
        linePagerIndicator.setColors(context.getResources().getColor(com.xinyue.bandianplanet.R.color.color_333333));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The indicator fills the frame, so this margin lifts its bottom edge by bottomMargin
        // pixels.
        layoutParams.bottomMargin = bottomMargin;
        linePagerIndicator.setLayoutParams(layoutParams);

        return linePagerIndicator;
    }

    public void setListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }
}
