package com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs;

import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The mark under (or behind) the selected tab of a CommonNavigator (the code's own copy of the
 * MagicIndicator library). It gets the tabs' bounds, then follows the pager.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
