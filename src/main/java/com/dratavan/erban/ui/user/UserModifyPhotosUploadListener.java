/*
 * Forwards image-pick upload results to the UserModifyPhotosActivity it holds. A failure goes to
 * onUploadFail, and a successful upload's url goes to uploadPhoto.
 */
package com.dratavan.erban.ui.user;

import com.dratavan.erban.utils.ImagePickerHelper;

class UserModifyPhotosUploadListener implements ImagePickerHelper.ImagePickCallback {

    final UserModifyPhotosActivity activity;

    UserModifyPhotosUploadListener(UserModifyPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        activity.onUploadFail();
    }

    @Override
    public void onUploadSuccess(String url) {
        activity.uploadPhoto(url);
    }
}
