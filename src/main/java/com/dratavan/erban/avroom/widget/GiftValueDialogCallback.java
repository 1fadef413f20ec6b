package com.dratavan.erban.avroom.widget;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.ConfirmListenerDefaults;

/**
 * Adapts DialogManager's listener to a GiftValuePKView.ConfirmAction. OK runs onConfirm, and
 * cancel is handed to ConfirmListenerDefaults.
 */
public final class GiftValueDialogCallback implements DialogManager.ConfirmListener {
    private final GiftValuePKView.ConfirmAction callback;

    public GiftValueDialogCallback(final GiftValuePKView.ConfirmAction val) {
        this.callback = val;
    }

    @Override
    public void onCancel() {
        ConfirmListenerDefaults.apply(this);
    }

    @Override
    public final void onOk() {
        callback.onConfirm();
    }
}
