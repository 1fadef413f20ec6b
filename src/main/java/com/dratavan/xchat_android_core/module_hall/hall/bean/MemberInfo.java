package com.dratavan.xchat_android_core.module_hall.hall.bean;

import com.dratavan.xchat_android_core.level.UserLevelVo;

import java.io.Serializable;

import lombok.Data;

/**
 * 厅成员；roleType 1 厅主，2 管理员，3 成员
 */
@Data
public class MemberInfo implements Serializable {
    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    private int roleType;
    private UserLevelVo userLevelVo;
    /** 选人列表里是否选中（本地） */
    private boolean select;
}
