/*
 * View callbacks for paged fans: the first page replaces, later pages append, and each path has
 * its own error callback.
 */
package com.dratavan.erban.family.mvp.view;

import com.dratavan.xchat_android_core.user.bean.FansListInfo;
import com.dratavan.xchat_android_library.base.BaseView;

public interface FansListView extends BaseView {
    void showFans(FansListInfo fansListInfo);

    void appendFans(FansListInfo fansListInfo);

    void showError(String message);

    void showLoadMoreError(String message);
}
