/*
 * Pairs a client-side message id with free-text evaluation content for command 66. Both fields are
 * plain strings, null until their setters store the values exactly as given.
 */
package com.qiyukf.unicorn.protocol.payload;

import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Command;
import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Field;
import com.qiyukf.unicorn.protocol.attachment.BasePayload;

@Command(66)
public final class EvaluationContentPayload extends BasePayload {
    @Field("msgIdClient")
    private String msgIdClient;

    @Field("evaluation_content")
    private String evaluationContent;

    public final void setMsgIdClient(String msgIdClient) {
        this.msgIdClient = msgIdClient;
    }

    public final void setEvaluationContent(String evaluationContent) {
        this.evaluationContent = evaluationContent;
    }
}
