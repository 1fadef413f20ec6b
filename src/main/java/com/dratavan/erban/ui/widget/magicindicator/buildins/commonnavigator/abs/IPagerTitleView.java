package com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * One tab of a CommonNavigator (the code's own copy of the MagicIndicator library). While the
 * pager scrolls from tab A to tab B, A leaves and B enters by the scrolled fraction; when a page
 * is settled, its tab is selected and the others deselected.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
