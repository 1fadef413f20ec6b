/*
 * Supplies a tab strip with one scaling text title per string and a single rounded line indicator
 * below them. Tab clicks are passed to an optional listener as the tab index. The indicator's
 * bottom margin comes from the dp value given at construction.
 */
package com.dratavan.erban.hall.tabs;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.scaletitle.ScalePagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class TabTitleAdapter extends CommonNavigatorAdapter {

    public interface OnTabClickListener{
        void onTabClick(int index);
    }

    private List<String> titles;
    private int bottomMargin;
    private OnTabClickListener listener;

    /**
     * A null titles list is replaced with an empty one, so getCount returns 0 instead of throwing.
     */
    public TabTitleAdapter(List<String> titles,int bottomMargin) {
        this.titles = titles;
        if(titles == null) {
            this.titles = new ArrayList<>();
        }
        this.bottomMargin = bottomMargin;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ScalePagerTitleView simplePagerTitleView = new ScalePagerTitleView(context, true);
        simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.color_666666));
        simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.color_1A1A1A));
        simplePagerTitleView.setMinScale(1.0f);
        simplePagerTitleView.setTextSize(16);
        simplePagerTitleView.setText(titles.get(index));
        // The listener field is read at click time, so setOnTabClickListener also takes effect for
        // titles built before it was called.
        simplePagerTitleView.setOnClickListener(v -> {
            if(listener != null) {
                listener.onTabClick(index);
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // Mode and sizes are given in dp and converted to pixels, here a 3 dp high line with 1.5
        // dp corner radius and 25 dp width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(UIUtil.dip2px(context, 3));
        indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
        indicator.setLineWidth(UIUtil.dip2px(context, 25));
        indicator.setColors(context.getResources().getColor(R.color.appColor));

        // FrameLayout params are used so that a bottom margin can be set; bottomMargin 4, for
        // example, lifts the indicator by dip2px(4) pixels.
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)lp;
        params.bottomMargin = UIUtil.dip2px(context, bottomMargin);
        indicator.setLayoutParams(params);
        return indicator;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }
}
