/*
 * Adapts a NIM request callback that returns nothing into an RxJava SingleEmitter for a chat-room
 * message. On success the Single emits the same ChatRoomMessage it was built with. A failure code
 * or an SDK exception ends the Single with an error.
 */
package com.dratavan.xchat_android_core.manager;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import io.reactivex.SingleEmitter;

class IMNetEaseManager$17 implements RequestCallback<Void> {
    final IMNetEaseManager manager;
    final SingleEmitter emitter;
    final ChatRoomMessage chatRoomMessage;

    IMNetEaseManager$17(IMNetEaseManager manager, SingleEmitter emitter, ChatRoomMessage chatRoomMessage) {
        this.manager = manager;
        this.emitter = emitter;
        this.chatRoomMessage = chatRoomMessage;
    }

    @Override
    public void onSuccess(Void param) {
        this.emitter.onSuccess(this.chatRoomMessage);
    }

    @Override
    public void onFailed(int code) {
        SingleEmitter singleEmitter = this.emitter;
        // The numeric failure code survives only inside the Exception text, so subscribers cannot
        // read it back as a number.
        Exception exception = new Exception("错误码: " + code);
        singleEmitter.onError(exception);
    }

    @Override
    public void onException(Throwable exception) {
        this.emitter.onError(exception);
    }
}
