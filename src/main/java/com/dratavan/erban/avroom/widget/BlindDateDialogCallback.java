/*
 * Confirm listener for a BlindDateRoomMicroView: confirming calls the view's publishHeartbeat, and
 * cancelling passes this listener to ConfirmListenerDefaults.apply.
 */
package com.dratavan.erban.avroom.widget;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.ConfirmListenerDefaults;

class BlindDateDialogCallback implements DialogManager.ConfirmListener {
    final BlindDateRoomMicroView blindDateView;

    BlindDateDialogCallback(BlindDateRoomMicroView blindDateView) {
        this.blindDateView = blindDateView;
    }

    @Override
    public void onOk() {
        blindDateView.publishHeartbeat();
    }

    @Override
    public void onCancel() {
        ConfirmListenerDefaults.apply(this);
    }
}
