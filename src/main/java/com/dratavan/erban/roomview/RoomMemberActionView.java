/*
 * Two callbacks for member operations: success with the affected ChatRoomMember, and failure with
 * an int code and a message.
 */
package com.dratavan.erban.roomview;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.xchat_android_library.base.BaseView;

public interface RoomMemberActionView extends BaseView {

    /**
     * 禁言等操作回调
     */
    void onMemberAction(ChatRoomMember member);

    /**
     * 错误信息
     */
    void onMemberActionError(int code, String msg);

}
