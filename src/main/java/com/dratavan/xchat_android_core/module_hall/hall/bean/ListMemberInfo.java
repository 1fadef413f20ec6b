/*
 * One page of hall members with the total count.
 */
package com.dratavan.xchat_android_core.module_hall.hall.bean;

import java.util.List;

import lombok.Data;

/**
 * 一页厅成员
 */
@Data
public class ListMemberInfo {
    private int count;
    private List<MemberInfo> members;
}
