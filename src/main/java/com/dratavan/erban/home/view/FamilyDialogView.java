/*
 * Dialog view contract that is handed a FamilyInfo to show, a toast message, or a request to
 * close.
 */
package com.dratavan.erban.home.view;

import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_library.base.BaseView;

public interface FamilyDialogView extends BaseView{
    void showFamilyInfo(FamilyInfo familyInfo);
    void showToast(String message);
    void close();
}
