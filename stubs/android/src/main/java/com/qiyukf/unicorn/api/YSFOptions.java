package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu customer-service SDK's YSFOptions (the SDK is not served): the host app's
 * options and listeners; unset ones are null.
 */
public class YSFOptions {
    public UICustomization uiCustomization;
    public OnBotEventListener onBotEventListener;
    public OnMessageItemClickListener onMessageItemClickListener;
}
