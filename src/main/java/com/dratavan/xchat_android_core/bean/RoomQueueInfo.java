/*
 * Pairs one RoomMicInfo with a NIM ChatRoomMember, together with gender, groupType and gift value
 * data. All fields are public and mutable, so callers read and replace them directly.
 */
package com.dratavan.xchat_android_core.bean;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.xchat_android_core.room.giftvalue.bean.GiftValueData;

public class RoomQueueInfo {

    public RoomMicInfo mRoomMicInfo;
    /**
     * Created with the object, so giftValueData starts non-null, while the two constructor
     * arguments are stored without any check.
     */
    public GiftValueData giftValueData = new GiftValueData();
    /**
     * 性别
     */
    public int gender;

    public int groupType;

    public ChatRoomMember mChatRoomMember;

    public RoomQueueInfo(RoomMicInfo mRoomMicInfo, ChatRoomMember mChatRoomMember) {
        this.mRoomMicInfo = mRoomMicInfo;
        this.mChatRoomMember = mChatRoomMember;
    }

    public ChatRoomMember getMChatRoomMember() {
        return mChatRoomMember;
    }

    @Override
    public String toString() {
        return "RoomQueueInfo{" +
                "mRoomMicInfo=" + mRoomMicInfo +
                ", mChatRoomMember=" + mChatRoomMember +
                ", gender=" + gender +
                '}';
    }
}
