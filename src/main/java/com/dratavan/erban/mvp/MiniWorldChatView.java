/*
 * View contract for a chat screen: chat info, a notice, loading, toasts, errors, an empty state,
 * and status codes with variable extra data.
 */
package com.dratavan.erban.mvp;

import com.dratavan.xchat_android_core.miniworld.bean.MWChatInfo;
import com.dratavan.xchat_android_library.base.BaseView;

public interface MiniWorldChatView extends BaseView {
    void showChatInfo(MWChatInfo chatInfo);
    void showNotice(String notice);

    void showLoading();

    void showStatus(int statusCode, Object... data);

    void showToast(String msg);

    void showError(String error);

    void showEmpty();
}
