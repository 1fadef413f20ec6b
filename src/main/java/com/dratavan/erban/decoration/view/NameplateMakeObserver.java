/*
 * Handles the nameplate make result: the progress dialog always closes. On error the message is
 * toasted and the edit dialog stays open; otherwise a NameplateEditEvent is posted so the list
 * refreshes, and the dialog closes.
 */
package com.dratavan.erban.decoration.view;

import com.dratavan.erban.decor.event.NameplateEditEvent;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;

import org.greenrobot.eventbus.EventBus;

class NameplateMakeObserver extends DontWarnObserver<String> {
    final NameplateEditDialog dialog;

    NameplateMakeObserver(NameplateEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void accept(String data, String error) {
        super.accept(data, error);

        dialog.getDialogManager().dismissDialog();
        if (error != null) {
            dialog.toast(error);
            return;
        }
        // 提交成功
        // 关闭编辑框，发通知回来刷新列表
        EventBus.getDefault().post(new NameplateEditEvent());
        dialog.dismiss();

    }
}
