package com.dratavan.erban.community.publish.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.community.publish.view.WorldChooseListView;
import com.dratavan.xchat_android_core.community.PublishModel;
import com.dratavan.xchat_android_core.community.bean.MiniWorldChooseInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class WorldChoosePresenter extends BaseMvpPresenter<WorldChooseListView> {

    /**
     * Starts at 0; the first refresh sets it to 1, so requested pages are 1-based.
     */
    private int page = 0;

    /**
     * A refresh resets to page 1, otherwise the next page is requested. The page advances before
     * the request and is rolled back if a load-more fails.
     */
    public void loadWorlds(final boolean isRefresh, byte allowChoose) {
        if (isRefresh) {
            this.page = 1;
        } else {
            page++;
        }

        PublishModel.get()
                .squareWorld(allowChoose, page, 20)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<MiniWorldChooseInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<MiniWorldChooseInfo> infoList) {
                        // A null list reports a message; an empty list goes to the view as is.
                        if (infoList != null) {
                            if (mMvpView != null) {
                                mMvpView.showWorldChoices(infoList);
                            }
                        } else {
                            if (mMvpView != null) {
                                mMvpView.showMessage("暂无数据");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view reads the page to tell a failed first page from a failed later
                        // one, so the page is rolled back only after it is told.
                        if (mMvpView != null) {
                            mMvpView.showMessage(e.getMessage());
                        }
                        if (!isRefresh) {
                            page--;
                        }
                    }
                });
    }

    public int getPage() {
        return page;
    }
}
