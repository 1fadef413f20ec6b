package com.qiyukf.unicorn.model.msg.attach.bot.template;

import org.json.JSONException;
import org.json.JSONObject;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.model.msg.attach.bot.BotAction;

/**
 * Stand-in for the Qiyu customer-service SDK's BotTemplateAttachment (the SDK is not served): a bot
 * template rebuilt from its JSON, with the action it asks for.
 */
public class BotTemplateAttachment implements MsgAttachment {
    private String json;
    private BotAction action;

    public void setAction(BotAction action) {
        this.action = action;
    }

    /**
     * Keeps the template's JSON; an unreadable one gives an empty template.
     */
    public void fromJson(String json) {
        this.json = json;
    }

    /**
     * The template's "content" value, or null.
     */
    public String getContent() {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            return object.isNull("content") ? null : object.optString("content");
        } catch (JSONException e) {
            return null;
        }
    }
}
