/*
 * Callbacks for a screen that shows AuthInfo entries, a message or an auth error, and hides its
 * loading state.
 */
package com.dratavan.erban.hall.view;

import com.dratavan.xchat_android_core.module_hall.hall.bean.AuthInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface HallAuthView extends BaseView {


    void dismissLoading();

    void showAuths(List<AuthInfo> value);

    void showMessage(String message);

    void showAuthError(String error);

}
