/*
 * Handles the result of an evaluation submit for an EvaluationEntry. Code 200 cancels the entry's
 * dialog and drops the entry's reference to it. Any other code, if the dialog is still showing,
 * re-enables submit, restores the button label and shows a network-error toast.
 */
package com.qiyukf.unicorn.evaluation;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.unicorn.StringIds;

import ysf.ui.common.util.system.ToastUtil;

final class EvaluationCallback extends RequestCallbackWrapper {
    final EvaluationEntry entry;

    EvaluationCallback(EvaluationEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onResult(int resultCode, Object result, Throwable exception) {
        if (resultCode == 200 && this.entry.dialog != null) {
            this.entry.dialog.cancel();
            this.entry.dialog = null;
        } else if (resultCode != 200 && this.entry.dialog != null && this.entry.dialog.isShowing()) {
            this.entry.dialog.setSubmitEnabled(true);
            this.entry.dialog.setSubmitting(false);
            ToastUtil.showToastText(this.entry.context.getString(StringIds.ysf_network_error));
        }
    }
}
