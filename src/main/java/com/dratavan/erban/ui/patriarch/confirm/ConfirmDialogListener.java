/*
 * Adapts a ConfirmCallback to DialogManager.ConfirmListener, calling onConfirmed from onOk and
 * doing nothing when the callback is null.
 */
package com.dratavan.erban.ui.patriarch.confirm;

import com.dratavan.erban.common.widget.dialog.DialogManager;

public final class ConfirmDialogListener implements DialogManager.ConfirmListener {
    private final ConfirmDialogHelper.ConfirmCallback callback;

    public ConfirmDialogListener(ConfirmDialogHelper.ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onOk() {
        if (callback != null) {
            callback.onConfirmed();
        }
    }
}
