/*
 * Receives the buttons of a confirm dialog owned by the user card: confirming deletes the KTV
 * music and takes the user off the mic, while cancelling is handed to a shared dialog action.
 */
package com.dratavan.erban.ui.widget;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;

public final class SelectionDialogCallback implements DialogManager.ConfirmListener {
    private final UserCardDialog presenter;

    public SelectionDialogCallback(UserCardDialog presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCancel() {
        DialogActionG.apply(this);
    }

    @Override
    public final void onOk() {
        presenter.deleteKtvMusicAndDownMic();
    }
}
