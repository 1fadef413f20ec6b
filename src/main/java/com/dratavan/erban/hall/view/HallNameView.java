/*
 * Callbacks through which a screen shows notice, error, success or warning text, one string each.
 */
package com.dratavan.erban.hall.view;

import com.dratavan.xchat_android_library.base.BaseView;

public interface HallNameView extends BaseView {

    void showNotice(String notice);

    void showError(String error);

    void showSuccess(String message);

    void showWarning(String message);

}
