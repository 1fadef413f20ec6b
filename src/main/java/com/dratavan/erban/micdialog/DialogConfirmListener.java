package com.dratavan.erban.micdialog;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

/**
 * Wraps a DialogManager ok action. The keys written here must match the ones
 * MicTipDialogHelper.isNeedDialog reads, or the tip keeps showing.
 */
public final class DialogConfirmListener implements DialogManager.ConfirmListener {
    private final DialogManager.ConfirmListener okListener;
    private final DialogManager dialog;
    private final int tipMode;


    public DialogConfirmListener(DialogManager.ConfirmListener okListener, DialogManager dialog, int tipMode) {
        this.okListener = okListener;
        this.dialog = dialog;
        this.tipMode = tipMode;
    }


    @Override
    public final void onOk() {
        // The caller's action runs first, whether or not the box is checked.
        if (okListener != null) {
            okListener.onOk();
        }
        // only remember the choice when the dialog's "don't show again" option is checked
        if (!dialog.isChecked()) {
            return;
        }
        // An unknown tipMode stores nothing.
        if (tipMode == MicTipDialogHelper.TYPE_CLOSE_GIFT_VALUE_MODEL) {
            SharedPreferenceUtils.put("need_dialog_when_close_gift_value_model", false);
        } else if (tipMode == MicTipDialogHelper.TYPE_DOWN_MIC) {
            SharedPreferenceUtils.put("down_mic_need_dialog_tips", false);
        } else if (tipMode == MicTipDialogHelper.TYPE_KICK_DOWN_MIC) {
            SharedPreferenceUtils.put("kick_down_mic_need_dialog_tips", false);
        }else if (tipMode == MicTipDialogHelper.TYPE_chang_MIC) {
            SharedPreferenceUtils.put("change_mic_need_dialog_tips", false);
        }
    }


}
