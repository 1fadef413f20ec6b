/*
 * Confirm listener for a room dialog: confirming runs RoomOperationListener.runGiftValueToggle on
 * the captured host, and cancelling hands this listener to DialogActionG.
 */
package com.dratavan.erban.avroom.fragment;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;

public final class RoomDialogOkListener implements DialogManager.ConfirmListener {
    private final RoomOperationListener host;

    public RoomDialogOkListener(RoomOperationListener host) {
        this.host=host;
    }

    @Override
    public void onCancel() {
        DialogActionG.apply(this);
    }

    @Override
    public final void onOk() {
        RoomOperationListener.runGiftValueToggle(host);
    }
}
