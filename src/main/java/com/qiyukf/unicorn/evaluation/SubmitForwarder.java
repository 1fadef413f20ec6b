/*
 * Passes a dialog submission to the evaluation manager for the entry's session. It first disables
 * the button and shows the submitting label, so the button cannot be pressed again until
 * EvaluationCallback reports back.
 */
package com.qiyukf.unicorn.evaluation;

import com.qiyukf.unicorn.AppInfo;

import java.util.List;

final class SubmitForwarder implements EvaluationDialog.SubmitListener {
    final EvaluationEntry entry;

    SubmitForwarder(EvaluationEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onSubmit(int level, List<String> labels, String remark) {
        this.entry.dialog.setSubmitEnabled(false);
        this.entry.dialog.setSubmitting(true);
        AppInfo.getInstance().getEvaluationManager().submitEvaluation(this.entry.sessionId, level, remark, labels, new EvaluationCallback(this.entry));
    }
}
