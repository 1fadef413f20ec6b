package com.qiyukf.unicorn.protocol.attach.bot.notify;

import java.util.ArrayList;
import java.util.List;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

/**
 * Stand-in for the Qiyu customer-service SDK's OrderStatusAttachment (the SDK is not served): an order's
 * status with action buttons.
 */
public class OrderStatusAttachment implements MsgAttachment {
    private String label;
    private String status;
    private List<Action> actions = new ArrayList<>();

    public String getLabel() {
        return label;
    }

    public String getStatus() {
        return status;
    }

    public List<Action> getActions() {
        return actions;
    }

    public static class Action extends ActionTemplate.Action {
    }
}
