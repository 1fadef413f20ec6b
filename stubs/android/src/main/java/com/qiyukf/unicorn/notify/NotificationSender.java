package com.qiyukf.unicorn.notify;

import com.qiyukf.nimlib.sdk.AbortableCall;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

/**
 * Stand-in for the Qiyu customer-service SDK's NotificationSender (the SDK is not served): sends a notification into a session.
 * The customer-service server is not reachable here, so each send ends with code 415.
 */
public final class NotificationSender {
    private static final int CODE_UNREACHABLE = 415;

    public static AbortableCall<Void> send(MsgAttachment message, String sessionId, boolean save) {
        AbortableCall<Void> call = new AbortableCall<>();
        call.complete(CODE_UNREACHABLE, null, new IllegalStateException("customer-service server unreachable"));
        return call;
    }
}
