/*
 * Confirm listener for removing one photo: OK asks the activity to remove the photo at the stored
 * position, and cancel passes this listener to DialogActionG.apply.
 */
package com.dratavan.erban.community.photo;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;

public final class PhotoDeleteListener implements DialogManager.ConfirmListener {
    private final BigPhotoActivity activity;
    /**
     * Fixed when the dialog is built, so it names the photo that was shown at that moment.
     */
    private final int position;

    public PhotoDeleteListener(BigPhotoActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onCancel() {
        DialogActionG.apply(this);
    }

    @Override
    public final void onOk() {
        activity.removePhoto(position);
    }
}
