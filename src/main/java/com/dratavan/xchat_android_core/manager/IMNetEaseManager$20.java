/*
 * Turns a NIM request callback with no result into a Single of Boolean. Success always emits true,
 * so subscribers learn only that the call finished. A failure code is wrapped in an Exception
 * naming the code, and a thrown exception is passed through as the error.
 */
package com.dratavan.xchat_android_core.manager;

import com.netease.nimlib.sdk.RequestCallback;

import io.reactivex.SingleEmitter;

class IMNetEaseManager$20 implements RequestCallback<Void> {
    final IMNetEaseManager manager;
    final SingleEmitter emitter;

    IMNetEaseManager$20(IMNetEaseManager manager, SingleEmitter emitter) {
        this.manager = manager;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(Void param) {
        this.emitter.onSuccess(true);
    }

    @Override
    public void onFailed(int code) {
        SingleEmitter singleEmitter = this.emitter;
        Exception exception = new Exception("错误码: " + code);
        singleEmitter.onError(exception);
    }

    @Override
    public void onException(Throwable exception) {
        this.emitter.onError(exception);
    }
}
