/*
 * Loads the half-hour ranking for the current room and splits it into sections for a RoomRankView.
 * The user's own entry goes to showMyRank. The first three entries go to showRankList, and the
 * rest are wrapped as RoomRankMultiItem rows for showMultiRankList. The request is bound to the
 * presenter lifecycle and reads the view through the mMvpView field.
 */
package com.dratavan.erban.avroom.presenter;

import com.dratavan.erban.avroom.fragment.RoomRankView;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourDataInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourRankInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankMultiItem;
import com.dratavan.xchat_android_core.room.model.RoomRankModel;
import com.dratavan.xchat_android_library.base.MvpPresenter;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class RoomRankHalfHourPresenter extends MvpPresenter<RoomRankView> {

    /**
     * Nothing is requested when no room is current. A null response and a failed request both call
     * showEmpty, and a failure also shows the error message as a toast.
     */
    public void loadHalfHourRank() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            RoomRankModel.get().getRoomRankHalfHourList(roomInfo.getUid())
                    .compose(bindToLifecycle())
                    .subscribe(new SingleObserver<RoomRankHalfHourDataInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(RoomRankHalfHourDataInfo data) {
                            if (data != null) {
                                if (mMvpView != null) {
                                    // The branches pass the same value either way, since
                                    // showMyRank receives null when the user has no entry.
                                    if (data.getMe() != null) {
                                        mMvpView.showMyRank(data.getMe());
                                    } else {
                                        mMvpView.showMyRank(null);
                                    }
                                    renderRankList(data.getRankVoList());
                                }
                            } else {
                                if (mMvpView != null) {
                                    mMvpView.showEmpty();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mMvpView != null) {
                                mMvpView.showEmpty();
                            }
                            ToastUtils.show(e.getMessage());
                        }
                    });
        }
    }

    /**
     * This is only reached after mMvpView has been checked for null. With 5 entries, entries 0 to
     * 2 become the top list and entries 3 and 4 become items of type 2. With 2 entries the whole
     * list is the top list and the multi list is empty. With exactly 3 entries both conditions
     * agree: the top list is the full list and no type-2 items are made.
     */
    private void renderRankList(List<RoomRankHalfHourRankInfo> rankList) {
        if (rankList != null) {
            // subList returns a view backed by rankList rather than a copy, so changes to rankList
            // also appear in what the view holds.
            List<RoomRankHalfHourRankInfo> topList = rankList.size() >= 3
                    ? rankList.subList(0, 3)
                    : rankList;
            mMvpView.showRankList(topList);

            List<RoomRankMultiItem> otherList = new ArrayList<>();
            if (rankList.size() > 3) {
                for (int i = 3; i < rankList.size(); i++) {
                    RoomRankHalfHourRankInfo rankInfo = rankList.get(i);
                    RoomRankMultiItem multiItem = new RoomRankMultiItem();
                    multiItem.setItemType(2);
                    multiItem.setData(rankInfo);
                    otherList.add(multiItem);
                }
            }
            mMvpView.showMultiRankList(otherList);
        } else {
            // A null list gives a null top list and a multi list holding a single item of type 3
            // with no data. That list differs from the empty list that a short ranking produces.
            mMvpView.showRankList(null);
            List<RoomRankMultiItem> otherList = new ArrayList<>();
            RoomRankMultiItem multiItem = new RoomRankMultiItem();
            multiItem.setItemType(3);
            otherList.add(multiItem);
            mMvpView.showMultiRankList(otherList);
        }
    }
}
