/*
 * A Serializable bean with a single tips string, for which Lombok's @Data generates accessors,
 * equals, hashCode and toString.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 系统公告
 */
@Data
public class RoomMessageViewNoticeInfo implements Serializable {
    private String tips;
}
