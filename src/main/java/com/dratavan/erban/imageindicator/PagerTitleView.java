package com.dratavan.erban.imageindicator;

import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Marker type for this package's title views. It adds nothing to IPagerTitleView.
 */
public interface PagerTitleView extends IPagerTitleView {
}
