/*
 * Confirm-dialog callback for removing one member: confirming forwards the stored uid to the
 * member list's MemberActionHandler.removeMember, and cancelling hands this listener to
 * DialogActionG.apply, so nothing is removed.
 */
package com.dratavan.erban.miniworld.activity;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;

public final class MemberRemoveConfirmListener implements DialogManager.ConfirmListener {
    private final MiniWorldMemberListActivity.MemberActionHandler handler;
    /**
     * Uid chosen in onRemoveClick, fixed at construction so the confirmation removes exactly the
     * member that was tapped.
     */
    private final long userId;

    public MemberRemoveConfirmListener(MiniWorldMemberListActivity.MemberActionHandler handler, long userId) {
        this.handler = handler;
        this.userId = userId;
    }

    @Override
    public final void onOk() {
        handler.removeMember(userId);
    }

    @Override
    public void onCancel() {
        DialogActionG.apply(this);
    }
}
