package com.qiyukf.unicorn.protocol.attach.bot.notify;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

/**
 * Stand-in for the Qiyu customer-service SDK's MixReplyAttachment (the SDK is not served): a label with
 * suggested questions.
 */
public class MixReplyAttachment implements MsgAttachment {
    private String label;
    private List<Question> questions = new ArrayList<>();

    public String getLabel() {
        return label;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public static class Question implements Serializable {
        private String question;
        private long questionId;
        private String target;
        private String params;

        public String getQuestion() {
            return question;
        }

        public long getQuestionId() {
            return questionId;
        }

        public String getTarget() {
            return target;
        }

        public String getParams() {
            return params;
        }
    }
}
