/*
 * Confirmation listener for the dynamic detail screen: OK opens phone binding through the
 * activity, and cancel is handed to DialogActionG.apply.
 */
package com.dratavan.erban.community.dynamic.view;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;

public final class DetailConfirmListener implements DialogManager.ConfirmListener{

    private final DynamicDetailActivity activity;

    public DetailConfirmListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        DialogActionG.apply(this);
    }

    @Override
    public final void onOk() {
        activity.openBindPhone();
    }

}
