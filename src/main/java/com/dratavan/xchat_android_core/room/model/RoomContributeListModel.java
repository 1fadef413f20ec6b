/*
 * Loads contribution rankings for the room the user is currently in, through a shared instance
 * created on first use of get(). Each method first checks that AvRoomDataManager holds current
 * room info and otherwise returns a failed Single without calling the server. When the room info
 * is present, it sends that room's uid as a string to one of three ranking endpoints. The daily
 * and summary calls go through BaseModel.Transformer and the paged ranking through
 * RxHelper.handleSchedulers, and all three return the ServiceResult without unwrapping it.
 */
package com.dratavan.xchat_android_core.room.model;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.dratavan.xchat_android_core.room.bean.RoomDailyContribute;
import com.dratavan.xchat_android_core.room.model.inteface.IRoomContributeListModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class RoomContributeListModel extends BaseModel implements IRoomContributeListModel {

    private Api api = ServiceFactory.create(Api.class);

    interface Api {

        @GET("/room/rankings")
        Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomContributeRanking(@Query("roomUid") String roomUid, @Query("page") int page, @Query("pageSize") int pageSize, @Query("type") String type);


        @GET("/room/rankings/summary")
        Single<ServiceResult<RoomContributeDataInfo>> getRankingSummary(@Query("roomUid") String roomUid);


        @GET("/room/rankings/getRoomRank")
        Single<ServiceResult<RoomDailyContribute>> getDailyRanking(@Query("roomUid") String roomUid);

    }

    public static RoomContributeListModel get() {
        return RoomContributeListModelHolder.instance;
    }

    @Override
    public Single<ServiceResult<RoomDailyContribute>> getDailyRanking() {
        // Guards against being called outside a room: calling getUid() on null room info would
        // throw, so the caller gets an error signal instead.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("当前房间信息为null"));
        }
        // The uid is converted to a String because the endpoint declares roomUid as a String query
        // parameter.
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        return api.getDailyRanking(String.valueOf(roomUid)).compose(new BaseModel.Transformer<>());
    }

    @Override
    public Single<ServiceResult<RoomContributeDataInfo>> getRankingSummary() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("当前房间信息为null"));
        }
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        return api.getRankingSummary(String.valueOf(roomUid)).compose(new BaseModel.Transformer<>());
    }

    @Override
    public Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomRanking(int page, String type) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("当前房间信息为null"));
        }

        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();

        // The page size is fixed at 20, and type is passed straight through to the server's type
        // query parameter.
        return api.getSingleRoomContributeRanking(String.valueOf(roomUid), page, 20, type).compose(RxHelper.handleSchedulers());
    }

    /**
     * Holder idiom: the instance is created once, the first time get() reads this class.
     */
    private static class RoomContributeListModelHolder {
        public static RoomContributeListModel instance = new RoomContributeListModel();
    }
}
