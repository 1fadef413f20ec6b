package com.qiyukf.unicorn.transport;

import com.qiyukf.nimlib.sdk.AbortableCall;
import com.qiyukf.unicorn.protocol.attachment.BasePayload;

/**
 * Stand-in for the Qiyu customer-service SDK's PayloadSender (the SDK is not served): sends a payload in a session.
 * The customer-service server is not reachable here, so each send ends with code 415.
 */
public final class PayloadSender {
    private static final int CODE_UNREACHABLE = 415;

    public static AbortableCall<Void> send(BasePayload message, String sessionId, boolean save) {
        AbortableCall<Void> call = new AbortableCall<>();
        call.complete(CODE_UNREACHABLE, null, new IllegalStateException("customer-service server unreachable"));
        return call;
    }
}
