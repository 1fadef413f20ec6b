/*
 * One page of group chat members, with total, manager and muted counts.
 */
package com.dratavan.xchat_android_core.module_hall.hall.bean;

import java.util.List;

import lombok.Data;

/**
 * 一页群成员
 */
@Data
public class ListHTeamMember {
    private int count;
    private int managerCount;
    private int muteCount;
    private List<HTeamMember> members;
}
