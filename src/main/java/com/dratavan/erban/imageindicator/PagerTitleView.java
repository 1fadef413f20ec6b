package com.dratavan.erban.imageindicator;

import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab that reports where its content (the text) sits inside it, so that the navigator's
 * indicator can fit the content rather than the whole tab.
 */
public interface PagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentRight();
}
