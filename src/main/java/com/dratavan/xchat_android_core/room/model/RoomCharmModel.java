/*
 * Fetches room ranking data from two server endpoints through a shared instance created on first
 * use of get(). getRoomCharmList returns the raw ServiceResult, so the caller checks success
 * itself. getRoomGiftValueRankList instead unwraps the response through RxHelper.handleCommon and
 * emits a list of users for the current room that is never null.
 */
package com.dratavan.xchat_android_core.room.model;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.GiftValueRankResult;
import com.dratavan.xchat_android_core.room.bean.GiftValueUserInfo;
import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.dratavan.xchat_android_core.room.model.inteface.IRoomCharmModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class RoomCharmModel extends BaseModel implements IRoomCharmModel {


    /**
     * Created when the single instance is built, which happens the first time get() touches
     * InstanceHolder.
     */
    private Api api = ServiceFactory.create(Api.class);

    private interface Api {
        @GET("room/recive/rankings/summary")
        Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomContributeRanking(@Query("roomUid") String roomUid, @Query("page") int page, @Query("pageSize") int pageSize, @Query("type") String type);

        @GET("/room/gift/value/rank")
        Single<ServiceResult<GiftValueRankResult>> apiGiftValueRank(@Query("uid") long uid,
                                                                    @Query("roomUid") long roomUid,
                                                                    @Query("page") int page,
                                                                    @Query("pageSize") int pageSize);
    }

    public static IRoomCharmModel get() {
        return InstanceHolder.instance;
    }

    @Override
    public Single<ServiceResult<RoomContributeDataInfo>> getRoomCharmList(String roomUid, int page, int pageSize,String type) {
        // Only scheduler handling is applied here; the ServiceResult envelope is left for the
        // caller to inspect.
        return api.getSingleRoomContributeRanking(roomUid, page, pageSize,type).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<List<GiftValueUserInfo>> getRoomGiftValueRankList(int page, long uid) {
        // The room uid comes from AvRoomDataManager at call time and the page size is fixed at 20,
        // so callers choose only the page and the user uid.
        return api.apiGiftValueRank(uid, AvRoomDataManager.get().getRoomUid(), page, 20)
                .compose(RxHelper.handleCommon(GiftValueRankResult::new))
                .flatMap(giftValueResult -> {
                    List<GiftValueUserInfo> data = giftValueResult.getRankVos();
                    // A missing rank list is replaced by an empty ArrayList so subscribers never
                    // receive null.
                    return Single.just(data == null ? new ArrayList<>() : data);
                });
    }

    /**
     * Holder idiom: the JVM initialises this class, and with it the instance, only on first
     * access, and class initialisation runs once even with concurrent callers.
     */
    private static class InstanceHolder {
        public static IRoomCharmModel instance = new RoomCharmModel();
    }

    private RoomCharmModel() {
    }
}
