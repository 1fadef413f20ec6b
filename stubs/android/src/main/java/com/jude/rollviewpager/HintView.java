package com.jude.rollviewpager;

/**
 * Stand-in for RollViewPager 1.4's HintView (com.jude, not served by Maven Central): the page
 * hint (dots) shown over a RollPagerView.
 */
public interface HintView {

    void initView(int length, int gravity);

    void setCurrent(int current);
}
