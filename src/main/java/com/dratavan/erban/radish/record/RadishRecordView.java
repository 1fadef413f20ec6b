/*
 * View contract for the record screen: receives a loaded record list or an error message.
 */
package com.dratavan.erban.radish.record;

import com.dratavan.xchat_android_core.bills.bean.RadishRecordListInfo;
import com.dratavan.xchat_android_library.base.BaseView;

public interface RadishRecordView extends BaseView {
    void showRecords(RadishRecordListInfo recordListInfo);

    void showError(String message);
}
