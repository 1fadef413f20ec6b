/*
 * Pages through the current user's attention list twenty entries at a time and hands each page to
 * an AttentionListView. loadFirstPage and loadNextPage both go through loadPage, which shares the
 * page and loading fields with the request callbacks. page moves forward before the request,
 * success replaces the list for page 1 or appends otherwise, and a failed later page steps page
 * back. A call made while a request is running only shows a please-wait message.
 */
package com.dratavan.erban.family.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.family.mvp.view.AttentionListView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class FamilyAttentionPresenter extends BaseMvpPresenter<AttentionListView> {

    /**
     * Page of the last started load; the callbacks read this field, not a copy, to choose between
     * replacing and appending.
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
        // Busy guard: the message goes to the full-screen error on page 1 and to the load-more
        // error otherwise, and page is left unchanged.
        if (loading) {
            if (getMvpView() == null) return;
            if (page == 1) {
                getMvpView().showError("正在加载,请稍后...");
            } else {
                getMvpView().showLoadMoreError("正在加载,请稍后...");
            }
            return;
        }
        this.page = nextPage;
        loading = true;
        AttentionModel.get().getAttentionList(AuthModel.get().getCurrentUid(), page, 20)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<AttentionInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<AttentionInfo> attentionInfos) {
                        loading = false;
                        if (page == 1) {
                            getMvpView().showAttentions(attentionInfos);
                        } else {
                            getMvpView().appendAttentions(attentionInfos);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (page == 1) {
                            getMvpView().showError(e.getMessage());
                        } else {
                            getMvpView().showLoadMoreError(e.getMessage());
                            // Steps back so the next loadNextPage asks for the failed page again;
                            // e.g. a failed page 3 leaves page at 2 and the retry requests 3,
                            // while a failed page 1 stays at 1.
                            page--;
                        }
                    }
                });

    }
}
