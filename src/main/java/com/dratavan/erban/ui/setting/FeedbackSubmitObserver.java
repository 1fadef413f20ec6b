/*
 * Handles the feedback submit result after the base observer's own handling. It closes the
 * progress dialog; a non-null result then toasts success and finishes the activity, while null
 * passes the error message to the activity's upload-error handler.
 */
package com.dratavan.erban.ui.setting;

import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;

class FeedbackSubmitObserver extends DontWarnObserver<String> {

    final FeedbackActivity activity;

    FeedbackSubmitObserver(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String requrl, String errorMsg) {
        super.accept(requrl, errorMsg);
        activity.getDialogManager().dismissDialog();
        if(requrl != null) {
            activity.toast("提交成功");
            activity.finish();
        } else {
            activity.onUploadError(errorMsg);
        }
    }
}
