package com.qiyukf.unicorn.protocol.attach.custom;

import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

/**
 * Stand-in for the Qiyu customer-service SDK's BotLoadMoreAttachment (the SDK is not served): asks the bot for
 * the next page after the given target and params.
 */
public class BotLoadMoreAttachment implements MsgAttachment {
    private String target;
    private String params;

    public void setTarget(String target) {
        this.target = target;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
