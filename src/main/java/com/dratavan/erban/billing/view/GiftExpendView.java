/*
 * Contract between GiftOutputPresenter and its screen: the presenter delivers a loaded expense
 * list or a failure message, or asks the screen to scroll to top.
 */
package com.dratavan.erban.billing.view;

import com.dratavan.xchat_android_core.bills.bean.ExpendListInfo;
import com.dratavan.xchat_android_library.base.BaseView;

/**
 * 礼物支出（赠送记录）账单页
 */
public interface GiftExpendView extends BaseView {
    void showExpendList(ExpendListInfo expendListInfo);

    void onLoadFailed(String message);

    void scrollToTop();
}
