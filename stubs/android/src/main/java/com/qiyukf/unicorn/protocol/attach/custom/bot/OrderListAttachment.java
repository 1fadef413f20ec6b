package com.qiyukf.unicorn.protocol.attach.custom.bot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.notify.ActionTemplate;

/**
 * Stand-in for the Qiyu customer-service SDK's OrderListAttachment (the SDK is not served): a page of the
 * user's orders; the action pages on.
 */
public class OrderListAttachment implements MsgAttachment {
    private String title;
    private List<Order> orders = new ArrayList<>();
    private ActionTemplate.Action action;

    public String getTitle() {
        return title;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public ActionTemplate.Action getAction() {
        return action;
    }

    public static class Order implements Serializable {
        private String shopName;
        private String status;
        private List<Goods> goods = new ArrayList<>();

        public String getShopName() {
            return shopName;
        }

        public String getStatus() {
            return status;
        }

        public List<Goods> getGoods() {
            return goods;
        }

        /**
         * One item of an order; a url opens it, otherwise the payload is sent back to the
         * bot.
         */
        public static class Goods implements Serializable {
            private String url;
            private String payload;
            private String target;
            private String params;
            private String imageUrl;
            private String name;
            private String sku;
            private String price;
            private String count;
            private String status;

            public String getUrl() {
                return url;
            }

            public String getPayload() {
                return payload;
            }

            public String getTarget() {
                return target;
            }

            public String getParams() {
                return params;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getName() {
                return name;
            }

            public String getSku() {
                return sku;
            }

            public String getPrice() {
                return price;
            }

            public String getCount() {
                return count;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
