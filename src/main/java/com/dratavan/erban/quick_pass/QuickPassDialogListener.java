/*
 * Confirmation callback for one-click login: OK calls the activity's startQuickPassLogin, which
 * shows progress and opens the Shanyan auth page without the permission step, and cancel hands
 * this listener to DialogActionG.apply.
 */
package com.dratavan.erban.quick_pass;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;

public final class QuickPassDialogListener implements DialogManager.ConfirmListener {
    private final QuickPassLoginAct activity;

    public QuickPassDialogListener(QuickPassLoginAct quickPassLoginAct) {
        activity = quickPassLoginAct;
    }

    @Override
    public void onCancel() {
        DialogActionG.apply(this);
    }

    @Override
    public final void onOk() {
        activity.startQuickPassLogin();
    }

}
