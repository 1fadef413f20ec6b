/*
 * Shows one confirm dialog at a time with a single OK button and forwards confirmation to a
 * ConfirmCallback. The last dialog is held in a field, so a new show or a close dismisses it
 * first.
 */
package com.dratavan.erban.ui.patriarch.confirm;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.utils.ActivityUtil;

public class ConfirmDialogHelper {

    private Dialog dialog;

    /**
     * Returns without showing anything when content is empty, when the context cannot host a
     * dialog, or when isRoom is set but no room is current.
     */
    public void showConfirm(Context context, CharSequence content, boolean isRoom, ConfirmCallback callback) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (!ActivityUtil.isCanShowAppCompatDialog(context)) {
            return;
        }
        if (isRoom && AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        try {
            dismissDialog();
            dialog = DialogManager.createDialog(context);
            dialog.show();
            // Both the ConfirmDialogListener and the trailing lambda forward to the same
            // onConfirmed, and each skips a null callback.
            DialogManager.setupDialog(dialog,
                    "提示",
                    content,
                    "确定",
                    null,
                    false,
                    false,
                    true,
                    new ConfirmDialogListener(callback),
                    () -> {
                        if (callback != null) {
                            callback.onConfirmed();
                        }
                    },
                    true);
        } catch (Exception e) {
            // Failures while building or showing the dialog are printed and not rethrown.
            e.printStackTrace();
        }
    }

    public void close() {
        dismissDialog();
    }

    public interface ConfirmCallback {
        void onConfirmed();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
