/*
 * Pairs an integer evaluation with a client-side message id for command 64. The evaluation stays 0
 * and msgIdClient stays null unless their setters are called.
 */
package com.qiyukf.unicorn.protocol.payload;

import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Command;
import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Field;
import com.qiyukf.unicorn.protocol.attachment.BasePayload;

@Command(64)
public final class EvaluationPayload extends BasePayload {
    @Field("evaluation")
    private int evaluation;

    @Field("msgIdClient")
    private String msgIdClient;

    public final void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }

    public final void setMsgIdClient(String msgIdClient) {
        this.msgIdClient = msgIdClient;
    }
}
