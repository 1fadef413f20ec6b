package com.netease.nimlib.sdk.util.api;

/** Stand-in for the NIM SDK's result of NIMClient.syncRequest. */
public class RequestResult<T> {
    public final int code;
    public final Throwable exception;

    public RequestResult(int code, Throwable exception) {
        this.code = code;
        this.exception = exception;
    }
}
