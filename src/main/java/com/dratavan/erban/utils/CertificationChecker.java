package com.dratavan.erban.utils;

import android.content.Context;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

/**
 * Checks that the logged-in user has passed real-name certification before an action that
 * needs it: certified goes on (onChecked), otherwise onCertificationFailed, with the tip shown
 * when asked.
 */
public class CertificationChecker {

    /** Both callbacks do nothing unless overridden. */
    public static class CertificationCallback {
        public void onChecked() {
        }

        public void onCertificationFailed() {
        }
    }

    private final Context context;
    private final CertificationCallback callback;

    public CertificationChecker(Context context, CertificationCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static String getCertificationTip(Context context) {
        return "根据相关规定，完成实名认证后才能使用该功能";
    }

    public static String buildTipsText(Context context) {
        return getCertificationTip(context);
    }

    public void checkCertification(boolean showTip) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null && userInfo.isCertified()) {
            callback.onChecked();
            return;
        }
        callback.onCertificationFailed();
        if (showTip) {
            new DialogManager(context).showOkDialog(getCertificationTip(context));
        }
    }
}
