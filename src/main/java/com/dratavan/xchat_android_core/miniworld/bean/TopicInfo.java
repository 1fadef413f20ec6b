package com.dratavan.xchat_android_core.miniworld.bean;

import lombok.Data;

/**
 * A group chat topic.
 */
@Data
public class TopicInfo {
    private String topic;
}
