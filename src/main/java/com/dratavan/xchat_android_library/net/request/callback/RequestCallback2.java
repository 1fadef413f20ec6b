package com.dratavan.xchat_android_library.net.request.callback;

/**
 * Result of one request: onSuccess with the data, or onFail with an error code and message.
 */
public interface RequestCallback2<T> {

    void onSuccess(T data);

    void onFail(int code, String error);
}
