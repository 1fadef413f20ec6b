/*
 * Sends a content string tied to a numeric session id for command 24. The two fields are set
 * independently and default to null and 0.
 */
package com.qiyukf.unicorn.protocol.payload;

import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Command;
import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Field;
import com.qiyukf.unicorn.protocol.attachment.BasePayload;

@Command(24)
public class SessionMessagePayload extends BasePayload {
    @Field("content")
    private String content;

    @Field("sessionid")
    private long sessionId;

    public final void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public final void setContent(String content) {
        this.content = content;
    }
}
