package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK's BaseReq (the served SDK is not used, see WXAPIFactory): a
 * request sent to WeChat; its type says which kind.
 */
public abstract class BaseReq {
    public abstract int getType();
}
