package com.qiyukf.unicorn.protocol.attach.bot.notify;

import java.io.Serializable;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

/**
 * Stand-in for the Qiyu customer-service SDK's ActionTemplate (the SDK is not served): a bot template whose
 * parts carry actions.
 */
public class ActionTemplate implements MsgAttachment {

    /**
     * What tapping a part does: "url" opens the target, "block" replies with target and
     * params, "float" and "popup" open more.
     */
    public static class Action implements Serializable {
        private String type;
        private String target;
        private String params;
        private String label;

        public String getType() {
            return type;
        }

        public String getTarget() {
            return target;
        }

        public String getParams() {
            return params;
        }

        public String getLabel() {
            return label;
        }
    }
}
