package com.dratavan.xchat_android_core.user.bean;

/**
 * /user/recommend/room: the room recommended to a new user.
 */
public class UserRecommendRoomInfo {
    /** the room owner's uid, by which a room is entered */
    private long roomUid;

    public long getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }
}
