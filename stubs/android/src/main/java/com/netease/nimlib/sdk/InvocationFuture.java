package com.netease.nimlib.sdk;

/** Stand-in for the NIM SDK's pending call; the callback runs on the main looper. */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
