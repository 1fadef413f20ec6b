/*
 * Fetches the half-hour room ranking for a given room. A lazily created singleton builds the HTTP
 * proxy once in its private constructor. The single public method calls the endpoint, unwraps the
 * response envelope with RxHelper.handleBeanData, and then applies RxHelper's scheduler transform.
 */
package com.dratavan.xchat_android_core.room.model;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourDataInfo;
import com.dratavan.xchat_android_core.room.model.inteface.IRoomRankModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class RoomRankModel extends BaseModel implements IRoomRankModel {
    private Api api;
    public static IRoomRankModel get() { return  RoomRankModel.InstanceHolder.instance; }
    /**
     * Holder idiom: the JVM initializes this nested class on the first get() call, so the model is
     * built lazily and only once, without explicit locking.
     */
    private static class InstanceHolder { public static IRoomRankModel instance = new RoomRankModel(); }
    private RoomRankModel() { this.api = ServiceFactory.create(Api.class); }

    public Single<RoomRankHalfHourDataInfo> getRoomRankHalfHourList(long currentRoomUid) {
        return this.api.getRoomRankHalfHourList(currentRoomUid).compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    private interface Api {
        @GET("allrank/room/hour")
        Single<ServiceResult<RoomRankHalfHourDataInfo>> getRoomRankHalfHourList(@Query("currentRoomUid") long currentRoomUid);
    }
}
