/*
 * Lombok holder of the day's ranking entries as an ArrayList.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.util.ArrayList;

import lombok.Data;

/**
 * 房间今日贡献榜。
 */
@Data
public class RoomDailyContribute {
    private ArrayList<RoomContributeUserInfo> roomDayRank;
}
