/*
 * Pairs the current user's own entry with the list of ranked entries for a half-hour room ranking,
 * both held as plain fields with getters and setters.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.util.List;

public class RoomRankHalfHourDataInfo {

    private RoomRankHalfHourMeInfo me;
    private List<RoomRankHalfHourRankInfo> rankVoList;

    public RoomRankHalfHourMeInfo getMe() {
        return me;
    }

    public void setMe(RoomRankHalfHourMeInfo me) {
        this.me = me;
    }

    public List<RoomRankHalfHourRankInfo> getRankVoList() {
        return rankVoList;
    }

    public void setRankVoList(List<RoomRankHalfHourRankInfo> rankVoList) {
        this.rankVoList = rankVoList;
    }
}
