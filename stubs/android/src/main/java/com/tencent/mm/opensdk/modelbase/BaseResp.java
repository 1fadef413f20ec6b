package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK's BaseResp (the served SDK is not used, see WXAPIFactory):
 * WeChat's answer to a request of the same type; errCode 0 is success, -2 is the user going back
 * without finishing.
 */
public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
