package com.dratavan.erban.record.view;

import com.dratavan.xchat_android_library.base.BaseView;

/**
 * 礼物账单容器页
 */
public interface BillGiftIncomeGroupView extends BaseView {
}
