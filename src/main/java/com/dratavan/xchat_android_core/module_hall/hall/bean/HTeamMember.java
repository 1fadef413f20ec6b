package com.dratavan.xchat_android_core.module_hall.hall.bean;

import lombok.Data;

/**
 * 群成员；roleType 1 群主，2 管理员，3 成员
 */
@Data
public class HTeamMember {
    private long chatId;
    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int roleType;
    private boolean bannedStatus;

    public boolean isAdmin() {
        return roleType == 2;
    }
}
