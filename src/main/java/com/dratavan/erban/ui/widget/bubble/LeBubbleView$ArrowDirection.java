/*
 * Lists the four sides of its target view on which a bubble can sit.
 */
package com.dratavan.erban.ui.widget.bubble;

/**
 * 气泡箭头的位置
 * 气泡布尔位于目的view的方位
 */
public enum LeBubbleView$ArrowDirection {
    LEFT, TOP, RIGHT, BOTTOM
}
