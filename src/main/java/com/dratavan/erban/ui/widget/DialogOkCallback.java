/*
 * Receives the buttons of a confirm dialog owned by the user info dialog: confirming clears the
 * KTV state and takes the user off the mic, while cancelling is handed to a shared dialog action.
 */
package com.dratavan.erban.ui.widget;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;

public final class DialogOkCallback implements DialogManager.ConfirmListener {
    private final UserInfoDialog owner;

    public DialogOkCallback(UserInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        DialogActionG.apply(this);
    }

    @Override
    public final void onOk() {
        owner.clearKtvAndDownMic();
    }
}
