package com.dratavan.xchat_android_core.miniworld.bean;

import com.dratavan.xchat_android_core.level.UserLevelVo;

import lombok.Data;

/**
 * A member of a world; currentRoomUid is the room the member is in, or null.
 */
@Data
public class MiniWorldMemberListMemberInfo {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private boolean ownerFlag;
    private boolean onlineFlag;
    private Long currentRoomUid;
    private UserLevelVo userLevelVo;
}
