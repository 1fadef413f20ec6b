/*
 * List view contract with loading, flagged lists, an empty state and a stop to further loading,
 * plus onLoadFailed to report a failed load.
 */
package com.dratavan.erban.mvp;

import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface MiniWorldListView extends BaseView {
    void showLoading();
    void showList(List<MiniWorldInfo> data, boolean fromColleag, boolean isRefresh);
    void hideLoading();
    void showNoData();
    void onLoadFailed();
    void disableLoadMore();
}
