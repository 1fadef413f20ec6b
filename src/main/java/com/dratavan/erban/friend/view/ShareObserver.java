/*
 * Handles the outcome of sending a share message. The base accept runs first. A non-null error
 * string is then shown as a toast; otherwise a success toast is shown and the share is reported
 * using the message's publisher uid, world id and dynamic id.
 */
package com.dratavan.erban.friend.view;

import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;
import com.dratavan.xchat_android_core.community.im.DynamicImMsg;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.ToastUtils;

class ShareObserver extends DontWarnObserver<Boolean> {
    final DynamicImMsg msg;
    final SelectFriendActivity activity;

    ShareObserver(SelectFriendActivity activity, DynamicImMsg message) {
        super();
        this.activity = activity;
        this.msg = message;
    }

    @Override
    public void accept(Boolean aBoolean, String error) {
        super.accept(aBoolean, error);
        if (error != null) {
            ToastUtils.show(error);
        } else {
            ToastUtils.show("分享成功");
            // Both handlers of the report are empty, so its result and any failure are dropped.
            DynamicModel.get().reportShare(msg.getPublishUid(), msg.getWorldId(), msg.getDynamicId())
                    .subscribe(result -> {
                    }, throwable -> {
                    });
        }
    }
}
