package com.qiyukf.nimlib.sdk;

/**
 * Stand-in for the Qiyu customer-service SDK's RequestCallbackWrapper (the SDK is not served): a
 * ResultCallback to extend.
 */
public abstract class RequestCallbackWrapper<T> implements ResultCallback<T> {
    @Override
    public abstract void onResult(int code, T result, Throwable exception);
}
