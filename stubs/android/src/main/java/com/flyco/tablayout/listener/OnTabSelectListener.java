package com.flyco.tablayout.listener;

/**
 * Stand-in for FlycoTabLayout 2.1's OnTabSelectListener (not served by Maven Central): a tap on a
 * tab other than the current one selects it; a tap on the current one reselects it.
 */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
