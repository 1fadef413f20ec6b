/*
 * Reports the outcome of a share request with a toast and, after a success, records the share
 * against the shared post.
 */
package com.dratavan.erban.ui.search;

import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;
import com.dratavan.xchat_android_core.community.im.DynamicImMsg;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.ToastUtils;

class ShareObserver extends DontWarnObserver<Boolean> {

    final SearchActivity activity;
    final DynamicImMsg msg;

    ShareObserver(SearchActivity activity, DynamicImMsg msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void accept(Boolean success, String errorMsg) {
        super.accept(success, errorMsg);
        // The branch depends only on errorMsg, not on the Boolean. With no error, reportShare is
        // sent with the publisher uid, world id and dynamic id, and is subscribed with no result
        // handling.
        if (errorMsg != null) {
            ToastUtils.show(errorMsg);
        } else {
            ToastUtils.show("分享成功");
            DynamicModel.get().reportShare(msg.getPublishUid(), msg.getWorldId(), msg.getDynamicId()).subscribe();
        }
    }
}
