package com.qiyukf.unicorn.protocol.attach.bot.notify;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

/**
 * Stand-in for the Qiyu customer-service SDK's MixAttachment (the SDK is not served): a bot reply mixing
 * images, buttons and texts.
 */
public class MixAttachment implements MsgAttachment {
    private List<Item> items = new ArrayList<>();

    public List<Item> getItems() {
        return items;
    }

    /**
     * One part; its type is "image", "block" (reply button), "url" (link button),
     * "richtext" or plain text.
     */
    public static class Item implements Serializable {
        private String type;
        private String imageUrl;
        private String text;
        private String target;
        private String params;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getText() {
            return text;
        }

        public String getTarget() {
            return target;
        }

        public String getParams() {
            return params;
        }

        public boolean isImage() {
            return "image".equals(type);
        }

        public boolean isBlockButton() {
            return "block".equals(type);
        }

        public boolean isUrlButton() {
            return "url".equals(type);
        }

        public boolean isRichText() {
            return "richtext".equals(type);
        }
    }
}
