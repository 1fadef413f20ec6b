/*
 * Callbacks a screen implements to show a toast, an error message and a loading state.
 */
package com.dratavan.erban.hall.team.view;

import com.dratavan.xchat_android_library.base.BaseView;

public interface TeamSettingsView extends BaseView {
    void showToast(String msg);
    void showError(String message);
    void setLoading(boolean isLoading);
}
