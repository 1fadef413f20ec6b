/*
 * Confirm listener for a room dialog: confirming calls toggleRoomPk on the captured host, and
 * cancelling hands this listener to DialogActionG.
 */
package com.dratavan.erban.avroom.fragment;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;

public final class RoomRankDialogOkListener implements DialogManager.ConfirmListener {
    private final RoomOperationListener host;

    public RoomRankDialogOkListener(RoomOperationListener host) {
        this.host = host;
    }

    @Override
    public void onCancel() {
        DialogActionG.apply(this);
    }

    @Override
    public final void onOk() {
        host.toggleRoomPk();
    }
}
