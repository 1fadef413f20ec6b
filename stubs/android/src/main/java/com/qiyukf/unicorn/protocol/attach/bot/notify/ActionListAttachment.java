package com.qiyukf.unicorn.protocol.attach.bot.notify;

import java.util.ArrayList;
import java.util.List;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

/**
 * Stand-in for the Qiyu customer-service SDK's ActionListAttachment (the SDK is not served): a label with
 * action buttons.
 */
public class ActionListAttachment implements MsgAttachment {
    private String label;
    private List<Action> actions = new ArrayList<>();

    public String getLabel() {
        return label;
    }

    public List<Action> getActions() {
        return actions;
    }

    public static class Action extends ActionTemplate.Action {
    }
}
