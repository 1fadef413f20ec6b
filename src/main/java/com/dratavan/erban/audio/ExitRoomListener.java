/*
 * Confirm handler for a dialog: confirming calls exitRoom on the shared AvRoomModel with a null
 * argument, while cancelling does nothing.
 */
package com.dratavan.erban.audio;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;

class ExitRoomListener implements DialogManager.ConfirmListener {
    final AudioRecordActivity activity;

    ExitRoomListener(AudioRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onOk() {
        AvRoomModel.get().exitRoom(null);
    }
}
