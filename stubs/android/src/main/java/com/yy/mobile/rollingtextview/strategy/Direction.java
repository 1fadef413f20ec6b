package com.yy.mobile.rollingtextview.strategy;

/**
 * Stand-in for RollingText's Direction (com.yy.mobile.rollingtextview, not served by Maven
 * Central): which way the characters roll.
 */
public enum Direction {
    SCROLL_UP
}
