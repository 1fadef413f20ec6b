/*
 * Converts a NIM callback that returns chat-room members into Single events. On success it emits
 * the member list the SDK hands over; otherwise it ends with an error.
 */
package com.dratavan.xchat_android_core.manager;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import io.reactivex.SingleEmitter;

import java.util.List;

class IMNetEaseManager$5 implements RequestCallback<List<ChatRoomMember>> {
    final IMNetEaseManager manager;
    final SingleEmitter emitter;

    IMNetEaseManager$5(IMNetEaseManager manager, SingleEmitter emitter) {
        this.manager = manager;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(List<ChatRoomMember> chatRoomMembers) {
        this.emitter.onSuccess(chatRoomMembers);
    }

    @Override
    public void onFailed(int code) {
        // The SDK code is kept only inside the Exception text, so callers cannot read it back as a
        // number.
        SingleEmitter singleEmitter = this.emitter;
        Exception exception = new Exception("错误码: " + code);
        singleEmitter.onError(exception);
    }

    @Override
    public void onException(Throwable exception) {
        this.emitter.onError(exception);
    }
}
