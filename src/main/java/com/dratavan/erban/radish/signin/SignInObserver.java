/*
 * Handles the result of a sign-in request for SignInActivity. It first dismisses the activity's
 * current dialog. On success it refreshes the sign-in state and shows the success dialog with the
 * prize name. On failure it opens the recharge dialog for a RadishNotEnoughException, and for
 * anything else it toasts the error message.
 */
package com.dratavan.erban.radish.signin;

import com.dratavan.erban.common.widget.dialog.RechargeDialogHelper;
import com.dratavan.erban.radish.signin.supplement.SupplementSignDialog;
import com.dratavan.xchat_android_core.radish.signin.bean.SignInfo;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RadishNotEnoughException;

class SignInObserver extends DontWarnObserver<SignInfo> {
    final SignInActivity activity;

    SignInObserver(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void acceptThrowable(SignInfo signInfo, Throwable throwable) {
        super.acceptThrowable(signInfo, throwable);
        activity.getDialogManager().dismissDialog();
        // A non-null signInfo marks success; throwable is only read in the other branch.
        if (signInfo != null) {
            activity.refreshSignIn(true);
            //签到成功
            SupplementSignDialog.showSupplementSignSuccess(activity.context, activity.getDialogManager(), signInfo.getPrizeName());
        } else {
            if (throwable instanceof RadishNotEnoughException) {
                // 萝卜不足
                RechargeDialogHelper.showTaskRewardDialog(activity.context, activity.getDialogManager());
            } else {
                activity.toast(throwable.getMessage());
            }
        }
    }
}
