/*
 * Handles the publish request's result: an error string is shown as a toast. Otherwise it goes
 * back through the confirm and click listeners to the adapter's sendLoveMessage, with the seat
 * position and the BlindDate captured at bind time.
 */
package com.dratavan.erban.avroom.adapter;

import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.ToastUtils;

class PublishResultObserver extends DontWarnObserver<String> {
    final PublishMicConfirmListener confirmListener;

    PublishResultObserver(PublishMicConfirmListener confirmListener) {
        this.confirmListener = confirmListener;

    }

    @Override
    public void accept(String s, String error) {
        super.accept(s, error);
        // Success is judged only by error being null; the returned string is not used.
        if (error != null) {
            ToastUtils.show(error);
        } else {
            // 发送 公布心动 消息
            PublishMicClickListener clickListener = confirmListener.clickListener;
            clickListener.viewHolder.adapter.sendLoveMessage(clickListener.position, clickListener.date);
        }

    }
}
