/*
 * Holds a question text, its client message id and a numeric question id for command 63. As a
 * MessageTextProvider it also exposes the same question text for display through getText.
 */
package com.qiyukf.unicorn.protocol.payload;

import android.content.Context;

import com.qiyukf.unicorn.protocol.Attachments.MessageTextProvider;
import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Command;
import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Field;
import com.qiyukf.unicorn.protocol.attachment.BasePayload;

@Command(63)
public class QuestionPayload extends BasePayload implements MessageTextProvider {
    @Field("question")
    private String question;

    @Field("questionMsgidClient")
    private String questionMsgidClient;

    @Field("questionid")
    private long questionId;

    public final String getQuestion() {
        return question;
    }

    public final void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public final void setQuestionMsgidClient(String questionMsgidClient) {
        this.questionMsgidClient = questionMsgidClient;
    }

    public final void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Ignores the context and returns the raw question, which is null if setQuestion was never
     * called.
     */
    @Override
    public final String getText(Context context) {
        return question;
    }
}
