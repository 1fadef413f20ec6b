/*
 * A brief profile for a user row: uid, nick, avatar, gender and level info. Lombok's @Data
 * supplies getters, setters, equals and hashCode.
 */
package com.dratavan.xchat_android_core.user.bean;

import com.dratavan.xchat_android_core.level.UserLevelVo;

import java.io.Serializable;

import lombok.Data;

/**
 * 列表里显示一个用户用的简要资料：昵称、性别（1 男）和等级图标。
 */
@Data
public class SimpleUserInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private UserLevelVo userLevelVo;
}
