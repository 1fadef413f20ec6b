/*
 * Handles a tap on a row's like area by sending a like or unlike request that flips the bound
 * dynamic's current state. The area is disabled while the request runs, and the request is bound
 * to the adapter's context through RxHelper. The result goes to LikeResponseObserver, which
 * re-enables the area and updates the row.
 */
package com.dratavan.erban.community.square.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

class LikeClickListener implements View.OnClickListener {
    final SquareDynamicAdapter.SquareDynamicHolder holder;
    final LinearLayout layout;
    final WorldDynamicBean bean;
    final SquareDynamicAdapter adapter;

    LikeClickListener(SquareDynamicAdapter adapter,
                      LinearLayout layout,
                      WorldDynamicBean bean,
                      SquareDynamicAdapter.SquareDynamicHolder holder) {
        this.adapter = adapter;
        this.layout = layout;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A disabled view gets no clicks, so a second request cannot start before this one's
        // response re-enables the area.
        layout.setEnabled(false);
        // 1 asks to like and 0 to unlike; a bean that is already liked sends 0.
        int isLikeNow = bean.isLike() ? 0 : 1;
        DynamicModel.get().like(bean.getWorldId(), bean.getDynamicId(),
                bean.getUid(), isLikeNow, 4)
                .compose(RxHelper.bindContext(adapter.context))
                .subscribe(new LikeResponseObserver(this, isLikeNow));
    }

}
