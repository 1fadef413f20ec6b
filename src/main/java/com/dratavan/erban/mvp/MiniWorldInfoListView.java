/*
 * Paged list view contract: a loading state, lists of MiniWorldInfo with two flags, an empty state
 * and a way to stop loading more.
 */
package com.dratavan.erban.mvp;

import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface MiniWorldInfoListView extends BaseView {
    void showLoading();
    void showList(List<MiniWorldInfo> data, boolean fromColleag, boolean isRefresh);
    void hideLoading();
    void showNoData();
    void disableLoadMore();
}
