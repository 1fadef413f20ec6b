/*
 * Loads interaction notices through CommunityNoticeModel with a cursor: lastId, the id of the last
 * notice received, tells the server where the next page starts, and null asks for the first page.
 * page is never sent; load only uses it to tell an empty first page (showEmpty) from an empty
 * later page (a warning). clearNotices deletes the user's notices and resets both, so the next
 * load starts from the top.
 */
package com.dratavan.erban.home.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.home.view.CommunityNoticeView;
import com.dratavan.xchat_android_core.community.bean.CommunityNoticeInfo;
import com.dratavan.xchat_android_core.home.model.CommunityNoticeModel;

import java.util.List;

/**
 * Pages through the interaction notices by the id of the last one shown; page 1 is a refresh.
 */
public class CommunityNoticePresenter extends BaseMvpPresenter<CommunityNoticeView> {

    private static final int PAGE_SIZE = 20;

    private int page = 1;
    private Long lastId;

    public int getPage() {
        return page;
    }

    public void refreshData(long uid) {
        page = 1;
        lastId = null;
        load(uid);
    }

    public void loadMoreData(long uid) {
        page++;
        load(uid);
    }

    private void load(long uid) {
        CommunityNoticeModel.get().getMsg(uid, lastId, PAGE_SIZE)
                .compose(bindToLifecycle())
                .subscribe((list, throwable) -> {
                    // The view may have been detached by the time the answer arrives; the result
                    // is then dropped.
                    if (mMvpView == null) {
                        return;
                    }
                    if (throwable != null) {
                        mMvpView.showWarning(throwable.getMessage());
                    } else if (list == null || list.isEmpty()) {
                        if (page == 1) {
                            mMvpView.showEmpty();
                        } else {
                            mMvpView.showWarning("无数据");
                        }
                    } else {
                        // E.g. a page whose last notice has id 31 makes the next loadMoreData ask
                        // from 31; an empty answer leaves lastId unchanged.
                        lastId = list.get(list.size() - 1).getId();
                        mMvpView.showNoticeList(list);
                    }
                });
    }

    public void clearNotices(long uid) {
        CommunityNoticeModel.get().delete(uid)
                .compose(bindToLifecycle())
                .subscribe((s, throwable) -> {
                    if (mMvpView == null) {
                        return;
                    }
                    if (throwable != null) {
                        mMvpView.showTip(throwable.getMessage());
                    } else {
                        page = 1;
                        lastId = null;
                        mMvpView.showEmpty();
                    }
                });
    }
}
