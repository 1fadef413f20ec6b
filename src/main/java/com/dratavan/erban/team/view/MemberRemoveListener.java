/*
 * Confirm-dialog callback for removing a team member. It keeps the member and its list position
 * from construction. onOk hands them to the activity's removeMember, and onCancel passes the
 * listener to DialogActionG.apply.
 */
package com.dratavan.erban.team.view;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;
import com.dratavan.xchat_android_core.team.bean.TeamMemberInfo;

public final class MemberRemoveListener implements DialogManager.ConfirmListener {
    private final TeamMemberListActivity activity;
    private final TeamMemberInfo memberInfo;
    private final int position;

    public MemberRemoveListener(TeamMemberListActivity activity,
                                TeamMemberInfo memberInfo,
                                int position) {
        this.activity = activity;
        this.memberInfo = memberInfo;
        this.position = position;
    }

    @Override
    public void onCancel() {
        DialogActionG.apply(this);
    }

    /**
     * removeMember runs only on confirmation. A cancelled dialog never reaches it.
     */
    @Override public final void onOk() {
        activity.removeMember(memberInfo, position);
    }
}
