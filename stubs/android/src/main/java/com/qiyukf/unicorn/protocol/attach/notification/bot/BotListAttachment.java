package com.qiyukf.unicorn.protocol.attach.notification.bot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.notify.ActionTemplate;

/**
 * Stand-in for the Qiyu customer-service SDK's BotListAttachment (the SDK is not served): a bot list of cards;
 * the footer opens the whole list and pages on from its cursor.
 */
public class BotListAttachment implements MsgAttachment {
    private String title;
    private List<Card> cards = new ArrayList<>();
    private Action footer;

    public String getTitle() {
        return title;
    }

    public List<Card> getCards() {
        return cards;
    }

    public Action getFooter() {
        return footer;
    }

    public static class Action extends ActionTemplate.Action {
        private String popupTitle;
        private String cursorKey;
        private String cursorValue;

        public String getPopupTitle() {
            return popupTitle;
        }

        public String getCursorKey() {
            return cursorKey;
        }

        public String getCursorValue() {
            return cursorValue;
        }
    }

    /**
     * A card: rows of items, and the action of tapping it.
     */
    public static class Card implements Serializable {
        private Action action;
        private List<List<CardItem>> rows = new ArrayList<>();

        public Action getAction() {
            return action;
        }

        public List<List<CardItem>> getRows() {
            return rows;
        }
    }

    /**
     * A text or "image" cell; style bits: 1 bold, 2 slanted, 4 underlined, 8 one line.
     */
    public static class CardItem implements Serializable {
        private String type;
        private String content;
        private String color;
        private String align;
        private int style;

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getColor() {
            return color;
        }

        public String getAlign() {
            return align;
        }

        public boolean hasStyle(int bit) {
            return (style & bit) != 0;
        }
    }
}
