/*
 * Bridges a NIM request callback to an RxJava SingleEmitter for an IMMessage. Success emits the
 * very message passed to the constructor. A failure code becomes an Exception whose text carries
 * the code, and an SDK exception is forwarded unchanged as the error.
 */
package com.dratavan.xchat_android_core.manager;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import io.reactivex.SingleEmitter;

class IMNetEaseManager$19 implements RequestCallback<Void> {
    final IMNetEaseManager manager;
    final SingleEmitter emitter;
    final IMMessage message;

    IMNetEaseManager$19(IMNetEaseManager manager, SingleEmitter emitter, IMMessage iMMessage) {
        this.manager = manager;
        this.emitter = emitter;
        this.message = iMMessage;
    }

    @Override
    public void onSuccess(Void param) {
        this.emitter.onSuccess(this.message);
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
