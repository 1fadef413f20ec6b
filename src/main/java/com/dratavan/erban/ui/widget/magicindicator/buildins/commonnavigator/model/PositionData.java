package com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.model;

/**
 * Bounds of one tab in the navigator, and of its content (the text) inside it (the code's own
 * copy of the MagicIndicator library).
 */
public class PositionData {

    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentRight;

    public int width() {
        return right - left;
    }

    public int horizontalCenter() {
        return left + width() / 2;
    }
}
