package com.qiyukf.unicorn.protocol.attach.bot.notify;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

/**
 * Stand-in for the Qiyu customer-service SDK's LogisticAttachment (the SDK is not served): a parcel's transport
 * steps, newest first, and whether the user has expanded them.
 */
public class LogisticAttachment implements MsgAttachment {
    private String label;
    private Title title;
    private List<TransportItem> transportItems = new ArrayList<>();
    private ActionTemplate.Action footerAction;
    private boolean expanded;

    public String getLabel() {
        return label;
    }

    public Title getTitle() {
        return title;
    }

    public List<TransportItem> getTransportItems() {
        return transportItems;
    }

    public ActionTemplate.Action getFooterAction() {
        return footerAction;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
    }

    public static class Title implements Serializable {
        private String label;

        public String getLabel() {
            return label;
        }
    }

    public static class TransportItem implements Serializable {
        private String message;
        private String time;

        public String getMessage() {
            return message;
        }

        public String getTime() {
            return time;
        }
    }
}
