package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the Chuanglan Shanyan one-click login SDK's InitListener (a vendor AAR, not served): the end of
 * starting the SDK; 1022 is success.
 */
public interface InitListener {
    void getInitStatus(int code, String result);
}
