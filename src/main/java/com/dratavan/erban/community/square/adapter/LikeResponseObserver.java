/*
 * Finishes a like toggle started by LikeClickListener. It re-enables the like area whatever the
 * outcome and shows the error text on failure. On success it changes the bean's count and flag
 * locally and redraws the row through the adapter without animation.
 */
package com.dratavan.erban.community.square.adapter;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.ToastUtils;

class LikeResponseObserver extends DontWarnObserver<String> {
    final LikeClickListener clickListener;
    final int targetLike;

    LikeResponseObserver(LikeClickListener clickListener, int targetLike) {
        this.clickListener = clickListener;
        this.targetLike = targetLike;
    }

    @Override
    public void accept(String response, String error) {
        super.accept(response, error);
        // This runs before the error check, so a failed request does not leave the area stuck
        // disabled.
        clickListener.layout.setEnabled(true);
        if (error != null) {
            ToastUtils.show(error);
        } else {
            LogUtil.print("调用点赞接口完成...");
            // The count moves by one in the requested direction instead of being reloaded. For
            // example, 5 likes with targetLike 1 becomes 6, and unliking from 0 gives -1, which
            // updateLikeView shows as "0".
            if (targetLike == 1) {
                clickListener.bean.setLikeCount(clickListener.bean.getLikeCount() + 1);
            } else {
                clickListener.bean.setLikeCount(clickListener.bean.getLikeCount() - 1);
            }
            clickListener.bean.setLike(targetLike == 1);
            clickListener.adapter.updateLikeView(
                    clickListener.holder,
                    clickListener.bean.getLikeCount(),
                    clickListener.bean.isLike(), false);
        }
    }
}
