package com.qiyukf.unicorn.protocol.attach.bot.notify;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

/**
 * Stand-in for the Qiyu customer-service SDK's RefundAttachment (the SDK is not served): a refund's state and
 * items.
 */
public class RefundAttachment implements MsgAttachment {
    private String label;
    private State state;
    private List<String> items = new ArrayList<>();

    public String getLabel() {
        return label;
    }

    public State getState() {
        return state;
    }

    public List<String> getItems() {
        return items;
    }

    /**
     * The state's text and code; "success" once refunded.
     */
    public static class State implements Serializable {
        private String text;
        private String code;

        public String getText() {
            return text;
        }

        public String getCode() {
            return code;
        }
    }
}
