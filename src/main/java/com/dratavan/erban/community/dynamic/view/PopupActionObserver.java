/*
 * Handles the reply to a comment popup action on the detail screen: an error is toasted, and
 * success tells the activity that the comment described by params was deleted.
 */
package com.dratavan.erban.community.dynamic.view;

import com.dratavan.xchat_android_core.community.bean.comment.PopupParams;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;

class PopupActionObserver extends DontWarnObserver<String> {
    final DynamicDetailActivity activity;
    final PopupParams params;

    PopupActionObserver(DynamicDetailActivity activity, PopupParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void accept(String t, String error) {
        super.accept(t, error);
        if (error != null) {
            this.activity.toast(error);
        } else {
            this.activity.onCommentDeleted(this.params);
        }
    }
}
