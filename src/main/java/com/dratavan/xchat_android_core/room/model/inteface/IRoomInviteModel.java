package com.dratavan.xchat_android_core.room.model.inteface;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

import io.reactivex.Single;

/**
 * Members of the current room that can be invited, a page at a time.
 */
public interface IRoomInviteModel {

    Single<List<ChatRoomMember>> getPageMembers(int page, long uid);
}
