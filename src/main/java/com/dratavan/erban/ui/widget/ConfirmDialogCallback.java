/*
 * Receives the buttons of a cancel/confirm dialog owned by the user card: confirming takes the
 * user off the mic and closes the card, while cancelling is handed to a shared dialog action.
 */
package com.dratavan.erban.ui.widget;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionF;

public final class ConfirmDialogCallback implements DialogManager.CancelOkListener {
    private final UserCardDialog presenter;

    public ConfirmDialogCallback(UserCardDialog presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCancel() {
        // Hands this callback itself to the shared handler, so cancel behavior lives there and not
        // here.
        DialogActionF.apply(this);
    }

    @Override
    public final void onOk() {
        presenter.downMicAndDismiss();
    }
}
