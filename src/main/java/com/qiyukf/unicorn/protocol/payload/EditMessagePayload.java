/*
 * Describes an edit to a message for command 58, made up of content, edit time, session id and a
 * sending rate. msgType defaults to "text" and has no setter, so every instance sends "text".
 */
package com.qiyukf.unicorn.protocol.payload;

import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Command;
import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Field;
import com.qiyukf.unicorn.protocol.attachment.BasePayload;

@Command(58)
public class EditMessagePayload extends BasePayload {
    @Field("content")
    private String content;

    @Field("editTime")
    private long editTime;

    @Field("msgType")
    private String msgType = "text";

    @Field("sendingRate")
    private String sendingRate;

    @Field("sessionid")
    private long sessionId;

    /**
     * The float is stored as its String.valueOf text, so 1.5f becomes "1.5". Until this is called
     * the field is null.
     */
    public final void setSendingRate(float sendingRate) {
        this.sendingRate = String.valueOf(sendingRate);
    }

    public final void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setEditTime(long editTime) {
        this.editTime = editTime;
    }
}
