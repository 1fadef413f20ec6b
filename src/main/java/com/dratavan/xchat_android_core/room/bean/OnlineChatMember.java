/*
 * Turns a NIM chat room member into a multi-type list row. The constructor copies uid, nick and
 * avatar from the member, getItemType tells the adapter which layout to use, and getSpanSize gives
 * the grid span. The role flags are passed in by the caller, not worked out here.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

/**
 * 房间在线列表的一行：聊天室成员，以及他在房间里的身份（房主、管理员、在麦上）。
 * itemType 1 为贵族头像（占一格），4 为普通成员行（占一整行四格）。
 */
public class OnlineChatMember implements MultiItemEntity {

    public static final int TYPE_NOBLE = 1;
    public static final int TYPE_NORMAL = 4;

    public ChatRoomMember chatRoomMember;
    public long uid;
    public String nick;
    public String avatar;
    public int gender;
    public boolean isOnMic;
    public boolean isAdmin;
    public boolean isRoomOwer;
    public NobleInfo nobleUsers;
    /**
     * Starts as the normal row; callers change it with setItemType.
     */
    private int itemType = TYPE_NORMAL;

    public OnlineChatMember() {
    }

    public OnlineChatMember(ChatRoomMember chatRoomMember, boolean isOnMic, boolean isAdmin, boolean isRoomOwer) {
        this.chatRoomMember = chatRoomMember;
        this.isOnMic = isOnMic;
        this.isAdmin = isAdmin;
        this.isRoomOwer = isRoomOwer;
        if (chatRoomMember != null) {
            // The account string must be numeric or Long.parseLong throws NumberFormatException. A
            // null member leaves uid at 0 and the strings null.
            uid = Long.parseLong(chatRoomMember.getAccount());
            nick = chatRoomMember.getNick();
            avatar = chatRoomMember.getAvatar();
        }
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * In the four-column grid, TYPE_NOBLE takes one cell and every other type takes a full row;
     * itemType 4, or any unknown value, gives 4.
     */
    public int getSpanSize() {
        return itemType == TYPE_NOBLE ? 1 : 4;
    }

    /** Whether the member is an official account (is_official in its chat room extension). */
    public boolean isOfficial() {
        // The resource may be a Boolean, a string or a number. The member counts as official only
        // when it is Boolean.TRUE or prints as "1" or "true", so "True" or 2 do not count, and a
        // missing value, which prints as "null", gives false.
        Object official = NobleUtil.getResource(UserInfo.IS_OFFICIAL, chatRoomMember);
        return Boolean.TRUE.equals(official) || "1".equals(String.valueOf(official)) || "true".equals(String.valueOf(official));
    }
}
