/*
 * A group chat member with its role and ban state.
 */
package com.dratavan.xchat_android_core.module_hall.hall.bean;

import com.dratavan.xchat_android_core.user.bean.SimpleUserInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 群成员；roleType 1 群主，2 管理员，3 成员
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class HTeamMember extends SimpleUserInfo {
    private long chatId;
    private long erbanNo;
    private int roleType;
    private boolean bannedStatus;

    public boolean isAdmin() {
        // True only for roleType 2, so the owner (1) returns false.
        return roleType == 2;
    }
}
