/*
 * Confirm-dialog listener for sharing a dynamic. It holds the activity, the message and a text,
 * and on OK asks the activity to send the share, which also closes the activity. Cancel is
 * delegated to ConfirmListenerDefaults.apply with this listener.
 */
package com.dratavan.erban.friend.view;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.ConfirmListenerDefaults;
import com.dratavan.xchat_android_core.community.im.DynamicImMsg;

public final class ShareConfirmListener implements DialogManager.ConfirmListener {
    private final DynamicImMsg message;
    private final String text;
    private final SelectFriendActivity activity;

    public ShareConfirmListener(SelectFriendActivity activity, DynamicImMsg message, String text) {
        this.activity = activity;
        this.message = message;
        this.text = text;
    }


    @Override
    public void onCancel() {
        ConfirmListenerDefaults.apply(this);
    }

    @Override
    public final void onOk() {
        activity.sendShareMessage(message, text);
    }
}
