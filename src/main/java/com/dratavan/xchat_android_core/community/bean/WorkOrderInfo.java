/*
 * Serializable order record with a string duration and type, a price, an owner uid and a validity
 * time. The validity time is stored in seconds, and the ValidMillionSeconds accessors convert it
 * to and from milliseconds, so both views share one field.
 */
package com.dratavan.xchat_android_core.community.bean;

import java.io.Serializable;

public class WorkOrderInfo implements Serializable {

    private String orderDuration;
    private long orderPrice;
    private String orderType;
    private long orderUid;
    /**
     * Held in seconds; the millisecond accessors derive their values from this field.
     */
    private long orderValidTime;

    public String getOrderDuration() {
        return orderDuration;
    }

    public long getOrderPrice() {
        return orderPrice;
    }

    public String getOrderType() {
        return orderType;
    }

    public long getOrderUid() {
        return orderUid;
    }

    public long getOrderValidTime() {
        return orderValidTime;
    }

    /**
     * Multiplies by 1000, so 90 stored seconds gives 90000.
     */
    public long getValidMillionSeconds() {
        return orderValidTime * 1000L;
    }

    public void setOrderDuration(String orderDuration) {
        this.orderDuration = orderDuration;
    }

    public void setOrderPrice(long orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderUid(long orderUid) {
        this.orderUid = orderUid;
    }

    public void setOrderValidTime(long orderValidTime) {
        this.orderValidTime = orderValidTime;
    }

    /**
     * Integer division truncates, so 1999 ms stores 1 second and reads back as 1000 ms.
     */
    public void setValidMillionSeconds(long validMillionSeconds) {
        orderValidTime = validMillionSeconds /  1000L;
    }

}
