/*
 * Loads the contribution ranking summary for a ContributeWeeklyView. A single BiConsumer handles
 * both outcomes: on success computeDiffValues runs before the data reaches the view, and every
 * other case ends in onWeeklyContributeError with a code and a message.
 */
package com.dratavan.erban.avroom.presenter;

import android.annotation.SuppressLint;

import com.dratavan.erban.roomview.ContributeWeeklyView;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.dratavan.xchat_android_core.room.model.RoomContributeListModel;

public class RoomContributeListPresenter extends BaseRoomRankPresenter<ContributeWeeklyView> {

    private RoomContributeListModel contributeListModel;

    public RoomContributeListPresenter() {
        contributeListModel = RoomContributeListModel.get();
    }

    @SuppressLint("CheckResult")
    public void loadRankingSummary() {
        contributeListModel.getRankingSummary()
                .subscribe((ServiceResult<RoomContributeDataInfo> roomContributeDataInfoServiceResult, Throwable throwable) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable != null) {
                        throwable.printStackTrace();
                        getMvpView().onWeeklyContributeError(-1, "获取榜单出现异常");
                    } else if (roomContributeDataInfoServiceResult != null
                            && roomContributeDataInfoServiceResult.isSuccess()) {
                        ContributeWeeklyView mvpView = getMvpView();
                        RoomContributeDataInfo data = roomContributeDataInfoServiceResult.getData();
                        computeDiffValues(data);
                        mvpView.onWeeklyContributeData(data);
                    } else if (roomContributeDataInfoServiceResult != null
                            && !roomContributeDataInfoServiceResult.isSuccess()) {
                        getMvpView().onWeeklyContributeError(roomContributeDataInfoServiceResult.getCode(),
                                roomContributeDataInfoServiceResult.getMessage());
                    } else {
                        getMvpView().onWeeklyContributeError(-1, "获取榜单出现异常");
                    }
                });
    }
}
