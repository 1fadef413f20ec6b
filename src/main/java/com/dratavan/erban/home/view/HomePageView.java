package com.dratavan.erban.home.view;

import com.dratavan.xchat_android_library.base.BaseView;

/**
 * Marker view for the home page. It adds nothing to BaseView.
 */
public interface HomePageView extends BaseView{
}
