/*
 * Declares the one call that loads the half-hour room ranking for the room given by
 * currentRoomUid.
 */
package com.dratavan.xchat_android_core.room.model.inteface;

import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourDataInfo;

import io.reactivex.Single;

/**
 * The half-hour ranking of rooms.
 */
public interface IRoomRankModel {

    Single<RoomRankHalfHourDataInfo> getRoomRankHalfHourList(long currentRoomUid);
}
