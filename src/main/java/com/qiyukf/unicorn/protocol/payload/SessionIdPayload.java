/*
 * Carries a session id as a string under "sessionid" for command 500, unlike the long session ids
 * used by the other payloads.
 */
package com.qiyukf.unicorn.protocol.payload;

import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Command;
import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Field;
import com.qiyukf.unicorn.protocol.attachment.BasePayload;

@Command(500)
public class SessionIdPayload extends BasePayload {
    @Field("sessionid")
    private String sessionId;

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
