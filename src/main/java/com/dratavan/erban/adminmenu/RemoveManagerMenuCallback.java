/*
 * Shows a toast for the result of removing a manager from the off-seat menu: a success message, or
 * a failure message followed by the numeric error code. The helper argument is ignored.
 */
package com.dratavan.erban.adminmenu;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;
import com.dratavan.xchat_android_library.utils.ToastUtils;

class RemoveManagerMenuCallback implements RequestCallback2<ChatRoomMember> {

    RemoveManagerMenuCallback(AdminMenuHelper helper) {
    }

    @Override
    public void onSuccess(ChatRoomMember param) {
        ToastUtils.show("移除管理员成功");
    }

    @Override
    public void onFail(int code, String errorMsg) {
        ToastUtils.show("移除管理员失败" + code);
    }

}
