package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the Chuanglan Shanyan one-click login SDK's OpenLoginAuthListener (a vendor AAR, not served): whether
 * the login page opened; 1000 is success.
 */
public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
