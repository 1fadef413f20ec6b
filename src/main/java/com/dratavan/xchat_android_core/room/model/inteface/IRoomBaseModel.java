/*
 * Declares the basic room calls: opening a room, blacklist and manager marks, collecting a room,
 * and moving users on and off seats by position, by uid or as an invite. Most return a Single;
 * markBlackList, markManagerList and upMicroPhone report through a RequestCallback2 instead.
 */
package com.dratavan.xchat_android_core.room.model.inteface;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.xchat_android_core.room.bean.KickMicType;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;
import io.reactivex.Single;
import com.dratavan.xchat_android_core.room.model.*;

/**
 * The calls of RoomBaseModel that its callers reach through the model interface.
 */
public interface IRoomBaseModel {
    Single<RoomResult> openRoom(long uid, int type, String title, String roomDesc, String backPic, String rewardId);

    /**
     * The Single form; markBlackList below takes a roomId and answers through a callback.
     */
    Single<ChatRoomMember> markMemberBlack(String account, boolean mark);

    void markBlackList(long roomId, String account, boolean mark, RequestCallback2<ChatRoomMember> callback);

    void markManagerList(long roomId, String account, boolean mark, RequestCallback2<ChatRoomMember> callback);

    Single<String> collectRoom(long mRoomUid, boolean way);

    Single<String> outRoomDownRoomMic();

    /**
     * The downRoomMic overloads pick the target by uid, by uid plus a KickMicType, or by seat
     * position (the int form); this form names no target.
     */
    Single<String> downRoomMic();

    Single<String> downRoomMic(long userId);

    Single<String> downRoomMic(long userId, KickMicType kickMicType);

    Single<String> downRoomMic(int micPosition);

    /**
     * reconnect appears on both the invite call and the plain up call.
     */
    Single<String> inviteUpRoomMic(long micUid, int position, boolean reconnect);

    Single<String> upRoomMic(int position, boolean reconnect);

    void upMicroPhone(int position, String uid, String myData, boolean isFans, RequestCallback2<String> callback);

    /**
     * Same as the form above, plus the isInvite flag.
     */
    void upMicroPhone(int position, String uid, String myData, boolean isFans, RequestCallback2<String> callback, boolean isInvite);

    Single<String> updateMyMicQueue(int micPosition, String roomId, UserInfo userInfo);
}
