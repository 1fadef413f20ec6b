/*
 * Shows a toast for the result of promoting a member to room manager through markManagerList: a
 * success message, or a failure message with the error code appended. The constructor ignores its
 * helper.
 */
package com.dratavan.erban.adminmenu;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;
import com.dratavan.xchat_android_library.utils.ToastUtils;

class SetManagerCallback implements RequestCallback2<ChatRoomMember> {

    SetManagerCallback(AdminMenuHelper helper) {
    }

    @Override
    public void onSuccess(ChatRoomMember param) {
        ToastUtils.show("设置管理员成功");
    }

    @Override
    public void onFail(int code, String errorMsg) {
        ToastUtils.show("设置管理员失败" + code);
    }
}
