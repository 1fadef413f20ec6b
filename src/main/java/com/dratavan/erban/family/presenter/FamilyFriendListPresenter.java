/*
 * Pages through friend user infos from IMFriendModel, twenty per request, and sends them to a
 * FriendListView. loadPage sets page before the request, and the callbacks use it to replace the
 * list on page 1 or append on later pages. A load started while another runs is refused with a
 * please-wait message.
 */
package com.dratavan.erban.family.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.family.mvp.view.FriendListView;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class FamilyFriendListPresenter extends BaseMvpPresenter<FriendListView> {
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
        // Set before the request so the busy guard and both callbacks branch on the page being
        // loaded.
        this.page = nextPage;
        loading = true;
        IMFriendModel.get().getMyFriendsUserInfos(page, 20)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<UserInfo> userInfos) {
                        loading = false;
                        if (page == 1) {
                            getMvpView().showFriends(userInfos);
                        } else {
                            getMvpView().appendFriends(userInfos);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (page == 1) {
                            getMvpView().showError(e.getMessage());
                        } else {
                            // Steps back to the last good page so loadNextPage retries; e.g. a
                            // failed load of page 4 leaves page at 3. A failed page 1 stays at 1.
                            page = nextPage - 1;
                            getMvpView().showLoadMoreError(e.getMessage());
                        }
                    }
                });
    }
}
