/*
 * Receives the replenish-sign lookup result for one reward entry. On success it opens the
 * activity's replenish dialog for that entry's sign day, and on failure it shows the error text as
 * a toast.
 */
package com.dratavan.erban.radish.signin;

import com.dratavan.xchat_android_core.radish.signin.bean.ReplenishSignInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.RewardNoticeInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;

class ReplenishObserver extends BeanObserver<ReplenishSignInfo> {
    final SignInActivity activity;
    final RewardNoticeInfo rewardInfo;

    ReplenishObserver(SignInActivity activity, RewardNoticeInfo rewardInfo) {
        this.activity = activity;
        this.rewardInfo = rewardInfo;
    }

    @Override
    public void onSuccess(ReplenishSignInfo replenishInfo) {
        // The day comes from the RewardNoticeInfo captured at construction, not from the response.
        activity.showReplenishDialog(replenishInfo, rewardInfo.getSignDays());
    }

    @Override
    public void onErrorMsg(String msg) {
        activity.toast(msg);
    }
}
