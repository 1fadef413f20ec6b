/*
 * Completes a like request started by LikeClickListener. It first re-enables the button. On error
 * it shows the message. On success it moves the bean's like count one step in the action's
 * direction, sets the like flag, and redraws the row through the adapter's updateLikeView with the
 * animation on.
 */
package com.dratavan.erban.community.dynamic.adapter;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.ToastUtils;

class LikeResultObserver extends DontWarnObserver<String> {
    final int likeAction;
    final LikeClickListener clickListener;

    LikeResultObserver(LikeClickListener clickListener, int likeAction) {
        this.clickListener = clickListener;
        this.likeAction = likeAction;
    }

    @Override
    public void accept(String s, String error) {
        super.accept(s, error);
        // Runs on success and on failure alike, undoing the disable done before the request.
        clickListener.layout.setEnabled(true);

        if (error != null) {
            ToastUtils.show(error);
        } else {
            LogUtil.print("调用点赞接口完成...");

            // The count is changed locally, not reloaded. A count of 10 becomes 11 after a like
            // and 9 after an unlike.
            if (likeAction == 1) {
                clickListener.bean.setLikeCount(clickListener.bean.getLikeCount() + 1);
            } else {
                clickListener.bean.setLikeCount(clickListener.bean.getLikeCount() - 1);
            }

            clickListener.bean.setLike(likeAction == 1);

            // playAnim is true here, so a successful like plays the frame animation.
            clickListener.adapter.updateLikeView(
                    clickListener.holder,
                    clickListener.bean.getLikeCount(),
                    clickListener.bean.isLike(),
                    true);
        }
    }
}
