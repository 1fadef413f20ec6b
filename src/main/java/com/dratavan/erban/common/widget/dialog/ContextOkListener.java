/*
 * Confirm listener whose only state is a Context captured at construction and kept until the OK
 * action needs it.
 */
package com.dratavan.erban.common.widget.dialog;

import android.content.Context;

/**
 * onCancel uses ConfirmListenerDefaults.apply. onOk passes the stored context to
 * RechargeDialogHelper.goToCharge.
 */
public final class ContextOkListener implements DialogManager.ConfirmListener {
    /**
     * A strong reference, so the listener keeps this context reachable for as long as the listener
     * lives.
     */
    private final Context context;

    public ContextOkListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel() {
        ConfirmListenerDefaults.apply(this);
    }

    @Override
    public final void onOk() {
        RechargeDialogHelper.goToCharge(this.context);
    }
}
