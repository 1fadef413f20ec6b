package com.qiyukf.unicorn.model.attach.bot.template;

import java.io.Serializable;

/**
 * Stand-in for the Qiyu customer-service SDK's BotReplyExtension (the SDK is not served): which bot reply a
 * user message answers, and with what.
 */
public class BotReplyExtension implements Serializable {
    private String type;
    private String target;
    private String params;
    private String question;
    private long questionId;

    public void setType(String type) {
        this.type = type;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }
}
