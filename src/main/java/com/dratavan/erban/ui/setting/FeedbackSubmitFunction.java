/*
 * RxJava mapping step that turns an incoming url into the activity's feedback submit call. It
 * pairs the url with the selected images as a path list and the current content and contact text.
 */
package com.dratavan.erban.ui.setting;

import com.dratavan.erban.image2.ImageItemConverter;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

class FeedbackSubmitFunction implements Function<String, SingleSource<String>> {

    final FeedbackActivity activity;

    FeedbackSubmitFunction(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public SingleSource<String> apply(String url) throws Exception {
        return activity.submit(ImageItemConverter.toPathList(activity.selectedItems),
                activity.contentInput.getText().toString(),
                activity.contactInput.getText().toString(), url);
    }
}
