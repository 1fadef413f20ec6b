/*
 * Supplies tab titles and a line indicator to a CommonNavigator tab strip from a list of TabInfo.
 * Each title is a ScalePagerTitleView that shows the tab's name at text size 16, using gray and
 * black colors from the constructor's context, and forwards clicks to the OnTabSelectListener by
 * index. The indicator is a LinePagerIndicator in the app color, sized in dp, whose layout params
 * fill the parent and carry the constructor's bottomMargin.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.dratavan.erban.ui.widget.scaletitle.ScalePagerTitleView;
import com.dratavan.xchat_android_core.home.bean.TabInfo;

import java.util.List;

public class TabNavigatorAdapter extends CommonNavigatorAdapter{
    private Context context;
    private List<TabInfo> tabs;
    private OnTabSelectListener tabSelectListener;
    /**
     * A pixel value copied onto the indicator's layout params in getIndicator.
     */
    private int bottomMargin;//底部外边距

    public TabNavigatorAdapter(Context context,List<TabInfo> tabs,int bottomMargin){
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public int getCount() {
        // A null tab list yields no tabs.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ScalePagerTitleView titleView = new ScalePagerTitleView(context);
        // The colors come from the constructor's context, while the view itself is created with
        // the context passed in.
        titleView.setNormalColor(ContextCompat.getColor(this.context,R.color.color_666666));
        titleView.setSelectedColor(ContextCompat.getColor(this.context,R.color.color_000000));
        titleView.setMinScale(1.0f);
        titleView.setTextSize(16f);
        titleView.setText(tabs.get(index).getName());
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tabSelectListener!=null){
                    tabSelectListener.onTabSelected(index);
                }
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(1);
        indicator.setLineHeight(UIUtil.dip2px(this.context,2.5));
        // The corner radius is exactly half the 2.5dp line height.
        indicator.setRoundRadius(UIUtil.dip2px(this.context,1.25));
        indicator.setLineWidth(UIUtil.dip2px(this.context,27));
        // This color is resolved from the getIndicator argument, not from the constructor's
        // context.
        indicator.setColors(context.getResources().getColor(R.color.appColor));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The constructor's bottomMargin, in pixels, is the only margin set on these full-size
        // params.
        params.bottomMargin=bottomMargin;
        indicator.setLayoutParams(params);
        return indicator;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener){
        this.tabSelectListener = listener;
    }

    public interface OnTabSelectListener{
       void onTabSelected(int position);
    }

}
