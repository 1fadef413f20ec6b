package com.qiyukf.nimlib.sdk;

/**
 * Stand-in for the Qiyu customer-service SDK's ResultCallback (the SDK is not served): the end of
 * a call; code 200 is success.
 */
public interface ResultCallback<T> {
    void onResult(int code, T result, Throwable exception);
}
