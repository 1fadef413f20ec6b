/*
 * View contract for IncomePresenter, which receives either the hall's income total or an error
 * message.
 */
package com.dratavan.erban.module_hall.income.view;

import com.dratavan.xchat_android_core.module_hall.income.bean.IncomeTotalInfo;
import com.dratavan.xchat_android_library.base.BaseView;

public interface IncomeView extends BaseView {
    void showTotal(IncomeTotalInfo incomeTotalInfo);

    void showError(String message);
}
