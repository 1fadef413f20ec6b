/*
 * Loads a room's charm ranking and passes it to a ContributeDailyView. The request goes through
 * the IRoomCharmModel singleton and is bound to the presenter lifecycle. A successful
 * ServiceResult is run through computeDiffValues from BaseRoomRankPresenter before the view
 * receives it. A failed result and a thrown error both end in onDailyContributeError with a
 * message.
 */
package com.dratavan.erban.avroom.presenter;

import com.dratavan.erban.roomview.ContributeDailyView;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.dratavan.xchat_android_core.room.model.RoomCharmModel;
import com.dratavan.xchat_android_core.room.model.inteface.IRoomCharmModel;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class RoomCharmRankingPresenter extends BaseRoomRankPresenter<ContributeDailyView> {

    private IRoomCharmModel charmModel;

    public RoomCharmRankingPresenter() {
        charmModel = RoomCharmModel.get();
    }

    /**
     * The uid is sent as a string, together with the fixed arguments 1 and 20 and the room id. A
     * call that returns without error but has isSuccess false takes the error branch and uses the
     * server's message. A thrown error uses the exception's message instead.
     */
    public void loadCharmRanking(long uid, String roomId) {
        charmModel.getRoomCharmList(String.valueOf(uid), 1, 20, roomId)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<ServiceResult<RoomContributeDataInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ServiceResult<RoomContributeDataInfo> serviceInfo) {
                        if (serviceInfo.isSuccess()) {
                            if (getMvpView() != null) {
                                ContributeDailyView mvpView = getMvpView();
                                RoomContributeDataInfo data = serviceInfo.getData();
                                computeDiffValues(data);
                                mvpView.onDailyContributeData(data);
                            }
                        } else {
                            if (getMvpView() != null) {
                                getMvpView().onDailyContributeError(serviceInfo.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().onDailyContributeError(e.getMessage());
                        }
                    }
                });
    }
}
