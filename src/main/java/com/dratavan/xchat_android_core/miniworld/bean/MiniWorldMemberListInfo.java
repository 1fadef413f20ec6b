package com.dratavan.xchat_android_core.miniworld.bean;

import java.util.List;

import lombok.Data;

/**
 * A page of a world's (or its group chat's) members, and how many there are.
 */
@Data
public class MiniWorldMemberListInfo {
    private int total;
    private List<MiniWorldMemberListMemberInfo> records;
}
