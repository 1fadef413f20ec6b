package base.lib.common.ui.util;

import ysf.ui.common.util.system.ToastUtil;

/**
 * Stand-in for the Qiyu customer-service SDK's toast helper under the name its order list uses
 * (the SDK is not served); see ToastUtil.
 */
public final class OnOpListener {

    public static void showToast(int resId) {
        ToastUtil.showToast(resId);
    }
}
