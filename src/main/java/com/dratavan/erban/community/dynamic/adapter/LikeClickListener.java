/*
 * Handles a tap on a dynamic's like button. It disables the button, sends a like or unlike request
 * through DynamicModel on behalf of the adapter's current user, and passes the outcome to a
 * LikeResultObserver. That observer reads these fields back to re-enable the button, update the
 * bean and redraw the like view.
 */
package com.dratavan.erban.community.dynamic.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.dratavan.erban.community.square.adapter.SquareDynamicAdapter;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

class LikeClickListener implements View.OnClickListener {

    final WorldDynamicAdapter adapter;

    final LinearLayout layout;
    final WorldDynamicBean bean;
    final SquareDynamicAdapter.SquareDynamicHolder holder;

    LikeClickListener(WorldDynamicAdapter adapter, LinearLayout layout, WorldDynamicBean bean, SquareDynamicAdapter.SquareDynamicHolder holder) {
        this.adapter = adapter;
        this.layout = layout;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The button stays disabled until the observer re-enables it, so repeated taps cannot send
        // overlapping requests.
        layout.setEnabled(false);

        // Toggles the current state. A bean not yet liked sends 1 (like); a liked bean sends 0
        // (unlike).
        int action = bean.isLike() ? 0 : 1;

        // The request is bound to the adapter's context through RxHelper.bindContext before the
        // observer subscribes.
        DynamicModel.get().like(
                adapter.currentUid,
                bean.getDynamicId(),
                bean.getUid(),
                action,
                1
        ).compose(RxHelper.bindContext(adapter.context)
        ).subscribe(new LikeResultObserver(this, action));
    }

}
