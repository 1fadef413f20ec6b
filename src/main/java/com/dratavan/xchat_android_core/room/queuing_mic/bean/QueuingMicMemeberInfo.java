/*
 * Lombok @Data bean for one user on a queue page.
 */
package com.dratavan.xchat_android_core.room.queuing_mic.bean;

import lombok.Data;

/**
 * 排麦队列中的一个用户。
 */
@Data
public class QueuingMicMemeberInfo {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
}
