/*
 * Builds paged requests for the new-user list, sending page and size as strings. The page counter
 * is only read and advanced when a caller subscribes to the returned Single.
 */
package com.dratavan.erban.home.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.home.view.HomePageView;
import com.dratavan.xchat_android_core.home.model.HomeModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.List;

import io.reactivex.Single;

/**
 * Pages through the new users, 20 a page. The page advances only after a non-empty answer.
 */
public class NewUserListPresenter extends BaseMvpPresenter<HomePageView> {

    private static final int PAGE_SIZE = 20;
    private int page = 1;

    public Single<List<UserInfo>> refreshUsers() {
        page = 1;
        return loadUsers();
    }

    public Single<List<UserInfo>> loadMoreUsers() {
        return loadUsers();
    }

    private Single<List<UserInfo>> loadUsers() {
        return HomeModel.get().loadNewUserList(String.valueOf(page), String.valueOf(PAGE_SIZE))
                .doOnSuccess(userInfos -> {
                    // E.g. after pages 1 and 2 returned users, page is 3; if page 3 comes back
                    // empty it stays 3, so the next loadMoreUsers asks for it again.
                    if (!userInfos.isEmpty()) {
                        page++;
                    }
                });
    }
}
