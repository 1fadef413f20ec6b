package com.dratavan.erban.ui.widget.lottery;

import android.app.Activity;

import com.dratavan.erban.common.widget.dialog.ConfirmDialog2;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;

/**
 * 抽奖活动推送的弹窗：确认后打开抽奖活动页
 */
public class LotteryDialogs {

    public static void show(Activity activity) {
        new ConfirmDialog2(activity).showOkCancelDialog("抽奖活动",
                () -> CommonWebViewActivity.start(activity, UriProvider.getLotteryActivityPage()));
    }
}
