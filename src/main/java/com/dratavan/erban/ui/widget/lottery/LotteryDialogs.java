/*
 * Shows an OK/cancel dialog for a pushed lottery event; confirming opens the lottery page, whose
 * address comes from UriProvider, in the common web view.
 */
package com.dratavan.erban.ui.widget.lottery;

import android.app.Activity;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;

/**
 * 抽奖活动推送的弹窗：确认后打开抽奖活动页
 */
public class LotteryDialogs {

    public static void show(Activity activity) {
        new DialogManager(activity).showOkCancelDialog("抽奖活动",
                () -> CommonWebViewActivity.start(activity, UriProvider.getLotteryActivityPage()));
    }
}
