/*
 * Connects the delete confirmation dialog to the adapter. Confirming asks the adapter to delete
 * the dynamic and position captured at construction. Cancelling is handed to the shared default
 * handling in ConfirmListenerDefaults.
 */
package com.dratavan.erban.community.square.adapter;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.ConfirmListenerDefaults;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;

public final class DeleteConfirmListener implements DialogManager.ConfirmListener {
    private final SquareDynamicAdapter adapter;
    private final WorldDynamicBean bean;
    private final int position;

    public DeleteConfirmListener(SquareDynamicAdapter adapter, WorldDynamicBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onCancel() {
        ConfirmListenerDefaults.apply(this);
    }

    @Override
    public final void onOk() {
        // The position is the one captured when the menu opened. DeleteSuccessConsumer checks it
        // again before removing the row.
        adapter.deleteDynamic(bean, position);
    }
}
