/*
 * Adds an order id and a stopTime in epoch milliseconds to the inherited order fields.
 */
package com.dratavan.xchat_android_core.community.bean;

public class WorkOrderShowInfo extends WorkOrderInfo {

    /**
     * Sets stopTime to the current time, replacing the earlier value rather than adding to it.
     */
    public void addStopTimeBySecond() {
        this.stopTime = System.currentTimeMillis();
    }

    private int orderId;
    /**
     * Starts at the moment the object is constructed.
     */
    private long stopTime = System.currentTimeMillis();

    public int getOrderId() {
        return orderId;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }
}
