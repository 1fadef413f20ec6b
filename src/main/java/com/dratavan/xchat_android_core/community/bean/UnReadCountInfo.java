package com.dratavan.xchat_android_core.community.bean;

import lombok.Data;

/**
 * interactive/unreadCount: the count of unread interaction notices.
 */
@Data
public class UnReadCountInfo {
    private int total;
}
