package com.dratavan.erban.bills.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.record.view.BillGiftIncomeGroupView;

/**
 * 礼物账单容器页的 presenter；列表由各自的 fragment 加载
 */
public class BillGiftIncomeGroupPresenter extends BaseMvpPresenter<BillGiftIncomeGroupView> {
}
