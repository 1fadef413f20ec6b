package com.qiyukf.nimlib.message;

import com.qiyukf.unicorn.api.msg.MsgStatusEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Qiyu customer-service SDK's local message store (the SDK is not served): the
 * stored status of each message, kept in memory.
 */
public final class MessageStore {
    private static final Map<String, MsgStatusEnum> statuses = new HashMap<>();

    public static synchronized void updateStatus(IMMessageImpl message) {
        statuses.put(message.getUuid(), message.getStatus());
    }

    public static synchronized void delete(String uuid) {
        statuses.remove(uuid);
    }
}
