/*
 * Contract between GiftIncomePresenter and its screen: the presenter delivers a loaded income list
 * or a failure message, or asks the screen to scroll to top.
 */
package com.dratavan.erban.billing.view;

import com.dratavan.xchat_android_core.bills.bean.IncomeListInfo;
import com.dratavan.xchat_android_library.base.BaseView;

/**
 * 礼物收入账单页
 */
public interface GiftIncomeView extends BaseView {
    void showIncomeList(IncomeListInfo incomeListInfo);

    void onLoadFailed(String message);

    void scrollToTop();
}
