/*
 * Loads the current user's collected rooms page by page and their room-visit history, clears that
 * history, and pushes the results to a CollectionHistoryView. Each request is bound to the
 * presenter lifecycle, and a failure is shown as a toast. Collection paging relies on page, which
 * callers reset with resetPage before starting a fresh load.
 */
package com.dratavan.erban.home.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.home.view.CollectionHistoryView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomHistoryInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.home.bean.CollectionRoom;
import com.dratavan.xchat_android_core.home.model.HomeModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;

/**
 * @ClassName: PartyContentPresenter
 */
public class PartyContentPresenter extends BaseMvpPresenter<CollectionHistoryView> {

    /**
     * Holds the next collection page to request, starting at 1. It advances only after a non-empty
     * page arrives, so a failed or empty load asks for the same page again.
     */
    private int page = 1;

    public void resetPage() {
        page = 1;
    }

    public void clearInRoomRecord() {
        UserModel.get().deleteInRoomRecord()
                .compose(this.<ServiceResult>bindToLifecycle())
                .subscribe(new DontWarnObserver<ServiceResult>() {
                    @Override
                    public void acceptThrowable(ServiceResult data, Throwable throwable) {
                        // A null result means the request failed, so the error message is toasted
                        // if there is one and the view is not told to refresh.
                        if (null == data) {
                            if (null != throwable) {
                                ToastUtils.show(throwable.getMessage());
                            }
                            return;
                        }
                        if (data.isSuccess()) {
                            if (null != mMvpView)
                                mMvpView.onRefreshDone();
                        } else {
                            ToastUtils.show(data.getError());
                        }
                    }
                });
    }

    public void loadCollectionRooms() {
        HomeModel.get().getCollectionRoom(AuthModel.get().getCurrentUid(), 20, page)
                .compose(this.<List<CollectionRoom>>bindToLifecycle())
                .subscribe(new DontWarnObserver<List<CollectionRoom>>() {
                    @Override
                    public void acceptThrowable(List<CollectionRoom> data, Throwable throwable) {

                        if (null == data && null != throwable) {
                            ToastUtils.show(throwable.getMessage());
                        }
                        // For example, if page 1 returns 20 rooms, page becomes 2; if page 2 then
                        // returns an empty list, page stays at 2.
                        if (null != data && data.size() > 0) {
                            page++;
                        }
                        // The view receives the data even when it is null after a failure, and
                        // getMvpView can be null once the view has detached, hence the check.
                        if (null != getMvpView()) {
                            getMvpView().showCollections(data);
                        }
                    }
                });
    }

    public void loadInRoomRecords() {
        UserModel.get().getInRoomRecord()
                .compose(this.<List<RoomHistoryInfo>>bindToLifecycle())
                .subscribe(new DontWarnObserver<List<RoomHistoryInfo>>() {
                    @Override
                    public void acceptThrowable(List<RoomHistoryInfo> data, Throwable throwable) {

                        if (null == data && null != throwable) {
                            ToastUtils.show(throwable.getMessage());
                        }
                        // As with collections, the view receives null history when the request
                        // fails.
                        if (null != getMvpView()) {
                            getMvpView().showHistory(data);
                        }
                    }
                });
    }
}
