/*
 * View contract for a category screen: it receives a category list, or a Throwable on failure, and
 * a call to hide loading.
 */
package com.dratavan.erban.mvp;

import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldCategoryInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface MiniWorldCategoryView extends BaseView {
    void showCategories(List<MiniWorldCategoryInfo> data);

    void showError(Throwable throwable);

    void hideLoading();
}
