/*
 * Adapts RoomManagerPresenter.excludeSuperAdmins to RxJava's BiFunction so it can be used as the
 * combiner in Single.zip, with the user info list first and the member list second.
 */
package com.dratavan.erban.avroom.presenter;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.functions.BiFunction;

import java.util.List;

public final class RoomManagerFilter implements BiFunction<List<UserInfo>, List<ChatRoomMember>, List<ChatRoomMember>> {
    public static final RoomManagerFilter INSTANCE = new RoomManagerFilter();

    private RoomManagerFilter() {
    }

    @Override
    public final List<ChatRoomMember> apply(List<UserInfo> t1, List<ChatRoomMember> t2) throws Exception {
        return RoomManagerPresenter.excludeSuperAdmins(t1, t2);
    }
}
