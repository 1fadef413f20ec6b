package com.qiyukf.nim.uikit.api.callback;

/**
 * Stand-in for the Qiyu customer-service SDK's ClickCallback (the SDK is not served): the type of
 * a message list's click callbacks.
 */
public interface ClickCallback {
}
