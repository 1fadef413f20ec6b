/*
 * View contract for IncomeStatisticsPresenter; it declares nothing beyond BaseView.
 */
package com.dratavan.erban.module_hall.income.view;

import com.dratavan.xchat_android_library.base.BaseView;

public interface IncomeStatisticsView extends BaseView {
}
