/*
 * Fetches one page of a category's worlds and reports the outcome to a MiniWorldListView. The
 * result is dropped once the view detaches or the presenter is destroyed.
 */
package com.dratavan.erban.miniworld.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.mvp.MiniWorldListView;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_library.base.PresenterEvent;

/**
 * Loads the worlds of one category tab, 20 a page; page 1 is a refresh.
 */
public class MiniWorldCategoryPresenter extends BaseMvpPresenter<MiniWorldListView> {

    private static final int PAGE_SIZE = 20;

    /**
     * page counts from 1. The subscription is cut when the presenter reaches DESTROY.
     */
    public void loadList(String categoryId, int page) {
        MiniWorldModel.getInstance().getWorldList(categoryId, page, PAGE_SIZE)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((list, throwable) -> {
                    // A view detached before the reply gets no callback at all.
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable != null) {
                        getMvpView().onLoadFailed();
                    } else {
                        // A full page of 20 means more may follow. So a last page of exactly 20
                        // costs one extra request that returns empty. The second argument marks
                        // page 1 as a refresh.
                        getMvpView().showList(list, page == 1, list.size() >= PAGE_SIZE);
                        // Only an empty first page shows the no-data state. An empty later page
                        // just reports that there is no more to load.
                        if (page == 1 && list.isEmpty()) {
                            getMvpView().showNoData();
                        }
                    }
                });
    }
}
