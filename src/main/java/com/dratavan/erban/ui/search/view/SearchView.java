/*
 * Callbacks the search presenter uses to show results, an error message, a network error or the
 * empty state.
 */
package com.dratavan.erban.ui.search.view;

import com.dratavan.xchat_android_core.room.bean.SearchInfo;
import com.dratavan.xchat_android_library.base.BaseView;

public interface SearchView extends BaseView{
    void showSearchResult(SearchInfo searchInfo);

    void showErrorMsg(String msg);

    void showNetworkErr();

    void showNoData();
}
