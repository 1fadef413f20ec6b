package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the Chuanglan Shanyan one-click login SDK's OneKeyLoginListener (a vendor AAR, not served): how the login
 * page ended; 1000 with the login token, 1011 when the user left it.
 */
public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
