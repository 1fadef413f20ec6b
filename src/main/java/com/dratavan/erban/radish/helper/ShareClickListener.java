/*
 * Forwards the platform chosen in the share dialog to PrizeAnimUiHelper.requestShareImage,
 * together with the day-count text and prize name captured when the share button was tapped.
 */
package com.dratavan.erban.radish.helper;

import cn.sharesdk.framework.Platform;

import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

class ShareClickListener implements ShareDialog.ShareListener {
    final PrizeAnimUiHelper helper;
    final String shareText;
    final String prizeName;

    ShareClickListener(PrizeAnimUiHelper helper, String shareText, String prizeName) {
        this.helper = helper;
        this.shareText = shareText;
        this.prizeName = prizeName;
    }

    /**
     * Left empty, so choosing this option does nothing here.
     */
    @Override
    public void onErbanShare() {
    }

    @Override
    public void onPlatformSelected(Platform platform) {
        // The statistics event is logged only when the helper's type is 3, but every type goes on
        // to request the share image.
        if (helper.type != 2) {
            if (helper.type == 3) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SIGN_REWARD_SHARE_CLICK, "累计奖励-分享");
            }
        }
        helper.requestShareImage(platform, shareText, prizeName);
    }
}
