package com.qiyukf.unicorn.protocol.attach.bot.request;

import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.model.attach.bot.template.BotReplyExtension;

/**
 * Stand-in for the Qiyu customer-service SDK's TextRequestAttachment (the SDK is not served): a text the user
 * sends to the bot, with the reply it answers.
 */
public class TextRequestAttachment implements MsgAttachment {
    private String text;
    private BotReplyExtension extension;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setExtension(BotReplyExtension extension) {
        this.extension = extension;
    }

    public String getType() {
        return "text";
    }
}
