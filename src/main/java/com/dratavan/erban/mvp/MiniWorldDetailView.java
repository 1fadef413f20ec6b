/*
 * Detail-screen view contract: finish the screen, show a message and turn a refresh indicator on
 * or off.
 */
package com.dratavan.erban.mvp;

import com.dratavan.xchat_android_library.base.BaseView;

public interface MiniWorldDetailView extends BaseView {
    void onFinish();
    void showMessage(String msg);
    void setRefreshing(boolean b);
}
