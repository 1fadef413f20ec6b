/*
 * On confirmation it asks AvRoomModel.blindDatePublish to publish the seat's choice, using the
 * stored position and the member's parsed account id. The result goes to PublishResultObserver,
 * and the request is composed with RxHelper.bindContext using the adapter's context.
 */
package com.dratavan.erban.avroom.adapter;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.AccountUtil;

class PublishMicConfirmListener implements DialogManager.ConfirmListener {
    final PublishMicClickListener clickListener;

    PublishMicConfirmListener(PublishMicClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onOk() {
        AvRoomModel.get().blindDatePublish(clickListener.position, AccountUtil.parseLong(clickListener.member.getAccount()))
                .compose(RxHelper.bindContext(clickListener.viewHolder.adapter.context))
                .subscribe(new PublishResultObserver(PublishMicConfirmListener.this));

    }

    @Override
    public void onCancel() {
        DialogActionG.apply(this);
    }

}
