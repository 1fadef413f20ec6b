/*
 * Handles both buttons of the share confirmation dialog. OK passes the held message and keyword to
 * SearchActivity.shareDynamic, and cancel is handed to DialogActionG.apply with this listener.
 */
package com.dratavan.erban.ui.search;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;
import com.dratavan.xchat_android_core.community.im.DynamicImMsg;

public final class ShareConfirmListener implements DialogManager.ConfirmListener{
    private final SearchActivity activity;
    private final DynamicImMsg shareMsg;
    private final String keyword;

    public ShareConfirmListener(SearchActivity activity, DynamicImMsg shareMsg,String keyword) {
        this.activity = activity;
        this.shareMsg = shareMsg;
        this.keyword = keyword;
    }


    @Override
    public void onCancel() {
        // 默认的取消处理
        DialogActionG.apply(this);
    }

    @Override
    public final void onOk() {
        activity.shareDynamic(shareMsg,keyword);
    }
}
