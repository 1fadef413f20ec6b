/*
 * Confirm-dialog listener for removing one family member. It captures the FamilyMemberListActivity
 * and the chosen member when it is built, so OK removes exactly that member through removeMember,
 * while cancel passes this listener to DialogActionG.apply.
 */
package com.dratavan.erban.family.view.activity;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;

public final class FamilyMemberRemoveListener implements DialogManager.ConfirmListener {
    private final FamilyMemberListActivity activity;
    private final FamilyMemberInfo member;

    public FamilyMemberRemoveListener(FamilyMemberListActivity activity, FamilyMemberInfo member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onCancel() {
        DialogActionG.apply(this);
    }

    @Override
    public final void onOk() {
        this.activity.removeMember(this.member);
    }
}
