package com.qiyukf.unicorn.protocol.attach.bot.notify;

import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

/**
 * Stand-in for the Qiyu customer-service SDK's ActivityAttachment (the SDK is not served): an activity card with an
 * optional image and one action.
 */
public class ActivityAttachment implements MsgAttachment {
    private String imageUrl;
    private String label;
    private ActionTemplate.Action action;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLabel() {
        return label;
    }

    public ActionTemplate.Action getAction() {
        return action;
    }
}
