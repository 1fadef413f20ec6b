package com.dratavan.erban.ui.widget.magicindicator;

import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Position helpers for indicators (the code's own copy of the MagicIndicator library).
 */
public class MagicIndicatorUtils {

    /**
     * The tab at {@code index}; past either end, an imagined tab of the same size as the end tab
     * placed just beyond it, so that an indicator can slide out of range smoothly.
     */
    public static PositionData getPositionData(List<PositionData> dataList, int index) {
        if (index >= 0 && index <= dataList.size() - 1) {
            return dataList.get(index);
        }
        PositionData result = new PositionData();
        PositionData reference;
        int offset;
        if (index < 0) {
            reference = dataList.get(0);
            offset = index;
        } else {
            reference = dataList.get(dataList.size() - 1);
            offset = index - dataList.size() + 1;
        }
        int shift = offset * reference.width();
        result.left = reference.left + shift;
        result.top = reference.top;
        result.right = reference.right + shift;
        result.bottom = reference.bottom;
        result.contentLeft = reference.contentLeft + shift;
        result.contentRight = reference.contentRight + shift;
        return result;
    }
}
