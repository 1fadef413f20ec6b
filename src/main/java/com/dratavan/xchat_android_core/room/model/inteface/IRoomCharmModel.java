package com.dratavan.xchat_android_core.room.model.inteface;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.GiftValueUserInfo;
import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;

import java.util.List;

import io.reactivex.Single;

/**
 * A room's charm ranking and the gift value ranking of its users.
 */
public interface IRoomCharmModel {

    Single<ServiceResult<RoomContributeDataInfo>> getRoomCharmList(String roomUid, int page, int pageSize, String type);

    Single<List<GiftValueUserInfo>> getRoomGiftValueRankList(int page, long uid);
}
