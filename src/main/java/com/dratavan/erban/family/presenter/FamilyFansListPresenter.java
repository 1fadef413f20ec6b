/*
 * Pages through the current user's fans list twenty at a time for a FansListView. Each load
 * records the previous page, sets page to the requested one and marks loading. The callbacks then
 * replace the list for page 1 or append otherwise, and any failure, including on page 1, restores
 * the previous page. Calls made while a load is running only show a please-wait message.
 */
package com.dratavan.erban.family.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.family.mvp.view.FansListView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.FansListInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class FamilyFansListPresenter extends BaseMvpPresenter<FansListView> {
    /**
     * Page of the last started load; read by the callbacks to pick between showing and appending.
     */
    private int page = 1;
    private boolean loading = false;

    public void loadFirstPage() {
        loadPage(1);
    }

    public void loadNextPage() {
        loadPage(page + 1);
    }

    private void loadPage(int nextPage) {
        if (loading) {
            if (getMvpView() == null) return;
            if (page == 1) {
                getMvpView().showError("正在加载,请稍后...");
            } else {
                getMvpView().showLoadMoreError("正在加载,请稍后...");
            }
            return;
        }
        // Kept so a failed load can roll page back; e.g. on page 3, a failed load of page 4 leaves
        // page at 3.
        final int prevPage = page;
        this.page = nextPage;
        loading = true;
        AttentionModel.get().getFansList(AuthModel.get().getCurrentUid(), page, 20)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<FansListInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(FansListInfo restResult) {
                        loading = false;
                        if (page == 1) {
                            getMvpView().showFans(restResult);
                        } else {
                            getMvpView().appendFans(restResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (page == 1) {
                            getMvpView().showError(e.getMessage());
                        } else {
                            getMvpView().showLoadMoreError(e.getMessage());
                        }
                        page = prevPage;
                    }
                });

    }
}
