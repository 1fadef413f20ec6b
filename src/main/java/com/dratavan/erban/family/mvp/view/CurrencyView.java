package com.dratavan.erban.family.mvp.view;

import com.dratavan.xchat_android_core.family.bean.VMBillItemInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

/**
 * A family currency bill list: the rows of the pages loaded so far, and the count of records on
 * the page just loaded.
 */
public interface CurrencyView extends BaseView {
    void onReload();

    void showError(String message);

    void showBills(List<VMBillItemInfo> billItemInfos, int page, int count);
}
