package com.qiyukf.unicorn.protocol.attach.bot.notify;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

/**
 * Stand-in for the Qiyu customer-service SDK's FormAttachment (the SDK is not served): a form the bot asks
 * the user to fill.
 */
public class FormAttachment implements MsgAttachment {

    /**
     * One form field: a text value or an image file, whose name, size and url are in the
     * image info.
     */
    public static class Item implements Serializable {
        private String label;
        private String value;
        private boolean image;
        private String imageInfo;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public boolean isImage() {
            return image;
        }

        public JSONObject getImageInfo() {
            if (imageInfo == null) {
                return null;
            }
            try {
                return new JSONObject(imageInfo);
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
