/*
 * Applies the server reply to a like or unlike request on the detail screen. The like view is
 * re-enabled whatever the outcome, and an error is toasted. On success the cached dynamic's count
 * and like flag are adjusted and the like view is redrawn.
 */
package com.dratavan.erban.community.dynamic.view;

import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.ToastUtils;

class LikeResultObserver extends DontWarnObserver<String> {
    final int action;
    final DynamicDetailActivity activity;

    LikeResultObserver(DynamicDetailActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void accept(String json, String error) {
        super.accept(json, error);
        this.activity.tvLike.setEnabled(true);
        if (error != null) {
            ToastUtils.show(error);
            return;
        }

        if (this.activity.worldDynamic == null)
            return;

        // Action 1 is a like, so a count of 5 becomes 6 and the flag becomes true; any other
        // action gives 4 and false.
        if (action == 1) {
            this.activity.worldDynamic.setLikeCount(1 + this.activity.worldDynamic.getLikeCount());
        } else {
            this.activity.worldDynamic.setLikeCount(this.activity.worldDynamic.getLikeCount() - 1);
        }
        this.activity.worldDynamic.setLike(action == 1);
        this.activity.refreshLikeView(false);
    }
}
