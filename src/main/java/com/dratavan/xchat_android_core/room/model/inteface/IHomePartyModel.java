/*
 * Declares the seat and party calls of a room: opening, closing, locking and unlocking seats, and
 * switching PK mode. It also declares mic queue updates, paging normal members, and loading PK
 * info, room config and party game state, plus ending a party game. Results come as RxJava
 * Singles, except updateMicQueue, which returns nothing, and loadNormalMembers, which answers
 * through its callback.
 */
package com.dratavan.xchat_android_core.room.model.inteface;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.RoomConfig;
import com.dratavan.xchat_android_core.room.bean.RoomPKResult;
import com.dratavan.xchat_android_core.room_party_game.bean.RoomPartyGameState;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;
import io.reactivex.Single;
import java.util.List;
import com.dratavan.xchat_android_core.room.model.*;

/**
 * The calls of HomePartyModel that its callers reach through the model interface.
 */
public interface IHomePartyModel {
    Single<String> openMicroPhone(int position, long roomUid);

    Single<String> closeMicroPhone(int position, long roomUid);

    /**
     * Carries the state as a number, while openMicroPhone and closeMicroPhone fix it; this form
     * and the lock pair also take a ticket.
     */
    Single<String> openOrCloseMicroPhone(int position, int state, long roomUid, String ticket);

    /**
     * The lock pair take roomUid as a String, unlike the open and close calls.
     */
    Single<String> lockMicroPhone(int position, String roomUid, String ticket);

    Single<String> unLockMicroPhone(int position, String roomUid, String ticket);

    Single<ServiceResult> openRoomPk(long roomUid, boolean flag);

    void updateMicQueue(final String roomId, final String key, final String value);

    /**
     * Pages members by an anchor and a limit.
     */
    void loadNormalMembers(String roomId, long anchor, int limit, RequestCallback2<List<ChatRoomMember>> callback);

    Single<RoomPKResult> getRoomPkInfo(long roomUid);

    Single<RoomPartyGameState> getRoomPartyGameState(long gameId, String roomUid);

    Single<RoomConfig> questRoomConfig(long uid);

    Single<String> roomPartyGameOver(String gameId, String roomId);
}
