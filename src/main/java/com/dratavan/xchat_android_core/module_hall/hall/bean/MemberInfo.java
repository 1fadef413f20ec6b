/*
 * Extends SimpleUserInfo with the member's number, hall role, and a flag for selection lists.
 */
package com.dratavan.xchat_android_core.module_hall.hall.bean;

import com.dratavan.xchat_android_core.user.bean.SimpleUserInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 厅成员；roleType 1 厅主，2 管理员，3 成员
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MemberInfo extends SimpleUserInfo {
    private long erbanNo;
    private int roleType;
    /** 选人列表里是否选中（本地） */
    private boolean select;
}
