/*
 * View contract for the income detail screen. IncomeDetailPresenter calls it with the gift list on
 * success or an error message on failure.
 */
package com.dratavan.erban.module_hall.income.view;

import com.dratavan.xchat_android_core.module_hall.income.bean.IncomeGiftInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface IncomeDetailView extends BaseView {
    void showError(String error);

    void showGiftList(List<IncomeGiftInfo> fansChargeInfos);
}
