package com.qiyukf.unicorn.protocol.attach.bot.notify;

import java.util.ArrayList;
import java.util.List;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

/**
 * Stand-in for the Qiyu customer-service SDK's OrderDetailAttachment (the SDK is not served): an order's
 * status, receiver, address and items, and the link to it.
 */
public class OrderDetailAttachment implements MsgAttachment {
    private String label;
    private String status;
    private String person;
    private String address;
    private String order;
    private List<String> orderItems = new ArrayList<>();
    private String target;

    public String getLabel() {
        return label;
    }

    public String getStatus() {
        return status;
    }

    public String getPerson() {
        return person;
    }

    public String getAddress() {
        return address;
    }

    public String getOrder() {
        return order;
    }

    public List<String> getOrderItems() {
        return orderItems;
    }

    public String getTarget() {
        return target;
    }
}
