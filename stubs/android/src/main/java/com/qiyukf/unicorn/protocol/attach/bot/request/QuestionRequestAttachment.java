package com.qiyukf.unicorn.protocol.attach.bot.request;

import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.model.attach.bot.template.BotReplyExtension;

/**
 * Stand-in for the Qiyu customer-service SDK's QuestionRequestAttachment (the SDK is not served): a
 * suggested question the user picked, with the reply it answers.
 */
public class QuestionRequestAttachment implements MsgAttachment {
    private String question;
    private long questionId;
    private BotReplyExtension extension;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setExtension(BotReplyExtension extension) {
        this.extension = extension;
    }

    public String getType() {
        return "question";
    }
}
