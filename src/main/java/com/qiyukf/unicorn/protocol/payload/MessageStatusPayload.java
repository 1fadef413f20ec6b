/*
 * Reports a status code for one message under command 135. Both values are fixed by the
 * constructor and there are no setters.
 */
package com.qiyukf.unicorn.protocol.payload;

import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Command;
import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Field;
import com.qiyukf.unicorn.protocol.attachment.BasePayload;

@Command(135)
public final class MessageStatusPayload extends BasePayload {
    @Field("msgSessionId")
    private String msgSessionId;

    @Field("status")
    private int status;

    /**
     * The msgIdServer argument is sent under the msgSessionId key.
     */
    public MessageStatusPayload(String msgIdServer, int status) {
        this.msgSessionId = msgIdServer;
        this.status = status;
    }
}
