package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu customer-service SDK's UICustomization (the SDK is not served): the host
 * app's look for the chat; 0 leaves the SDK's own value.
 */
public class UICustomization {
    public float textMsgSize;
    public int textMsgColorLeft;
    public int hyperLinkColorLeft;
    /**
     * 1 is a light title bar, anything else a dark one.
     */
    public int titleBarStyle;
}
