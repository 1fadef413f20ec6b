/*
 * Holds a popularity reward: a gift id, a gift image URL and a gift count, a flag for whether a
 * dialog is needed, and a skip link string. It is a plain bean with no logic or validation, and
 * each field has its own getter and setter.
 */
package com.dratavan.xchat_android_core.bean;

/**
 *  功能: 人气值
 */
public class PopularityInfo {

    private int giftId;

    private String giftUrl;

    private int giftNum;

    private boolean needDialog;

    private String skipLink;

    public int getGiftId() {
        return giftId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getSkipLink() {
        return skipLink;
    }

    /**
     * Stays false until setNeedDialog(true) is called, because a boolean field defaults to false.
     */
    public boolean isNeedDialog() {
        return needDialog;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setNeedDialog(boolean needDialog) {
        this.needDialog = needDialog;
    }

    public void setSkipLink(String skipLink) {
        this.skipLink = skipLink;
    }
}
