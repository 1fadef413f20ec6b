package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the Chuanglan Shanyan one-click login SDK's GetPhoneInfoListener (a vendor AAR, not served): the end of
 * reading the phone number ahead of a login; 1022 is success.
 */
public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
