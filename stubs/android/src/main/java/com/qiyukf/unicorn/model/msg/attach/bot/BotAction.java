package com.qiyukf.unicorn.model.msg.attach.bot;

import java.io.Serializable;

/**
 * Stand-in for the Qiyu customer-service SDK's BotAction (the SDK is not served): what a message sent to the
 * bot asks it to do.
 */
public class BotAction implements Serializable {
    private String target;
    private String params;
    private String content;

    public void setTarget(String target) {
        this.target = target;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
