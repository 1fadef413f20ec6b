package com.dratavan.xchat_android_core.room.model.inteface;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.dratavan.xchat_android_core.room.bean.RoomDailyContribute;

import io.reactivex.Single;

/**
 * The current room's contribution rankings.
 */
public interface IRoomContributeListModel {

    Single<ServiceResult<RoomDailyContribute>> getDailyRanking();

    Single<ServiceResult<RoomContributeDataInfo>> getRankingSummary();

    /** type: the ranking period, see RoomContributeDataInfo's TYPE_ constants. */
    Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomRanking(int page, String type);
}
