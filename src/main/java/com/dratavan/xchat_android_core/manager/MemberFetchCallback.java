/*
 * Adapts the chat-room SDK's member fetch callback to the RxJava emitter of
 * AvRoomDataManager.checkMemberInRoomById. It succeeds with the member whose account equals the
 * uid, and errors otherwise.
 */
package com.dratavan.xchat_android_core.manager;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleEmitter;

import java.util.List;
import java.util.Objects;

class MemberFetchCallback implements RequestCallback<List<ChatRoomMember>> {
    final AvRoomDataManager manager;
    final long uid;

    final SingleEmitter emitter;
    MemberFetchCallback(AvRoomDataManager manager, long uid, SingleEmitter emitter) {
        this.manager = manager;
        this.uid = uid;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(List<ChatRoomMember> members) {
        // Null entries are skipped. An empty result, or no account match, ends with the same
        // not-in-room error.
        if (!CollectionUtils.isEmpty(members)) {
            for (ChatRoomMember member : members) {
                if (member == null) continue;

                if (Objects.equals(member.getAccount(), String.valueOf(uid))) {
                    emitter.onSuccess(member);
                    return;
                }
            }
            emitter.onError(new Throwable("TA已经不在房间了"));
        } else {
            emitter.onError(new Throwable("TA已经不在房间了"));
        }
    }

    @Override
    public void onFailed(int code) {
        // The failure code is carried in the error text.
        emitter.onError(new Throwable("网络异常, code = " + code));
    }

    @Override
    public void onException(Throwable t) {
        emitter.onError(t);
    }
}
