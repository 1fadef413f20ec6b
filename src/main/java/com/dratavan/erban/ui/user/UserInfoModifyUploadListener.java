/*
 * Forwards image-pick upload results to the UserInfoModifyActivity it holds. A failure goes to
 * onUploadFail, and a successful upload's url goes to onUpload.
 */
package com.dratavan.erban.ui.user;

import com.dratavan.erban.utils.ImagePickerHelper;

class UserInfoModifyUploadListener implements ImagePickerHelper.ImagePickCallback {

    final UserInfoModifyActivity activity;

    UserInfoModifyUploadListener(UserInfoModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        activity.onUploadFail();
    }

    @Override
    public void onUploadSuccess(String url) {
        activity.onUpload(url);
    }
}
