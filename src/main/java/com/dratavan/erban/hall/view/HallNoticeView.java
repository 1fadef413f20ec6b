/*
 * Callbacks that report a notice error or a success message as text.
 */
package com.dratavan.erban.hall.view;

import com.dratavan.xchat_android_library.base.BaseView;

public interface HallNoticeView extends BaseView {
    void showNoticeError(String errorMessage);

    void showNoticeSuccess(String message);
}
