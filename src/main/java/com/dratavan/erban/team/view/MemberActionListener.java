/*
 * Carries one member's details from a confirm dialog back to TeamMemberListActivity. The
 * constructor captures the member, a flag and a list position. onOk forwards all three to
 * applyMemberAction, and onCancel passes the listener itself to DialogActionG.apply.
 */
package com.dratavan.erban.team.view;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;
import com.dratavan.xchat_android_core.team.bean.TeamMemberInfo;

public final class MemberActionListener implements DialogManager.ConfirmListener {
    private final TeamMemberListActivity activity;
    private final TeamMemberInfo memberInfo;
    private final boolean isEnabled;
    private final int position;
    public MemberActionListener(TeamMemberListActivity activity,
                                TeamMemberInfo memberInfo,
                                boolean isEnabled,
                                int position) {
        this.activity = activity;
        this.memberInfo = memberInfo;
        this.isEnabled = isEnabled;
        this.position = position;
    }

    @Override
    public void onCancel() {
        DialogActionG.apply(this);
    }

    /**
     * Sends the values captured at construction. Nothing is read from the dialog, so the flag and
     * position are fixed when the dialog opens.
     */
    @Override public final void onOk() {
        activity.applyMemberAction(memberInfo, isEnabled, position);
    }
}
