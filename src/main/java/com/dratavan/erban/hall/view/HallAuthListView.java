/*
 * Callbacks a screen implements to show a list of AuthInfo entries, plus messages at several
 * levels: tip, success, error, warning and plain info.
 */
package com.dratavan.erban.hall.view;

import com.dratavan.xchat_android_core.module_hall.hall.bean.AuthInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface HallAuthListView extends BaseView {

    void showTip(String message);

    void showSuccessMessage(String message);

    void showErrorMessage(String message);

    void showAuthList(List<AuthInfo> list);

    void showWarningMessage(String message);

    void showInfo(String message);

}
