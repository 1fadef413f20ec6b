/*
 * Callbacks the presenter uses to report refresh and load-more results, delete failures, and the
 * removal of a deleted post by id.
 */
package com.dratavan.erban.community.user_dynamic;

import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface UserDynamicView extends BaseView {

    void onRefreshFailed(String message);

    void onDeleteFailed(String message);

    void removeDynamic(long dynamicId);

    void onRefreshSuccess(List<WorldDynamicBean> list);

    void onLoadMoreSuccess(List<WorldDynamicBean> list);

    void onLoadMoreFailed(String message);

}
