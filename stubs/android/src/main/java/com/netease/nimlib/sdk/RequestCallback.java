package com.netease.nimlib.sdk;

/** Stand-in for the NIM SDK's async result callback (not served at a fitting version). */
public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
