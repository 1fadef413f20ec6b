/*
 * Applies the server reply to a dynamic delete to the fragment's list. An error message is
 * toasted. On success a toast is shown, and the row is removed only if the adapter still holds the
 * same bean at the stored position.
 */
package com.dratavan.erban.community.dynamic.view;

import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;

import java.util.Objects;

class DeleteResultObserver extends DontWarnObserver<String> {
    final DeleteConfirmListener listener;
    final WorldDynamicBean bean;

    DeleteResultObserver(DeleteConfirmListener listener, WorldDynamicBean bean) {
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public void accept(String t, String error) {
        super.accept(t, error);
        if (error != null) {
            this.listener.fragment.toast(error);
        } else {
            this.listener.fragment.toast("删除成功");
            DeleteConfirmListener confirmListener = this.listener;
            // Guards against the list having shrunk or shifted since the dialog opened, for
            // example after a refresh, so a different row is not removed.
            if (confirmListener.position < confirmListener.fragment.adapter.getData().size()
                    && Objects.equals(this.bean, this.listener.fragment.adapter.getItem(this.listener.position))) {
                this.listener.fragment.adapter.remove(this.listener.position);
            }
        }
    }
}
