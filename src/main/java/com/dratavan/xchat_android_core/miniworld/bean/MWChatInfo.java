package com.dratavan.xchat_android_core.miniworld.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A world's group chat: its IM team id (tid), owner uid, topic and the number of open parties.
 */
@Data
public class MWChatInfo implements Serializable {
    private long chatId;
    private long worldId;
    private long uid;
    private String tid;
    private String topic;
    private int count;
}
