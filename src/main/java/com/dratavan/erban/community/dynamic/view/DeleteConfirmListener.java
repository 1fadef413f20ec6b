/*
 * Answers the delete confirmation dialog for one row of the world dynamic list. On OK it asks
 * DynamicModel to delete that row's dynamic in the fragment's world. The request stops once the
 * fragment's view is destroyed, and the reply goes to DeleteResultObserver together with this
 * listener and the captured bean.
 */
package com.dratavan.erban.community.dynamic.view;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;

class DeleteConfirmListener implements DialogManager.ConfirmListener {
    final int position;
    final WorldDynamicFragment fragment;
    final WorldDynamicBean bean;

    DeleteConfirmListener(WorldDynamicFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
        // Read when the dialog opens, so a later change to the list cannot swap which item gets
        // deleted.
        this.bean = fragment.adapter.getItem(position);
    }

    @Override
    public void onOk() {
        // The bean is captured together with the position. A null item means nothing is deleted.
        WorldDynamicBean bean = this.bean;
        if (bean == null) {
            return;
        }
        DynamicModel.get().delete(this.fragment.worldId, bean.getDynamicId())
                .compose(this.fragment.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new DeleteResultObserver(this, bean));
    }

    @Override
    public void onCancel() {
        DialogActionG.apply(this);
    }
}
