package com.dratavan.erban.ui.patriarch.confirm;

import com.dratavan.erban.common.widget.dialog.ConfirmDialog2;

public final class ConfirmDialogListener implements ConfirmDialog2.ConfirmListener {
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
