/*
 * Confirm handler for a dialog tied to a VoiceMatchActivity: confirming asks that activity to open
 * voice recording, and cancelling passes this listener to DialogActionG.apply.
 */
package com.dratavan.erban.audio;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;

public final class VoiceMatchExitListener implements DialogManager.ConfirmListener {
    private final VoiceMatchActivity activity;

    public VoiceMatchExitListener(VoiceMatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        DialogActionG.apply(this);
    }

    @Override
    public final void onOk() {
        activity.openRecordVoice();
    }
}
