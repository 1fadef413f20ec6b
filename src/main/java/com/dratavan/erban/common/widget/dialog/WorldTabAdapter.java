/*
 * Supplies the titles and indicator for a CommonNavigator tab strip: one CarTabView per TabInfo,
 * labelled with its name, plus one underline indicator. A tab click does not change the page
 * itself; it reports its index to the OnTabClickListener, which the host uses to move its pager.
 * Colours and dimensions are resolved with the context given to the constructor, while views are
 * built with the context the navigator passes in.
 */
package com.dratavan.erban.common.widget.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.R;
import com.dratavan.erban.decoration.view.tab.CarTabView;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.dratavan.xchat_android_core.home.bean.TabInfo;

import java.util.List;

public class WorldTabAdapter extends CommonNavigatorAdapter {

    private OnTabClickListener listener;

    private Context context;
    private List<TabInfo> tabs;
    private int bottomMargin;

    public WorldTabAdapter(Context context, List<TabInfo> tabs, int bottomMargin) {
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public int getCount() {
        // A null tab list yields zero tabs.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        CarTabView titleView = new CarTabView(context);
        titleView.setNormalColor(ContextCompat.getColor(this.context, R.color.color_B3B3B3));
        titleView.setSelectedColor(ContextCompat.getColor(this.context, com.xinyue.bandianplanet.R.color.color_333333));
        titleView.setMinScale(1f);
        titleView.setTextSize(16f);
        titleView.setText(tabs.get(index).getName());
        // The lambda captures this tab's index; with no listener set, a click does nothing.
        titleView.setOnClickListener(v -> {
            if (listener != null)
                listener.onTabClick(index);
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        // A 3dp line with a 1.5dp corner radius, which is half its height, and a fixed 12dp width
        // set below in exact mode.
        indicator.setLineHeight(DensityUtil.dpToPx(this.context, 3));
        indicator.setRoundRadius(DensityUtil.dpToPx(this.context, 1.5));
        indicator.setLineWidth(DensityUtil.dpToPx(this.context, 12));
        indicator.setColors(context.getResources().getColor(com.xinyue.bandianplanet.R.color.appColor));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Raises the indicator from the bottom edge; WorldChooseDialog passes 0.
        lp.bottomMargin = bottomMargin;
        indicator.setLayoutParams(lp);
        return indicator;
    }

    public void setListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
