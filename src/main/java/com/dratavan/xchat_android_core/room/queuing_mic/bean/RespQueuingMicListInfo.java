/*
 * Returned by the IMicQueueModel join, leave and list calls; Lombok @Data provides the accessors.
 */
package com.dratavan.xchat_android_core.room.queuing_mic.bean;

import java.util.List;

import lombok.Data;

/**
 * 排麦队列：总人数、我的位置（不在队列中为负数）和这一页的用户。
 */
@Data
public class RespQueuingMicListInfo {
    private int count;
    private int myPos;
    private List<QueuingMicMemeberInfo> queue;
}
