/*
 * Builds paged lists of chat-room members from the online and guest queries inherited from
 * RoomBaseModel. Page 1 combines both sources, and later pages fetch only guests, passing uid to
 * the guest query.
 */
package com.dratavan.xchat_android_core.room.model;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.xchat_android_core.room.model.inteface.IRoomInviteModel;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Single;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

public class RoomInviteModel extends RoomBaseModel implements IRoomInviteModel {
    @Override
    public Single<List<ChatRoomMember>> getPageMembers(int page, long uid) {
        Single<List<ChatRoomMember>> _members = queryOnlineList(500);
        Single<List<ChatRoomMember>> guests = queryGuestList(50, 0);
        // The first page merges the online members with the first batch of guests
        if (page == 1)
            return Single.zip(_members, guests, new BiFunction<List<ChatRoomMember>, List<ChatRoomMember>, List<ChatRoomMember>>() {
                @Override
                public List<ChatRoomMember> apply(List<ChatRoomMember> chatRoomMembers, List<ChatRoomMember> chatRoomMembers2) throws Exception {
                    // Online members come first and guests follow; a null or empty source is
                    // skipped, so the result is never null, and if either query fails, zip fails
                    // the whole page.
                    List<ChatRoomMember> tmp = new ArrayList<>();
                    if (!CollectionUtils.isEmpty(chatRoomMembers))
                        tmp.addAll(chatRoomMembers);
                    if (!CollectionUtils.isEmpty(chatRoomMembers2))
                        tmp.addAll(chatRoomMembers2);
                    return tmp;
                }
            });
        else
            return queryGuestList(50, uid);
    }
}
