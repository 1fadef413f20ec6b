/*
 * Event with a boxed Long uid, set through the Lombok setter.
 */
package com.dratavan.xchat_android_core.room.event;

import lombok.Data;

/**
 * 显示某个用户的资料卡，data 为用户 uid。
 */
@Data
public class ShowUserInfoCardEvent {
    private Long data;
}
